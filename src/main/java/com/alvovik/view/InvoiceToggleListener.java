/*
 * Keeps DialogView.invoiceFlag and the invoice details layout in step with a has/no invoice radio
 * group: has sets "1" and shows the layout, and no sets "0" and hides it with GONE. If neither
 * button is checked, the flag and the layout keep their last state.
 */
package com.alvovik.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

final class InvoiceToggleListener implements RadioGroup.OnCheckedChangeListener {
    final RadioButton hasInvoiceButton;
    final LinearLayout invoiceLayout;
    final RadioButton noInvoiceButton;

    InvoiceToggleListener(final RadioButton hasInvoiceButton, final LinearLayout invoiceLayout, final RadioButton noInvoiceButton) {
        this.hasInvoiceButton = hasInvoiceButton;
        this.invoiceLayout = invoiceLayout;
        this.noInvoiceButton = noInvoiceButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (hasInvoiceButton.isChecked()) {
            DialogView.invoiceFlag = "1";
            this.invoiceLayout.setVisibility(View.VISIBLE);
        } else if (noInvoiceButton.isChecked()) {
            DialogView.invoiceFlag = "0";
            this.invoiceLayout.setVisibility(View.GONE);
        }
    }
}
