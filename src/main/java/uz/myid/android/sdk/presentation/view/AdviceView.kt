/*
 * Builds a scrollable advice screen entirely in code: a white NestedScrollView holding one
 * vertical column with an image, a title, a raised rounded card, and a green call row. The card
 * holds a description, three advice lines and two buttons. Each child is a public lazy property,
 * so it is created on first access. buildLayout reaches every one of them while assembling the
 * tree, and every constructor runs it right after super. Callers then fill in images, texts and
 * handlers through these properties; here only the description and the first button are given
 * string resources.
 */
package uz.myid.android.sdk.presentation.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import myid.input.StyledButton
import layout.LayoutParamsFactory
import theme.ColorPalette
import util.AdviceViewUtils
import util.DimensionUtils
import util.TextViewFactory
import uz.myid.android.sdk.R

class AdviceView : NestedScrollView {
    /**
     * All three constructors end in buildLayout, so the view tree exists as soon as the view is
     * created from code or inflated from XML. The lazy delegates below are set up before a
     * secondary constructor's body runs, so they are ready by that call.
     */
    constructor(context: Context) : super(context) {
        buildLayout()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        buildLayout()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        buildLayout()
    }

    /**
     * Placed first in the column, above the title; the caller supplies the image.
     */
    val imageAdvice: ImageView by lazy {
        ImageView(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context, width = WRAP_CONTENT)
            setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Centred headline under the image; its text is left for the caller to set.
     */
    val adviceTitle: TextView by lazy {
        TextViewFactory.create(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                width = WRAP_CONTENT,
                marginTop = 20
            )
            AdviceViewUtils.setFont(this, R.font.myid_medium)
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(ColorPalette.colorDark)
            textSize = 20f
        }
    }

