/*
 * Holds order settings. The integer email flag becomes a boolean by the rule that only 1 is true,
 * while the discount and minimum sum are returned raw and may be null.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class OrderSettings extends BaseModel {

    private String orderInfo;
    private Integer emailRequired;
    private Boolean hasCities;
    private Integer commonDiscount;
    private Integer minOrderSumPrice;

    public String getOrderInfo() {
        return orderInfo;
    }

    /**
     * Gives the same result as isEmailRequired.
     */
    public Boolean getEmailRequired() {
        return emailRequired != null && emailRequired == 1;
    }

    public Integer getCommonDiscount() {
        return commonDiscount;
    }

    /**
     * Unboxes null-safely, so a missing value reads as false.
     */
    public boolean hasCities() {
        return hasCities != null && hasCities;
    }

    public boolean isEmailRequired() {
        return emailRequired != null && emailRequired == 1;
    }

    public Integer getMinOrderSumPrice() {
        return minOrderSumPrice;
    }
}
