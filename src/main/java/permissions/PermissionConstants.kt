package permissions

import android.Manifest

/**
 * The document and face screens both ask for these; any denial ends either screen with 102.
 */
object PermissionConstants {
    /** The flow takes pictures of the face and the document. */
    val RequiredPermissions = arrayOf(Manifest.permission.CAMERA)
}
