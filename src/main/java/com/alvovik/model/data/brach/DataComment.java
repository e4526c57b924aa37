/*
 * Response data wrapping one Comment_Order under goods_info, exposed read-only. Its toString
 * embeds the wrapped object's own toString.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.Comment_Order;

public class DataComment extends data {
    private Comment_Order goods_info;

    public Comment_Order getGoods_info() {
        return goods_info;
    }

    @Override
    public String toString() {
        return "DataComment{" +
                "goods_info=" + goods_info +
                '}';
    }
}
