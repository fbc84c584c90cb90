package util

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/**
 * Small view helpers shared by the SDK's screens.
 */
object AdviceViewUtils {

    fun setFont(view: TextView, @FontRes font: Int) {
        view.typeface = ResourcesCompat.getFont(view.context, font)
    }

    fun setBackgroundDrawableRes(view: View, @DrawableRes drawable: Int) {
        view.setBackgroundResource(drawable)
    }

    /** Tints the view's background, so a shaped drawable keeps its shape in the new colour. */
    fun applyBackgroundColor(view: View, @ColorInt color: Int) {
        // Replaces any tint the background had before.
        view.backgroundTintList = ColorStateList.valueOf(color)
    }

    /** The optional parts of the advice screen start hidden; its renderers show what they need. */
    fun applyDefaultStyle(view: View) {
        hide(view)
    }

    fun setOnClick(view: View, action: () -> Unit) {
        view.setOnClickListener { action() }
    }

    fun hide(view: View) {
        // GONE takes no room in the layout, unlike INVISIBLE.
        view.visibility = View.GONE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    /** Puts the icon at the start of the text. */
    fun setDrawables(view: TextView, @DrawableRes start: Int) {
        // Start is the left side in left-to-right text and the right side otherwise; 0 means no
        // drawable.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, 0, 0, 0)
    }

    /** Shows the text with its first occurrence of [highlighted] in bold. */
    fun setHighlightedText(view: TextView, text: String, highlighted: String) {
        // Nothing is bold when highlighted is empty or not found. For example, "Call 123" with
        // "123" makes characters 5 to 8 bold.
        val start = text.indexOf(highlighted)
        view.text = SpannableString(text).apply {
            if (start >= 0 && highlighted.isNotEmpty()) {
                // Exclusive at both ends, so text typed at either edge does not turn bold.
                setSpan(StyleSpan(Typeface.BOLD), start, start + highlighted.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
