/*
 * Builds a sign-in screen entirely in code: a scrollable column with a back button, logo, title,
 * two masked inputs and a continue button, plus a powered-by view kept below the scroll area.
 * Tapping the serial number field's end icon opens a document type dialog with this activity as
 * its listener. Either choice sets SessionData.isPassport and then launches MyIdDocument through
 * resultLauncher. When that activity returns one of five listed codes, the code and data are
 * passed on to this activity's caller and the screen finishes; any other result leaves it open.
 */
package uz.myid.android.sdk.presentation

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import sdk.presentation.lambdas.AuthCloseAction
import sdk.presentation.lambdas.AuthDateInputHandler
import sdk.presentation.lambdas.AuthDateMaskHandler
import sdk.presentation.lambdas.AuthSubmitAction
import dialog.IdDocTypeDialog
import myid.input.MaskedInputView
import myid.input.StyledButton
import session.SessionData
import theme.ColorPalette
import layout.LayoutParamsFactory
import ui.InsetsAnimationCallback
import ui.InsetsApplyListener
import util.AdviceViewUtils
import util.TextViewFactory
import utils.ActivityResultUtils
import utils.ThemeUtils
import uz.myid.android.sdk.R
import uz.myid.android.sdk.presentation.view.PoweredByView

class MyIdAuth : AppCompatActivity(), IdDocTypeDialog.DocTypeListener {

    /**
     * Public, mutable and initially empty; nothing in this class assigns or reads them.
     */
    var serialNumber = ""
    var dateOfBirth = ""

