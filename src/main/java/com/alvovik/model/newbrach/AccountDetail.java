package com.alvovik.model.newbrach;

/**
 * An account log entry: the same fields as EpinGoldDetail.
 */
public class AccountDetail extends EpinGoldDetail {
}
