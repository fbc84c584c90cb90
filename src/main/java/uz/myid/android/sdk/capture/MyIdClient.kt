/*
 * Starts a MyID run by copying every MyIdConfig field into the shared SessionData object,
 * resetting per-run state, forcing light mode and returning an Intent for the first screen.
 * handleResult in MyIdResult.kt reads the outcome from SessionData and clears it afterwards, so
 * this method must run before each launch.
 */
package uz.myid.android.sdk.capture

import android.content.Intent
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import session.MyIdDefaults
import session.SessionData
import util.DateValidator
import util.InputValidator
import uz.myid.android.sdk.presentation.MyIdAuth
import uz.myid.android.sdk.presentation.MyIdFaceDetection

/**
 * Client for launching MyID SDK.
 */
@Keep
open class MyIdClient {
    /**
     * Creates intent for MyID flow.
     *
     * @param activity   An instance of [FragmentActivity]
     * @param myIdConfig An instance of [MyIdConfig]
     */
    fun createIntent(activity: FragmentActivity, myIdConfig: MyIdConfig): Intent {
        SessionData.clientId = myIdConfig.clientId
        SessionData.passportData = myIdConfig.passportData
        SessionData.dateOfBirth = myIdConfig.dateOfBirth
        SessionData.externalId = myIdConfig.externalId
        SessionData.threshold = myIdConfig.threshold
        SessionData.entryType = myIdConfig.entryType
        SessionData.organizationDetails = myIdConfig.organizationDetails
        SessionData.buildMode = myIdConfig.buildMode
        SessionData.withPhoto = myIdConfig.withPhoto
        SessionData.locale = myIdConfig.locale

        // Output state is reset too, so a result left in SessionData by an earlier run cannot
        // reach the listener of this one.
        SessionData.token = ""
        SessionData.flag = true
        SessionData.successResult = MyIdDefaults.successDefault
        SessionData.errorResult = MyIdDefaults.errorDefault
        SessionData.documentPhoto = null

        // setDefaultNightMode applies process-wide, so the host app's own AppCompat screens also
        // switch to light mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // AUTH skips MyIdAuth and goes straight to face detection only when both the birth date
        // and the passport serial pass validation. FACE always opens face detection.
        return when (myIdConfig.entryType) {
            MyIdEntryType.AUTH ->
                if (DateValidator.isPersonDate(myIdConfig.dateOfBirth) && InputValidator.isValidSerial(myIdConfig.passportData)) {
                    Intent(activity, MyIdFaceDetection::class.java)
                } else {
                    Intent(activity, MyIdAuth::class.java)
                }

            MyIdEntryType.FACE -> Intent(activity, MyIdFaceDetection::class.java)
        }
    }
}
