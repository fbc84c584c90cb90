/*
 * Turns the shared advice view of the face detection screen into an error state. It hides the
 * loading and detection views, fills the three advice rows and a call message with a highlighted
 * phone number, and wires a retry button. The renderer holds only the screen and a string resource
 * id, so each call rebuilds the same layout and only the title changes.
 */
package sdk.presentation.lambdas

import permissions.PermissionConstants
import util.AdviceViewUtils
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.MyIdFaceDetection

/**
 * Показывает экран с рекомендациями при ошибке распознавания лица
 * и кнопку «Попробовать снова».
 */
internal class FaceDetectionAdviceRenderer(
    private val detection: MyIdFaceDetection,
    private val messageId: Int,
) {

    suspend operator fun invoke() {
        AdviceViewUtils.hide(detection.loadingView)
        AdviceViewUtils.hide(detection.detectionView)
        detection.adviceView
            .apply {
                imageAdvice.setImageResource(R.drawable.myid_icon_error)
                adviceTitle.setText(messageId)
                AdviceViewUtils.show(adviceDescription)
                adviceFirst.setText(R.string.myid_advice_first)
                AdviceViewUtils.setDrawables(adviceFirst, R.drawable.myid_icon_advice_first)
                adviceSecond.setText(R.string.myid_advice_second)
                AdviceViewUtils.setDrawables(adviceSecond, R.drawable.myid_icon_advice_second)
                AdviceViewUtils.show(adviceSecond)
                adviceThird.setText(R.string.myid_advice_third)
                AdviceViewUtils.setDrawables(adviceThird, R.drawable.myid_icon_advice_third)
                buttonSecond.setText(R.string.myid_try_again)
                // Retry first resets the screen state, then relaunches the permission request with
                // the required permissions.
                AdviceViewUtils.setOnClick(buttonSecond) {
                    detection.resetState()
                    detection.permissionLauncher.launch(PermissionConstants.RequiredPermissions)
                }
                AdviceViewUtils.setHighlightedText(
                    callMessage,
                    detection.getString(R.string.myid_advice_call, detection.organizationPhone),
                    detection.organizationPhone,
                )
                // Only the second button is used, so the first is hidden. The whole advice view is
                // made visible last, after all its content is set.
                AdviceViewUtils.hide(buttonFirst)
                AdviceViewUtils.show(this)
            }
    }
}
