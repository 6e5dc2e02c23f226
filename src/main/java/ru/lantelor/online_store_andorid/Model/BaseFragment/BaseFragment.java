/*
 * A shared base for the app's fragments, built on a permission-helper fragment. It adds a
 * full-screen loading overlay, snackbars and toasts, keyboard handling, fragment navigation and a
 * cart menu item with a product-count badge. onCreateView must run first, because it inflates the
 * overlay into the container and caches the overlay's text and spinner views. The show, error and
 * hide methods then act on that cached overlay and do nothing while it is still null. Theme
 * colours come from the App settings, and onResume restarts from the splash screen when
 * MainActivity finds those settings missing.
 */
package ru.lantelor.online_store_andorid.Model.BaseFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import permission.auron.com.marshmallowpermissionhelper.FragmentManagePermission;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment.CartFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.Activity.SplashActivity.SplashActivity;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.R;

public class BaseFragment extends FragmentManagePermission {
    /**
     * Back-stack name that onBaseOptionsItemSelected passes to replaceFragment when it opens the
     * cart.
     */
    public static final String BLOCKED_FRAGMENT = "blockedFragment";
    public static final String FRAGMENT_TRANSACTION_KEY = "main";
    public static final String FRAGMENT_ADD_TO_BACKSTACK_KEY = "answerOrg";
    /**
     * Milliseconds, used both as a custom ten-second Snackbar length and as the duration of the
     * overlay's show animation.
     */
    public static final int SNACK_BAR_ERROR_DURATION = 10_000;
    /**
     * Set by onBaseCreateOptionsMenu and returned by getMenu; it stays null until the options menu
     * has been created.
     */
    private Menu menu;
    /**
     * The loading overlay, shared by the show, error and hide methods; all three skip their work
     * while it is null.
     */
    private View progressBar;
    private View view;
    private TextView textViewLoadingText;
    private ProgressBar loadingProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The overlay is inflated and added only on the first call for this instance. Later calls
        // reuse the cached overlay and do not add it to the new container.
        if (progressBar == null) {
            progressBar = inflater.inflate(R.layout.progress_bar_layout, null);
            // Swallow touches so the content below the loading overlay stays inactive
            progressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // container is dereferenced here, so this first call needs a non-null container.
            container.addView(progressBar);
        }
        // The view field holds the container, not an inflated layout, and the container is what
        // gets the theme background.
        view = container;
        // Without settings the container keeps its current background. Color.parseColor throws
        // IllegalArgumentException for a malformed colour string.
        if(App.getInstance().getSettings() !=null){
            view.setBackgroundColor(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getContentBackgroundColor()));
        }



        textViewLoadingText = progressBar.findViewById(R.id.loading_text);
        loadingProgressBar = progressBar.findViewById(R.id.loading_progressbar);
        // No layout of its own is returned; the overlay lives directly inside the container.
        return null;
    }

    /**
     * Pops only the top entry, asynchronously. Nothing happens when there is no activity or the
     * back stack is empty.
     */
    protected void popBackStack() {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm == null) return;
        if (fm.getBackStackEntryCount() > 0) fm.popBackStack();
    }

    /**
     * Falls back to getContext when there is no activity; when both are null the toast is skipped
     * without error.
     */
    public void showToast(String string) {
        Context activity = getActivity();
        if (activity == null) activity = getContext();
        if (activity != null) Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // Settings are lost (e.g. after process death): restart from the splash screen
        if (activity != null && App.getInstance() != null && App.getInstance().getSettings() == null && activity.getClass() == MainActivity.class) {
            Intent intent = new Intent(activity, SplashActivity.class);
            // CLEAR_TASK combined with NEW_TASK discards the current task, so Back cannot return
            // to the MainActivity that lacks settings.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Nothing is shown while the fragment has no activity. The close action only dismisses the
     * bar, which otherwise stays for SNACK_BAR_ERROR_DURATION.
     */
    public void showSnackbar(String message) {
        if (getActivity() != null) {
            // Anchored to the activity's content root.
            final Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, SNACK_BAR_ERROR_DURATION);

            snackbar.setAction(getString(R.string.snackbar_button_close), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });

            snackbar.show();
        }
    }

    /**
     * Walks the view tree depth-first and gives every view except an EditText a touch listener
     * that hides the keyboard. Returning false leaves each touch to be handled as usual. This
     * replaces any touch listener a view already had.
     */
    public void setupUI(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
        }


        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Any failure is caught and ignored, for example a null activity or no focused view, so the
     * call simply has no effect in those cases.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Pops back to and including the first entry, which empties the whole back stack in one
     * asynchronous operation.
     */
    protected void clearBackStack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry firstEntry = manager.getBackStackEntryAt(0);
            manager.popBackStack(firstEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    protected void setFocusOnEditText(EditText editTextText) {
        final EditText finalEditTextText = editTextText;
        // The focus and keyboard requests are posted to the field's message queue, so they run
        // after the work that is already queued instead of immediately.
        editTextText.post(new Runnable() {
            @Override
            public void run() {
                finalEditTextText.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(finalEditTextText, 0);
            }
        });
    }

    public void setTitle(String title) {
        getActivity().setTitle(title);
    }

    /**
     * Puts the given text on the overlay, restores full opacity on both the overlay and the
     * spinner, then makes the overlay VISIBLE; the reload action of showSnackBarError uses it.
     */
    public void showProgressBarWithLongerDuration(String text) {
        if (progressBar != null) {
            textViewLoadingText.setText(text);
            // Alpha is reset to 1 because hideProgressBar leaves the overlay faded to 0, and
            // setLoadError the spinner.
            progressBar.setAlpha(1f);
            loadingProgressBar.setAlpha(1f);
            progressBar.animate().setDuration(SNACK_BAR_ERROR_DURATION
            ).start();
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The snackbar is anchored to this fragment's root view and is skipped when there is no
     * context or no view. Its reload action shows the overlay with the retry text and then calls
     * reloadData on the provider, but only if the fragment still has a context when the button is
     * tapped.
     */
    public void showSnackBarError(View view, String error, BaseDataProvider baseDataProvider) {
        View view1 = getView();
        if (getContext() != null && view1 != null)
            Snackbar.make(view1, error,
                    SNACK_BAR_ERROR_DURATION).setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getContext() != null) {
                        showProgressBarWithLongerDuration(getString(R.string.progress_bar_retry));
                        baseDataProvider.reloadData();
                    }
                }
            }).show();
    }

    /**
     * Replaces the content of fragment_wrapper. With addToBackStack false, Back does not bring the
     * previous fragment back. The commit runs asynchronously.
     */
    public void loadFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_wrapper, fragment);
        if (addToBackStack) transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the error text while fading only the spinner to alpha 0 over 500 ms. When the fade
     * ends the whole overlay becomes INVISIBLE. The spinner stays at alpha 0 until
     * showProgressBarWithLongerDuration resets it.
     */
    public void setLoadError(String error) {
        if (progressBar != null) {
            textViewLoadingText.setText(error);
            loadingProgressBar.animate()
                    .alpha(0f)
                    .setDuration(500L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    /**
     * Fades the overlay to alpha 0 in 10 ms, then sets it GONE. Its alpha stays 0 until
     * showProgressBarWithLongerDuration sets it back to 1.
     */
    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.animate()
                    .alpha(0f)
                    .setDuration(10L)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Fades in the given fragment in R.id.container and records the transaction under tagFragment,
     * so Back returns to the fragment it replaced.
     */
    protected void replaceFragment(BaseFragment fragment, String tagFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.addToBackStack(tagFragment);

        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * Same replacement as replaceFragment but with no back-stack entry, so Back does not restore
     * the fragment it replaced.
     */
    protected void replaceFragmentWithoutBackState(BaseFragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }

    /**
     * SRC_ATOP keeps the icon's shape and alpha and swaps its colour for the nav-bar tint from
     * settings. The settings must be loaded and the menu must have at least one item, since the
     * icon goes on item 0.
     */
    public void setCustomColor(Menu menu, Drawable icon) {
        icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getNavBarTintColor()), PorterDuff.Mode.SRC_ATOP));
        menu.getItem(0).setIcon(icon);
    }

    /**
     * Same tint as the Menu overload, applied to one specific item.
     */
    public void setCustomColor(MenuItem menuItem, Drawable icon) {
        icon.setColorFilter(new PorterDuffColorFilter(Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getNavBarTintColor()), PorterDuff.Mode.SRC_ATOP));
        menuItem.setIcon(icon);
    }

    /**
     * The item's action view must be a RelativeLayout that contains the badge TextView. A cart
     * count of 0 hides the badge; a count of 3, for example, shows it with the text "3". The
     * layout is returned in both cases so callers can find its other children.
     */
    public RelativeLayout setBadgeTextInItemMenu(MenuItem item) {
        RelativeLayout badgeLayout = (RelativeLayout) item.getActionView();
        TextView tv = badgeLayout.findViewById(R.id.actionbar_notifcation_textview);
        if (App.getInstance().getShoppingCart().getCountProduct() == 0) {
            tv.setVisibility(View.GONE);
            return badgeLayout;
        }

        tv.setVisibility(View.VISIBLE);
        tv.setText(String.valueOf(App.getInstance().getShoppingCart().getCountProduct()));
        return badgeLayout;


    }

    /**
     * A labelRes of 0 means the label is not a string resource, so the literal nonLocalizedLabel
     * is used; otherwise the localised resource string is returned.
     */
    public String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public Menu getMenu() {
        return menu;
    }

    /**
     * Inflates the cart menu, keeps it for getMenu and shows the cart item in the bar when there
     * is room. Clicks on a custom action view are not routed to onOptionsItemSelected on their
     * own. One listener on both the action view and its image forwards them there.
     */
    public void onBaseCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cart_menu, menu);
        this.menu = menu;
        MenuItem item = menu.findItem(R.id.action_choose_cart);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        ImageView imageView = setBadgeTextInItemMenu(item).findViewById(R.id.actionbar_image_button);


        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        };
        item.getActionView().setOnClickListener(clickListener);

        imageView.setOnClickListener(clickListener);

    }

    /**
     * The cart item pushes a CartFragment onto the back stack under BLOCKED_FRAGMENT. Any other id
     * goes to the Fragment default handler, which returns false.
     */
    public boolean onBaseOptionsItemSelected(MenuItem item) {
        // handle item selection

        switch (item.getItemId()) {
            case R.id.action_choose_cart:
                replaceFragment(new CartFragment(), BaseFragment.BLOCKED_FRAGMENT);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDetach() {
        // Hidden before detaching so the overlay is not left showing over the container.
        hideProgressBar();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding on pause means an overlay from before the pause is gone after resume and has to
        // be shown again.
        hideProgressBar();
    }
}
