/*
 * Builds the ordered list of ContactItem rows for a contacts screen from a Settings object.
 * createItemContacts must run first, because it creates the list and stores the Context used for
 * string resources. Each build method then appends to that same list, and getItems returns it.
 * constructContacts fixes the order: logo, common contacts, social networks, phone list,
 * addresses, then policy and developer links. Every item carries an integer type code plus a title
 * and a value, and empty inputs add nothing.
 */
package ru.lantelor.online_store_andorid.Model.Class.ContactBuilder;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Address;
import ru.lantelor.online_store_andorid.Model.Class.ContactPhone;
import ru.lantelor.online_store_andorid.Model.Class.Settings.ContactSettings;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Information;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.Model.Class.Settings.SocialNetworkSettings;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;
import ru.lantelor.online_store_andorid.R;

public class ContactItemBuilder {

    /**
     * Shared output list, null until createItemContacts runs, so any build call made before that
     * throws NullPointerException.
     */
    private List<ContactItem> contactItemList;
    private Context context;

    /**
     * Starts a fresh list, so calling it again discards any items already built.
     */
    public void createItemContacts(Context context) {
        this.contactItemList = new ArrayList<>();
        this.context = context;
    }

    /**
     * Returns the live list, not a copy, so later build calls still change what the caller holds.
     */
    public List<ContactItem> getItems() {
        return contactItemList;
    }

    public void buildLogo() {
        // Carries only a type code, with no title or value.
        contactItemList.add(new ContactItem(8, null, null));
    }

    public void buildContactPhones(List<ContactPhone> contactPhones) {
        // A null or empty list adds nothing, not even the heading.
        if (contactPhones == null || contactPhones.size() <= 0)
            return;

        // The heading is added once before the loop and stays even if every phone below is skipped
        // for having no number.
        contactItemList.add(new ContactItem(1, context.getString(R.string.contact_info_common), null));

        for (ContactPhone contactPhone : contactPhones) {
            ContactItem contactItem = new ContactItem();

            // Entries without a number are dropped. For a number with description "Office" the
            // title becomes "Office", while a null or empty description falls back to the generic
            // phone string.
            if (contactPhone.getPhone() != null && contactPhone.getPhone().length() > 0) {
                if (contactPhone.getPhoneDescription() != null && contactPhone.getPhoneDescription().length() > 0)
                    contactItem.setTitle(contactPhone.getPhoneDescription());
                else contactItem.setTitle(context.getString(R.string.contact_info_phone));

                contactItem.setValue(contactPhone.getPhone());
                contactItem.setType(4);

                contactItemList.add(contactItem);
            }


        }
    }

    /**
     * Adds one heading and then one row per non-empty network link, always in the order VK,
     * Facebook, Twitter, Instagram. The title slot holds the icon URL from socialNetworkSettings
     * and the value slot holds the profile link.
     */
    private void buildContactSocialNetworksSettings(
            ContactSettings contactSettings,
            SocialNetworkSettings socialNetworkSettings) {
        String vkUrl = contactSettings.getVkontakteUrl();
        String fbUrl = contactSettings.getFacebookUrl();
        String instagramUrl = contactSettings.getInstagramUrl();
        String twitterUrl = contactSettings.getTwitterUrl();

        // The heading is added only if at least one of the four links is non-empty, so with none
        // set this method adds nothing.
        if (!StringHelper.isEmpty(vkUrl)
                || !StringHelper.isEmpty(fbUrl)
                || !StringHelper.isEmpty(instagramUrl)
                || !StringHelper.isEmpty(twitterUrl)) {
            contactItemList.add(new ContactItem(1, context.getString(R.string.contact_info_social_networks), null));
        }

        if (!StringHelper.isEmpty(vkUrl))
            contactItemList.add(new ContactItem(9,
                    socialNetworkSettings.getVkontakteIconUrl(), vkUrl));

        if (!StringHelper.isEmpty(fbUrl))
            contactItemList.add(new ContactItem(9,
                    socialNetworkSettings.getFacebookIconUrl(), fbUrl));

        if (!StringHelper.isEmpty(twitterUrl))
            contactItemList.add(new ContactItem(9,
                    socialNetworkSettings.getTwitterIconUrl(), twitterUrl));

        if (!StringHelper.isEmpty(instagramUrl))
            contactItemList.add(new ContactItem(9,
                    socialNetworkSettings.getInstagramIconUrl(), instagramUrl));
    }

    /**
     * Adds up to three rows, phone, site and email, each only when StringHelper.isEmpty reports
     * its value as not empty. The title is a localized label and the value is the raw setting.
     */
    public void buildContactCommonSettings(ContactSettings contactSettings) {
        if (!StringHelper.isEmpty(contactSettings.getContactPhone()))
            contactItemList.add(new ContactItem(4,
                    context.getString(R.string.contact_info_phone), contactSettings.getContactPhone()));

        if (!StringHelper.isEmpty(contactSettings.getContactSite()))
            contactItemList.add(new ContactItem(3,
                    context.getString(R.string.contact_info_site), contactSettings.getContactSite()));

        if (!StringHelper.isEmpty(contactSettings.getContactEmail()))
            contactItemList.add(new ContactItem(2,
                    context.getString(R.string.contact_info_email), contactSettings.getContactEmail()));
    }

    /**
     * Adds a single item for the whole list, not one row per address, and puts none of the
     * addresses into it.
     */
    public void buildAddresses(List<Address> addressList) {
        if (addressList != null && addressList.size() > 0) {
            contactItemList.add(new ContactItem(5, context.getString(R.string.contact_info_addresses), null));
        }
    }

    public void buildLinks(Information information, ContactSettings contactSettings) {
        // The privacy policy link is added only when the URL is non-null and non-empty.
        if (information.getPrivacyPolicyUrl() != null && information.getPrivacyPolicyUrl().length() > 0)
            contactItemList.add(new ContactItem(6,
                    context.getString(R.string.privacy_policy_inf), information.getPrivacyPolicyUrl()));

        if (contactSettings.getDeveloperSite() != null && contactSettings.getDeveloperSite().length() > 0) {
            // The row title is the localized developer label, a space, then the site string, while
            // the value keeps the bare site.
            String devInf = context.getString(R.string.developer_static_inf) + " " + contactSettings.getDeveloperSite();
            contactItemList.add(new ContactItem(7, devInf, contactSettings.getDeveloperSite()));
        }
    }

    /**
     * Runs every build step in display order. Settings and its contact settings must be non-null
     * because their getters are called directly, and createItemContacts must already have run.
     */
    public void constructContacts(Settings settings) {
        buildLogo();
        buildContactCommonSettings(settings.getContactSettings());
        buildContactSocialNetworksSettings(settings.getContactSettings(),
                settings.getSocialNetworkSettings());
        buildContactPhones(settings.getContactSettings().getContactPhones());
        buildAddresses(settings.getContactSettings().getAddresses());
        buildLinks(settings.getInformation(), settings.getContactSettings());
    }

}
