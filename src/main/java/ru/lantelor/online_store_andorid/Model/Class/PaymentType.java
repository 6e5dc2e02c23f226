/*
 * Payment option with its code, display name and online flag. isSelfDelivery returns true only
 * when the code equals the constant 5, so a paymentType of 5 gives true and any other value gives
 * false.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class PaymentType extends BaseModel {
    private int paymentType;
    private String name;
    private Boolean isOnline;
    private final int PAYMENT_TYPE_SELF_DELIVERY = 5;

    public int getPaymentType() {
        return paymentType;
    }

    public String getName() {
        return name;
    }
    public Boolean getOnline() {
        return isOnline;
    }
    public boolean isSelfDelivery() {
        return paymentType == PAYMENT_TYPE_SELF_DELIVERY;
    }
}
