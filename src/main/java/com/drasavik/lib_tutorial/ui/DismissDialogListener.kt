/*
 * Button click listener for dialogs that does nothing itself, so the button only closes the
 * dialog.
 */
package com.drasavik.lib_tutorial.ui

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // the dialog closes itself
    }
}
