/*
 * A City that implements Letter and returns its index as the abridge value.
 */
package com.alvovik.model.basemodel;

import com.elmetec.Letter;

public class Province extends City implements Letter {

    public String getAbridge() {
        return getIndex();
    }
}
