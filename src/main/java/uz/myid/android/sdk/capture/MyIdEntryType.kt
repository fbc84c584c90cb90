package uz.myid.android.sdk.capture

import androidx.annotation.Keep

/**
 * Scenario the SDK starts with: AUTH may ask for the person's data first, FACE goes straight to
 * the face check.
 */
@Keep
enum class MyIdEntryType {
    /**
     * valueOf takes these names, as the example host reads them from -D.
     */
    AUTH,
    FACE
}
