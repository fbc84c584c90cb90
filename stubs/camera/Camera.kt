// Stand-in for the device's cameras: a "picture" is the file that the host put in the app's files
// folder for that camera (camera_front.png for the face, camera_back.png for the document).
package camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object Camera {
    const val FRONT = "front"
    const val BACK = "back"

    /** The camera's picture, or null when the device has none. */
    fun takePicture(context: Context, facing: String): Bitmap? =
        File(context.filesDir, "camera_$facing.png").takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
}
