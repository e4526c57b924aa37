/*
 * Holds one order as received: nine strings, a list of Order_Goods lines and a nested
 * HandlerReturn carrying a url. No field has a setter, so the object is read-only from outside.
 * toString prints nested parts through their own toString.
 */
package com.alvovik.model.newbrach;

import java.util.List;

public class Order {
    private String brand_names;
    private String handler;
    /**
     * A reference field starts as null, so check it before calling getUrl.
     */
    private HandlerReturn handler_return;
    private String main_order_id;
    private List<Order_Goods> order_goods;
    private String order_goods_num;
    private String order_id;
    private String order_sn;
    private String order_status;
    private String order_time;
    private String total_fee;

    public String getBrand_names() {
        return brand_names;
    }

    public String getHandler() {
        return handler;
    }

    public HandlerReturn getHandler_return() {
        return handler_return;
    }

    public String getMain_order_id() {
        return main_order_id;
    }

    /**
     * Returns the list itself. order_goods_num is a separate string, and nothing here keeps it
     * equal to the list size.
     */
    public List<Order_Goods> getOrder_goods() {
        return order_goods;
    }

    public String getOrder_goods_num() {
        return order_goods_num;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getOrder_time() {
        return order_time;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    @Override
    public String toString() {
        // handler_return is printed by Object's toString, since HandlerReturn doesn't override it,
        // so its url does not appear.
        return "Order{" +
                "brand_names='" + brand_names + '\'' +
                ", handler='" + handler + '\'' +
                ", handler_return=" + handler_return +
                ", main_order_id='" + main_order_id + '\'' +
                ", order_goods=" + order_goods +
                ", order_goods_num='" + order_goods_num + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", order_status='" + order_status + '\'' +
                ", order_time='" + order_time + '\'' +
                ", total_fee='" + total_fee + '\'' +
                '}';
    }

    /**
     * Being static nested, it needs no enclosing Order instance to exist.
     */
    public static class HandlerReturn {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
