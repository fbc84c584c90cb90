/*
 * Registers result launchers for activities and fragments and sends each returned ActivityResult
 * to handleResult. handleResult maps the result code to a listener callback, then resets
 * SessionData and closes Sentry. Codes 100 and 103 read the outcome that the flow left in
 * SessionData, so the reset must come after dispatch. Codes 101, 102 and 120 build a MyIdException
 * from a string resource, and any other code counts as the user exiting. AndroidX requires the
 * launchers to be registered before the host reaches STARTED.
 */
package uz.myid.android.sdk.capture

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import session.MyIdDefaults
import session.SessionData
import io.sentry.Sentry
import uz.myid.android.sdk.R

/**
 * Handler for MyID flow result.
 */
@Keep
fun FragmentActivity.takeUserResult(listener: MyIdResultListener): ActivityResultLauncher<Intent> {
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleActivityResult(this, listener, result)
    }
}

@Keep
fun Fragment.takeUserResult(listener: MyIdResultListener): ActivityResultLauncher<Intent> {
    // The fragment variant resolves its Context only when the result arrives, through
    // requireContext in handleFragmentResult.
    return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleFragmentResult(this, listener, result)
    }
}

/**
 * Dispatches the MyID flow result to the listener and resets the session state.
 */

fun handleResult(result: ActivityResult, context: Context, listener: MyIdResultListener) {
    // Exceptions thrown by the listener's own callbacks are caught here too. The listener can then
    // get onError with code 101 after its onSuccess or onError has already run.
    try {
        when (result.resultCode) {
            102 -> {
                listener.onError(
                    MyIdException(
                        context.getString(R.string.myid_error_permissions),
                        102
                    )
                )
            }

            101 -> {
                listener.onError(MyIdException(context.getString(R.string.myid_internal_error), 101))
            }

            120 -> {
                listener.onError(MyIdException(context.getString(R.string.myid_blur_fail), 120))
            }

            103 -> {
                listener.onError(SessionData.errorResult)
            }

            100 -> {
                listener.onSuccess(SessionData.successResult)
            }

            else -> {
                // This branch covers every unlisted code, including Activity.RESULT_CANCELED (0),
                // for example after a back press.
                listener.onUserExited()
            }
        }
    } catch (e: Throwable) {
        // Reporting has its own try, so a Sentry failure cannot stop the fallback onError below.
        try {
            Sentry.captureException(Throwable("ActivityResult.getResult.catch(): $e"))
        } catch (e: Throwable) {
            Sentry.captureException(Throwable("ErrorHandler.writeSentry.catch(): ${e.message}"))
        }
        listener.onError(
            MyIdException(
                context.getString(R.string.myid_internal_error),
                101
            )
        )
    }

    // The reset runs after both success and failure. Its values match the Builder defaults and the
    // per-run values that createIntent sets, so the next run starts from the same state.
    SessionData.clientId = ""
    SessionData.passportData = ""
    SessionData.dateOfBirth = ""
    SessionData.externalId = ""
    SessionData.threshold = 0.5f
    SessionData.entryType = MyIdDefaults.entryTypeDefault
    SessionData.organizationDetails = MyIdDefaults.organizationDetailsDefault
    SessionData.buildMode = MyIdDefaults.buildModeDefault
    SessionData.withPhoto = false
    SessionData.locale = MyIdDefaults.localeDefault
    SessionData.token = ""
    SessionData.flag = true
    SessionData.successResult = MyIdDefaults.successDefault
    SessionData.errorResult = MyIdDefaults.errorDefault
    SessionData.documentPhoto = null

    // The listener has already been notified by this point, so failures while closing Sentry are
    // only printed.
    try {
        Sentry.clearBreadcrumbs()
        Sentry.endSession()
        Sentry.close()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}

private fun handleActivityResult(
    activity: FragmentActivity,
    listener: MyIdResultListener,
    result: ActivityResult
) {
    handleResult(result, activity, listener)
}

private fun handleFragmentResult(
    fragment: Fragment,
    listener: MyIdResultListener,
    result: ActivityResult
) {
    handleResult(result, fragment.requireContext(), listener)
}

/**
 * Successful result of the face check.
 *
 * @property code       Code of the check.
 * @property comparison Similarity of the face and the photo.
 * @property bitmap     The face picture, only when the config asked for it.
 */
@Keep
class MyIdResult(val code: String?, val comparison: Double, val bitmap: Bitmap?)
