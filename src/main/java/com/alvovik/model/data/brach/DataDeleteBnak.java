/*
 * A response data type that adds no members to data.
 */
package com.alvovik.model.data.brach;

import com.alvovik.model.data.response.data;

public class DataDeleteBnak extends data {
}
