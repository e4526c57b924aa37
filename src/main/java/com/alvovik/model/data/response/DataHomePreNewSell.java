/*
 * Describes one topic entry: an id, name, ad text and image, start and end times in both raw and
 * formatted string forms, a now value and two status flags. The class only stores these values. It
 * never derives the formatted times from the raw ones or computes the flags from the times.
 */
package com.alvovik.model.data.response;

public class DataHomePreNewSell extends data {
    private String topic_id;
    private String topic_name;
    private String topic_ad;
    private String topic_img;
    /**
     * start_time and end_time are held as Strings beside now, so deciding whether a topic is
     * running requires the caller to parse and compare them.
     */
    private String start_time;
    private String end_time;
    private String now;
    /**
     * is_finish and is_end are separate String flags, and nothing here keeps them consistent with
     * each other or with end_time.
     */
    private String is_finish;
    /**
     * The formatted fields are independent of the raw ones. Setting start_time does not update
     * start_time_format, so both must be set together to stay in step.
     */
    private String start_time_format;
    private String end_time_format;
    private String is_end;

    public String getEnd_time_format() {
        return end_time_format;
    }

    public void setEnd_time_format(String end_time_format) {
        this.end_time_format = end_time_format;
    }

    public String getStart_time_format() {
        return start_time_format;
    }

    public void setStart_time_format(String start_time_format) {
        this.start_time_format = start_time_format;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTopic_img() {
        return topic_img;
    }

    public void setTopic_img(String topic_img) {
        this.topic_img = topic_img;
    }

    public String getTopic_ad() {
        return topic_ad;
    }

    public void setTopic_ad(String topic_ad) {
        this.topic_ad = topic_ad;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    @Override
    public String toString() {
        return "DataHomePreNewSell{" +
                "topic_id='" + topic_id + '\'' +
                ", topic_name='" + topic_name + '\'' +
                ", topic_ad='" + topic_ad + '\'' +
                ", topic_img='" + topic_img + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", now='" + now + '\'' +
                ", is_finish='" + is_finish + '\'' +
                ", start_time_format='" + start_time_format + '\'' +
                ", end_time_format='" + end_time_format + '\'' +
                ", is_end='" + is_end + '\'' +
                '}';
    }
}
