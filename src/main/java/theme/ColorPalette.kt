/*
 * Fixed colors stored as ARGB ints, each parsed once from a hex string. The eight-digit form puts
 * alpha first, so colorGreenTransparent is colorGreen with partial alpha.
 */
package theme

import android.graphics.Color

object ColorPalette {

    val colorGreen = Color.parseColor("#66BB6A")
    val colorGreenTransparent = Color.parseColor("#3366BB6A")
    val colorWhite = Color.parseColor("#FFFFFF")
    val colorDark = Color.parseColor("#181818")
    val colorGray = Color.parseColor("#9E9E9E")
    val colorLightGray = Color.parseColor("#EEEEEE")

    val colorRed = Color.parseColor("#EF5350")
    val colorPurple = Color.parseColor("#7B6ACF")

}
