/*
 * Packages MyIdAuth.finish() as a no-argument function value that can be passed where a callback
 * is expected.
 */
package sdk.presentation.lambdas

import uz.myid.android.sdk.presentation.MyIdAuth

/** Завершает экран авторизации. */
internal class AuthCloseAction(
    private val auth: MyIdAuth,
) : () -> Unit {

    override fun invoke() {
        auth.finish()
    }
}
