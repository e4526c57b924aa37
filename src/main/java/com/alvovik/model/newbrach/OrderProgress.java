/*
 * Holds one return application entry: order id and number, apply time, goods thumbnail and name,
 * order status, two return quantities, and two more ids, rec_id and ret_id. All ten values are
 * strings, stored and returned without checks. toString prints eight of them, from order_id to
 * should_return; rec_id and ret_id do not appear in its output.
 */
package com.alvovik.model.newbrach;

/**
 *  退货申请单
 */

public class OrderProgress {

    private String order_id;
    private String order_sn;
    private String apply_time;
    private String goods_thumb;
    /**
     * The status is free text, and no set of allowed values is checked here.
     */
    private String order_status;
    private String goods_name;
    /**
     * return_number and should_return are both strings. Comparing them as numbers needs parsing
     * first, because as text "10" orders before "9".
     */
    private String return_number;
    private String should_return;//应退货商品数量
    private String rec_id;
    private String ret_id;

    public String getRet_id() {
        return ret_id;
    }

    public void setRet_id(String ret_id) {
        this.ret_id = ret_id;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getShould_return() {
        return should_return;
    }

    public void setShould_return(String should_return) {
        this.should_return = should_return;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getReturn_number() {
        return return_number;
    }

    public void setReturn_number(String return_number) {
        this.return_number = return_number;
    }

    @Override
    public String toString() {
        return "OrderProgress{" +
                "order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", apply_time='" + apply_time + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", order_status='" + order_status + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", return_number='" + return_number + '\'' +
                ", should_return='" + should_return + '\'' +
                '}';
    }
}
