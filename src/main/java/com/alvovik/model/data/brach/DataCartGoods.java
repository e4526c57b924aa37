/*
 * Holds the cart contents as a list of CartStore groups plus a CartTotal summary. The two are set
 * independently, so nothing here keeps the total in step with the list.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.CartStore;
import com.alvovik.model.newbrach.CartTotal;

import java.util.List;

public class DataCartGoods extends data {
    private List<CartStore> goods_list;
    private CartTotal total;

    public List<CartStore> getGoods_list() {
        return goods_list;
    }

    public void setGoods_list(List<CartStore> goods_list) {
        this.goods_list = goods_list;
    }

    public CartTotal getTotal() {
        return total;
    }

    public void setTotal(CartTotal total) {
        this.total = total;
    }

    /**
     * Null fields print as null rather than failing.
     */
    @Override
    public String toString() {
        return "DataCartGoods{" +
                "goods_list=" + goods_list +
                ", total=" + total +
                '}';
    }
}
