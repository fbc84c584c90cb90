package utils

import android.app.Activity
import android.graphics.Color
import androidx.core.view.WindowCompat

object ThemeUtils {

    /** Before the content is set: the content is laid out behind the bars, and pads itself by the insets. */
    fun drawBehindSystemBars(activity: Activity) {
        // With false the window no longer pads for the bars, so without InsetsApplyListener the
        // content lies under them.
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }

    /** After the content is set: white bars with dark icons, matching the white screen. */
    fun applyLightSystemBars(activity: Activity) {
        activity.window.statusBarColor = Color.WHITE
        activity.window.navigationBarColor = Color.WHITE
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            // Light bars get dark icons; otherwise white icons would vanish on the white bars.
            isAppearanceLightStatusBars = true
            isAppearanceLightNavigationBars = true
        }
    }
}
