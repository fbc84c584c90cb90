package events

import uz.myid.android.sdk.capture.MyIdException

/**
 * What the face check reports to its screen.
 */
sealed class FaceDetectionEvents {
    object StartedEvent : FaceDetectionEvents()
    class ErrorEvent(val exception: MyIdException) : FaceDetectionEvents()
    /**
     * The view model sends it with a FaceDetectionResult, and the screen casts to that.
     */
    class StreamWrapperEvent<T>(val data: T) : FaceDetectionEvents()
}
