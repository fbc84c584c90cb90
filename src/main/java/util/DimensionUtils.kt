package util

import android.content.Context
import android.text.format.DateUtils
import kotlin.math.roundToInt

object DimensionUtils {

    /**
     * Rounds to the nearest pixel. For example, 24 dp at density 2.75 gives 66 px.
     */
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()

    /** The remaining time as the person reads it: MM:SS, or H:MM:SS from an hour on. */
    fun formatSecondsToTime(context: Context, seconds: Long): String = DateUtils.formatElapsedTime(seconds)
}
