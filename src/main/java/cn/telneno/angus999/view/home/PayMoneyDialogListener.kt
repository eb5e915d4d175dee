/*
 * Dismisses the held dialog on either button and does nothing when the dialog is null.
 */
package cn.telneno.angus999.view.home

import cn.telneno.angus999.view.wideget.ConfirmDialog

class PayMoneyDialogListener(private var dialog: ConfirmDialog?) : ConfirmDialog.DialogActionListener {

    override fun onPositiveClick() {
        dialog?.dismiss()
    }

    override fun onNegativeClick() {
        dialog?.dismiss()
    }
}
