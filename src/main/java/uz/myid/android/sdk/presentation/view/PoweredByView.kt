/*
 * Builds a centered horizontal row on a white background that holds a gray 12sp line of text
 * followed by a small logo image. Both children are added once in the initializer, so the row's
 * content is fixed after construction.
 */
package uz.myid.android.sdk.presentation.view

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import layout.LayoutParamsFactory
import theme.ColorPalette
import util.AdviceViewUtils
import util.TextViewFactory
import uz.myid.android.sdk.R

/**
 * The strip at the bottom of the auth screen: a short "powered by" text and the SDK's logo.
 */
class PoweredByView(context: Context) : LinearLayout(context) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundColor(ColorPalette.colorWhite)
        addView(TextViewFactory.create(context).apply {
            // Wrap-content width keeps the text only as wide as its string, so the row's center
            // gravity places the text and the logo together as one group.
            layoutParams = LayoutParamsFactory.createLayoutParams(context, width = WRAP_CONTENT, marginTop = 12, marginBottom = 12)
            AdviceViewUtils.setFont(this, R.font.myid_regular)
            setTextColor(ColorPalette.colorGray)
            text = context.getString(R.string.myid_powered_by)
            textSize = 12f
        })
        addView(ImageView(context).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context, width = 48, height = 12, marginStart = 8)
            setImageResource(R.drawable.myid_logo)
        })
    }
}
