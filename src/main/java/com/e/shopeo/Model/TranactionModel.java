package com.e.shopeo.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One wallet transaction from all_history or out_history. transaction_type "1" is a credit and "2"
 * a debit.
 */
public class TranactionModel {

    @SerializedName("transaction_id")
    @Expose
    private String transaction_id;
    @SerializedName("transaction_note")
    @Expose
    private String transaction_note;
    @SerializedName("insert_date")
    @Expose
    private String insert_date;
    @SerializedName("transaction_type")
    @Expose
    private String transaction_type;
    @SerializedName("amount")
    @Expose
    private String amount;

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTransaction_note() {
        return transaction_note;
    }

    public String getInsert_date() {
        return insert_date;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public String getAmount() {
        return amount;
    }
}
