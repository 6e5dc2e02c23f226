/*
 * Builder that gathers image-gallery options and then shows a ZGalleryFragment in place of
 * R.id.container. Instances come only from with(), and each setter returns this so calls can be
 * chained. show() packs every field into the fragment's argument Bundle under fixed string keys.
 * It then replaces the container with a fade and adds the change to the back stack, so pressing
 * back returns to the previous screen. Unset options go in as defaults: -1 for the toolbar colour,
 * 0 for the selected image, and null for the title and colours.
 */
package ru.lantelor.online_store_andorid.Helper;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mzelzoghbi.zgallery.entities.ZColor;

import java.util.ArrayList;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoGallery.ZGalleryFragment;
import ru.lantelor.online_store_andorid.R;

public class ZGalleryHelper {
    /**
     * This is the back-stack entry name; the next constant is the tag given to the shown fragment,
     * so findFragmentByTag("main") can locate it.
     */
    private static final String FRAGMENT_ADD_TO_BACKSTACK_KEY = "answerOrg";
    private static final String FRAGMENT_TRANSACTION_KEY = "main";
    private ArrayList<String> imagesURLs;
    private FragmentManager fragmentManager;
    /**
     * Stays -1 when setToolbarColorResId is never called, and -1 is what then goes into the
     * Bundle.
     */
    private int toolbarColor = -1;
    private String title;
    private ZColor color;
    private int selectedImgPosition;
    private ZColor backgroundColor;

    /**
     * Both constructors are private so that with() is the only way to create a helper.
     */
    private ZGalleryHelper() {
    }

    private ZGalleryHelper(ArrayList<String> imagesURLs, FragmentManager fragmentManager) {
        this.imagesURLs = imagesURLs;
        this.fragmentManager = fragmentManager;
    }

    public static ZGalleryHelper with(FragmentManager fragmentManager, ArrayList<String> imagesURLs) {
        return new ZGalleryHelper(imagesURLs, fragmentManager);
    }

    public ZGalleryHelper setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Optionally: the toolbar background color
     */
    public ZGalleryHelper setToolbarColorResId(int toolbarColor) {
        this.toolbarColor = toolbarColor;
        return this;
    }

    /**
     * Optionally: Set tint color for the close icon and the toolbar text color
     */
    public ZGalleryHelper setToolbarTitleColor(ZColor color) {
        this.color = color;
        return this;
    }

    /**
     * Optionally: index of the image the user clicked on,starts from zero, Default is 0
     */
    public ZGalleryHelper setSelectedImgPosition(int selectedImgPosition) {
        this.selectedImgPosition = selectedImgPosition;
        return this;
    }

    /**
     * Optionally: ZGallery background color
     */
    public ZGalleryHelper setGalleryBackgroundColor(ZColor backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    /**
     * Shows the gallery fragment in the container
     */
    public void show() {
        // Fields that were never set, such as the title or the colours, are stored as null values
        // under their keys.
        Bundle args = new Bundle();
        args.putStringArrayList("images", imagesURLs);
        args.putString("title", title);
        args.putInt("toolbarColorId", toolbarColor);
        args.putSerializable("toolbarTitleColor", color);
        args.putInt("selectedImgPos", selectedImgPosition);
        args.putSerializable("bgColor", backgroundColor);
        ZGalleryFragment zGalleryFragment = new ZGalleryFragment();
        zGalleryFragment.setArguments(args);
        // commit() schedules the transaction to run later; FragmentManager throws
        // IllegalStateException if it is called after the host's state has been saved.
        fragmentManager.beginTransaction()
                .replace(R.id.container, zGalleryFragment, FRAGMENT_TRANSACTION_KEY)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(FRAGMENT_ADD_TO_BACKSTACK_KEY)
                .commit();
    }
}
