/*
 * Holds one ProductEvalInfo and a list of ProductEvalList comments, and declares Serializable in
 * addition to extending data.
 */
package com.alvovik.model.data.response;

import com.alvovik.model.ProductEvalInfo;
import com.alvovik.model.ProductEvalList;

import java.io.Serializable;
import java.util.List;

public class DataProductEval extends data implements Serializable{

    private ProductEvalInfo info;
    private List<ProductEvalList> comments;

    public List<ProductEvalList> getComments() {
        return comments;
    }

    public void setComments(List<ProductEvalList> comments) {
        this.comments = comments;
    }

    public ProductEvalInfo getInfo() {
        return info;
    }

    public void setInfo(ProductEvalInfo info) {
        this.info = info;
    }

    /**
     * Prints comments before info, the reverse of the order in which the fields are declared.
     */
    @Override
    public String toString() {
        return "DataProductEval{" +
                "comments=" + comments +
                ", info=" + info +
                '}';
    }
}
