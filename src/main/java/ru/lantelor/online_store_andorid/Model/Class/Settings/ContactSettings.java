/*
 * Holds the shop's contact data. It is filled from the server's settings JSON and restored field
 * by field from a Parcel by BaseModel.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;
import ru.lantelor.online_store_andorid.Model.Class.Address;
import ru.lantelor.online_store_andorid.Model.Class.ContactPhone;

/**
 * Contacts of the shop. Every value may be null when its key is absent.
 */
public class ContactSettings extends BaseModel {

    /**
     * A single phone string, kept apart from the contactPhones list below.
     */
    private String contactPhone;
    private String contactEmail;
    private String contactSite;
    private String developerSite;
    private String supportEmail;
    /**
     * Each network has its own field rather than an entry in a list, so adding a network means
     * adding a field and a getter.
     */
    private String vkontakteUrl;
    private String facebookUrl;
    private String instagramUrl;
    private String twitterUrl;
    /**
     * A list here may be null, so callers check it before iterating.
     */
    private List<ContactPhone> contactPhones;
    private List<Address> addresses;

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactSite() {
        return contactSite;
    }

    public String getDeveloperSite() {
        return developerSite;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public String getVkontakteUrl() {
        return vkontakteUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public List<ContactPhone> getContactPhones() {
        return contactPhones;
    }

    /**
     * Gson fills it with an ArrayList, which AddressFragment relies on.
     */
    public List<Address> getAddresses() {
        return addresses;
    }
}
