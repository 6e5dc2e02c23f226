/*
 * Root settings object that groups each section (common, contact, theme, menu, push, delivery,
 * legal, order, payment, catalog and social network settings) plus the cities and an app name. It
 * is Parcelable through BaseModel, and each getter returns its stored section unchanged.
 * ContactItemBuilder calls getContactSettings and then its getters directly, so a missing contact
 * section shows up there as a NullPointerException.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;
import ru.lantelor.online_store_andorid.Model.Class.City;

public class Settings extends BaseModel {

    /**
     * Exposed through getCommonSettings, so the getter name differs from this field name.
     */
    private CommonSettings commonInfo;
    /**
     * Exposed through getContactSettings.
     */
    private ContactSettings contactsSettings;
    private ArrayList<City> cities;
    private ThemeSettings themeSettings;
    private Information information;
    private MenuSettings menuSettings;
    private PushSettings pushSettings;
    private DeliverySettings deliverySettings;
    private LegalInfo legalInfo;
    private OrderSettings orderSettings;

    private PaymentSettings paymentSettings;
    private CatalogSettings catalogSettings;
    /**
     * Separate from the appName inside CommonSettings; the two getters read different fields.
     */
    private String appName;

    private SocialNetworkSettings socialNetworkSettings;

    public SocialNetworkSettings getSocialNetworkSettings() {
        return socialNetworkSettings;
    }

    /**
     * Hands the parcel to BaseModel and is what CREATOR uses.
     */
    protected Settings(Parcel in) {
        super(in);
    }

    /**
     * Leaves every section null until it is filled in.
     */
    public Settings() {
    }

    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    public PaymentSettings getPaymentSettings() {
        return paymentSettings;
    }

    public String getAppName() {
        return appName;
    }

    public CommonSettings getCommonSettings() { return commonInfo; }

    public ContactSettings getContactSettings() { return contactsSettings; }

    /**
     * Returns a single ThemeSettings object despite the List suffix in its name.
     */
    public ThemeSettings getThemeSettingsList() { return themeSettings; }

    public Information getInformation() { return information; }

    public MenuSettings getMenuSettings() { return menuSettings; }

    public PushSettings getPushSettings() { return pushSettings; }

    public DeliverySettings getDeliverySettings() { return deliverySettings; }

    public LegalInfo getLegalInfo() { return legalInfo; }

    public CatalogSettings getCatalogSettings() {
        return catalogSettings;
    }

    public OrderSettings getOrderSettings() { return orderSettings; }

    /**
     * Declared as a List but backed by the ArrayList field, and returned as stored, not copied.
     */
    public List<City> getCities() {
        return cities;
    }
}
