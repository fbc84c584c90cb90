/*
 * Drives the auth screen under Robolectric. Each test starts a host flow from an empty config,
 * takes the screen that flow opened, and works the MyIdAuth activity through its views. The tests
 * cover the back arrow, the input masks, the order in which continue reports bad fields, and how
 * valid data starts the face check whose result codes end up in the host's answers.
 */
package uz.myid.android.sdk

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import example.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import session.SessionData
import uz.myid.android.sdk.presentation.MyIdAuth
import uz.myid.android.sdk.presentation.MyIdFaceDetection

@RunWith(RobolectricTestRunner::class)
class AuthScreenTest {
    /**
     * With no passport data, the flow opens MyIdAuth instead of the face check, as HostCallsTest
     * also shows; the cast below relies on that.
     */
    private val host = startFlow(config())
    private val screen = Device.open(host)!!
    private val auth = screen.activity as MyIdAuth
    /**
     * Lazy, so the tree is searched only when a test first taps continue; the button is found by
     * its localized title, not by id.
     */
    private val continueButton by lazy { auth.window.decorView.withText(auth.getString(R.string.myid_continue_title)) }

    @Test
    fun backArrowClosesTheScreenAndTheHostHearsTheUserLeft() {
        // The first ImageButton in tree order is taken as the back arrow, so an ImageButton placed
        // earlier in the layout would make this click something else.
        auth.window.decorView.tree().first { it is ImageButton }.performClick()
        assertTrue(auth.isFinishing)
        screen.close()
        assertEquals(listOf("user exited"), host.answers)
    }

    @Test
    fun fieldsMaskWhatIsTypedAndAPersonalNumberFillsTheBirthDate() {
        // Letters are uppercased, the hyphen and space are removed and the result is cut to nine
        // characters, so "ab-12 345678" reads as "AB1234567".
        auth.serialNumberInput.setText("ab-12 345678")
        assertEquals("AB1234567", auth.serialNumber)
        assertEquals("", auth.dateOfBirth)
        // A complete two-letter serial moves focus on to the birth date field, which stays empty.
        assertTrue(auth.dateOfBirthInput.input.isFocused)

        // A 14-digit personal number fills the birth date by itself; for this value the test
        // expects 15.05.1990.
        auth.serialNumberInput.setText("41505900000012")
        assertEquals("15.05.1990", auth.dateOfBirth)
        // Dots are inserted into the typed digits and anything past eight digits is dropped, so
        // 2803198599 becomes 28.03.1985.
        auth.dateOfBirthInput.setText("2803198599")
        assertEquals("28.03.1985", auth.dateOfBirth)
    }

    @Test
    fun continueMarksTheFirstBadFieldAndTypingClearsTheOthersMark() {
        // Four characters fail the serial check, so continue marks the serial field first even
        // though the date is still empty.
        auth.serialNumberInput.setText("AB12")
        continueButton.performClick()
        assertEquals(auth.getString(R.string.myid_please_enter_valid_data), auth.serialNumberInput.error.text.toString())

        auth.serialNumberInput.setText("AB1234567")
        // 31.02.1990 has the right shape but is not on the calendar, which gives the valid-date
        // error rather than the person-date one.
        auth.dateOfBirthInput.setText("31021990")
        continueButton.performClick()
        assertEquals(auth.getString(R.string.myid_please_enter_valid_date), auth.dateOfBirthInput.error.text.toString())

        // 01.01.1890 is a real date but falls before 1900, which isPersonDate rejects (see
        // ValidatorsTest), so the person-date error is shown.
        auth.dateOfBirthInput.setText("01011890")
        continueButton.performClick()
        assertEquals(auth.getString(R.string.myid_please_enter_person_date), auth.dateOfBirthInput.error.text.toString())
        // Editing the serial field hides the date field's error even though the serial is now
        // invalid again; none of the attempts started the face check.
        auth.serialNumberInput.setText("AB123456")
        assertEquals(View.GONE, auth.dateOfBirthInput.error.visibility)
        assertNull(shadowOf(auth).nextStartedActivityForResult)
    }

    @Test
    fun validDataOpensTheFaceCheckWhoseCodesReachTheHost() {
        auth.serialNumberInput.setText("AB1234567")
        auth.dateOfBirthInput.setText("15051990")
        continueButton.performClick()
        assertEquals("AB1234567", SessionData.passportData)
        assertEquals("15.05.1990", SessionData.dateOfBirth)
        val faceCheck = shadowOf(auth).nextStartedActivityForResult.intent
        assertEquals(MyIdFaceDetection::class.java.name, faceCheck.component!!.className)

        // A cancelled face check leaves the auth screen open, so the user can press continue
        // again.
        shadowOf(auth).receiveResult(faceCheck, Activity.RESULT_CANCELED, null)
        assertFalse(auth.isFinishing)
        continueButton.performClick()
        // Any other code, here 120, is passed on to the host together with its message.
        shadowOf(auth).receiveResult(shadowOf(auth).nextStartedActivityForResult.intent, 120, null)
        screen.close()
        assertEquals(listOf("error 120: The picture is blurred"), host.answers)
    }
}
