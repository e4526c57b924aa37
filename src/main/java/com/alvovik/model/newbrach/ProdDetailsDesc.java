package com.alvovik.model.newbrach;

public class ProdDetailsDesc {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ProdDetailsDesc{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
