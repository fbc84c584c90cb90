package util

/**
 * Rules for the document field: a passport or ID card serial (two Latin letters and seven digits)
 * or a 14-digit personal number.
 */
object InputValidator {
    /**
     * The whole value must match: "AB1234567" passes, but "ab1234567" and "AB12345678" fail.
     */
    private val serial = Regex("[A-Z]{2}\\d{7}|\\d{14}")
    private val personalNumber = Regex("\\d{14}")

    fun isValidSerial(value: String) = serial.matches(value)

    /** A full personal number, whose digits 1 to 7 hold the birth date. */
    fun isComplete(value: String) = personalNumber.matches(value)
}
