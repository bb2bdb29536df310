package com.e.shopeo;

/**
 * The vendor page as opened from Home's vendor strip, with the extras "id" (seller id) and
 * "subname" (business name). It is VendorProfile itself: the fragments read "id" from the intent,
 * and ShopFragment shows the business name from the server.
 */
public class VendorProductDetail extends VendorProfile {
}
