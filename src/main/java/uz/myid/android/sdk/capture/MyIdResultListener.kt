package uz.myid.android.sdk.capture

import androidx.annotation.Keep

/**
 * Receives the outcome of the MyID flow.
 */
@Keep
interface MyIdResultListener {
    /**
     * result.bitmap is set only when the config asked for the photo.
     */
    fun onSuccess(result: MyIdResult)
    fun onError(exception: MyIdException)
    fun onUserExited()
}
