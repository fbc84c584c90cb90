/*
 * Shows the chosen document's name and asks for the camera. Once the camera is granted, it takes
 * the back camera's picture into SessionData.documentPhoto and opens MyIdFaceDetection. The face
 * check's result code and data are passed on as this screen's own result. A refused permission
 * ends the screen with 102, and a missing picture ends it with 101.
 */
package uz.myid.android.sdk.presentation

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import camera.Camera
import permissions.PermissionConstants
import session.SessionData
import theme.ColorPalette
import util.AdviceViewUtils
import util.TextViewFactory
import utils.ActivityResultUtils
import uz.myid.android.sdk.R

/**
 * Document step: takes the chosen document's picture with the back camera, keeps it in the
 * session for the face check, and hands the face check's result back unchanged.
 */
class MyIdDocument : AppCompatActivity() {

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started.
     */
    private val faceLauncher = ActivityResultUtils.registerForResult(this) {
        setResult(resultCode, data)
        finish()
    }

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // containsValue(false) is true when any requested permission was refused.
        if (it.containsValue(false)) {
            setResult(102)
            finish()
        } else {
            SessionData.documentPhoto = Camera.takePicture(this, Camera.BACK)
            // A null picture ends the step before the face check opens.
            if (SessionData.documentPhoto == null) {
                setResult(101)
                finish()
            } else {
                faceLauncher.launch(Intent(this, MyIdFaceDetection::class.java))
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(TextViewFactory.create(this).apply {
            AdviceViewUtils.setFont(this, R.font.myid_bold)
            gravity = Gravity.CENTER
            setBackgroundColor(ColorPalette.colorWhite)
            setTextColor(ColorPalette.colorDark)
            textSize = 24f
            setText(if (SessionData.isPassport) R.string.myid_passport else R.string.myid_id_card)
        })
        permissionLauncher.launch(PermissionConstants.RequiredPermissions)
    }
}