    /**
     * First row inside the card, carrying a default prompt string; its 28 bottom margin separates
     * it from the advice lines.
     */
    val adviceDescription: TextView by lazy {
        TextViewFactory.create(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                width = WRAP_CONTENT,
                marginBottom = 28
            )
            AdviceViewUtils.setFont(this, R.font.myid_bold)
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(ColorPalette.colorDark)
            textSize = 16f
            text = context.getString(R.string.myid_try_this_steps)
            AdviceViewUtils.applyDefaultStyle(this)
        }
    }

    /**
     * The first of three advice lines. compoundDrawablePadding is the gap between a compound
     * drawable and the text, set here from 16 passed to dpToPx, so an icon can sit beside the
     * text.
     */
    val adviceFirst: TextView by lazy {
        TextViewFactory.create(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                width = WRAP_CONTENT,
                marginTop = 20
            )
            compoundDrawablePadding = DimensionUtils.dpToPx(context, 16)
            AdviceViewUtils.setFont(this, R.font.myid_regular)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ColorPalette.colorDark)
            textSize = 16f
        }
    }

    val adviceSecond: TextView by lazy {
        TextViewFactory.create(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                width = WRAP_CONTENT,
                marginTop = 24
            )
            // The gap here uses 22 where the other two advice lines use 16.
            compoundDrawablePadding = DimensionUtils.dpToPx(context, 22)
            AdviceViewUtils.setFont(this, R.font.myid_regular)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ColorPalette.colorDark)
            textSize = 16f
            AdviceViewUtils.applyDefaultStyle(this)
        }
    }

    val adviceThird: TextView by lazy {
        TextViewFactory.create(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                width = WRAP_CONTENT,
                marginTop = 24
            )
            compoundDrawablePadding = DimensionUtils.dpToPx(context, 16)
            AdviceViewUtils.setFont(this, R.font.myid_regular)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ColorPalette.colorDark)
            textSize = 16f
        }
    }

    /**
     * Primary action inside the card, with a default retry label.
     */
    val buttonFirst: StyledButton by lazy {
        StyledButton(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                width = WRAP_CONTENT,
                marginTop = 24
            )
            text = context.getString(R.string.myid_try_again)
            AdviceViewUtils.applyDefaultStyle(this)
        }
    }

    /**
     * Second action in the card; it gets a red background but no text here.
     */
    val buttonSecond: StyledButton by lazy {
        StyledButton(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                width = WRAP_CONTENT,
                marginTop = 24
            )
            AdviceViewUtils.applyBackgroundColor(this, ColorPalette.colorRed)
        }
    }

    /**
     * Horizontal green-tinted row at the bottom of the column. buildLayout fills it with a phone
     * icon, a divider and callMessage, in that order.
     */
    val callLayout: LinearLayout by lazy {
        LinearLayout(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                marginTop = 24
            )
            AdviceViewUtils.setBackgroundDrawableRes(this, R.drawable.myid_background_round)
            AdviceViewUtils.applyBackgroundColor(this, ColorPalette.colorGreenTransparent)
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            val padding = DimensionUtils.dpToPx(context, 16)
            setPadding(padding, padding, padding, padding)
        }
    }

    /**
     * The only child of callLayout that is exposed, so callers can set the row's message; the 16
     * start margin keeps it clear of the divider.
     */
    val callMessage: TextView by lazy {
        TextViewFactory.create(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                width = WRAP_CONTENT,
                marginStart = 16
            )
            AdviceViewUtils.setFont(this, R.font.myid_regular)
            setTextColor(ColorPalette.colorGreen)
            textSize = 16f
        }
    }

    fun buildLayout() {
        setBackgroundColor(ColorPalette.colorWhite)
        // NestedScrollView accepts only one direct child, so the view is cleared before the single
        // column is added at the end.
        removeAllViews()

        // Card holding the advice content; its rows stack top to bottom in the order of the
        // addView calls below.
        val llDescription = LinearLayout(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                marginTop = 24
            )
            AdviceViewUtils.setBackgroundDrawableRes(this, R.drawable.myid_background_round)
            // Elevation gives the rounded card a shadow, which the outer column's clipToPadding =
            // false keeps from being cut off.
            elevation = 8f
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL

            val paddingStart = DimensionUtils.dpToPx(context, 20)
            val paddingTop = DimensionUtils.dpToPx(context, 24)
            val paddingEnd = DimensionUtils.dpToPx(context, 20)
            val paddingBottom = DimensionUtils.dpToPx(context, 24)

            setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
            addView(adviceDescription)
            addView(adviceFirst)
            addView(adviceSecond)
            addView(adviceThird)
            addView(buttonFirst)
            addView(buttonSecond)
        }

        // Children are added to the lazily created row here, not in its initializer, so the row is
        // populated only when the layout is built.
        callLayout.apply {
            val phoneImage = ImageView(context).apply {
                layoutParams = LayoutParamsFactory.createLayoutParams(context, width = WRAP_CONTENT)
                setBackgroundColor(Color.TRANSPARENT)
                setImageResource(R.drawable.myid_icon_call)
                setColorFilter(ColorPalette.colorGreen)
            }

            // A 1-wide bar with MATCH_PARENT height, forming a vertical line between the icon and
            // the message in the centred row.
            val divider = View(context).apply {
                layoutParams = LayoutParamsFactory.createLayoutParams(
                    context,
                    width = 1,
                    height = MATCH_PARENT,
                    marginStart = 12
                )
                setBackgroundColor(ColorPalette.colorGreen)
            }
            addView(phoneImage)
            addView(divider)
            addView(callMessage)
        }

        // Outer column and sole scroll child, padded by 20 on every side, with its children
        // centred horizontally.
        LinearLayout(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context)
            // Lets children draw into the 20 padding, such as the card's elevation shadow.
            clipToPadding = false
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL

            val padding = DimensionUtils.dpToPx(context, 20)
            setPadding(padding, padding, padding, padding)

            addView(imageAdvice)
            addView(adviceTitle)
            addView(llDescription)
            // Fixes the on-screen order from top to bottom: image, title, card, call row.
            addView(callLayout)
        }.also { addView(it) }
    }
}
