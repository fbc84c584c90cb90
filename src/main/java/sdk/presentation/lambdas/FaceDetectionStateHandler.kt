/*
 * Adapts an error event into the face detection screen's error handling, passing on only the
 * exception inside the event.
 */
package sdk.presentation.lambdas

import events.FaceDetectionEvents
import uz.myid.android.sdk.presentation.MyIdFaceDetection

/**
 * Передаёт ошибку из события в [MyIdFaceDetection.handleError].
 */
internal class FaceDetectionStateHandler(
    private val detection: MyIdFaceDetection,
) : (FaceDetectionEvents.ErrorEvent) -> Unit {
    override fun invoke(errorEvent: FaceDetectionEvents.ErrorEvent) {
        detection.handleError(errorEvent.exception)
    }
}
