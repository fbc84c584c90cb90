package util

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle

/**
 * Rules for dates written as dd.MM.yyyy.
 */
object DateValidator {
    /**
     * uuuu rather than yyyy, because STRICT needs an era with yyyy. STRICT rejects 29.02.2001
     * instead of moving it to 28.02.
     */
    private val format = DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT)

    fun isEmpty(date: String) = date.isBlank()

    /** What is wrong with the date, or null when it is a real calendar date. */
    fun validationError(date: String): String? =
        try {
            LocalDate.parse(date, format)
            null
        } catch (e: DateTimeParseException) {
            e.message
        }

    /** A real date that can be a birth date: not after today and not before 1900. */
    fun isPersonDate(date: String): Boolean {
        if (validationError(date) != null) return false
        val day = LocalDate.parse(date, format)
        // Today passes, and so does 01.01.1900. Both limits use the device's clock and time zone.
        return day.year >= 1900 && !day.isAfter(LocalDate.now())
    }
}
