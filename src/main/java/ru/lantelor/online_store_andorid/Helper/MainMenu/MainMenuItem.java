/*
 * Holds one side-menu row: a title, a drawable resource id or a bitmap as its icon, and either a
 * fragment to open or an action code (ACTION_EXIT or ACTION_ENTER). It can also carry an
 * unviewed-indicator flag and a count. Each constructor sets only the fields of its own variant,
 * so the others keep their defaults: 0 for icon, false for indicate and null for the rest. Only
 * the indicator flag can change after construction.
 */
package ru.lantelor.online_store_andorid.Helper.MainMenu;

import android.graphics.Bitmap;

import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;

public class MainMenuItem {
    public static final int ACTION_EXIT = 1;
    public static final int ACTION_ENTER = 2;
    private String title;
    private Bitmap bitmap;
    private int icon;
    /**
     * This is null for items that open a fragment.
     */
    private Integer action;
    private BaseFragment fragment;
    private boolean indicate;
    /**
     * This is set only by the count constructor; the adapter hides the label when it is null or 0.
     */
    private Integer count;

    /**
     * The Boolean is unboxed into indicate, so it must not be null. Its type is what separates
     * this overload from the Integer count one.
     */
    public MainMenuItem(String title, int icon, BaseFragment fragment, Boolean hasIndicator) {
        this.title = title;
        this.fragment = fragment;
        this.icon = icon;
        this.indicate = hasIndicator;
    }

    public MainMenuItem(String title, Bitmap bitmap, Integer action) {
        this.title = title;
        this.bitmap = bitmap;
        this.action = action;
    }

    public MainMenuItem(String title, int icon, Integer action) {
        this.title = title;
        this.icon = icon;
        this.action = action;
    }

    public MainMenuItem(String title, int icon, BaseFragment fragment, Integer count) {
        this.title = title;
        this.fragment = fragment;
        this.icon = icon;
        this.count = count;
    }

    public MainMenuItem(String title, int icon, BaseFragment fragment) {
        this.title = title;
        this.fragment = fragment;
        this.icon = icon;
    }

    public MainMenuItem(String title, Bitmap bitmap, BaseFragment fragment) {
        this.title = title;
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getTitle() {
        return title;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public Integer getAction() {
        return action;
    }

    /**
     * This returns 0 for items built with a bitmap.
     */
    public int getIcon() {
        return icon;
    }

    public boolean isIndicate() {
        return indicate;
    }

    public Integer getCount() {
        return count;
    }

    public void setIndicate(boolean indicate) {
        this.indicate = indicate;
    }
}
