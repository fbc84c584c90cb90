/*
 * Hosts the face check. onCreate stacks a loading view, a detection view and an advice view, and
 * shows only the loading view. It then collects FaceDetectionViewModel's events, handing each kind
 * to its handler class, and asks for the camera; the grant starts the check. Success ends the
 * screen with 100, an error stored by showError ends it with 103, and a refused permission ends it
 * with 102.
 */
package uz.myid.android.sdk.presentation

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import events.FaceDetectionEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.FaceDetectionResult
import permissions.PermissionConstants
import sdk.presentation.lambdas.FaceDetectionAdviceRenderer
import sdk.presentation.lambdas.FaceDetectionBanRenderer
import sdk.presentation.lambdas.FaceDetectionLifecycleStarter
import sdk.presentation.lambdas.FaceDetectionMessageSetter
import sdk.presentation.lambdas.FaceDetectionResultHandler
import sdk.presentation.lambdas.FaceDetectionStateHandler
import session.SessionData
import theme.ColorPalette
import util.AdviceViewUtils
import uz.myid.android.sdk.R
import uz.myid.android.sdk.capture.MyIdException
import uz.myid.android.sdk.capture.MyIdResult
import uz.myid.android.sdk.presentation.view.AdviceView
import uz.myid.android.sdk.presentation.view.LoadingView

/**
 * Face check: asks for the camera, has the face checked and ends with the flow's result code, or
 * shows advice after a mismatch and the ban screen after too many.
 */
class MyIdFaceDetection : AppCompatActivity() {

    /**
     * handleError keeps the screen open for these two codes; 101 finishes with 101, and any other
     * code goes to showError.
     */
    companion object {
        /** Codes of the check's answers that keep this screen open. */
        const val NOT_MATCHED = 104
        const val BANNED = 105
    }

    val loadingView by lazy { LoadingView(this) }

    /** Shown while the check runs, with its progress message. */
    val detectionView by lazy { LoadingView(this) }

    val adviceView by lazy { AdviceView(this) }

    /**
     * Obtained through ViewModelProvider, so the running check and its channel outlive a recreated
     * activity, and the new one collects the same events.
     */
    val viewModel by lazy { ViewModelProvider(this)[FaceDetectionViewModel::class.java] }

    val organizationPhone: String
        get() = SessionData.organizationDetails.phoneNumber.orEmpty()

    /**
     * A field, so it is registered before the activity starts. A refusal of any permission ends
     * the screen with 102.
     */
    val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it.containsValue(false)) {
            setResult(102)
            finish()
        } else {
            viewModel.check(applicationContext)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(FrameLayout(this).apply {
            setBackgroundColor(ColorPalette.colorWhite)
            addView(loadingView)
            addView(detectionView)
            addView(adviceView)
        })
        resetState()
        // Set on each onCreate, so a countdown that outlives a recreated activity calls the
        // current one. It resets the views and asks for the camera again, and the grant runs a new
        // check.
        viewModel.banTimerHolder.onFinish = {
            resetState()
            permissionLauncher.launch(PermissionConstants.RequiredPermissions)
        }
        // The loop suspends between events and stops when lifecycleScope is cancelled as the
        // activity is destroyed.
        lifecycleScope.launch {
            for (event in viewModel.events) {
                when (event) {
                    is FaceDetectionEvents.StartedEvent -> {
                        FaceDetectionLifecycleStarter(this@MyIdFaceDetection)(event)
                        FaceDetectionMessageSetter(this@MyIdFaceDetection, R.string.myid_face_checking)()
                    }
                    is FaceDetectionEvents.ErrorEvent -> FaceDetectionStateHandler(this@MyIdFaceDetection)(event)
                    is FaceDetectionEvents.StreamWrapperEvent<*> -> FaceDetectionResultHandler(this@MyIdFaceDetection)(
                        event as FaceDetectionEvents.StreamWrapperEvent<FaceDetectionResult>
                    )
                }
            }
        }
        // Events sent before the collector reaches the channel wait there, since it is unlimited.
        permissionLauncher.launch(PermissionConstants.RequiredPermissions)
    }

    /** Back to the loading view, as the screen opens. */
    fun resetState() {
        AdviceViewUtils.show(loadingView)
        AdviceViewUtils.hide(detectionView)
        AdviceViewUtils.hide(adviceView)
    }

    /**
     * The result is stored in SessionData before the screen finishes with 100, so it is in place
     * when that code is handled.
     */
    fun handleResult(result: MyIdResult) {
        SessionData.successResult = result
        setResult(100)
        finish()
    }

    fun handleError(exception: MyIdException) {
        // Dispatched like FaceDetectionLifecycleStarter's views, so the answer is shown after them.
        lifecycleScope.launch(Dispatchers.Main) {
            // For example, 104 shows the mismatch advice and 105 the ban screen with
            // viewModel.banTtl, while 103 from a Refused answer goes to showError.
            when (exception.code) {
                NOT_MATCHED -> FaceDetectionAdviceRenderer(this@MyIdFaceDetection, R.string.myid_face_not_matched)()
                BANNED -> FaceDetectionBanRenderer(viewModel.banTtl, this@MyIdFaceDetection, exception)()
                101 -> {
                    setResult(101)
                    finish()
                }
                else -> showError(exception)
            }
        }
    }

    /** Ends the flow with the error, which handleResult hands to the host. */
    fun showError(exception: MyIdException) {
        // Stored before finishing, since the result code 103 carries no exception of its own.
        SessionData.errorResult = exception
        setResult(103)
        finish()
    }
}
