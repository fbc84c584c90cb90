// Example host: a host app's part in the MyID flow, with Robolectric playing the device. Run it
// as the README says; the -D values on the command line make the config and name the pictures.
package example

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import camera.Camera
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uz.myid.android.sdk.capture.MyIdClient
import uz.myid.android.sdk.capture.MyIdConfig
import uz.myid.android.sdk.capture.MyIdEntryType
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.capture.MyIdResultListener
import uz.myid.android.sdk.capture.takeUserResult
import java.io.File

/** The host's activity: starts the flow and prints what its listener gets. */
class HostActivity : FragmentActivity(), MyIdResultListener {
    /**
     * The listener's answers in the order they came; Device.follow stops as soon as this has one.
     */
    val answers = mutableListOf<String>()
    private lateinit var launcher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made in onCreate, before the activity starts, so start works only after onCreate has
        // run.
        launcher = takeUserResult(this)
    }

    fun start(config: MyIdConfig) = launcher.launch(MyIdClient().createIntent(this, config))

    override fun onSuccess(result: MyIdResult) =
        report("success, code ${result.code}, comparison ${result.comparison}, photo ${result.bitmap != null}")

    override fun onError(exception: MyIdException) = report("error ${exception.code}: ${exception.message}")

    override fun onUserExited() = report("user exited")

    private fun report(answer: String) {
        println("MyID listener: $answer")
        answers += answer
    }
}

/** What the device does under Robolectric: permissions, camera pictures and the screens the flow starts. */
object Device {
    /**
     * Granted on the application's shadow, so every screen of the flow sees the permission as
     * held.
     */
    fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

    /** Puts [picture] where the camera stand-in takes the [facing] camera's picture from. */
    fun putPicture(context: Context, facing: String, picture: File) {
        // Saved as camera_<facing>.png in filesDir, and overwriting, so a second run replaces the
        // earlier picture.
        picture.copyTo(File(context.filesDir, "camera_$facing.png"), overwrite = true)
    }

    /** Runs the main thread's work, and lets the background work go on, until [done] or five seconds. */
    fun settle(done: () -> Boolean): Boolean {
        // 500 rounds with a 10 ms sleep each come to about five seconds, plus the time spent
        // idling. Returns false when time runs out.
        repeat(500) {
            // Runs everything queued on the main looper so far, then checks done after each round.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** A screen of the flow, opened from the intent that [parent] started it with. */
    class Screen(val activity: Activity, private val intent: Intent, private val parent: Activity) {
        /** Hands the finished screen's result back to the screen that started it. */
        fun close() = shadowOf(parent).receiveResult(intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
    }

    /**
     * Opens the screen that [parent] started for a result, as the system would, or null when it
     * started none. The system's own screens, such as the permission request, are passed over.
     */
    fun open(parent: Activity): Screen? {
        // Taking the entry removes it, so each started screen is opened only once.
        val started = shadowOf(parent).nextStartedActivityForResult ?: return null
        // An intent with no component is a system screen, such as the permission request, so it is
        // skipped for the next one.
        val component = started.intent.component ?: return open(parent)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        // setup drives the screen through create, start and resume with the intent it was started
        // with.
        return Screen(Robolectric.buildActivity(type, started.intent).setup().get(), started.intent, parent)
    }

    /**
     * Follows each screen the flow starts, from the [opened] ones on, until the host gets its
     * answer (null) or a screen waits for the person (that screen).
     */
    fun follow(host: HostActivity, vararg opened: Screen): Screen? {
        val screens = arrayListOf(*opened)
        while (host.answers.isEmpty()) {
            // The host when no screen of the flow is open.
            val top = screens.lastOrNull()?.activity ?: host
            // The result of settle is not checked here; the when below decides what happens next.
            settle { top.isFinishing || shadowOf(top).peekNextStartedActivityForResult() != null }
            val next = open(top)
            when {
                next != null -> screens += next
                // The finished screen is dropped and its result goes to the one below it, which
                // the next round looks at again.
                top.isFinishing -> screens.removeAt(screens.lastIndex).close()
                else -> return screens.lastOrNull()
            }
        }
        // The host got its answer, which the listener has already printed.
        return null
    }
}

/** Runs the example: the config comes from the -D values, the pictures from the files they name. */
@RunWith(RobolectricTestRunner::class)
class ExampleHost {
    @Test
    fun run() {
        // Built first, because its onCreate makes the launcher that start needs.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // Granted before start, so the permission requests come back granted.
        Device.grantCamera()
        System.getProperty("face")?.let { Device.putPicture(host, Camera.FRONT, File(it)) }
        System.getProperty("document")?.let { Device.putPicture(host, Camera.BACK, File(it)) }
        // Missing -D values give clientId example-host, AUTH, threshold 0.5 and no photo. An
        // unknown entryType name or a threshold that isn't a number throws here.
        host.start(
            MyIdConfig.builder(System.getProperty("clientId", "example-host"))
                .withPassportData(System.getProperty("passport", ""))
                .withBirthDate(System.getProperty("birthDate", ""))
                .withEntryType(MyIdEntryType.valueOf(System.getProperty("entryType", "AUTH")))
                .withThreshold(System.getProperty("threshold", "0.5").toFloat())
                .withPhoto(System.getProperty("photo") == "true")
                .build()
        )
        // Null when the flow answered the host.
        Device.follow(host)?.let { println("MyID: ${it.activity.javaClass.simpleName} waits for the person") }
    }
}
