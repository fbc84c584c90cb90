/*
 * Plain JUnit checks of the serial and date validators that need no Android runtime.
 */
package uz.myid.android.sdk

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import util.DateValidator
import util.InputValidator
import java.time.LocalDate
import java.time.format.DateTimeFormatter

class ValidatorsTest {

    @Test
    fun serialIsTwoLettersAndSevenDigitsOrAPersonalNumber() {
        // A serial is valid as two letters and exactly seven digits or as fourteen digits; one
        // digit short in either form, or one letter with eight digits, fails.
        assertTrue(InputValidator.isValidSerial("AB1234567"))
        assertTrue(InputValidator.isValidSerial("31505900000012"))
        assertFalse(InputValidator.isValidSerial("AB123456"))
        assertFalse(InputValidator.isValidSerial("A12345678"))
        assertFalse(InputValidator.isValidSerial("3150590000001"))
        // In these cases isComplete holds only for the fourteen-digit form.
        assertTrue(InputValidator.isComplete("31505900000012"))
        assertFalse(InputValidator.isComplete("AB1234567"))
    }

    @Test
    fun dateMustBeOnTheCalendarAndPossibleAsABirthDate() {
        // validationError is null only for a real dd.MM.yyyy date: 29.02 passes in a leap year
        // alone, and a single-digit day or month fails the format.
        assertNull(DateValidator.validationError("29.02.2000"))
        assertNotNull(DateValidator.validationError("29.02.2001"))
        assertNotNull(DateValidator.validationError("1.2.2000"))
        // isPersonDate accepts 01.01.1900 but rejects the day before it, tomorrow's date and any
        // date not on the calendar.
        assertTrue(DateValidator.isPersonDate("01.01.1900"))
        assertFalse(DateValidator.isPersonDate("31.12.1899"))
        assertFalse(DateValidator.isPersonDate(LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))))
        assertFalse(DateValidator.isPersonDate("31.02.1990"))
    }
}
