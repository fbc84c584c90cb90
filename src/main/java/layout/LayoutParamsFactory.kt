/*
 * Builds LinearLayout params from dp values, passing every size and margin through size, so
 * negative layout constants stay as they are and all other values become pixels.
 */
package layout

import android.content.Context
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
import util.DimensionUtils

/**
 * Layout params from sizes and margins in dp; MATCH_PARENT and WRAP_CONTENT pass unchanged.
 */
object LayoutParamsFactory {

    /**
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are negative and kept, as is any negative margin.
     * Others scale: 16 dp at density 2.0 gives 32 px.
     */
    fun size(context: Context, dp: Int): Int = if (dp < 0) dp else DimensionUtils.dpToPx(context, dp)

    fun createLayoutParams(
        context: Context,
        width: Int = MATCH_PARENT,
        height: Int = WRAP_CONTENT,
        marginStart: Int = 0,
        marginTop: Int = 0,
        marginEnd: Int = 0,
        marginBottom: Int = 0
    ) = LinearLayout.LayoutParams(size(context, width), size(context, height)).apply {
        this.marginStart = size(context, marginStart)
        topMargin = size(context, marginTop)
        this.marginEnd = size(context, marginEnd)
        bottomMargin = size(context, marginBottom)
    }
}
