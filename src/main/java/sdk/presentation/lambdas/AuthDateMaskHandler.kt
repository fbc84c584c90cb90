package sdk.presentation.lambdas

import uz.myid.android.sdk.presentation.MyIdAuth

/**
 * Обрабатывает изменение значения даты рождения — обновляет вид поля серии и номера
 * и сохраняет актуальную дату в состояние экрана.
 */
internal class AuthDateMaskHandler(
    private val auth: MyIdAuth,
) : (String) -> Unit {

    override fun invoke(text: String) {
        with(auth) {
            // Refreshes the other field's title, because the two fields are shown together.
            serialNumberInput.refreshTitleColor()
            dateOfBirth = text
        }
    }
}
