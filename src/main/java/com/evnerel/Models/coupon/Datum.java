/*
 * Read-only Gson model of one coupon, with its name, code and discount terms.
 */
package com.evnerel.Models.coupon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("code")
    @Expose
    private String code;

    /**
     * discount is a String while the purchase and discount limits are Integers, so it must be
     * parsed before it can be compared with them.
     */
    @SerializedName("discount")
    @Expose
    private String discount;

    /**
     * discount_type is an Integer code that is not interpreted anywhere in this class.
     */
    @SerializedName("discount_type")
    @Expose
    private Integer discountType;

    /**
     * The boxed Integer fields read as null when the JSON omits them.
     */
    @SerializedName("minimum_purchase")
    @Expose
    private Integer minimumPurchase;

    @SerializedName("maximum_discount")
    @Expose
    private Integer maximumDiscount;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getDiscount() {
        return discount;
    }

    public Integer getDiscountType() {
        return discountType;
    }

    public Integer getMinimumPurchase() {
        return minimumPurchase;
    }

    public Integer getMaximumDiscount() {
        return maximumDiscount;
    }
}
