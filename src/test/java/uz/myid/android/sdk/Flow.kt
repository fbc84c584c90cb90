/*
 * Shared test helpers that build a config, prepare a host whose cameras hold chosen pictures
 * before the flow starts, deny a pending camera request, and search a view hierarchy depth-first
 * for a text.
 */
package uz.myid.android.sdk

import android.app.Activity
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import camera.Camera
import example.Device
import example.HostActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import uz.myid.android.sdk.capture.MyIdConfig
import uz.myid.android.sdk.capture.MyIdEntryType
import java.io.File

fun config(passport: String = "", birthDate: String = "", entryType: MyIdEntryType = MyIdEntryType.AUTH, photo: Boolean = false) =
    MyIdConfig.builder("client").withPassportData(passport).withBirthDate(birthDate).withEntryType(entryType).withPhoto(photo).build()

/** A host that starts the flow, with the stand-in persons' pictures in the cameras. */
fun startFlow(config: MyIdConfig, face: String? = null, document: String? = null, camera: Boolean = true): HostActivity {
    val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    // Done before host.start, so the screens the flow opens find the permission and the pictures
    // already in place.
    if (camera) Device.grantCamera()
    // A null name puts no picture in that camera, which FaceCheckTest relies on to get error 101.
    face?.let { Device.putPicture(host, Camera.FRONT, File("stubs/checkserver/$it.png")) }
    document?.let { Device.putPicture(host, Camera.BACK, File("stubs/checkserver/$it.png")) }
    host.start(config)
    return host
}

/** The person refuses the camera that the screen asked for. */
fun refuseCamera(activity: Activity) {
    // Replays the activity's last permission request with one denied result, so it expects that
    // request to have asked for a single permission.
    val request = shadowOf(activity).lastRequestedPermission
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
}

/**
 * Returns the first TextView in tree order whose text equals the argument exactly, and throws
 * NoSuchElementException when none matches.
 */
fun View.withText(text: String): View = tree().first { it is TextView && it.text.toString() == text }

/**
 * Lazy pre-order walk: each group comes before its children, so callers that use first stop at the
 * earliest match.
 */
fun View.tree(): Sequence<View> = sequence {
    yield(this@tree)
    if (this@tree is ViewGroup) children.forEach { yieldAll(it.tree()) }
}
