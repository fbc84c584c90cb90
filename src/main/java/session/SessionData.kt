package session

import android.graphics.Bitmap
import uz.myid.android.sdk.capture.MyIdBuildMode
import uz.myid.android.sdk.capture.MyIdEntryType
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdLocale
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.model.OrganizationDetails

/**
 * State of the running flow, shared by its screens: written by createIntent and the screens,
 * cleared by handleResult.
 */
object SessionData {
    /**
     * A single object for the whole process, so every screen and any flow started later read and
     * write the same values.
     */
    var clientId = ""
    var passportData = ""
    var dateOfBirth = ""
    var externalId = ""
    /**
     * Passed to the face check server unchanged.
     */
    var threshold = 0.5f
    var entryType: MyIdEntryType = MyIdDefaults.entryTypeDefault
    var organizationDetails: OrganizationDetails = MyIdDefaults.organizationDetailsDefault
    var buildMode: MyIdBuildMode = MyIdDefaults.buildModeDefault
    var withPhoto = false
    var locale: MyIdLocale = MyIdDefaults.localeDefault
    var token = ""
    var flag = true
    /**
     * MyIdFaceDetection stores this before ending with code 100.
     */
    var successResult: MyIdResult = MyIdDefaults.successDefault
    /**
     * showError stores this before ending with code 103.
     */
    var errorResult: MyIdException = MyIdDefaults.errorDefault

    /** Document type chosen on the auth screen. */
    var isPassport = false

    /** The document step's picture; the face check compares the face with it when it is set. */
    var documentPhoto: Bitmap? = null
}
