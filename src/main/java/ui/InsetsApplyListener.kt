package ui

import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the screen's root by the system bars and the keyboard, both when insets are applied and
 * on each frame while the keyboard moves.
 */
class InsetsApplyListener(window: Window) :
    WindowInsetsAnimationCompat.Callback(DISPATCH_MODE_CONTINUE_ON_SUBTREE), OnApplyWindowInsetsListener {

    /**
     * Kept because onProgress gets no view. Until insets are first applied it stays null, and
     * onProgress passes the insets on unchanged.
     */
    private var root: View? = null

    init {
        // Below API 30 the keyboard's insets reach the views only in resize mode.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        root = view
        return applyPadding(view, insets)
    }

    override fun onProgress(
        insets: WindowInsetsCompat,
        runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat = root?.let { applyPadding(it, insets) } ?: insets

    private fun applyPadding(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Taken per side as the larger of the bars and the keyboard. For example, a 48 px
        // navigation bar with a 900 px keyboard pads the bottom by 900.
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // Returned unconsumed, so children still get the insets.
        return insets
    }
}
