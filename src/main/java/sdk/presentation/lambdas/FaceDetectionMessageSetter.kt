package sdk.presentation.lambdas

import uz.myid.android.sdk.presentation.MyIdFaceDetection

/** Показывает сообщение на экране в процессе распознавания лица. */
internal class FaceDetectionMessageSetter(
    private val detection: MyIdFaceDetection,
    private val messageId: Int,
) {

    suspend operator fun invoke() {
        // Suspends, so it must be called from a coroutine.
        detection.detectionView.setMessage(messageId)
    }
}
