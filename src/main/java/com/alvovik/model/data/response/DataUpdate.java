/*
 * Holds four strings, desc, isforce, url and ver, each read-only from outside. isforce is text,
 * not a boolean, so a caller compares its string value rather than testing it directly.
 */
package com.alvovik.model.data.response;

public class DataUpdate extends data {
    private String desc;
    private String isforce;
    private String url;
    private String ver;

    public String getDesc() {
        return desc;
    }

    public String getIsforce() {
        return isforce;
    }

    public String getUrl() {
        return url;
    }

    public String getVer() {
        return ver;
    }

    @Override
    public String toString() {
        return "DataUpdate{" +
                "desc='" + desc + '\'' +
                ", isforce='" + isforce + '\'' +
                ", url='" + url + '\'' +
                ", ver='" + ver + '\'' +
                '}';
    }
}
