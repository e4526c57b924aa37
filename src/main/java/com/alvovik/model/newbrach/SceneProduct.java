/*
 * Extends the data class from the response package with one extra string, topic_img, and inherits
 * everything else from it.
 */
package com.alvovik.model.newbrach;

import com.alvovik.model.data.response.data;

public class SceneProduct extends data {

    private String topic_img;


    public String getTopic_img() {
        return topic_img;
    }

    public void setTopic_img(String topic_img) {
        this.topic_img = topic_img;
    }
}
