/*
 * Covers the document-type choice reached from the serial field's end icon. choose builds a flow,
 * opens the auth screen, picks an entry in IdDocTypeDialog and returns the step that the pick
 * started. The tests check that the choice sets SessionData.isPassport and the step's title, that
 * back returns to the auth screen, and how face pictures and a refused camera end the flow.
 */
package uz.myid.android.sdk

import android.widget.TextView
import androidx.core.view.isVisible
import dialog.IdDocTypeDialog
import example.Device
import example.HostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import session.SessionData
import uz.myid.android.sdk.presentation.MyIdAuth
import uz.myid.android.sdk.presentation.MyIdFaceDetection

@RunWith(RobolectricTestRunner::class)
class DocumentStepTest {
    /**
     * lateinit because choose sets both fields; tests read host and auth only after calling it.
     */
    private lateinit var host: HostActivity
    private lateinit var auth: Device.Screen

    /** Opens the auth screen, taps the serial field's end icon and picks [document] in the dialog. */
    private fun choose(document: Int, face: String? = null, picture: String? = null, camera: Boolean = true): Device.Screen {
        host = startFlow(config(), face, picture, camera)
        auth = Device.open(host)!!
        (auth.activity as MyIdAuth).serialNumberInput.endIcon.performClick()
        // Idling the main looper lets the dialog fragment commit before it is looked up.
        ShadowLooper.idleMainLooper()
        val dialog = (auth.activity as MyIdAuth).supportFragmentManager.fragments.single() as IdDocTypeDialog
        // Looking up the ID card label fails the test if the dialog does not list it, whichever
        // document is then picked.
        dialog.requireView().withText(auth.activity.getString(R.string.myid_id_card))
        dialog.requireView().withText(auth.activity.getString(document)).performClick()
        ShadowLooper.idleMainLooper()
        // After the pick, the dialog must be dismissed and leave no fragments behind.
        assertTrue((auth.activity as MyIdAuth).supportFragmentManager.fragments.isEmpty())
        return Device.open(auth.activity)!!
    }

    @Test
    fun eachChoiceOpensTheDocumentStepForItAndBackReturnsToTheChoice() {
        // Picking the ID card must set isPassport to false, and picking the passport must set it
        // to true.
        for ((document, passport) in listOf(R.string.myid_id_card to false, R.string.myid_passport to true)) {
            val step = choose(document, camera = false)
            assertEquals(passport, SessionData.isPassport)
            // The step's title is the last view in tree order and must read the chosen document's
            // label.
            assertEquals(step.activity.getString(document), (step.activity.window.decorView.tree().last() as TextView).text)
            step.activity.onBackPressed()
            step.close()
            // After back, the auth screen stays open for another pick.
            assertFalse(auth.activity.isFinishing)
        }
    }

    @Test
    fun faceMatchingTheDocumentGivesSuccess() {
        // The same picture for the face and the document gives comparison 1.0 and a success with
        // an eight-digit code.
        val step = choose(R.string.myid_passport, face = "person3", picture = "person3")
        assertEquals(null, Device.follow(host, auth, step))
        assertTrue(host.answers.single().matches(Regex("success, code \\d{8}, comparison 1.0, photo false")))
    }

    @Test
    fun anotherPersonsFaceGivesTheAdvice() {
        val step = choose(R.string.myid_passport, face = "person1", picture = "person3")
        // Waits until the step has started the face check before opening it.
        Device.settle { shadowOf(step.activity).peekNextStartedActivityForResult() != null }
        val faceCheck = Device.open(step.activity)!!.activity as MyIdFaceDetection
        // A face that differs from the document's picture gives a no-match, which shows advice on
        // the face check instead of sending an answer to the host.
        assertTrue(Device.settle { faceCheck.adviceView.isVisible })
    }

    @Test
    fun refusedCameraGivesTheHostError102() {
        // camera = false skips the grant, so the step has to ask for the permission and
        // refuseCamera can deny that request.
        val step = choose(R.string.myid_id_card, camera = false)
        refuseCamera(step.activity)
        assertEquals(null, Device.follow(host, auth, step))
        assertEquals(listOf("error 102: Camera permission was not granted"), host.answers)
    }
}
