/*
 * Lets a view receive a loaded ProductListResponser through updateData.
 */
package com.e.shopeo;

import com.e.shopeo.Response.ProductListResponser;

public interface MainActView {
    void updateData(ProductListResponser response);

}
