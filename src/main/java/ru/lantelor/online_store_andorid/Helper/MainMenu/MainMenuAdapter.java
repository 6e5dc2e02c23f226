/*
 * Backs a side-menu list with a mixed list of MainMenuItem rows and SectionItem headers, choosing
 * a row layout by each element's exact class. The theme colours are read from the app settings
 * once, when the adapter is built. Every bind first runs setCustomColor to reset the shared
 * styling, then applies the row's own state. The selected position is read only while rows are
 * bound, so a new selection shows on the next redraw, for example after update, which swaps the
 * list and calls notifyDataSetChanged.
 */
package ru.lantelor.online_store_andorid.Helper.MainMenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import ru.lantelor.online_store_andorid.Helper.ScrollListHelper;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.R;

public class MainMenuAdapter extends BaseAdapter {
    /**
     * These three colours are parsed when the adapter is constructed, so the settings and their
     * theme list must already be loaded by then; Color.parseColor throws IllegalArgumentException
     * on a string it cannot parse.
     */
    private final int leftMenuTextColor = Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getLeftMenuTextColor());
    private final int leftMenuSubTextColor = Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getLeftMenuSubTextColor());
    private final int leftMenuBgColor = Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getLeftMenuBgColor());
    private Context context;
    private List<Object> list;
    /**
     * This is the list index of the highlighted row, and null means no row is highlighted.
     */
    private Integer selectedItem;

    public MainMenuAdapter(Context context, List<Object> list) {
        this.context = context;
        this.list = list;
    }

    public void update(List<Object> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(Integer selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item after update replaces the
        // list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The exact-class comparison means a subclass of either item type matches neither branch.
        if (list.get(position).getClass() == MainMenuItem.class)
            return getMenuItemView(position, convertView, parent);
        else if (list.get(position).getClass() == SectionItem.class)
            return getSectionItemView(position, convertView, parent);

        return null;
    }

    private View getMenuItemView(int position, View convertView, ViewGroup parent) {
        MainMenuItem menuItem = (MainMenuItem) list.get(position);
        View menuItemView;
        // The recycled convertView and an inflater go to ScrollListHelper.getReusableView for the
        // menu_item layout, so the view may still carry state from another row and every
        // visibility below is set explicitly.
        menuItemView = ScrollListHelper.getReusableView(convertView, R.layout.menu_item, parent, (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        ImageView icon = menuItemView.findViewById(R.id.menu_icon);
        icon.setImageResource(menuItem.getIcon());

        TextView title = menuItemView.findViewById(R.id.menu_title);
        title.setText(menuItem.getTitle());

        TextView count = menuItemView.findViewById(R.id.text_view_cart_product_count);
        ImageView unviewedCircle = menuItemView.findViewById(R.id.action_unviewed_red_circle);

        View separator = menuItemView.findViewById(R.id.separator);
        View indicator = menuItemView.findViewById(R.id.indicator_selected);

        if (menuItem.isIndicate())
            unviewedCircle.setVisibility(View.VISIBLE);
        else
            unviewedCircle.setVisibility(View.GONE);

        // A null or zero count hides the label; a count of 3 is shown as "(3)".
        if (menuItem.getCount() != null && menuItem.getCount() != 0) {
            count.setText("(" + menuItem.getCount() + ")");
            count.setVisibility(View.VISIBLE);
        } else
            count.setVisibility(View.GONE);

        // This has to run before the selection branch, because it makes the separator visible and
        // the indicator invisible, which the branch then overrides.
        setCustomColor(menuItemView, title, icon, count, separator, indicator, position);

        // The selected row shows its indicator, hides its separator and gets a dark translucent
        // background in place of the theme background. The row directly above the selection only
        // hides its separator: with selectedItem 4, row 3 hides it.
        if (selectedItem != null && selectedItem == position) {
            indicator.setVisibility(View.VISIBLE);
            separator.setVisibility(View.INVISIBLE);
            menuItemView.setBackgroundColor(Color.argb(90, 0, 0, 0));
        } else if (selectedItem != null && selectedItem == position + 1)
            separator.setVisibility(View.INVISIBLE);

        return menuItemView;
    }

    private View getSectionItemView(int position, View convertView, ViewGroup parent) {
        SectionItem sectionItem = (SectionItem) list.get(position);
        View sectionView;
        sectionView = ScrollListHelper.getReusableView(convertView, R.layout.section_item, parent, (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        TextView title = sectionView.findViewById(R.id.section_title);
        title.setText(sectionItem.getTitle());

        View separator = sectionView.findViewById(R.id.separator);

        setCustomColor(sectionView, title, null, null, separator, null, position);

        // A header that sits directly above the selected row also hides its separator.
        if (selectedItem != null && selectedItem == position + 1)
            separator.setVisibility(View.INVISIBLE);

        // Header rows are disabled and have no click listener, so only menu rows respond to taps.
        sectionView.setEnabled(false);
        sectionView.setOnClickListener(null);

        return sectionView;
    }

    /**
     * Resets the styling shared by both row kinds. Section rows pass null for icon, counter and
     * indicator, so those steps are skipped for them.
     */
    private void setCustomColor(View menuView, TextView title, ImageView icon, TextView counter, View separator, View indicator, int position) {
        menuView.setBackgroundColor(leftMenuBgColor);
        menuView.setAlpha(1);
        if (icon != null)
            icon.setColorFilter(leftMenuTextColor);
        title.setTextColor(leftMenuTextColor);

        separator.setVisibility(View.VISIBLE);
        // Only the last row takes its separator colour from the colorMenuSeparator resource: with
        // 6 rows, position 5 uses it and positions 0 to 4 use the text colour.
        if (position != getCount() - 1)
            separator.setBackgroundColor(leftMenuTextColor);
        else
            separator.setBackgroundColor(ContextCompat.getColor(context, R.color.colorMenuSeparator));

        if (indicator != null) {
            indicator.setBackgroundColor(leftMenuTextColor);
            indicator.setVisibility(View.INVISIBLE);
        }

        if (counter != null) {
            // Both typefaces are loaded from the app's assets folder, Roboto-Medium for the
            // counter and Roboto-Light for the title.
            Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            counter.setTextColor(leftMenuSubTextColor);
            counter.setTypeface(type);
        }

        Typeface type = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        title.setTypeface(type);
    }
}
