package uz.myid.android.sdk.capture

import androidx.annotation.Keep

/**
 * Environment the SDK works against.
 */
@Keep
enum class MyIdBuildMode {
    /**
     * The builder starts from PRODUCTION.
     */
    DEBUG,
    PRODUCTION
}
