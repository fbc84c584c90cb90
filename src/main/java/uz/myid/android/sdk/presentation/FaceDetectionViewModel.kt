/*
 * Runs one face check on the IO dispatcher. It sends StartedEvent, takes the front camera's
 * picture, and sends it with the session's passport data, birth date, threshold and document photo
 * to FaceCheckServer. The answer becomes a result event or an error event. Events queue in a
 * channel that MyIdFaceDetection drains in its lifecycle scope. A Banned answer also stores its
 * remaining seconds in banTtl, which the screen reads when it renders the ban. BanTimerHolder
 * counts the ban down in the view model's scope.
 */
package uz.myid.android.sdk.presentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import camera.Camera
import checkserver.FaceCheckServer
import events.FaceDetectionEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.FaceDetectionResult
import session.SessionData
import uz.myid.android.sdk.R
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdResult

/**
 * Runs the face check off the main thread and reports it to [MyIdFaceDetection] as events.
 */
class FaceDetectionViewModel : ViewModel() {

    /**
     * Unlimited, so send never suspends the check, and events sent before the screen collects wait
     * in order.
     */
    val events = Channel<FaceDetectionEvents>(Channel.UNLIMITED)
    val banTimerHolder = BanTimerHolder(viewModelScope)

    /** Seconds left of the ban that the check server answered last. */
    var banTtl = 0L
        private set

    fun check(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            events.send(FaceDetectionEvents.StartedEvent)
            val face = Camera.takePicture(context, Camera.FRONT)
            if (face == null) {
                events.send(FaceDetectionEvents.ErrorEvent(MyIdException(context.getString(R.string.myid_internal_error), 101)))
                return@launch
            }
            val answer = FaceCheckServer.check(
                SessionData.passportData,
                SessionData.dateOfBirth,
                SessionData.threshold,
                face,
                SessionData.documentPhoto
            )
            // The photo goes into the result only when SessionData.withPhoto is set; otherwise the
            // bitmap is null.
            events.send(
                when (answer) {
                    is FaceCheckServer.Answer.Match -> FaceDetectionEvents.StreamWrapperEvent(
                        FaceDetectionResult(MyIdResult(answer.code, answer.comparison, face.takeIf { SessionData.withPhoto }))
                    )
                    is FaceCheckServer.Answer.NoMatch -> FaceDetectionEvents.ErrorEvent(
                        MyIdException(context.getString(R.string.myid_face_not_matched), MyIdFaceDetection.NOT_MATCHED)
                    )
                    is FaceCheckServer.Answer.Banned -> {
                        // Written before the ErrorEvent is sent, so the screen reads this value
                        // when it handles the ban.
                        banTtl = answer.secondsLeft
                        FaceDetectionEvents.ErrorEvent(
                            MyIdException(context.getString(R.string.myid_ban_title), MyIdFaceDetection.BANNED)
                        )
                    }
                    is FaceCheckServer.Answer.Refused -> FaceDetectionEvents.ErrorEvent(MyIdException(answer.message, 103))
                }
            )
        }
    }
}

/**
 * Counts down a ban; when it is over, [onFinish] starts the check over.
 */
class BanTimerHolder(private val scope: CoroutineScope) {
    var onFinish: () -> Unit = {}
    private var job: Job? = null

    fun run(seconds: Long) {
        // A new ban replaces any countdown still running, so onFinish runs once, for the latest
        // ban.
        job?.cancel()
        job = scope.launch {
            // Seconds become milliseconds, for example 90 seconds waits 90000 ms.
            delay(seconds * 1000)
            onFinish()
        }
    }
}
