/*
 * Pairs a content string with cart_number on top of data. Both are plain strings with no parsing
 * or checks.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataCartPrice extends data {
    private String content;
    /**
     * Held as text, so callers must parse it themselves before doing arithmetic.
     */
    private String cart_number;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCart_number() {
        return cart_number;
    }

    public void setCart_number(String cart_number) {
        this.cart_number = cart_number;
    }

    @Override
    public String toString() {
        return "DataCartPrice{" +
                "content='" + content + '\'' +
                ", cart_number='" + cart_number + '\'' +
                '}';
    }
}
