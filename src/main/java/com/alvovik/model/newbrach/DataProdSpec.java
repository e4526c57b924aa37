package com.alvovik.model.newbrach;

/**
 *  商品规格(封装的)
 */

public class DataProdSpec {
}
