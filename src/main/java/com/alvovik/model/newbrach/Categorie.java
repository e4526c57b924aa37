package com.alvovik.model.newbrach;

import com.alvovik.model.data.response.DataHomeYouXuan;

/**
 * A category with its goods: the same fields as DataHomeYouXuan.
 */
public class Categorie extends DataHomeYouXuan {
}
