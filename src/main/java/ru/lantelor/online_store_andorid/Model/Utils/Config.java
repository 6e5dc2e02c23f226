/*
 * Supplies fixed relative paths of the settings, promo and promo detail JSON files.
 */
package ru.lantelor.online_store_andorid.Model.Utils;

public class Config {
    public static String getFileNameSettingJson () {
        return "jsons/Settings.json";
    }
    public static String getFileNamePromoJson () {
        return "jsons/Promo.json";
    }
    public static String getFileNamePromoDetailJson () {
        return "jsons/PromoDetail.json";
    }

}
