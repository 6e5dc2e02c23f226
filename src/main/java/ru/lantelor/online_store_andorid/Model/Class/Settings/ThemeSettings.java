/*
 * Holds theme values received as strings, grouped by screen area: left menu, navigation bar,
 * shared controls and content, and the Android status bar. Values are returned exactly as stored,
 * with no parsing or checking of their format. Any of them may be null, so a caller that parses
 * them must handle missing or malformed input.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

public class ThemeSettings {

    /**
     * Background and text colors for the left menu header and body.
     */
    private String leftMenuTopBgColor;
    private String leftMenuTopTextColor;
    private String leftMenuBgColor;
    private String leftMenuTextColor;
    private String leftMenuSubTextColor;

    /**
     * Background and tint for the navigation bar.
     */
    private String navBarBgColor;
    private String navBarTintColor;

    /**
     * Colors shared by controls and content areas.
     */
    private String ratingStarsColor;
    private String buttonBackgroundColor;
    private String buttonTitleColor;
    private String flatButtonTitleColor;
    private String stepperColor;
    private String contentBackgroundColor;
    private String mapMarkerColor;

    private String androidStatusBgBarColor;

    /**
     * A primitive float, so it stays 0 when no value is set, unlike the string fields, which stay
     * null.
     */
    private float maxLogoRatioToHideAppName;

    private String segmentedControlColor;

    private Boolean iosLightStatusBar;

    private String pagerCurrentPageColor;

    public String getLeftMenuTopBgColor() {
        return leftMenuTopBgColor;
    }

    public String getLeftMenuTopTextColor() {
        return leftMenuTopTextColor;
    }

    public String getLeftMenuBgColor() {
        return leftMenuBgColor;
    }

    public String getLeftMenuTextColor() {
        return leftMenuTextColor;
    }

    public String getLeftMenuSubTextColor() {
        return leftMenuSubTextColor;
    }

    public String getNavBarBgColor() {
        return navBarBgColor;
    }

    public String getNavBarTintColor() {
        return navBarTintColor;
    }

    public String getRatingStarsColor() {
        return ratingStarsColor;
    }

    public String getButtonBackgroundColor() {
        return buttonBackgroundColor;
    }

    public String getButtonTitleColor() {
        return buttonTitleColor;
    }

    public String getFlatButtonTitleColor() {
        return flatButtonTitleColor;
    }

    public String getStepperColor() {
        return stepperColor;
    }

    public String getContentBackgroundColor() {
        return contentBackgroundColor;
    }

    public String getMapMarkerColor() {
        return mapMarkerColor;
    }

    public String getAndroidStatusBgBarColor() {
        return androidStatusBgBarColor;
    }

    /**
     * Returned as is, with no bounds checked here.
     */
    public float getMaxLogoRatioToHideAppName() {
        return maxLogoRatioToHideAppName;
    }

}
