/*
 * Builds the store's main screen from settings fetched at startup, then routes navigation-drawer
 * choices to content fragments or account actions. onCreate shows a progress bar and requests the
 * settings. The callback records feature flags in shared fields and then calls initMenu. initMenu
 * builds the menu from those flags, themes the drawer and opens the first screen: a sale passed in
 * the intent extras, the catalog, or the product list. Menu clicks replace the fragment in the
 * container, or show the logout dialog or start the login screen. finish is overridden so the
 * activity closes only on a second call within three seconds.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Activity.AuthAcitivty.AuthActivity;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AboutProgramFragment.AboutProgramFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressFragment.AddressFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment.CartFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CategoryFragment.CategoryFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.ContactFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.FavoriteFragment.FavoriteFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.Orders.MyOrdersFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductListFragment.ProductListFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.SalesFragment.SalesDetailFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.SalesFragment.SalesFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ScannerFragment.ScannerFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.TermsOfDeliveryFragment.TermsOfDeliveryFragment;
import ru.lantelor.online_store_andorid.Helper.MainMenu.MainMenuAdapter;
import ru.lantelor.online_store_andorid.Helper.MainMenu.MainMenuItem;
import ru.lantelor.online_store_andorid.Helper.TabLayoutHelper;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SettingsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseActivity.BaseActivity;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Address;
import ru.lantelor.online_store_andorid.Model.Class.Sale;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;
import ru.lantelor.online_store_andorid.R;

public class MainActivity extends BaseActivity
{
    /**
     * Argument key under which openSale passes the sale's post id to SalesDetailFragment.
     */
    private static final String BUNDLE_SALE_KEY = "saleId";
    /**
     * Intent-extra key whose value, as text, holds a sale as a JSON object; its presence selects
     * the notification branch in initMenu.
     */
    private static final String BUNDLE_FIREBASE_SALE_KEY = "post";

    private MainMenuAdapter mainMenuAdapter;
    private ListView listMenu;
    private TabLayout tabLayout;
    private DrawerLayout drawer;

    /**
     * True only during the three-second window after a first finish call; a second call inside
     * that window really closes the activity.
     */
    private boolean exitState;

    /**
     * Drives the new-promo indicator on the drawer toggle and on the promo menu item; selecting an
     * indicated menu item sets it back to false.
     */
    private boolean isNewPromo;
    /**
     * Like the flags below it, this is changed only inside the settings callback and is read by
     * prepareMenuList to decide which items appear.
     */
    private boolean addressesIsEmpty = false;
    /**
     * Also decides whether CATALOG_POSITION can be selected at startup, because the catalog item
     * exists only when this is true.
     */
    private boolean appHasCategories = false;
    private boolean appHasScanner = false;
    private boolean appHasPromo = false;
    private boolean isPersonalAccountAvailable;

    /**
     * Index into the built menu list: 0 is always all products, and 1 is the catalog only when
     * appHasCategories is true, otherwise it is the cart. The same value 1 is compared with the
     * start-from-catalog setting.
     */
    private static final int CATALOG_POSITION = 1;
    private static final int PRODUCTS_POSITION = 0;

    /**
     * Requests settings through the app's settings API, with the result delivered to the listener.
     * Success fills the feature flags and builds the menu. Failure hides the progress bar and
     * reports the error, and no menu is built.
     */
    private void loadSettings()
    {
        App.getInstance().getApi().getSettingsApi().getSettingsList(new SettingsApiListener() {
            @Override
            public void onSettingsListLoaded(Settings settings) {
                // The parent listener's handling runs first, before this activity reads the
                // settings.
                super.onSettingsListLoaded(settings);
                hideProgressBar();
                List<Address> addresses = settings.getContactSettings().getAddresses();
                Boolean hasAppCatalog = settings.getCommonSettings().getHasAppCatalog();
                Boolean productScanningAvailable = settings.getMenuSettings().getProductScanningAvailable();
                Boolean hasPromos = settings.getCommonSettings().getPromo().isHasPromos();

                Date lastPromoDate = App.getInstance().getAppUser().getLastPromoDate();
                Date lastPromoDateRemote = settings.getCommonSettings().getPromo().getLastPromoDate();

                // Compared only when both the stored and the remote date exist; otherwise
                // isNewPromo keeps its previous value, which is false on a new instance. Example:
                // stored date one day, remote date the next day gives true.
                if (lastPromoDate != null && lastPromoDateRemote != null) {
                    isNewPromo = lastPromoDateRemote.after(lastPromoDate);
                }
                // A null list and an empty list both hide the addresses item.
                if (addresses == null || addresses.size() == 0) {
                    addressesIsEmpty = true;
                }
                // Nullable Boolean flags count as enabled only when non-null and true; these
                // fields are only ever set to true here, never back to false.
                if (hasAppCatalog != null && hasAppCatalog) {
                    appHasCategories = true;
                }
                if (productScanningAvailable != null && productScanningAvailable) {
                    appHasScanner = true;
                }
                if (hasPromos != null && hasPromos) {
                    appHasPromo = true;
                }
                isPersonalAccountAvailable = settings.getMenuSettings().getIsPersonalAccountAvailable();
                // Must come after the flags above are set, because prepareMenuList reads them to
                // decide which items appear and at which positions.
                initMenu();
            }

            @Override
            public void onFailure(String error)
            {
                hideProgressBar();
                // Records the error message for the base activity and also shows it in a long
                // snackbar.
                setLoadError(getString(R.string.error_on_load));
                Snackbar.make(getMainView(), getString(R.string.error_on_load), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Converts the notification extra to a string and parses it as JSON into a Sale. An empty
     * string does nothing. A JSONException is only printed, so no sale screen is opened.
     */
    private void tryGetSale(Bundle bundle) {
        Object mObject = bundle.get(BUNDLE_FIREBASE_SALE_KEY);
        if (mObject != null) {
            String dataPost = mObject.toString();
            if (dataPost != null && !dataPost.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(dataPost);
                    openSale((Sale) JsonParser.parseEntityFromJson(jsonObject, Sale.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the post id is passed on, so SalesDetailFragment gets just that id from its arguments.
     * A null sale is ignored. No menu item is marked as selected and tab visibility is left
     * unchanged.
     */
    private void openSale(Sale post) {
        if (post != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(BUNDLE_SALE_KEY, post.getPostId());
            SalesDetailFragment fragment = new SalesDetailFragment();
            fragment.setArguments(bundle);
            loadFragment(fragment);
        }
    }

    /**
     * Public entry point that shows the wait message and then reloads settings; each call starts a
     * new request.
     */
    public void checkSettings() {
        showProgressBar(getString(R.string.progress_bar_wait));
        loadSettings();
    }

    private void initMenu()
    {
        super.setAppBarVisibility(View.VISIBLE);
        // The first build shows a cart count of 0. The real count is filled in each time the
        // drawer opens.
        List<Object> menuItems = prepareMenuList(0);
        initMenuList(menuItems);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        // The base drawer setup receives a single placeholder entry as its blocked-fragment list.
        ArrayList<String> blockedFragments = new ArrayList<>();
        blockedFragments.add("blockedFragment");
        setupDrawer(imm, blockedFragments, isNewPromo);
        setThemeLeftMenu();
        // Picks the first screen. A notification sale takes priority. Otherwise the catalog opens
        // only if the settings ask for it and categories exist. Example: start-from-catalog 1 with
        // categories disabled would make index 1 the cart, so index 0 is used instead.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey(BUNDLE_FIREBASE_SALE_KEY)) {
                tryGetSale(bundle); // Если пришли через уведомления
            } else if(App.getInstance().getSettings().getMenuSettings().getStartFromCatalog() == CATALOG_POSITION && appHasCategories) {
                selectMenuItemByPosition(CATALOG_POSITION);
            } else {
                selectMenuItemByPosition(PRODUCTS_POSITION);
            }
        } else if (App.getInstance().getSettings().getMenuSettings().getStartFromCatalog() == CATALOG_POSITION && appHasCategories) {
            selectMenuItemByPosition(CATALOG_POSITION);
        } else {
            selectMenuItemByPosition(PRODUCTS_POSITION);
        }
    }

    /**
     * Modal confirmation: back or tapping outside cannot dismiss it. Only the positive button
     * reaches logout; the negative button just closes the dialog.
     */
    private void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Выйти")
                .setMessage("Вы действительно хотите выйти?")
                .setCancelable(false)
                .setPositiveButton("Выход",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                logout();
                            }
                        })
                .setNegativeButton("Отмена",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The fragment manager and layout are given to the base class before its onCreate runs.
        super.setFragmentManager(getSupportFragmentManager());
        super.setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);

        // Without an App instance, the activity shows a load error and closes through the parent
        // finish, skipping the double-press guard in this class's finish.
        if (App.getInstance() != null)
        {
            checkSettings();
            tabLayout = (TabLayout) findViewById(R.id.tabs);
            drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The helper returns the tab layout that is kept in the field and later shown or
            // hidden per fragment.
            tabLayout = new TabLayoutHelper(tabLayout).getTabLayout();
            // The app bar stays hidden until initMenu makes it visible after the settings have
            // loaded.
            super.setAppBarVisibility(View.GONE);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_on_load), Toast.LENGTH_SHORT).show();
            super.finish();
        }
    }

    private void setThemeLeftMenu()
    {
        // The color string from theme settings goes through Color.parseColor, which throws
        // IllegalArgumentException on an unparsable value.
        listMenu.setBackgroundColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getLeftMenuBgColor()));
        setThemeTopLeftMenu();
    }

    public TabLayout getTabLayout()
    {
        return tabLayout;
    }

    /**
     * Themes the drawer header from the logo's aspect ratio (width divided by height). Example: a
     * 300×100 logo gives 3.0. Below the base class's threshold, the app name is shown in the
     * themed color. Otherwise the logo is stretched to full width with 50-pixel side margins and
     * the name text is left unset.
     */
    private void setThemeTopLeftMenu()
    {
        View headerView = super.getNavigationView().getHeaderView(0);
        headerView.setBackgroundColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getLeftMenuTopBgColor()));

        ImageView logoView = (ImageView) headerView.findViewById(R.id.imageView);
        // The cast needs the header image's drawable to be a BitmapDrawable.
        Bitmap logoImage = ((BitmapDrawable)logoView.getDrawable()).getBitmap();
        float logoRatio = (float)logoImage.getWidth() / (float)logoImage.getHeight();
        if (logoRatio < getMaxLogoRatioToHideAppName()) {
            TextView appName = (TextView) headerView.findViewById(R.id.text_view_company_name);
            appName.setText(App.getInstance().getSettings().getCommonSettings().getAppName());
            appName.setTextColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getLeftMenuTopTextColor()));
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) logoView.getLayoutParams();
            layoutParams.setMargins(50, 0, 50, 0);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            logoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Adds this activity's drawer listener before the base setup runs. Sliding the drawer hides
     * the soft keyboard. Opening the drawer rebuilds the menu with the current cart count, so the
     * cart badge stays current.
     */
    @Override
    protected void setupDrawer(final InputMethodManager imm, ArrayList<String> blockedFragments, Boolean isNewPromo) {
        final View container = findViewById(R.id.container);
        drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                imm.hideSoftInputFromWindow(container.getWindowToken(), 0);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                List<Object> menuItems = prepareMenuList(App.getInstance().getShoppingCart().getCountProduct());
                mainMenuAdapter.update(menuItems);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        super.setupDrawer(imm, blockedFragments, isNewPromo);
    }

    /**
     * Builds the menu in a fixed order. Indexes shift when optional items are missing, so
     * CATALOG_POSITION and PRODUCTS_POSITION depend on this order. Each call also looks up the
     * list view again and creates new fragment instances, so selecting an item after a rebuild
     * loads a fresh fragment.
     */
    public List<Object> prepareMenuList(int shoppingCartCount)
    {
        listMenu = (ListView) findViewById(R.id.main_menu_list);

        List<Object> menuItems = new ArrayList<>();

        menuItems.add(new MainMenuItem(
                App.getInstance().getSettings().getMenuSettings().getTexts().getAllProducts(),
                R.drawable.ic_home_black_24dp,
                new ProductListFragment()));

        if (appHasCategories) {
            menuItems.add(new MainMenuItem(
                    App.getInstance().getSettings().getMenuSettings().getTexts().getCatalog(),
                    R.drawable.ic_list_black_24dp,
                    new CategoryFragment()));
        }

        // The cart item carries the count passed in, shown as its badge.
        menuItems.add(new MainMenuItem(
                App.getInstance().getSettings().getMenuSettings().getTexts().getShoppingCart(),
                R.drawable.ic_shopping_cart_black_24dp,
                new CartFragment(),
                shoppingCartCount));

        menuItems.add(new MainMenuItem(
                App.getInstance().getSettings().getMenuSettings().getTexts().getFavourites(),
                R.drawable.ic_favorite_black_24dp,
                new FavoriteFragment()));

        if (appHasPromo) {
            // The promo item carries isNewPromo as its indicator flag; selecting it clears the
            // flag in selectMenuItemByMenuItem.
            menuItems.add(new MainMenuItem(
                    App.getInstance().getSettings().getMenuSettings().getTexts().getPromos(),
                    R.drawable.ic_card_giftcard_black_24dp,
                    new SalesFragment(),
                    isNewPromo));
        }

        menuItems.add(new MainMenuItem(
                App.getInstance().getSettings().getMenuSettings().getTexts().getDeliveryRules(),
                R.drawable.ic_directions_car_black_24dp,
                new TermsOfDeliveryFragment()));

        menuItems.add(new MainMenuItem(
                App.getInstance().getSettings().getMenuSettings().getTexts().getContacts(),
                R.drawable.ic_mail_outline_black_24dp,
                new ContactFragment()));

        if (!addressesIsEmpty) {
            menuItems.add(new MainMenuItem(
                    App.getInstance().getSettings().getMenuSettings().getTexts().getAddresses(),
                    R.drawable.ic_place_black_24dp,
                    new AddressFragment()));
        }

        // The order history item appears only when personal accounts are enabled and the user is
        // signed in.
        if (isPersonalAccountAvailable) {
            if (App.getInstance().getAppUser().isAuthinticated()) {
                menuItems.add(new MainMenuItem(
                        App.getInstance().getSettings().getMenuSettings().getTexts().getOrders(),
                        R.drawable.ic_menu_order_history,
                        new MyOrdersFragment()));
            }
        }

        if (appHasScanner) {
            menuItems.add(new MainMenuItem(
                    App.getInstance().getSettings().getMenuSettings().getTexts().getScanner(),
                    R.drawable.ic_menu_scanner,
                    new ScannerFragment()));
        }

        menuItems.add(new MainMenuItem(
                App.getInstance().getSettings().getMenuSettings().getTexts().getAbout(),
                R.drawable.ic_info_outline_black_24dp,
                new AboutProgramFragment()));

        // The action codes must match the cases in runActionMenu.
        if (isPersonalAccountAvailable) {
            // The item holds an action code instead of a fragment, which is how the click listener
            // sends it to runActionMenu.
            if (App.getInstance().getAppUser().isAuthinticated()) {
                // action 1: logout
                menuItems.add(new MainMenuItem(
                        App.getInstance().getSettings().getMenuSettings().getTexts().getExitApp(),
                        R.drawable.ic_exit_to_app_black_24dp,
                        MainMenuItem.ACTION_EXIT));
            } else {
                // action 2: login
                menuItems.add(new MainMenuItem(
                        App.getInstance().getSettings().getMenuSettings().getTexts().getEnterApp(),
                        R.drawable.ic_login,
                        MainMenuItem.ACTION_ENTER));
            }
        }

        return menuItems;
    }

    /**
     * Opens the auth screen and copies this activity's intent extras to it, including a
     * notification sale if one is present. This activity is not finished.
     */
    private void startAuthActivity()
    {
        Intent intent = new Intent(this, AuthActivity.class);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }

        startActivity(intent);
    }

    /**
     * Must run after prepareMenuList, which assigns listMenu, or there is no list view to attach
     * the adapter and click listener to.
     */
    public void initMenuList(List<Object> menuItems)
    {
        mainMenuAdapter = new MainMenuAdapter(this, menuItems);
        listMenu.setAdapter(mainMenuAdapter);
        listMenu.setOnItemClickListener(createMenuListener());
    }

    /**
     * Opens the item at this index and marks it checked and selected; the index must exist in the
     * current adapter list.
     */
    public void selectMenuItemByPosition(int position)
    {
        listMenu.setItemChecked(position, true);
        selectMenuItemByMenuItem((MainMenuItem) mainMenuAdapter.getItem(position));
        // Set after opening, because opening an indicated item rebuilds the adapter's items;
        // setting it last keeps the highlight.
        mainMenuAdapter.setSelectedItem(position);
        mainMenuAdapter.notifyDataSetChanged();
    }

    private void checkFragmentAndSetVisibility(BaseFragment fragment)
    {
        // The tab strip is shown only for the addresses screen and hidden for every other
        // fragment.
        if (fragment instanceof AddressFragment) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces whatever is in the container without adding a back-stack entry, so back does not
     * return to the previous menu screen.
     */
    private void loadFragment(BaseFragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
    }

    public void selectMenuItemByMenuItem(MainMenuItem menuItem)
    {
        // Clears any back-stack entries added by fragments, so every menu choice starts from a
        // clean stack.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // An indicated item clears isNewPromo, updates the toggle icon and rebuilds the menu so
        // the badge disappears. The fragment loaded is still the one from the item that was
        // clicked.
        if (menuItem.isIndicate()) {
            isNewPromo = false;
            setToggleButton(getToggle(), getIcMenuView(), isNewPromo);
            List<Object> menuItems = prepareMenuList(App.getInstance().getShoppingCart().getCountProduct());
            mainMenuAdapter.update(menuItems);
        }
        BaseFragment fragment = menuItem.getFragment();
        checkFragmentAndSetVisibility(fragment);
        loadFragment(fragment);
        // Looked up again locally instead of using the drawer field.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
    }

    /**
     * Fragment items open a screen, and action items run their action code. An item with neither
     * shows a snackbar error.
     */
    protected AdapterView.OnItemClickListener createMenuListener() {
        return new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MainMenuItem menuItem = (MainMenuItem) mainMenuAdapter.getItem(position);
                if (menuItem.getFragment() != null) {
                    selectMenuItemByMenuItem(menuItem);
                    mainMenuAdapter.setSelectedItem(position);
                    mainMenuAdapter.notifyDataSetChanged();
                } else if (menuItem.getAction() != null) {
                    runActionMenu(menuItem.getAction());
                } else {
                    Snackbar.make(view, getString(R.string.snackbar_menu_listener_exception), Snackbar.LENGTH_LONG).show();
                }
            }
        };
    }

    /**
     * Only the exit and enter codes have cases; any other code does nothing.
     */
    private void runActionMenu(int action)
    {
        switch (action) {
            case MainMenuItem.ACTION_EXIT: // logout
                showExitDialog();
                break;
            case MainMenuItem.ACTION_ENTER: // login
                startAuthActivity();
                break;
        }
    }

    /**
     * Signs the user out, unsubscribes from the common push topic, then restarts this activity
     * with the same intent. The restart reloads settings and rebuilds the menu for a signed-out
     * user. super.finish closes at once, skipping the double-press guard.
     */
    private void logout() {
        App.getInstance().getAppUser().logout();
        // Отписываемся от пуш-уведомлений
        FirebaseMessaging.getInstance().unsubscribeFromTopic(App.getInstance().getSettings().getPushSettings().getCommonTopic());
        // Перезагружаем приложение
        super.finish();
        startActivity(getIntent());
    }

    /**
     * Needs two calls within three seconds to close. Example: a call at 0 s shows the exit hint,
     * and a call at 2 s closes the activity; a second call at 4 s instead shows the hint again,
     * because the flag reset at 3 s.
     */
    @Override
    public void finish()
    {
        if (!exitState) {
            exitState = true;
            Snackbar.make(super.getMainView(), getString(R.string.snackbar_exit_from_program), Snackbar.LENGTH_SHORT).show();
            // A Handler created with no arguments posts to this thread's looper, so the reset runs
            // on the same thread that reads exitState.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    exitState = false;
                }
            }, 3000);
        } else {
            super.finish();
        }
    }
}
