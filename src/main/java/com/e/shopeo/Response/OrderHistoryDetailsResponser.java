/*
 * Holds an order detail response as Gson fills it: summary entries under "order_details", the
 * ordered products under "products", a "path2" string, status, message and feedback status.
 * Several fields have names unlike their keys, so the key in @SerializedName, not the field name,
 * decides what Gson reads.
 */
package com.e.shopeo.Response;

import com.e.shopeo.Model.CustomerHistoryListDetail;
import com.e.shopeo.Model.OrderSumry;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryDetailsResponser {

    /**
     * Both lists stay null when their keys are missing from the response.
     */
    @SerializedName("order_details")
    @Expose
    private List<OrderSumry> orderSumry = null;
    @SerializedName("products")
    @Expose
    private List<CustomerHistoryListDetail> customerHistoryListDetails = null;
    /**
     * Read from "path2"; a response carrying only "path" leaves this null.
     */
    @SerializedName("path2")
    @Expose
    private String path;
    /**
     * Named success but bound to "status", so getSuccess returns whatever string the status key
     * holds, not a boolean.
     */
    @SerializedName("status")
    @Expose
    private String success;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("feedback_status")
    @Expose
    private String feedback_status;

    public String getFeedback_status() {
        return feedback_status;
    }

    public void setFeedback_status(String feedback_status) {
        this.feedback_status = feedback_status;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OrderSumry> getOrderSumry() {
        return orderSumry;
    }

    public void setOrderSumry(List<OrderSumry> orderSumry) {
        this.orderSumry = orderSumry;
    }

    public List<CustomerHistoryListDetail> getCustomerHistoryListDetails() {
        return customerHistoryListDetails;
    }

    public void setCustomerHistoryListDetails(List<CustomerHistoryListDetail> customerHistoryListDetails) {
        this.customerHistoryListDetails = customerHistoryListDetails;
    }
}
