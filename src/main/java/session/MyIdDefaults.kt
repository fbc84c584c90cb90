/*
 * Supplies the values SessionData's fields start from, including the success result and error a
 * session holds before the face check stores its own.
 */
package session

import uz.myid.android.sdk.R
import uz.myid.android.sdk.capture.MyIdBuildMode
import uz.myid.android.sdk.capture.MyIdEntryType
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdLocale
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.model.OrganizationDetails

/**
 * Values the builder and the session start from.
 */
object MyIdDefaults {
    val entryTypeDefault = MyIdEntryType.AUTH
    val buildModeDefault = MyIdBuildMode.PRODUCTION
    val localeDefault = MyIdLocale.ENGLISH
    val organizationDetailsDefault = OrganizationDetails("+000 00 000 00 00", R.drawable.myid_logo)
    val successDefault = MyIdResult(null, 0.0, null)
    /**
     * Code 103 is the same result code that showError finishes with when it stores an error.
     */
    val errorDefault = MyIdException("Unknown error", 103)
}
