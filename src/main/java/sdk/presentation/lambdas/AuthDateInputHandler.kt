package sdk.presentation.lambdas

import util.InputValidator
import uz.myid.android.sdk.presentation.MyIdAuth

/**
 * Обрабатывает изменение текста в поле серии и номера:
 * переносит фокус на ввод даты и автоматически подставляет дату рождения по введённому номеру.
 */
internal class AuthDateInputHandler(
    private val auth: MyIdAuth,
) : (Boolean, String) -> Unit {

    /**
     * Compares against the stored value, so focus moves and the date is filled in only when the
     * text actually changed.
     */
    override fun invoke(hasFocus: Boolean, formattedValue: String) {
        with(auth) {
            dateOfBirthInput.refreshTitleColor()
            if (formattedValue != serialNumber) {
                if (hasFocus) {
                    dateOfBirthInput.requestFocus()
                }
                // The date is filled in only once the input is complete, from the new input.
                if (InputValidator.isComplete(formattedValue)) {
                    dateOfBirthInput.setText(
                        runCatching {
                            // Первая цифра задаёт век, следующие шесть — день, месяц и год
                            val century = when (formattedValue.first()) {
                                '1', '2' -> "18"
                                '3', '4' -> "19"
                                '5', '6' -> "20"
                                else -> ""
                            }
                            // Example: "3150590…" gives day "15", month "05", century "19" from
                            // '3', year "90", so the text is "15.05.1990". An unknown first digit
                            // leaves the century empty.
                            formattedValue.substring(startIndex = 1, endIndex = 3)
                                .plus(".")
                                .plus(formattedValue.substring(startIndex = 3, endIndex = 5))
                                .plus(".")
                                .plus(century)
                                .plus(formattedValue.substring(startIndex = 5, endIndex = 7))
                        }.getOrDefault(""),
                    )
                }
            }
            // Stored after the comparison above, so the next call compares against this input.
            serialNumber = formattedValue
        }
    }
}
