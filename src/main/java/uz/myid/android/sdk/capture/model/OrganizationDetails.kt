package uz.myid.android.sdk.capture.model

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
 * Organization shown on the SDK's screens: its phone number for questions and its logo.
 */
@Keep
data class OrganizationDetails(
    val phoneNumber: String? = null,
    @DrawableRes val logo: Int? = null
)
