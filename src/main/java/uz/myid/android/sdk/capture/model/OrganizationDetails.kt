package uz.myid.android.sdk.capture.model

import androidx.annotation.Keep

/**
 * Organization shown on the SDK's screens: its phone number for questions and its logo (a
 * drawable resource).
 */
@Keep
data class OrganizationDetails(
    val phoneNumber: String? = null,
    val logo: Int? = null
)
