package ui

import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Hides the view while the keyboard is open and shows it again once the keyboard is closed.
 */
class InsetsAnimationCallback(private val view: View) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE) {

    /**
     * Called on every frame of an insets animation, not only once at the end.
     */
    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        // GONE rather than INVISIBLE, so the rest of the layout takes its room while the keyboard
        // shows.
        view.visibility = if (insets.isVisible(WindowInsetsCompat.Type.ime())) View.GONE else View.VISIBLE
        return insets
    }
}
