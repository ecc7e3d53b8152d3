/*
 * Shows a bottom-sheet dialog with email and password fields for entering login credentials. The
 * caller sets email and password in the function given to show, and show then copies them into the
 * fields before opening the dialog. On the positive button the typed text is written back to email
 * and password before the caller's callback runs. On the negative button the callback runs without
 * reading the fields.
 */
package org.zentetra.seil0.projectlaogai.uicomponents.dialogs

import android.content.Context
import android.widget.EditText

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.setPeekHeight
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView

import org.zentetra.seil0.projectlaogai.R
import org.zentetra.seil0.projectlaogai.controller.preferences.Preferences

/**
 * LoginDialog
 *
 * A material dialog used to change login credentials
 */

class LoginDialog(val context: Context) {

    private val dialog = MaterialDialog(context, BottomSheet())

    private val editTextEmail: EditText
    private val editTextPassword: EditText

    /**
     * Before show these hold the values to prefill, and after a positive click they hold the text
     * that was typed.
     */
    var email: String = ""
    var password: String = ""

    init {
        with(dialog) {
            title(R.string.login_heading)
            message(R.string.login_desc_on)
            customView(R.layout.dialog_login)
            positiveButton(R.string.save)
            negativeButton(R.string.cancel)
            setPeekHeight(900)
        }

        editTextEmail = dialog.getCustomView().findViewById(R.id.editText_email)
        editTextPassword = dialog.getCustomView().findViewById(R.id.editText_password)

        dialog.getActionButton(WhichButton.POSITIVE).updateTextColor(Preferences.cColorAccent)
        dialog.getActionButton(WhichButton.NEGATIVE).updateTextColor(Preferences.cColorAccent)
    }

    /**
     * Returns this so that the button setup can be chained with show.
     */
    fun positiveButton(func: (LoginDialog) -> Unit) : LoginDialog {
        // take over the entered credentials before calling func
        dialog.positiveButton { email = editTextEmail.text.toString()
            password = editTextPassword.text.toString()
            func(this)
        }
        return this
    }

    fun negativeButton(func: (LoginDialog) -> Unit) : LoginDialog {
        // The fields are not read here, so email and password keep whatever values were set in
        // show.
        dialog.negativeButton { func(this) }
        return this
    }

    fun show(func: (LoginDialog) -> Unit) : LoginDialog  {
        // func runs first so that the values it assigns are what setText puts in the fields.
        func(this)
        editTextEmail.setText(email)
        editTextPassword.setText(password)

        dialog.show()
        return this
    }
}
