/*
 * Declares the Retrofit service for the shop backend. Each method issues a POST to a path resolved
 * against the base URL of the Retrofit instance that created the service. Each returns an
 * unexecuted Call, which the caller then runs with execute or enqueue. All but one method send a
 * Gson JsonObject as the request body and expect a JsonObject back, so callers build the request
 * fields and parse the responses. The exception is a profile picture upload that sends multipart
 * form data.
 */
package com.e.shopeo.networkcall;

import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface IGoogleApi {

    @POST("api-user-registration")
    Call<JsonObject> insertregistration(@Body JsonObject jsonObject);

    @POST("api-check-mobile")
    Call<JsonObject> apicheckmobile(@Body JsonObject jsonObject);

    @POST("api-check-refferal-code")
    Call<JsonObject> apirefer(@Body JsonObject jsonObject);

    @POST("api-otp-sent")
    Call<JsonObject> apiotpsent(@Body JsonObject jsonObject);

    @POST("api-user-login")
    Call<JsonObject> apiuserlogin(@Body JsonObject jsonObject);

    @POST("api-resend-otp")
    Call<JsonObject> resendotp(@Body JsonObject jsonObject);

    /**
     * Sends three form parts: the image part, whose field name and file name come from how the
     * caller built the MultipartBody.Part, and two text parts whose field names app_key and
     * user_id come from the Part annotations.
     */
    @Multipart
    @POST("api-update-user-profile-picture")
    Call<JsonObject> profilepic(@Part MultipartBody.Part profile_picture,
                                                  @Part("app_key") RequestBody app_key,
                                                  @Part("user_id") RequestBody user_id
                                              );

    @POST("api-add-product-user-cart")
    Call<JsonObject> apiaddproductusercart(@Body JsonObject jsonObject);

    @POST("api-get-user-cart-list")
    Call<JsonObject>  apigetusercartlist(@Body JsonObject jsonObject);

    @POST("api-get-seller-product-list")
    Call<JsonObject> apigetsellerproductlist(@Body JsonObject jsonObject);

    @POST("api-update-product-user-cart")
    Call<JsonObject> apiupdateproductusercart(@Body JsonObject jsonObject);


    @POST("api-view-product-details")
    Call<JsonObject> apiviewproductdetails(@Body JsonObject jsonObject);

    @POST("api-get-home-data-new")
    Call<JsonObject> apigethomedata(@Body JsonObject jsonObject);

    @POST("api-get-sub-category")
    Call<JsonObject> apigetsubcategory(@Body JsonObject jsonObject);

    @POST("api-get-category-wise-product-list")
    Call<JsonObject> apigetcategorywiseproductlist(@Body JsonObject jsonObject);

    @POST("api-get-seller-rating-feedback")
    Call<JsonObject> apigetsellerratingfeedback(@Body JsonObject jsonObject);

    @POST("api-get-seller-sub-categorys")
    Call<JsonObject> apigetsellersubcategorys(@Body JsonObject jsonObject);

    @POST("api-coupon-name-list")
    Call<JsonObject> apicouponnamelist(@Body JsonObject jsonObject);

    @POST("api-search-product-by-name")
    Call<JsonObject> apisearchproductbyname(@Body JsonObject jsonObject);

    /**
     * Posts to the same path as apigetusercartlist, so both methods reach one endpoint.
     */
    @POST("api-get-user-cart-list")
    Call<JsonObject> apigetcart(@Body JsonObject jsonObject);

    /**
     * Posts to the same path as apiproductnamelistforsearch further down.
     */
    @POST("api-product-name-list-for-search")
    Call<JsonObject> apiallmenuitemlist(@Body JsonObject jsonObject);


    @POST("api-get-contact-details")
    Call<JsonObject> apigetcontactdetails(@Body JsonObject jsonObject);

    @POST("api-add-or-get-address-of-user")
    Call<JsonObject> getadd(@Body JsonObject jsonObject);

    /**
     * Shares its path with getadd above, so the two methods send to one endpoint and differ only
     * in the body the caller passes.
     */
    @POST("api-add-or-get-address-of-user")
    Call<JsonObject> apiaddorgetaddressofuser(@Body JsonObject jsonObject);

    @POST("api-get-profile")
    Call<JsonObject> apigetprofile(@Body JsonObject jsonObject);

    @POST("api-edit-profile")
    Call<JsonObject> apieditprofile(@Body JsonObject jsonObject);

    @POST("api-change-password")
    Call<JsonObject> apichangepassword(@Body JsonObject jsonObject);

    @POST("api-apply-coupon")
    Call<JsonObject> apiapplycoupon(@Body JsonObject jsonObject);

    @POST("api-user-wishlist-add-remove")
    Call<JsonObject> apiuserwishlistaddremove(@Body JsonObject jsonObject);


    @POST("api-create-order")
    Call<JsonObject> apicreateorder(@Body JsonObject jsonObject);

    @POST("api-get-wishlist-list")
    Call<JsonObject> apigetwishlistlist(@Body JsonObject jsonObject);

    @POST("api-get-all-product-list")
    Call<JsonObject> apigetallproductlist(@Body JsonObject jsonObject);

    @POST("api-get-child-category")
    Call<JsonObject> apigetchildcategory(@Body JsonObject jsonObject);

    @POST("api-user-create-invoice")
    Call<JsonObject> apiusercreateinvoice(@Body JsonObject jsonObject);

    @POST("api-get-user-order-details")
    Call<JsonObject> apigetuserorderdetails(@Body JsonObject jsonObject);

    @POST("api-get-order-list")
    Call<JsonObject> apigetorderlist(@Body JsonObject jsonObject);

    @POST("api-submit-feedback")
    Call<JsonObject> apisubmitfeedback(@Body JsonObject jsonObject);

    /**
     * Uses a different path from apiwallettransactionhistory, so the two methods call separate
     * endpoints.
     */
    @POST("api-view-wallet-transaction-history")
    Call<JsonObject> apiviewwallettransactionhistory(@Body JsonObject jsonObject);

    @POST("api-get-seller-details")
    Call<JsonObject> apigetsellerdetails(@Body JsonObject jsonObject);

    @POST("api-user-submit-seller-feedback")
    Call<JsonObject> apiusersubmitsellerfeedback(@Body JsonObject jsonObject);

    @POST("api-user-submit-seller-ratings")
    Call<JsonObject> apiusersubmitsellerratings(@Body JsonObject jsonObject);

    @POST("api-wallet-transaction-history")
    Call<JsonObject> apiwallettransactionhistory(@Body JsonObject jsonObject);

    @POST("api-forgot-password")
    Call<JsonObject> apiforgotpassword(@Body JsonObject jsonObject);

    /**
     * Posts to the same path as apirefer, so both methods reach one endpoint.
     */
    @POST("api-check-refferal-code")
    Call<JsonObject> apicheckrefferalcode(@Body JsonObject jsonObject);

    @POST("api-update-user-wallet-balance")
    Call<JsonObject> apiupdateuserwalletbalance(@Body JsonObject jsonObject);

    @POST("api-product-name-list-for-search")
    Call<JsonObject> apiproductnamelistforsearch(@Body JsonObject jsonObject);

    @POST("api-user-reject-order")
    Call<JsonObject> apiuserrejectorder(@Body JsonObject jsonObject);

    @POST("api-get-state")
    Call<JsonObject> apigetstate(@Body JsonObject jsonObject);

    @POST("api-get-district")
    Call<JsonObject> apigetdistrict(@Body JsonObject jsonObject);

    @POST("api-get-locality")
    Call<JsonObject> apigetlocality(@Body JsonObject jsonObject);

    @POST("api-submit-show-product-location")
    Call<JsonObject> apisubmitshowproductlocation(@Body JsonObject jsonObject);

}
