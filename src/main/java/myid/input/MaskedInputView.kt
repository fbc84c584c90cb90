package myid.input

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import layout.LayoutParamsFactory
import theme.ColorPalette
import util.AdviceViewUtils
import util.InputValidator
import util.TextViewFactory
import uz.myid.android.sdk.R

/**
 * A titled text field that masks its own input, with an optional icon at its end and an error
 * line under it. Built in code; requestFocus lands in the text field, the first focusable child.
 */
class MaskedInputView(context: Context) : LinearLayout(context) {

    val title = TextViewFactory.create(context).apply {
        AdviceViewUtils.setFont(this, R.font.myid_medium)
        textSize = 14f
    }

    val input = EditText(context).apply {
        // Width 0 with weight 1, so the field takes whatever room the icon leaves in the row.
        layoutParams = LayoutParams(0, WRAP_CONTENT, 1f)
        AdviceViewUtils.setFont(this, R.font.myid_regular)
        isSingleLine = true
        setTextColor(ColorPalette.colorDark)
        setHintTextColor(ColorPalette.colorGray)
    }

    val endIcon = ImageButton(context).apply {
        setImageResource(android.R.drawable.ic_menu_camera)
        setColorFilter(ColorPalette.colorGreen)
        setBackgroundColor(ColorPalette.colorWhite)
        // Hidden until setEndIconOnClickListener gives it something to do.
        AdviceViewUtils.hide(this)
    }

    val error = TextViewFactory.create(context).apply {
        setTextColor(ColorPalette.colorRed)
        textSize = 12f
        AdviceViewUtils.hide(this)
    }

    init {
        orientation = VERTICAL
        addView(title)
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(input)
            addView(endIcon)
        }, LayoutParamsFactory.createLayoutParams(context, marginTop = 4))
        addView(error)
        // Starts with no error shown and a dark title.
        refreshTitleColor()
    }

    fun setTitleAndHint(title: String, hint: String) {
        this.title.text = title
        input.hint = hint
    }

    fun setText(text: String) {
        input.setText(text)
    }

    /** Shows the message under the field and colours its title as an error. */
    fun setError(message: String) {
        error.text = message
        AdviceViewUtils.show(error)
        title.setTextColor(ColorPalette.colorRed)
    }

    /** Takes the field back from its error state. */
    fun refreshTitleColor() {
        AdviceViewUtils.hide(error)
        title.setTextColor(ColorPalette.colorDark)
    }

    fun setEndIconOnClickListener(listener: View.OnClickListener) {
        endIcon.setOnClickListener(listener)
        AdviceViewUtils.show(endIcon)
    }

    /**
     * Document field: two Latin letters and seven digits, or fourteen digits. The listener gets
     * whether the value is complete, and the value.
     */
    fun attachSerialFormatter(listener: (Boolean, String) -> Unit) {
        // The caps flag only asks the keyboard for capitals; maskSerial upper-cases the text
        // anyway.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        // complete is true only for a full serial or a full 14-digit number.
        attachMask(::maskSerial) { listener(InputValidator.isValidSerial(it), it) }
    }

    /** Date field: digits shaped as dd.MM.yyyy. The listener gets the value. */
    fun attachDateFormatter(listener: (String) -> Unit) {
        input.inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_DATE
        attachMask(::maskDate, listener)
    }

    private fun attachMask(mask: (String) -> String, listener: (String) -> Unit) {
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(editable: Editable) {
                val masked = mask(editable.toString())
                // Each mask leaves its own output unchanged, so the second pass reaches the
                // listener.
                if (masked != editable.toString()) {
                    // Replacing the text calls this watcher again, which then tells the listener.
                    editable.replace(0, editable.length, masked)
                    return
                }
                // Any accepted edit clears a shown error.
                refreshTitleColor()
                listener(masked)
            }
        })
    }

    /**
     * Keeps at most two Latin letters, and only at the start. After the letters come up to seven
     * digits; with no letters, up to 14 digits. Everything else is dropped. For example,
     * "ab1234567x" becomes "AB1234567", and "12ab" becomes "12".
     */
    private fun maskSerial(text: String): String {
        val value = StringBuilder()
        for (char in text.uppercase()) {
            val letters = value.count { it.isLetter() }
            // 9 is two letters plus seven digits.
            val maxLength = if (letters > 0) 9 else 14
            when {
                char in 'A'..'Z' && letters == value.length && letters < 2 -> value.append(char)
                // No digit may follow a single letter, so both letters come first.
                char in '0'..'9' && letters != 1 && value.length < maxLength -> value.append(char)
            }
        }
        return value.toString()
    }

    /**
     * Keeps the first 8 digits and puts dots after the 2nd and 4th, adding no trailing dot. For
     * example, "0102" becomes "01.02", and "010219901" becomes "01.02.1990".
     */
    private fun maskDate(text: String): String {
        val digits = text.filter { it in '0'..'9' }.take(8)
        return listOf(digits.take(2), digits.drop(2).take(2), digits.drop(4)).filter { it.isNotEmpty() }.joinToString(".")
    }
}
