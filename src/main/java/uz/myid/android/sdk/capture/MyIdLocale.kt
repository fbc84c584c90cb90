package uz.myid.android.sdk.capture

import androidx.annotation.Keep

/**
 * Language of the SDK's screens.
 */
@Keep
enum class MyIdLocale {
    /**
     * The builder starts from ENGLISH.
     */
    UZBEK,
    RUSSIAN,
    ENGLISH
}
