/*
 * Says whether promotions exist and gives the date of the latest one. isHasPromos boxes the
 * primitive field, so it never returns null.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import java.util.Date;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class Promo extends BaseModel {
    private boolean hasPromos;
    private Date lastPromoDate;

    public Boolean isHasPromos() {
        return hasPromos;
    }

    public Date getLastPromoDate() {
        return lastPromoDate;
    }
}
