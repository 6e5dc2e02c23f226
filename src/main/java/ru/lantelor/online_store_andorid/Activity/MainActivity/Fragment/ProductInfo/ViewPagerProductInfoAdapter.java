/*
 * Pager adapter that creates one ViewPagerProductInfo page per image URI, giving each page its own
 * URI, the full list and its index.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerProductInfoAdapter extends FragmentPagerAdapter {

    private List<String> imagesUris;
    /**
     * A null list yields one placeholder page, and an empty list yields none.
     */
    private final int PLACE_HOLDER_PAGE_COUNT = 1;

    public ViewPagerProductInfoAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Must be called before the pager asks for the count. The field holds the list that is passed
     * in, not a copy.
     */
    public void setImagesUris(List<String> mImagesUris) {
        this.imagesUris = mImagesUris;
    }

    @Override
    public Fragment getItem(int position) {
        if(imagesUris == null){
            return ViewPagerProductInfo.newInstance(null, null, position);
        }
            // The cast requires the list given to setImagesUris to be an ArrayList at runtime; any
            // other List type throws ClassCastException here.
            return ViewPagerProductInfo.newInstance(imagesUris.get(position), (ArrayList<String>) imagesUris, position);

    }

    @Override
    public int getCount() {
        if(imagesUris == null){
            return PLACE_HOLDER_PAGE_COUNT;
        }
        return imagesUris.size();
    }

    /**
     * Returning null means the adapter saves no state of its own.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
