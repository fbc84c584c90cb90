/*
 * Shows a vertically stacked, centered loading screen: a spinning progress indicator above a
 * message line. Each constructor calls initViews, which sets layout and padding, then attaches the
 * two child views; those views are built lazily on first access. setMessage later swaps the text
 * shown.
 */
package uz.myid.android.sdk.presentation.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import theme.ColorPalette
import util.AdviceViewUtils
import util.DimensionUtils
import util.TextViewFactory
import layout.LayoutParamsFactory
import uz.myid.android.sdk.R

class LoadingView : LinearLayout {
    /**
     * Indeterminate, so it spins without any progress value; the tint colours the spinner green.
     */
    private val progressBar: ProgressBar by lazy {
        ProgressBar(context).apply {
            id = R.id.myid_input
            layoutParams = LayoutParamsFactory.createLayoutParams(context, 56, 56)
            isIndeterminate = true
            indeterminateTintList = ColorStateList.valueOf(ColorPalette.colorGreen)
        }
    }

    /**
     * The top margin separates the text from the spinner above it.
     */
    private val message: TextView by lazy {
        TextViewFactory.create(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(
                context,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                marginTop = 24
            )
            AdviceViewUtils.setFont(this, R.font.myid_medium)
            gravity = Gravity.CENTER_HORIZONTAL
            setTextColor(ColorPalette.colorDark)
            textSize = 18f
        }
    }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews()
    }

    /**
     * getString throws Resources.NotFoundException if resId names no string.
     */
    fun setMessage(resId: Int) {
        message.text = context.getString(resId)
    }

    // Lays out a centered spinner with the message text below it
    fun initViews() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = DimensionUtils.dpToPx(context, 16)
        setPadding(padding, padding, padding, padding)

        // initViews is public, so clearing first keeps a repeat call from re-adding children that
        // already have this parent, which would throw IllegalStateException.
        removeAllViews()
        addView(progressBar)
        addView(message)
    }
}
