/*
 * Holds the privacy policy link read from the server's settings JSON.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class Information extends BaseModel {

    private String privacyPolicyUrl;

    public String getPrivacyPolicyUrl() {
        return privacyPolicyUrl;
    }
}
