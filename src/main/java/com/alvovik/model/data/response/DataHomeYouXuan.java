/*
 * Describes one category entry (id, name, links string and alias name) together with a
 * HomeYouXuanGoods object, all behind plain accessors.
 */
package com.alvovik.model.data.response;

/**
 * 猜你喜欢列表
 */
public class DataHomeYouXuan extends data {
    private String cat_id;
    private String cat_name;
    /**
     * category_links is a plain String, and nothing here validates or splits it.
     */
    private String category_links;
    private String cat_alias_name;
    /**
     * goods is one HomeYouXuanGoods object, not a list. It stays null until setGoods is called,
     * and toString then prints null for it.
     */
    private HomeYouXuanGoods goods;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public HomeYouXuanGoods getGoods() {
        return goods;
    }

    public void setGoods(HomeYouXuanGoods goods) {
        this.goods = goods;
    }

    public String getCat_alias_name() {
        return cat_alias_name;
    }

    public void setCat_alias_name(String cat_alias_name) {
        this.cat_alias_name = cat_alias_name;
    }

    public String getCategory_links() {
        return category_links;
    }

    public void setCategory_links(String category_links) {
        this.category_links = category_links;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    @Override
    public String toString() {
        return "DataHomeYouXuan{" +
                "cat_id='" + cat_id + '\'' +
                ", cat_name='" + cat_name + '\'' +
                ", category_links='" + category_links + '\'' +
                ", cat_alias_name='" + cat_alias_name + '\'' +
                ", goods=" + goods +
                '}';
    }
}
