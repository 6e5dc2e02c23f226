/*
 * Holds icon image URLs for four social networks. ContactItemBuilder puts each one in the title
 * slot of the matching social row, and each getter returns null when its value is unset.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

public class SocialNetworkSettings {

    private String vkontakteIconUrl;
    private String facebookIconUrl;
    private String twitterIconUrl;
    private String instagramIconUrl;

    public String getVkontakteIconUrl() {
        return vkontakteIconUrl;
    }

    public String getFacebookIconUrl() {
        return facebookIconUrl;
    }

    public String getTwitterIconUrl() {
        return twitterIconUrl;
    }

    public String getInstagramIconUrl() {
        return instagramIconUrl;
    }
}
