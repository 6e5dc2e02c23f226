/*
 * Gives activities a shared toolbar, navigation drawer, themed colors and a full-screen loading
 * overlay. onCreate applies theme colors from App settings, falling back to white, or returns to
 * SplashActivity when App is absent. Subclasses must call setFragmentManager before setupDrawer or
 * a back press, because the back handling, the back-stack listener and the toolbar button all read
 * it. setupDrawer then switches the toolbar button between a tinted menu icon and a back arrow as
 * the fragment back stack grows and empties. The overridden setContentView adds the overlay that
 * the progress methods animate.
 */
package ru.lantelor.online_store_andorid.Model.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Activity.SplashActivity.SplashActivity;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.R;

/**
 * Базовая Activity, от которой наследуются все Activity. Тут мы делаем все настройки темы и так далее
 */
public class BaseActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private View mainView;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private ActionBarDrawerToggle toggle;
    private View icMenuView;
    private FragmentManager fragmentManager;
    public static final String FRAGMENT_TRANSACTION_KEY = "main";

    /**
     * Overlay view added by setContentView; it is null until then, so the progress methods need
     * setContentView to have run first.
     */
    View view;
    private TextView textViewLoadingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without the App instance the colors backed by settings are unavailable, so the user is
        // sent back to SplashActivity, with the task cleared, instead of building the toolbar.
        if (App.getInstance() != null) {

            // Needs a layout containing R.id.toolbar to have been set by this point.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            prepareViews();
            setThemeColors();
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.error_on_load), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            // These flags start SplashActivity in a fresh task and drop the current back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {

        // Handling order: pop a fragment and unlock the drawer, else close an open drawer, else
        // fall back to the default back handling; screens without a drawer only pop fragments.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer != null) {
            // fragmentManager must have been set through setFragmentManager before the first back
            // press.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
                // Undoes the lock that the back-stack listener may have set for the popped
                // fragment.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            } else if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } else {
            if (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Falls back to white when the settings or their theme list are missing; Color.parseColor
     * throws IllegalArgumentException if the stored string is not a color.
     */
    protected final int getStatusBarColor() {
        Settings settings = App.getInstance().getSettings();
        if (settings != null && settings.getThemeSettingsList() != null) {
           return Color.parseColor(settings.getThemeSettingsList().getAndroidStatusBgBarColor());
        } else
            return Color.parseColor("#FFFFFF");
    }

    private void setStatusBarColor(int statusBarColor) {
        setBarColor(statusBarColor);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the exact MainActivity class, not any other subclass, restarts from SplashActivity
        // when the App exists but its settings are not loaded.
        if (App.getInstance() != null && App.getInstance().getSettings() == null && getClass() == MainActivity.class) {

            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    protected final int getNavBarBgColor() {
        Settings settings = App.getInstance().getSettings();
        if (settings != null && settings.getThemeSettingsList() != null) {
            return Color.parseColor(settings.getThemeSettingsList().getNavBarBgColor());
        } else
            return Color.parseColor("#FFFFFF");

    }

    protected final int getNavBarTintColor() {
        Settings settings = App.getInstance().getSettings();
        if (settings != null && settings.getThemeSettingsList() != null) {
            return Color.parseColor(settings.getThemeSettingsList().getNavBarTintColor());
        } else
            return Color.parseColor("#FFFFFF");
    }

    /**
     * The default ratio of 1.9 is used when no theme settings are loaded.
     */
    protected final float getMaxLogoRatioToHideAppName() {
        Settings settings = App.getInstance().getSettings();
        if (settings != null && settings.getThemeSettingsList() != null) {
            return settings.getThemeSettingsList().getMaxLogoRatioToHideAppName();
        } else
            return 1.9f;
    }

    protected void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Replaces the toggle's built-in hamburger with a menu icon tinted by getNavBarTintColor; a
     * null haveNewOrder counts as false.
     */
    protected void setToggleButton(ActionBarDrawerToggle toggle, View icMenuView, Boolean haveNewOrder) {
        toggle.setDrawerIndicatorEnabled(false);

        icMenuView.setDrawingCacheEnabled(true);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_menu_black_24dp, getTheme());
        ImageView ic_menu = (ImageView) icMenuView.findViewById(R.id.ic_menu);
        PorterDuffColorFilter color = new PorterDuffColorFilter(getNavBarTintColor(), PorterDuff.Mode.SRC_ATOP);


        ic_menu.setColorFilter(color);

        // Unspecified measure specs let the badge view take its natural size, and layout must run
        // before the drawing cache can be built into a bitmap.
        icMenuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        icMenuView.layout(0, 0, icMenuView.getMeasuredWidth(), icMenuView.getMeasuredHeight());
        icMenuView.buildDrawingCache(true);

        Bitmap bm = Bitmap.createBitmap(icMenuView.getDrawingCache());
        BitmapDrawable ob = new BitmapDrawable(getResources(), bm);
        drawable.setColorFilter(color);

        // With new orders the toolbar shows the bitmap rendered from the badge layout; otherwise
        // it shows the plain tinted menu drawable.
        if (haveNewOrder != null && haveNewOrder)
            toggle.setHomeAsUpIndicator(ob);
        else
            toggle.setHomeAsUpIndicator(drawable);

        icMenuView.setDrawingCacheEnabled(false);

        // syncState applies the new indicator to the toolbar.
        toggle.syncState();
    }

    /**
     * Shows a tinted back arrow that hides the keyboard for the given view and finishes the
     * activity; the click also uses drawer, which only setupDrawer assigns.
     */
    protected void setupBackStackStateActivity(final InputMethodManager inputManager, final View view) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp);
        setLeftToolbarButtonColor(drawable);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        });

    }

    /**
     * Any exception is swallowed, including the case where no view has focus and getCurrentFocus
     * returns null.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    /**
     * Requires setFragmentManager to have been called, since the listener and the navigation click
     * both read fragmentManager.
     */
    protected void setupDrawer(final InputMethodManager inputManager, final ArrayList<String> listForBlockAccessSlider, final Boolean haveNewOrders) {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
        };

        // Inflated without a parent and kept in a field, so the menu icon can be rebuilt each time
        // the back stack empties.
        this.icMenuView = this.getLayoutInflater().inflate(R.layout.ic_menu_with_red_badge, null);
        setToggleButton(toggle, icMenuView, haveNewOrders);

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Locks the drawer closed when the name of the top back-stack entry is in
                // listForBlockAccessSlider; this listener never unlocks it, and the pop paths do
                // that instead.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    String fragmentName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
                    if (listForBlockAccessSlider.contains(fragmentName)) {
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }

                // A non-empty stack shows a back arrow; an empty one hides the up button and
                // restores the menu icon, so popping the last fragment brings back the badge icon
                // when haveNewOrders is true.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp);
                    setLeftToolbarButtonColor(drawable);

                } else {

                    Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp);
                    setLeftToolbarButtonColor(drawable);

                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);

                    setToggleButton(toggle, icMenuView, haveNewOrders);
                }
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same button pops a fragment while the stack is non-empty and opens the
                // drawer otherwise.
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                    drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                } else {
                    drawer.openDrawer(GravityCompat.START);
                }

            }
        });

    }

    protected ActionBarDrawerToggle getToggle() {
        return this.toggle;
    }

    protected View getIcMenuView() {
        return this.icMenuView;
    }

    /**
     * The tint comes from the navigation bar tint color, the same color used for the toolbar
     * title.
     */
    protected void setLeftToolbarButtonColor(Drawable arrowBackDrawable) {
        PorterDuffColorFilter arrowFilter = new PorterDuffColorFilter(getNavBarTintColor(), PorterDuff.Mode.SRC_ATOP);

        arrowBackDrawable.setColorFilter(arrowFilter);

        getSupportActionBar().setHomeAsUpIndicator(arrowBackDrawable);
    }

    protected void setThemeColors() {
        setThemeAppBar();
        setStatusBarColor();
    }

    /**
     * Uses a single color for the toolbar background, subtitle and title, and for the status bar.
     */
    protected void setThemeOtherColors(int color) {
        setThemeAppBar(color);
        setStatusBarColor(color);
    }

    protected void setAppBarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    /**
     * Clearing translucent status and enabling system bar backgrounds lets the window paint the
     * status bar itself; the color is only applied on API 21 and later.
     */
    private void setBarColor(int statusBarColor) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(statusBarColor);
        }
    }

    private void setStatusBarColor() {
        setBarColor(this.getStatusBarColor());
    }

    protected View getMainView() {
        return mainView;
    }

    private void setAppBarColor(int color, int textColor) {
        toolbar.setBackgroundColor(color);
        toolbar.setSubtitleTextColor(color);
        toolbar.setTitleTextColor(textColor);
    }

    private void setThemeAppBar(int color) {
        setAppBarColor(color, color);
    }

    private void setThemeAppBar() {
        setAppBarColor(this.getNavBarBgColor(), this.getNavBarTintColor());
    }


    private void prepareViews() {
        mainView = findViewById(R.id.content_main);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
    }

    protected NavigationView getNavigationView() {
        return navigationView;
    }


    /**
     * After the subclass layout is set, adds the progress layout as a centered full-screen overlay
     * on top of it, so each activity that calls setContentView(int) gets one.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        view = getLayoutInflater().inflate(R.layout.progress_bar_layout, null);
        textViewLoadingText = (TextView) view.findViewById(R.id.loading_text);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        this.addContentView(view, params);
    }

    /**
     * bringToFront keeps the overlay above views added after it, and the message is set before the
     * fade-in starts.
     */
    public void showProgressBar(String message) {
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        view.bringToFront();
        textViewLoadingText.setText(message);
        view.startAnimation(animation1);
        view.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {

        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        view.startAnimation(animation1);
        // GONE hides the overlay without keeping its space in the layout.
        view.setVisibility(View.GONE);
    }

    public void setLoadError(String message)
    {
        // Unlike hideProgressBar, this leaves the overlay INVISIBLE rather than GONE, after
        // writing the message into its text view.
        textViewLoadingText.setText(message);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        view.startAnimation(animation1);
        view.setVisibility(View.INVISIBLE);
    }
}
