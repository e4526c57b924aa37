/*
 * Holds an extend_id, a goods_id and three flag-like strings as a plain bean with independent
 * getters and setters; toString lists the values in declaration order.
 */
package com.alvovik.model.newbrach;

public class ProdDetailsExtend {
    private String extend_id;
    private String goods_id;
    /**
     * is_reality, is_return and is_fast are plain strings, and no allowed values are enforced
     * here, so callers decide which text counts as set and should compare with equals.
     */
    private String is_reality;
    private String is_return;
    private String is_fast;


    public String getExtend_id() {
        return extend_id;
    }

    public void setExtend_id(String extend_id) {
        this.extend_id = extend_id;
    }

    public String getIs_fast() {
        return is_fast;
    }

    public void setIs_fast(String is_fast) {
        this.is_fast = is_fast;
    }

    public String getIs_return() {
        return is_return;
    }

    public void setIs_return(String is_return) {
        this.is_return = is_return;
    }

    public String getIs_reality() {
        return is_reality;
    }

    public void setIs_reality(String is_reality) {
        this.is_reality = is_reality;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Null fields print as 'null' inside quotes, the same way as real text, so the output cannot
     * show whether a value was never set.
     */
    @Override
    public String toString() {
        return "ProdDetailsExtend{" +
                "extend_id='" + extend_id + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", is_reality='" + is_reality + '\'' +
                ", is_return='" + is_return + '\'' +
                ", is_fast='" + is_fast + '\'' +
                '}';
    }
}
