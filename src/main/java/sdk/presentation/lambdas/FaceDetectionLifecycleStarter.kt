/*
 * Switches the face detection screen to its live detection view when a start event arrives; the
 * event's contents are not read.
 */
package sdk.presentation.lambdas

import androidx.lifecycle.lifecycleScope
import events.FaceDetectionEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.AdviceViewUtils
import uz.myid.android.sdk.presentation.MyIdFaceDetection

/**
 * При событии начала детекции скрывает индикатор загрузки и экран рекомендаций
 * и показывает вид распознавания лица.
 */
internal class FaceDetectionLifecycleStarter(
    private val detection: MyIdFaceDetection,
) : (FaceDetectionEvents.StartedEvent) -> Unit {
    override fun invoke(startedEvent: FaceDetectionEvents.StartedEvent) {
        // The views change on the main dispatcher inside the screen's lifecycle scope, so they run
        // on the UI thread and are cancelled along with that scope.
        detection.lifecycleScope.launch(Dispatchers.Main) {
            detection
                .apply {
                    AdviceViewUtils.hide(loadingView)
                    AdviceViewUtils.hide(adviceView)
                    AdviceViewUtils.show(detectionView)
                }
        }
    }
}
