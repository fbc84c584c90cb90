/*
 * Chooses between a temporary ban screen and a plain error. When the remaining ban time in seconds
 * is positive, it swaps the loading and detection views for the advice view. That view shows the
 * remaining time highlighted and an exit button, and the view model's ban timer starts with the
 * same seconds. A ban time of zero or less goes to the screen's error display instead.
 */
package sdk.presentation.lambdas

import util.AdviceViewUtils
import util.DimensionUtils
import uz.myid.android.sdk.R
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.presentation.MyIdFaceDetection

/**
 * Показывает экран ограничения доступа с оставшимся временем блокировки и запускает таймер.
 *
 * Если [banTtl] не больше нуля — показывает ошибку [error].
 */
internal class FaceDetectionBanRenderer(
    private val banTtl: Long,
    private val detection: MyIdFaceDetection,
    private val error: MyIdException,
) {

    suspend operator fun invoke() {
        if (banTtl > 0) {
            AdviceViewUtils.hide(detection.loadingView)
            AdviceViewUtils.hide(detection.detectionView)
            detection.adviceView
                .apply {
                    imageAdvice.setImageResource(R.drawable.myid_icon_access_limited)
                    adviceTitle.text = detection.getString(R.string.myid_ban_title).uppercase()
                    AdviceViewUtils.hide(adviceDescription)
                    adviceFirst.setText(R.string.myid_ban_first)
                    AdviceViewUtils.setDrawables(adviceFirst, R.drawable.myid_icon_ban_first)
                    AdviceViewUtils.hide(adviceSecond)
                    AdviceViewUtils.hide(buttonFirst)
                    // The formatted time is placed in the message and also passed as the substring
                    // to highlight, so the same string must go to both.
                    val ttl = DimensionUtils.formatSecondsToTime(detection, banTtl)
                    AdviceViewUtils.setHighlightedText(
                        adviceThird,
                        detection.getString(R.string.myid_ban_second, ttl),
                        ttl,
                    )
                    AdviceViewUtils.setDrawables(adviceThird, R.drawable.myid_icon_ban_second)
                    // The timer gets the raw seconds, not the formatted text.
                    detection.viewModel.banTimerHolder.run(banTtl)
                    buttonSecond.setText(R.string.myid_exit)
                    // Unlike the advice screen, this button closes the screen instead of retrying.
                    AdviceViewUtils.setOnClick(buttonSecond) {
                        detection.finish()
                    }
                    AdviceViewUtils.setHighlightedText(
                        callMessage,
                        detection.getString(R.string.myid_ban_call, detection.organizationPhone),
                        detection.organizationPhone,
                    )
                    AdviceViewUtils.show(this)
                }
        } else {
            detection.showError(error)
        }
    }
}
