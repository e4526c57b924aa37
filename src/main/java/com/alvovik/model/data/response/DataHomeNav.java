/*
 * Holds a name, pic and url string for one entry, each returned exactly as stored through a getter
 * with no setter. toString quotes all three.
 */
package com.alvovik.model.data.response;

public class DataHomeNav extends data {
    private String name;
    private String pic;
    private String url;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "DataHomeNav{" +
                "name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
