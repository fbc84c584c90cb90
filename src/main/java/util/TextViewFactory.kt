/*
 * Creates the AppCompat text views used by the SDK's screens and fields.
 */
package util

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

object TextViewFactory {

    fun create(context: Context): TextView = AppCompatTextView(context)
}
