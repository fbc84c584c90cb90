/*
 * Shows a dialog, built in code, that asks the user to pick an ID card or a passport and reports
 * the pick through a listener. A header, the ID card row, a separator and the passport row are
 * stacked vertically. The two rows are lazy properties, so each view pass reuses the same
 * instances. onCreateView places them in a fresh root, and onViewCreated attaches their click
 * handlers. Each tap calls the matching listener method and then closes the dialog.
 */
package dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import layout.LayoutParamsFactory
import theme.ColorPalette
import util.AdviceViewUtils
import util.DimensionUtils
import util.TextViewFactory
import uz.myid.android.sdk.R

class IdDocTypeDialog : DialogFragment() {

    /**
     * The host sets this before a choice is made; when it is null, a tap still closes the dialog
     * but reports nothing.
     */
    var listener: DocTypeListener? = null

    /**
     * Created on first access, which needs the fragment to be attached because of requireContext.
     * The instance is then kept for the fragment's lifetime, so a recreated view receives the same
     * label.
     */
    private val idCardLabel by lazy {
        TextViewFactory.create(requireContext()).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(requireContext())
            gravity = Gravity.CENTER_VERTICAL
            setPadding(
                DimensionUtils.dpToPx(requireContext(), 20),
                DimensionUtils.dpToPx(requireContext(), 16),
                DimensionUtils.dpToPx(requireContext(), 20),
                DimensionUtils.dpToPx(requireContext(), 16)
            )
            text = getString(R.string.myid_id_card)
        }
    }

    /**
     * Built the same way as idCardLabel and reused the same way, differing only in its text.
     */
    private val passportLabel by lazy {
        TextViewFactory.create(requireContext()).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(requireContext())
            gravity = Gravity.CENTER_VERTICAL
            setPadding(
                DimensionUtils.dpToPx(requireContext(), 20),
                DimensionUtils.dpToPx(requireContext(), 16),
                DimensionUtils.dpToPx(requireContext(), 20),
                DimensionUtils.dpToPx(requireContext(), 16)
            )
            text = getString(R.string.myid_passport)
        }
    }

    /**
     * Each tap on a row calls exactly one of these methods, before the dialog is dismissed.
     */
    interface DocTypeListener {
        fun onIdCardSelected()
        fun onPassportSelected()
    }

    /**
     * Children are added top to bottom: header, ID card row, separator, passport row. The root's
     * 12dp bottom padding leaves space below the last row.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(requireContext())
            orientation = LinearLayout.VERTICAL
            setPadding(0, 0, 0, DimensionUtils.dpToPx(requireContext(), 12))
            AdviceViewUtils.setBackgroundDrawableRes(this, R.drawable.myid_background_dialog)
            AdviceViewUtils.applyBackgroundColor(this, ColorPalette.colorWhite)
        }

        val header = TextViewFactory.create(requireContext()).apply {
            layoutParams = LayoutParamsFactory.createLayoutParams(requireContext())
            AdviceViewUtils.setFont(this, R.font.myid_bold)
            gravity = Gravity.CENTER_VERTICAL
            // A single 20dp value, converted to pixels once, is used on all four sides.
            DimensionUtils.dpToPx(requireContext(), 20).let { padding ->
                setPadding(padding, padding, padding, padding)
            }
            text = getString(R.string.myid_select_doc_type)
            textSize = 18f
        }

        // A thin divider with an inset of 20 at the start and end, so it does not reach the
        // dialog's edges.
        val separator = View(requireContext()).apply {
            layoutParams =
                LayoutParamsFactory.createLayoutParams(requireContext(), MATCH_PARENT, 1, marginStart = 20, marginEnd = 20)
            setBackgroundColor(ColorPalette.colorLightGray)
        }

        // A fresh root has no children; the lazy labels may still belong to the root of an
        // earlier view pass, so they leave it first.
        root.removeAllViews()
        (idCardLabel.parent as? ViewGroup)?.removeView(idCardLabel)
        (passportLabel.parent as? ViewGroup)?.removeView(passportLabel)
        root.addView(header)
        root.addView(idCardLabel)
        root.addView(separator)
        root.addView(passportLabel)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transparent window so only the content's own background is drawn
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The listener runs first, and the dialog closes afterwards. dismissAllowingStateLoss
        // still closes it when the click arrives after the fragment's state has been saved, where
        // a plain dismiss could throw.
        AdviceViewUtils.setOnClick(idCardLabel) {
            listener?.onIdCardSelected()
            dismissAllowingStateLoss()
        }
        AdviceViewUtils.setOnClick(passportLabel) {
            listener?.onPassportSelected()
            dismissAllowingStateLoss()
        }
    }

}
