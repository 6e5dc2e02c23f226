/*
 * Styles a TabLayout with theme colours when the helper is constructed. Unselected tab text is
 * white, while the selected text and the indicator use the button title colour and the background
 * uses the button background colour. When the settings are null, the tabs keep their current look,
 * but the layout is still stored.
 */
package ru.lantelor.online_store_andorid.Helper;

import android.graphics.Color;

import com.google.android.material.tabs.TabLayout;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;

public class TabLayoutHelper {
    private TabLayout tabLayout;

    public TabLayoutHelper(TabLayout tabLayout) {
        Settings settings = App.getInstance().getSettings();
        if (settings != null) {
            tabLayout.setTabTextColors(Color.WHITE, Color.parseColor(settings.getThemeSettingsList().getButtonTitleColor()));
            tabLayout.setBackgroundColor(Color.parseColor(settings.getThemeSettingsList().getButtonBackgroundColor()));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(settings.getThemeSettingsList().getButtonTitleColor()));
        }

        this.tabLayout = tabLayout;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }
}
