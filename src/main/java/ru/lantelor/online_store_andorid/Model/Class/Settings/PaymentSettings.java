/*
 * Wraps the list of available payment types, returned as stored and null when never set.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;
import ru.lantelor.online_store_andorid.Model.Class.PaymentType;

public class PaymentSettings extends BaseModel {
    private List<PaymentType> paymentTypes;

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }
}
