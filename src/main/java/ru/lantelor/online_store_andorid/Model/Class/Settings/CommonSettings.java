/*
 * Holds general app settings: delivery rules text, app name, a catalog flag and a Promo. Each
 * getter returns its stored value unchanged, and null when unset.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import com.google.gson.annotations.SerializedName;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;
import ru.lantelor.online_store_andorid.Model.Class.Promo;

public class CommonSettings extends BaseModel {

    private String deliveryRules;
    private String appName;
    /**
     * Gson reads this field from the JSON key hasCategories instead of the field name.
     */
    @SerializedName("hasCategories")
    private Boolean hasAppCatalog;
    private Promo promo;

    public String getAppName() {
        return appName;
    }

    public String getDeliveryRules() {
        return deliveryRules;
    }

    /**
     * Boxed, so it may be null, and unboxing it without a check throws.
     */
    public Boolean getHasAppCatalog() {
        return hasAppCatalog;
    }

    public Promo getPromo() {
        return promo;
    }

}
