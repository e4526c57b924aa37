package com.alvovik.model.data.response;

/**
 * 封装的data的基类
 */
public abstract class data {
}
