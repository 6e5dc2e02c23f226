/*
 * Holds the common push topic name, returned unchanged and null when unset.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class PushSettings extends BaseModel {

    private String commonTopic;

    public String getCommonTopic() {
        return commonTopic;
    }
}
