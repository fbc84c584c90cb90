/*
 * Adapts a wrapped result event into a call on the face detection screen by unwrapping the event's
 * data and then its result.
 */
package sdk.presentation.lambdas

import events.FaceDetectionEvents
import model.FaceDetectionResult
import uz.myid.android.sdk.presentation.MyIdFaceDetection

/**
 * Передаёт результат распознавания лица из события в [MyIdFaceDetection.handleResult].
 */
internal class FaceDetectionResultHandler(
    private val detection: MyIdFaceDetection,
) : (FaceDetectionEvents.StreamWrapperEvent<FaceDetectionResult>) -> Unit {
    override fun invoke(streamWrapperEvent: FaceDetectionEvents.StreamWrapperEvent<FaceDetectionResult>) {
        // Only the inner result is passed on; the rest of the wrapper is dropped.
        detection.handleResult(streamWrapperEvent.data.result)
    }
}
