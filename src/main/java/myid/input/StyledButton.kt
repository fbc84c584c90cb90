/*
 * Styles a text view as a single-line button whose look follows its enabled state. When enabled it
 * shows a green background with white text; when not enabled, a translucent green background with
 * green text. The init block applies the style on construction, and applyStyle is public so the
 * style can be applied again later.
 */
package myid.input

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import theme.ColorPalette
import util.AdviceViewUtils
import util.DimensionUtils
import uz.myid.android.sdk.R

class StyledButton(context: Context) : AppCompatTextView(context) {

    init {
        applyStyle()
    }

    /**
     * A ColorStateList uses the first state set that matches, and the empty set matches any state.
     * As a result, every state that is not enabled falls through to the second color.
     */
    private fun getButtonBackColor() = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        ),
        intArrayOf(
            ColorPalette.colorGreen,
            ColorPalette.colorGreenTransparent
        )
    )

    private fun getButtonTextColor() = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf()
        ),
        intArrayOf(
            ColorPalette.colorWhite,
            ColorPalette.colorGreen
        )
    )

    fun applyStyle() {
        setBackgroundResource(R.drawable.myid_background_button)
        backgroundTintList = getButtonBackColor()
        ellipsize = TextUtils.TruncateAt.END
        AdviceViewUtils.setFont(this, R.font.myid_bold)
        includeFontPadding = false
        isAllCaps = false
        letterSpacing = 0.05f
        // setLines together with equal min and max lines pins the view to one line, and the END
        // ellipsize truncates longer labels with an ellipsis.
        setLines(1)
        minLines = 1
        maxLines = 1
        setPadding(
            DimensionUtils.dpToPx(context, 20),
            DimensionUtils.dpToPx(context, 16),
            DimensionUtils.dpToPx(context, 20),
            DimensionUtils.dpToPx(context, 16)
        )
        setTextColor(getButtonTextColor())
        textSize = 16f
    }

}
