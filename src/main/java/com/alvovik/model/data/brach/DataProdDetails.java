/*
 * Response data for one product page: identity and name, brand, shop, price strings, stock and
 * sales counts, pictures, specifications, presale and the xiangou fields. Every field is exposed
 * only through a getter. Because it implements Serializable, it can travel whole in a Bundle or an
 * Intent extra. Writing it fails if any non-null nested ProdDetailsExtend, ProdDetailsBanner,
 * DataProdDetailsNewSell or DataProdDetailsSpec object is not itself serializable.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;
import com.alvovik.model.newbrach.DataProdDetailsNewSell;
import com.alvovik.model.newbrach.ProdDetailsBanner;
import com.alvovik.model.newbrach.ProdDetailsExtend;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure. Adding or
 * removing fields changes it, and copies serialized earlier can then no longer be read.
 */
public class DataProdDetails extends data implements Serializable {
    private String brand_id;
    private String brand_logo;
    private String collect_count;
    private ProdDetailsExtend extend;
    private String goods_brand;
    private String goods_id;
    private String goods_name;
    private String goods_number;
    private String goods_thumb;
    /**
     * The only int field. It stays 0 when no value is given, while the string fields stay null.
     */
    private int isHas_attr;
    /**
     * is_collect and is_xiangou are strings, not booleans, so callers must compare their text.
     */
    private String is_collect;
    private String is_xiangou;
    /**
     * The list fields pictures and specification stay null when never filled, so check them before
     * iterating.
     */
    private List<ProdDetailsBanner> pictures;
    private DataProdDetailsNewSell presale;
    private String promote_price;
    private String rz_shopName;
    private String sales_volume;
    private String shop_logo;
    /**
     * Prices, stock and sales counts are kept as text and must be parsed before comparing or
     * summing.
     */
    private String shop_price;
    private List<DataProdDetailsSpec> specification;
    private String user_id;
    private String xiangou_end_date;
    private String xiangou_num;

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_logo() {
        return brand_logo;
    }

    public String getCollect_count() {
        return collect_count;
    }

    public ProdDetailsExtend getExtend() {
        return extend;
    }

    public String getGoods_brand() {
        return goods_brand;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public int getIsHas_attr() {
        return isHas_attr;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public String getIs_xiangou() {
        return is_xiangou;
    }

    public List<ProdDetailsBanner> getPictures() {
        return pictures;
    }

    public DataProdDetailsNewSell getPresale() {
        return presale;
    }

    public String getPromote_price() {
        return promote_price;
    }

    public String getRz_shopName() {
        return rz_shopName;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public String getShop_price() {
        return shop_price;
    }

    public List<DataProdDetailsSpec> getSpecification() {
        return specification;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getXiangou_end_date() {
        return xiangou_end_date;
    }

    public String getXiangou_num() {
        return xiangou_num;
    }

    @Override
    public String toString() {
        // String fields are printed in single quotes, while nested objects and lists use their own
        // toString. A null string therefore prints as 'null', and a null object prints as null.
        return "DataProdDetails{" +
                "brand_id='" + brand_id + '\'' +
                ", brand_logo='" + brand_logo + '\'' +
                ", collect_count='" + collect_count + '\'' +
                ", extend=" + extend +
                ", goods_brand='" + goods_brand + '\'' +
                ", goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", goods_number='" + goods_number + '\'' +
                ", goods_thumb='" + goods_thumb + '\'' +
                ", isHas_attr=" + isHas_attr +
                ", is_collect='" + is_collect + '\'' +
                ", is_xiangou='" + is_xiangou + '\'' +
                ", pictures=" + pictures +
                ", presale=" + presale +
                ", promote_price='" + promote_price + '\'' +
                ", rz_shopName='" + rz_shopName + '\'' +
                ", sales_volume='" + sales_volume + '\'' +
                ", shop_logo='" + shop_logo + '\'' +
                ", shop_price='" + shop_price + '\'' +
                ", specification=" + specification +
                ", user_id='" + user_id + '\'' +
                ", xiangou_end_date='" + xiangou_end_date + '\'' +
                ", xiangou_num='" + xiangou_num + '\'' +
                '}';
    }
}