    /**
     * Created on first access, which is in onCreate when it is added to the column; that same
     * instance later gets its title, end-icon listener and formatter.
     */
    val serialNumberInput by lazy {
        MaskedInputView(this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth,
                marginStart = 24, marginTop = 24, marginEnd = 24)
        }
    }

    /**
     * Same lazy pattern as the serial field, but with a top margin of 16 instead of 24, so it sits
     * closer to the field above.
     */
    val dateOfBirthInput by lazy {
        MaskedInputView(this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth,
                marginStart = 24, marginTop = 16, marginEnd = 24)
        }
    }

    /**
     * Added to the root rather than the scroll view, so it stays outside the scrolling content; it
     * is shown again in onResume and after the dialog opens.
     */
    val poweredByView by lazy {
        PoweredByView(this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth)
        }
    }

    // Result codes of the document flow that close this screen and are passed on to the caller
    val resultLauncher = ActivityResultUtils.registerForResult(this) {
            // Only codes 100, 101, 102, 103 and 120 close this screen; any other code, including a
            // plain cancel (0), keeps it open so the user can pick a document type again.
            if (resultCode == 100
                || resultCode == 102
                || resultCode == 101
                || resultCode == 120
                || resultCode == 103
            ) {
                // Forwards the exact code and intent, so the caller receives the document flow's
                // result as if it came from this activity.
                setResult(resultCode, data)
                finish()
            }
        }

    companion object {
        @JvmField
        var counter = 0
    }
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Runs before any content is set.
        ThemeUtils.drawBehindSystemBars(this)

        val parent = LinearLayout(this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth,
                height = LinearLayout.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(ColorPalette.colorWhite)
        }

        // Back button, 56 by 56 and aligned to the start. Its click is handed to AuthCloseAction
        // together with this activity.
        val closeIcon = ImageButton(this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth,
                width = 56, height = 56).apply { gravity = Gravity.START }
            setBackgroundColor(Color.TRANSPARENT)
            setImageResource(R.drawable.myid_icon_arrow_back)
            setColorFilter(ColorPalette.colorDark)
            AdviceViewUtils.setOnClick(this, AuthCloseAction(this@MyIdAuth))
        }

        val logoView = ImageView(this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth, width = 240,
                height = 60,
                marginStart = 24, marginTop = 24, marginEnd = 24, marginBottom = 24)
            adjustViewBounds = true
            setBackgroundColor(Color.TRANSPARENT)
            // Uses the organization's logo when SessionData provides one; a null logo falls back
            // to the bundled default.
            setImageResource(SessionData.organizationDetails.logo ?: R.drawable.myid_logo)
        }

        val welcomeTitle = TextViewFactory.create(context = this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth,
                marginStart = 24, marginTop = 32, marginEnd = 24)
            AdviceViewUtils.setFont(this, R.font.myid_bold)
            gravity = Gravity.CENTER_HORIZONTAL
            text = getString(R.string.myid_sign_in_up)
            textSize = 24f
        }

        // Because of WRAP_CONTENT, the button is only as wide as its text, and the column's
        // gravity centers it.
        val continueButton = StyledButton(this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth,
                width = LinearLayout.LayoutParams.WRAP_CONTENT,
                marginStart = 24, marginTop = 24, marginEnd = 24, marginBottom = 24)
            text = getString(R.string.myid_continue_title)
            AdviceViewUtils.setOnClick(this, AuthSubmitAction(this@MyIdAuth))
        }

        // A height of 0 with weight 1.0 gives the scroll view all the height the root has left
        // after the powered-by view. This keeps that view at the bottom however long the form is.
        val scrollView = NestedScrollView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LayoutParamsFactory.size(this@MyIdAuth, LinearLayout.LayoutParams.MATCH_PARENT),
                LayoutParamsFactory.size(this@MyIdAuth, 0),
                1.0f
            )
        }

        // The order of addView calls fixes the top-to-bottom order of these views on screen.
        LinearLayout(this).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(context = this@MyIdAuth,
                height = LinearLayout.LayoutParams.MATCH_PARENT)
            gravity = Gravity.CENTER_HORIZONTAL
            orientation = LinearLayout.VERTICAL
            addView(closeIcon)
            addView(logoView)
            addView(welcomeTitle)
            addView(serialNumberInput)
            addView(dateOfBirthInput)
            addView(continueButton)
        }.also { scrollView.addView(it) }

        parent.apply {
            removeAllViews()
            addView(scrollView)
            addView(poweredByView)
        }.also(::setContentView)

        // Called after setContentView, once the view hierarchy exists.
        ThemeUtils.applyLightSystemBars(this)
        serialNumberInput.setTitleAndHint(
            title = getString(R.string.myid_serial_number_hint),
            hint = getString(R.string.myid_serial_number_hint_ex)
        )
        dateOfBirthInput.setTitleAndHint(
            title = getString(R.string.myid_date_of_birth_hint),
            hint = getString(R.string.myid_date_of_birth_hint_ex)
        )
        // Any error while creating or showing the dialog is printed and swallowed, so the screen
        // stays usable; the powered-by view is shown whether or not the dialog appeared.
        serialNumberInput.setEndIconOnClickListener {
            try {
                val dialog = IdDocTypeDialog()
                // The listener must be set before show, so the user's choice calls back into
                // onIdCardSelected or onPassportSelected.
                dialog.listener = this
                dialog.show(
                    supportFragmentManager,
                    dialog.tag)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            AdviceViewUtils.show(poweredByView)
        }
        // One listener object both applies insets and follows inset animations on the root, while
        // the powered-by view gets its own animation callback.
        val insetsListener = InsetsApplyListener(window)
        ViewCompat.setOnApplyWindowInsetsListener(parent, insetsListener)
        ViewCompat.setWindowInsetsAnimationCallback(parent, insetsListener)
        ViewCompat.setWindowInsetsAnimationCallback(poweredByView,
            InsetsAnimationCallback(poweredByView))

        // Each field gets its own handler, built with this activity.
        serialNumberInput.attachSerialFormatter(AuthDateInputHandler(this))
        dateOfBirthInput.attachDateFormatter(AuthDateMaskHandler(this))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from MyIdDocument with a code that did not
        // finish this screen.
        AdviceViewUtils.show(poweredByView)
    }

    override fun onIdCardSelected() {
        // The two selections differ only in this flag. It is set before launching, so MyIdDocument
        // can read it from SessionData.
        SessionData.isPassport = false
        Intent(this, MyIdDocument::class.java).also {
            resultLauncher.launch(it)
        }
    }

    override fun onPassportSelected() {
        SessionData.isPassport = true
        Intent(this, MyIdDocument::class.java).also {
            resultLauncher.launch(it)
        }
    }
}
