package com.e.shopeo.Model;

/**
 * One row of the order list, built by hand from an Order_list entry. order_status is the status
 * code "1".."8" as text.
 */
public class OrderModel {

    private String order_id;
    private String cus_order_id;
    private String grand_total;
    private String seller_name;
    private String business_name;
    private String order_date;
    private String order_status;

    public OrderModel(String order_id, String cus_order_id, String grand_total, String seller_name, String business_name, String order_date, String order_status) {
        this.order_id = order_id;
        this.cus_order_id = cus_order_id;
        this.grand_total = grand_total;
        this.seller_name = seller_name;
        this.business_name = business_name;
        this.order_date = order_date;
        this.order_status = order_status;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getCus_order_id() {
        return cus_order_id;
    }

    public String getGrand_total() {
        return grand_total;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getOrder_date() {
        return order_date;
    }

    public String getOrder_status() {
        return order_status;
    }
}
