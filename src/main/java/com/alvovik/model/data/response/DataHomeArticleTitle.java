/*
 * Wraps a single list of HomeArticleTitle items in a field named data, the same name as the
 * superclass. Java keeps field and type names apart, so this.data always refers to the list.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.HomeArticleTitle;

import java.util.List;

public class DataHomeArticleTitle extends data {
    private List<HomeArticleTitle> data;

    public List<HomeArticleTitle> getData() {
        return data;
    }

    public void setData(List<HomeArticleTitle> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataHomeArticleTitle{" +
                "data=" + data +
                '}';
    }
}
