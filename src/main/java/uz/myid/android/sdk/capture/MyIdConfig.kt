package uz.myid.android.sdk.capture

import androidx.annotation.FloatRange
import androidx.annotation.Keep
import session.MyIdDefaults
import uz.myid.android.sdk.R
import uz.myid.android.sdk.capture.model.OrganizationDetails
import kotlin.math.round

/**
 * Input data which a user should provide for authentication.
 *
 * @see MyIdClient
 */
@Keep
open class MyIdConfig(
    clientId: String,
    passportData: String,
    dateOfBirth: String,
    externalId: String,
    threshold: Float,
    entryType: MyIdEntryType,
    organizationDetails: OrganizationDetails,
    buildMode: MyIdBuildMode,
    locale: MyIdLocale,
    withPhoto: Boolean
) {
    val clientId: String
    val passportData: String
    val dateOfBirth: String
    val externalId: String
    val threshold: Float
    val entryType: MyIdEntryType
    val organizationDetails: OrganizationDetails
    val buildMode: MyIdBuildMode
    val locale: MyIdLocale
    val withPhoto: Boolean

    init {
        this.clientId = clientId
        this.passportData = passportData
        this.dateOfBirth = dateOfBirth
        this.externalId = externalId
        this.threshold = threshold
        this.entryType = entryType
        this.organizationDetails = organizationDetails
        this.buildMode = buildMode
        this.locale = locale
        this.withPhoto = withPhoto
    }

    /**
     * Copies the builder's current values, so later changes to the builder do not affect a config
     * already built.
     */
    private constructor(builder: Builder) : this(
        builder.clientId,
        builder.passportData,
        builder.dateOfBirth,
        builder.externalId,
        builder.threshold,
        builder.entryType,
        builder.organizationDetails,
        builder.buildMode,
        builder.locale,
        builder.withPhoto
    )

    /**
     * A helper class to create [MyIdConfig]
     *
     * @property clientId Client identifier.
     */
    @Keep
    open class Builder(val clientId: String) {
        /**
         * Passport or ID card data.
         */
        var passportData: String = ""

        /**
         * Date of birth.
         */
        var dateOfBirth: String = ""

        /**
         * Client's external identifier.
         */
        var externalId: String = ""

        /**
         * From 0.5 up to 0.99.
         * Custom threshold for comparison the similarity of face and photo.
         * Put the value at your discretion.
         */
        var threshold: Float = 0.5f

        /**
         * Scenario the SDK starts with.
         */
        var entryType: MyIdEntryType = MyIdDefaults.entryTypeDefault

        /**
         * Organisations details.
         */
        var organizationDetails: OrganizationDetails =
            MyIdDefaults.organizationDetailsDefault

        /**
         * Build mode.
         */
        var buildMode: MyIdBuildMode = MyIdDefaults.buildModeDefault

        /**
         * Locale.
         */
        var locale: MyIdLocale = MyIdDefaults.localeDefault

        /**
         * Indicates if photo should be send back in result
         */
        var withPhoto: Boolean = false

        /**
         * Input person's passport or ID card data.
         *
         * @param value Passport or ID card data.
         */
        fun withPassportData(value: String) = apply { passportData = value }

        /**
         * Input person's date of birth.
         *
         * @param value Date of birth.
         */
        fun withBirthDate(value: String) = apply { dateOfBirth = value }

        /**
         * Input client's external identifier.
         *
         * @param value external identifier.
         */
        fun withExternalId(value: String) = apply { externalId = value }

        /**
         * From 0.5 up to 0.99.
         * Custom threshold for comparison the similarity of face and photo.
         * Values outside the range fall back to 0.5; others are rounded to two decimals.
         *
         * @param value From 0.5 up to 0.99.
         *              Custom threshold for comparison the similarity of face and photo.
         */
        fun withThreshold(@FloatRange(from = 0.5, to = 0.99) value: Float) = apply {
            // The range check is inclusive on both ends; NaN fails it and falls back to 0.5.
            threshold = if (value in 0.5f..0.99f) {
                // Two decimals: a value like 0.876 becomes round(87.6) / 100 = 0.88.
                (round(value * 100.0) / 100.0).toFloat()
            } else {
                // Out of range values are replaced silently rather than rejected, so the caller
                // gets no signal that the value was ignored.
                0.5f
            }
        }

        /**
         * Scenario the SDK starts with.
         *
         * @param value entry type.
         */
        fun withEntryType(value: MyIdEntryType) = apply { entryType = value }

        /**
         * Organisations details.
         *
         * @param value Organisations details.
         */
        fun withOrganizationDetails(value: OrganizationDetails) = apply {
            // A null or empty phone number falls back to the default organization's phone number.
            val phoneNumber = value.phoneNumber.let { userPhone ->
                if (userPhone.isNullOrEmpty()) MyIdDefaults.organizationDetailsDefault.phoneNumber else userPhone
            }
            // A null logo falls back to the SDK's own drawable, so the stored details never hold a
            // null logo.
            val logo = value.logo ?: R.drawable.myid_logo

            // A new object is built from the resolved values; the caller's instance is not stored.
            organizationDetails = OrganizationDetails(phoneNumber, logo)
        }

        /**
         * Build mode.
         *
         * @param value build mode.
         */
        fun withBuildMode(value: MyIdBuildMode) = apply { buildMode = value }

        /**
         * Option to set locale
         *
         * @param value locale.
         */
        fun withLocale(value: MyIdLocale) = apply { locale = value }

        /**
         * Option to indicate if photo should be send back in result
         *
         * @param value photo or not.
         */
        fun withPhoto(value: Boolean) = apply { withPhoto = value }

        /**
         * Creates instance of [MyIdConfig] with defined values.
         */
        fun build(): MyIdConfig = MyIdConfig(this)
    }

    /**
     * Creates new instance of [MyIdConfig.Builder].
     *
     * @param clientId Client identifier.
     */
    companion object {
        /**
         * Kept explicitly so the factory keeps its name in minified host apps.
         */
        @Keep
        fun builder(clientId: String): Builder = Builder(clientId)
    }
}
