/*
 * Radio group listener built with the person and utilButton buttons; on each check change it tests
 * whether person is checked or utilButton is not.
 */
package com.alvovik.view;

import android.widget.RadioButton;
import android.widget.RadioGroup;

final class PayeeCheckChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RadioButton personButton;
    final RadioButton utilButton;
    PayeeCheckChangeListener(final RadioButton personButton, final RadioButton utilButton) {
        this.personButton = personButton;
        this.utilButton = utilButton;
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (personButton.isChecked() || !utilButton.isChecked()) {
        }
    }
}
