/*
 * Callback whose single no-op hook receives a Settings object once it has been loaded.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class SettingsApiListener extends BaseListener {
    public void onSettingsListLoaded(Settings settings){}

}
