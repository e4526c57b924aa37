/*
 * Bundles several content blocks into one object: a single HomeArea, then lists of banners,
 * navigation entries, hot brands, youXuan categories, topics and two presale groups. Each block
 * has a plain getter and setter, and the class never checks one block against another.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.HomeArea;
import com.alvovik.model.HomeBanner;
import com.alvovik.model.newbrach.RecommendBrand;

import java.util.List;

public class DataHomeAllProduct extends data {
    private HomeArea area;
    private List<HomeBanner> banner;
    /**
     * nav, youXuan, topic and the presale lists use element types from this same package and need
     * no import, while area, banner and hot_brands come from other model packages.
     */
    private List<DataHomeNav> nav;
    private List<RecommendBrand> hot_brands;
    private List<DataHomeYouXuan> youXuan;
    private List<DataHomeTopic> topic;
    /**
     * presale_now and presale_will share the element type DataHomePreNewSell, so only the field a
     * list is stored in tells the two groups apart.
     */
    private List<DataHomePreNewSell> presale_now;//正在热卖
    private List<DataHomePreNewSell> presale_will;//即将首售

    public List<HomeBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeBanner> banner) {
        this.banner = banner;
    }

    public HomeArea getArea() {
        return area;
    }

    public void setArea(HomeArea area) {
        this.area = area;
    }

    public List<DataHomeNav> getNav() {
        return nav;
    }

    public void setNav(List<DataHomeNav> nav) {
        this.nav = nav;
    }

    public List<RecommendBrand> getHot_brands() {
        return hot_brands;
    }

    public void setHot_brands(List<RecommendBrand> hot_brands) {
        this.hot_brands = hot_brands;
    }

    public List<DataHomeTopic> getTopic() {
        return topic;
    }

    public void setTopic(List<DataHomeTopic> topic) {
        this.topic = topic;
    }

    public List<DataHomeYouXuan> getYouXuan() {
        return youXuan;
    }

    public void setYouXuan(List<DataHomeYouXuan> youXuan) {
        this.youXuan = youXuan;
    }

    public List<DataHomePreNewSell> getPresale_now() {
        return presale_now;
    }

    public void setPresale_now(List<DataHomePreNewSell> presale_now) {
        this.presale_now = presale_now;
    }

    public List<DataHomePreNewSell> getPresale_will() {
        return presale_will;
    }

    public void setPresale_will(List<DataHomePreNewSell> presale_will) {
        this.presale_will = presale_will;
    }

    /**
     * Each list prints through its own toString, so the output nests every element, and a block
     * that was never set prints as null.
     */
    @Override
    public String toString() {
        return "DataHomeAllProduct{" +
                "area=" + area +
                ", banner=" + banner +
                ", nav=" + nav +
                ", hot_brands=" + hot_brands +
                ", youXuan=" + youXuan +
                ", topic=" + topic +
                ", presale_now=" + presale_now +
                ", presale_will=" + presale_will +
                '}';
    }
}
