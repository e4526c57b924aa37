/*
 * Confirm handler for an invoice form: on click it copies the form's state into DialogView's
 * static invoice fields, reports them through the invoice callback and closes the dialog. The flag
 * is not set here but by InvoiceToggleListener, so it is still null if that toggle never fired.
 */
package com.alvovik.view;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.alvovik.model.InvContentList;
import com.alvovik.model.data.response.DataSureOrderDetail;

final class InvoiceConfirmClickListener implements View.OnClickListener {
    final EditText payeeText;
    final RadioButton personButton;
    final RadioButton hasInvoiceButton;
    final DataSureOrderDetail sureOrderDetail;
    final RadioButton utilButton;
    final DialogView.InvoceListenner invoiceListener;
    final Dialog dialog;

    InvoiceConfirmClickListener(final EditText editText, final RadioButton personButton, final RadioButton hasButton, final DataSureOrderDetail detail,
                                final RadioButton utilButton, final DialogView.InvoceListenner invoiceListener, final Dialog dialog) {
        this.payeeText = editText;
        this.personButton = personButton;
        this.hasInvoiceButton = hasButton;
        this.sureOrderDetail = detail;
        this.utilButton = utilButton;
        this.invoiceListener = invoiceListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DialogView.invoicePayee = payeeText.getText().toString();
        // With has-invoice checked, person takes entry 0 and utilButton takes entry 1 of the
        // order's invoice content list; any other combination clears id and value to null. These
        // branches need the list to hold at least one or two entries respectively.
        if(personButton.isChecked() && hasInvoiceButton.isChecked()){
            DialogView.invoiceContentId = ((InvContentList) sureOrderDetail.getInv_content_list().get(0)).getId();
            DialogView.invoiceContentValue = ((InvContentList) sureOrderDetail.getInv_content_list().get(0)).getValue();
        }else if(utilButton.isChecked() && hasInvoiceButton.isChecked()){
            DialogView.invoiceContentId = ((InvContentList) sureOrderDetail.getInv_content_list().get(1)).getId();
            DialogView.invoiceContentValue = ((InvContentList) sureOrderDetail.getInv_content_list().get(1)).getValue();
        }else {
            DialogView.invoiceContentId = null;
            DialogView.invoiceContentValue = null;
        }
        invoiceListener.backValue(DialogView.invoiceFlag, DialogView.invoiceContentId, DialogView.invoicePayee, DialogView.invoiceContentValue);
        this.dialog.dismiss();
    }
}
