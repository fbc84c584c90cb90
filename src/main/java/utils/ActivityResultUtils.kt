package utils

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

object ActivityResultUtils {

    /** Registers a launcher for another screen of the flow; the block runs with its result as receiver. */
    fun registerForResult(activity: ComponentActivity, block: ActivityResult.() -> Unit): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { it.block() }
}
