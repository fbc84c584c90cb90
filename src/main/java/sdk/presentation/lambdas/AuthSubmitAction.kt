package sdk.presentation.lambdas

import android.content.Intent
import session.SessionData
import util.DateValidator
import util.InputValidator
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.MyIdAuth
import uz.myid.android.sdk.presentation.MyIdFaceDetection

/**
 * Обрабатывает нажатие «Продолжить» на экране авторизации:
 * валидирует серию/номер и дату рождения; при успехе сохраняет данные в [SessionData]
 * и запускает экран распознавания лица, иначе показывает ошибку в соответствующем поле.
 */
internal class AuthSubmitAction(
    private val auth: MyIdAuth,
) : () -> Unit {

    override fun invoke() {
        with(auth) {
            // Checks run in order, and only the first failing field gets an error.
            if (!InputValidator.isValidSerial(serialNumber)) {
                serialNumberInput.setError(getString(R.string.myid_please_enter_valid_data))
            } else if (!DateValidator.isEmpty(dateOfBirth) &&
                !DateValidator.validationError(dateOfBirth).isNullOrEmpty()
            ) {
                dateOfBirthInput.setError(getString(R.string.myid_please_enter_valid_date))
            } else if (!DateValidator.isPersonDate(dateOfBirth)) {
                dateOfBirthInput.setError(getString(R.string.myid_please_enter_person_date))
            } else {
                // Session data is written before the launch, so the next screen can read it.
                SessionData.passportData = serialNumber
                SessionData.dateOfBirth = dateOfBirth
                val intent = Intent(auth, MyIdFaceDetection::class.java)
                resultLauncher.launch(intent)
            }
        }
    }
}
