/*
 * Read-only Gson model of one package as the server lists it, with its price, duration and item
 * count plus purchase fields such as dates, transaction id and amounts.
 */
package com.evnerel.Models.packages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * amount, coupan_amount and payable_amount are all Strings, so any arithmetic on them needs
     * parsing first.
     */
    @SerializedName("amount")
    @Expose
    private String amount;

    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * items_qty is the only numeric quantity; as a boxed Integer, it is null when the JSON omits
     * it.
     */
    @SerializedName("items_qty")
    @Expose
    private Integer itemsQty;

    /**
     * purchase_date, end_date and cancel_date are plain strings in whatever format the server
     * sends, and each is null when absent.
     */
    @SerializedName("purchase_date")
    @Expose
    private String purchase_date;

    @SerializedName("end_date")
    @Expose
    private String end_date;

    @SerializedName("cancel_date")
    @Expose
    private String cancel_date;

    /**
     * transaction_id is kept as a String, so a numeric id is read as text.
     */
    @SerializedName("transaction_id")
    @Expose
    private String transaction_id;

    @SerializedName("coupan_amount")
    @Expose
    private String coupan_amount;

    @SerializedName("payable_amount")
    @Expose
    private String payable_amount;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getDuration() {
        return duration;
    }

    public Integer getItemsQty() {
        return itemsQty;
    }

    public String getPurchase_date() {
        return purchase_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getCancel_date() {
        return cancel_date;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getCoupan_amount() {
        return coupan_amount;
    }

    public String getPayable_amount() {
        return payable_amount;
    }
}
