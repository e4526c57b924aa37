package com.alvovik.model.data.brach;

import com.alvovik.model.newbrach.Sign;

/**
 * Same fields as the Sign that DataPayResult carries.
 */
public class DataSign extends Sign {
}
