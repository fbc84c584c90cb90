package uz.myid.android.sdk.capture

import androidx.annotation.Keep

/**
 * Error of the MyID flow, with the result code that ended it.
 */
@Keep
class MyIdException(message: String, val code: Int) : Exception(message)
