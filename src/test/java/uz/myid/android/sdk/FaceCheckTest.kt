/*
 * Runs flows whose configs already carry passport data and a birth date, so the face check opens
 * directly, and follows each flow to the host's answer. The tests cover success with and without
 * the photo, the advice after mismatches that leads to a ban lifting once its time passes, a
 * person the server does not know, and camera and picture failures.
 */
package uz.myid.android.sdk

import android.os.Looper
import androidx.core.view.isVisible
import checkserver.FaceCheckServer
import example.Device
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.myid.android.sdk.presentation.MyIdFaceDetection
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FaceCheckTest {

    @Test
    fun matchingFaceGivesSuccessWithTheComparisonAndThePhotoWhenAsked() {
        val host = startFlow(config("AB1234567", "15.05.1990", photo = true), face = "person1")
        assertNull(Device.follow(host))
        assertTrue(host.answers.single().matches(Regex("success, code \\d{8}, comparison 1.0, photo true")))
    }

    @Test
    fun mismatchesGiveAdviceThenABanThatEndsWithItsTimeOrOnExit() {
        // This person's data does not match person1's face, so every check in this test is
        // expected to fail.
        val host = startFlow(config("42203850010017", "22.03.1985"), face = "person1")
        val screen = Device.open(host)!!
        val faceCheck = screen.activity as MyIdFaceDetection
        val advice = faceCheck.adviceView
        val notMatched = faceCheck.getString(R.string.myid_face_not_matched)
        val banned = faceCheck.getString(R.string.myid_ban_title).uppercase()
        // shown waits until the advice is visible and returns its title; tryAgain presses the
        // second button to run the check again.
        fun shown(): String {
            Device.settle { advice.isVisible }
            return advice.adviceTitle.text.toString()
        }
        fun tryAgain(): String {
            advice.buttonSecond.performClick()
            return shown()
        }

        assertEquals(notMatched, shown())
        assertEquals(notMatched, tryAgain())
        // The third failure in a row bans the person, and the ban title is shown in uppercase.
        assertEquals(banned, tryAgain())
        // The ban text gives the remaining time as minutes and seconds, so a BAN_SECONDS of 300
        // appears as 05:00.
        assertEquals(faceCheck.getString(R.string.myid_ban_second, "05:00"), advice.adviceThird.text.toString())

        // Advancing the main looper's clock by the ban length ends the ban, so the next check is a
        // plain mismatch again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FaceCheckServer.BAN_SECONDS))
        assertEquals(notMatched, shown())
        tryAgain()
        // Three new failures are needed for the next ban because the count was cleared when the
        // first ban began.
        assertEquals(banned, tryAgain())
        // Pressing the second button during the ban leaves the check, and the host hears that the
        // user exited.
        advice.buttonSecond.performClick()
        screen.close()
        assertEquals(listOf("user exited"), host.answers)
    }

    @Test
    fun unknownPersonGivesTheHostTheServersError() {
        // Passport data the server does not know gives a refusal, which reaches the host as error
        // 103 with the server's message.
        val host = startFlow(config("AB7654321", "15.05.1990"), face = "person1")
        assertNull(Device.follow(host))
        assertEquals(listOf("error 103: Person not found"), host.answers)
    }

    @Test
    fun refusedCameraGives102AndNoPictureGives101() {
        // Without the camera grant the face check has to ask, and refuseCamera denies the request.
        val refused = startFlow(config("AB1234567", "15.05.1990"), camera = false)
        val screen = Device.open(refused)!!
        refuseCamera(screen.activity)
        screen.close()
        assertEquals(listOf("error 102: Camera permission was not granted"), refused.answers)

        // The camera is granted but no face picture was put, so the check ends with error 101.
        val noPicture = startFlow(config("AB1234567", "15.05.1990"))
        assertNull(Device.follow(noPicture))
        assertEquals(listOf("error 101: Internal error"), noPicture.answers)
    }
}
