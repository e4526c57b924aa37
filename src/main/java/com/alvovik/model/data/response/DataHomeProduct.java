/*
 * Aggregates several content blocks in one object: a HomeArea, a HomeRomotion, and lists of
 * HomeBanner, HomeArticle and HomeBest entries. Like DataHomeAllProduct, it only stores what it is
 * given. area and romotion are single objects, while the other three are lists.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.HomeArea;
import com.alvovik.model.HomeArticle;
import com.alvovik.model.HomeBanner;
import com.alvovik.model.HomeBest;
import com.alvovik.model.HomeRomotion;

import java.util.List;

/**
 * 首页对应的广告位、导航及其它内容
 */
public class DataHomeProduct extends data {
    private HomeArea area;
    private List<HomeBanner> banner;
    private List<HomeArticle> article;
    private HomeRomotion romotion;
    private List<HomeBest> best;

    public HomeArea getArea() {
        return area;
    }

    public void setArea(HomeArea area) {
        this.area = area;
    }

    public List<HomeBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<HomeBanner> banner) {
        this.banner = banner;
    }

    public List<HomeArticle> getArticle() {
        return article;
    }

    public void setArticle(List<HomeArticle> article) {
        this.article = article;
    }

    public HomeRomotion getRomotion() {
        return romotion;
    }

    public void setRomotion(HomeRomotion romotion) {
        this.romotion = romotion;
    }

    public List<HomeBest> getBest() {
        return best;
    }

    public void setBest(List<HomeBest> best) {
        this.best = best;
    }

    /**
     * Delegates to each member's toString, so a list prints every element it contains and an unset
     * member prints as null.
     */
    @Override
    public String toString() {
        return "DataHomeProduct{" +
                "area=" + area +
                ", banner=" + banner +
                ", article=" + article +
                ", romotion=" + romotion +
                ", best=" + best +
                '}';
    }
}
