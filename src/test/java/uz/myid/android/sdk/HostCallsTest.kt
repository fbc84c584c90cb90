/*
 * Calls the SDK's public entry points directly on a bare host activity: the config builder,
 * MyIdClient.createIntent and handleResult. The tests check how the builder bounds the threshold
 * and fills organization defaults, which screen an intent targets and what it copies into
 * SessionData, and how each result code reaches the host's listener before the session is reset.
 */
package uz.myid.android.sdk

import androidx.activity.result.ActivityResult
import example.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import session.MyIdDefaults
import session.SessionData
import uz.myid.android.sdk.capture.MyIdClient
import uz.myid.android.sdk.capture.MyIdConfig
import uz.myid.android.sdk.capture.MyIdEntryType
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdLocale
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.handleResult
import uz.myid.android.sdk.capture.model.OrganizationDetails
import uz.myid.android.sdk.presentation.MyIdAuth
import uz.myid.android.sdk.presentation.MyIdFaceDetection

@RunWith(RobolectricTestRunner::class)
class HostCallsTest {
    private val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    @Test
    fun builderKeepsTheThresholdInRangeAndFillsOrganizationDefaults() {
        fun threshold(value: Float) = MyIdConfig.builder("client").withThreshold(value).build().threshold
        // Values in range are rounded to two places: 0.876 becomes 0.88, and 0.99 stays as it is.
        assertEquals(0.88f, threshold(0.876f))
        assertEquals(0.99f, threshold(0.99f))
        // Values out of range and NaN fall back to 0.5 instead of being clamped to the nearest
        // bound.
        assertEquals(0.5f, threshold(1.5f))
        assertEquals(0.5f, threshold(Float.NaN))

        // An empty OrganizationDetails gets the default phone number and the SDK's logo.
        val details = MyIdConfig.builder("client").withOrganizationDetails(OrganizationDetails()).build().organizationDetails
        assertEquals(MyIdDefaults.organizationDetailsDefault.phoneNumber, details.phoneNumber)
        assertEquals(R.drawable.myid_logo, details.logo)
    }

    @Test
    fun createIntentCopiesTheConfigAndOpensTheFirstScreen() {
        // Creating a new intent must replace a success left over from an earlier run with the
        // default.
        SessionData.successResult = MyIdResult("last", 1.0, null)
        val client = MyIdClient()
        fun screen(config: MyIdConfig) = client.createIntent(host, config).component!!.className

        // A valid passport and date go straight to the face check and are copied into the session.
        assertEquals(MyIdFaceDetection::class.java.name, screen(config("AB1234567", "15.05.1990")))
        assertEquals("AB1234567", SessionData.passportData)
        assertEquals("15.05.1990", SessionData.dateOfBirth)
        assertSame(MyIdDefaults.successDefault, SessionData.successResult)
        // An impossible date, or empty passport data, sends the user to the auth screen to enter
        // them.
        assertEquals(MyIdAuth::class.java.name, screen(config("AB1234567", "31.02.1990")))
        assertEquals(MyIdAuth::class.java.name, screen(config("", "15.05.1990")))
        // The FACE entry type opens the face check even with no passport or date.
        assertEquals(MyIdFaceDetection::class.java.name, screen(config(entryType = MyIdEntryType.FACE)))
        // Only the locale is checked from this call; its target screen is ignored.
        screen(MyIdConfig.builder("client").withLocale(MyIdLocale.RUSSIAN).build())
        assertEquals(MyIdLocale.RUSSIAN, SessionData.locale)
    }

    @Test
    fun handleResultTellsTheListenerByCodeAndClearsTheSession() {
        // Codes in order: 100 gives success, then 101, 102 and 120 use their own messages, 103
        // takes the message stored in SessionData, and 0 means the user left.
        for (code in listOf(100, 101, 102, 120, 103, 0)) {
            // The session is refilled on every round, so each call must clear it again.
            SessionData.passportData = "AB1234567"
            SessionData.successResult = MyIdResult("code", 0.9, null)
            SessionData.errorResult = MyIdException("stored", 103)
            handleResult(ActivityResult(code, null), host, host)
            assertEquals("", SessionData.passportData)
            assertSame(MyIdDefaults.errorDefault, SessionData.errorResult)
        }
        assertNull(SessionData.documentPhoto)
        assertEquals(
            listOf(
                "success, code code, comparison 0.9, photo false",
                "error 101: Internal error",
                "error 102: Camera permission was not granted",
                "error 120: The picture is blurred",
                "error 103: stored",
                "user exited"
            ),
            host.answers
        )
    }
}
