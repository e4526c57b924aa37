/*
 * Holds a title, topic_id and topic_img with a list of HomeYouXuanGoods. toString prints that list
 * through each element's toString.
 */
package com.alvovik.model.data.response;

import java.util.List;

public class DataHomeTopic extends data {
    /**
     * The field shares its name with the superclass data. Java allows this because field names and
     * type names are looked up separately.
     */
    private List<HomeYouXuanGoods> data;
    private String title;
    private String topic_id;
    private String topic_img;

    public List<HomeYouXuanGoods> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_img() {
        return topic_img;
    }

    @Override
    public String toString() {
        return "DataHomeTopic{" +
                "data=" + data +
                ", title='" + title + '\'' +
                ", topic_id='" + topic_id + '\'' +
                ", topic_img='" + topic_img + '\'' +
                '}';
    }
}
