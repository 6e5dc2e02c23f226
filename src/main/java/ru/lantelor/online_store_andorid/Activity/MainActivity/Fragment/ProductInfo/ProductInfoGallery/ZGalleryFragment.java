/*
 * Shows product images full-screen in a ViewPager. onCreate copies the arguments into fields and
 * takes the activity as its context. onCreateView applies the toolbar title and colours and sets a
 * pager whose inner adapter reads imageUris and context from the fragment. Each page is a new
 * ImageView loaded by Glide; it is added to the container when created and removed when destroyed.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoGallery;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.mzelzoghbi.zgallery.entities.ZColor;

import java.util.ArrayList;

import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.R;

/**
 * Full-screen gallery of the product images, opened by ZGalleryHelper.show(). The pager starts at
 * the tapped image; the title and colours come from the arguments the helper packs.
 */
public class ZGalleryFragment extends BaseFragment {

    /**
     * The same keys ZGalleryHelper.show() writes.
     */
    private static final String ARGUMENT_IMAGES = "images";
    private static final String ARGUMENT_TITLE = "title";
    private static final String ARGUMENT_TOOLBAR_COLOR_ID = "toolbarColorId";
    private static final String ARGUMENT_TOOLBAR_TITLE_COLOR = "toolbarTitleColor";
    private static final String ARGUMENT_SELECTED_IMG_POS = "selectedImgPos";
    private static final String ARGUMENT_BG_COLOR = "bgColor";
    /**
     * Marks "no toolbar colour given": getInt returns it when the key is absent, and then the
     * toolbar keeps the colour from the layout.
     */
    private static final int TOOLBAR_COLOR_UNSET = -1;

    private ArrayList<String> imageUris;
    private String title;
    /**
     * Starts unset, so with no arguments at all the toolbar colour is skipped as well.
     */
    private int toolbarColorId = TOOLBAR_COLOR_UNSET;
    private ZColor toolbarTitleColor;
    private int selectedImgPos;
    private ZColor bgColor;

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            imageUris = arguments.getStringArrayList(ARGUMENT_IMAGES);
            title = arguments.getString(ARGUMENT_TITLE);
            toolbarColorId = arguments.getInt(ARGUMENT_TOOLBAR_COLOR_ID, TOOLBAR_COLOR_UNSET);
            toolbarTitleColor = (ZColor) arguments.getSerializable(ARGUMENT_TOOLBAR_TITLE_COLOR);
            // A missing key gives 0, so the pager then opens at the first image.
            selectedImgPos = arguments.getInt(ARGUMENT_SELECTED_IMG_POS);
            bgColor = (ZColor) arguments.getSerializable(ARGUMENT_BG_COLOR);
        }
        // The activity serves both ContextCompat.getColor and Glide, and it is the context for the
        // page ImageViews.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_z_gallery, container, false);

        // Options the helper was not given stay as the layout sets them.
        Toolbar toolbar = view.findViewById(R.id.toolbar_z_gallery);
        toolbar.setTitle(title);
        if (toolbarColorId != TOOLBAR_COLOR_UNSET) {
            // toolbarColorId is a colour resource id, resolved to a colour value through
            // ContextCompat before use.
            toolbar.setBackgroundColor(ContextCompat.getColor(context, toolbarColorId));
        }
        if (toolbarTitleColor != null) {
            toolbar.setTitleTextColor(getColor(toolbarTitleColor));
        }
        if (bgColor != null) {
            view.setBackgroundColor(getColor(bgColor));
        }

        ViewPager viewPager = view.findViewById(R.id.view_pager_z_gallery);
        viewPager.setAdapter(new ZGalleryPagerAdapter());
        // false jumps straight to the tapped image without a smooth scroll through the earlier
        // pages.
        viewPager.setCurrentItem(selectedImgPos, false);

        return view;
    }

    private int getColor(ZColor zColor) {
        // ZColor.BLACK maps to black and every other value maps to white; callers pass only
        // non-null values here.
        return zColor == ZColor.BLACK ? Color.BLACK : Color.WHITE;
    }

    /**
     * One page per image URL, each an ImageView filled by Glide.
     */
    private class ZGalleryPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUris.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so comparing by identity matches a view to
            // its page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            RequestOptions options = new RequestOptions();
            options.transform(new FitCenter());
            options.placeholder(R.drawable.placeholder);
            // The placeholder is shown both while loading and when loading fails.
            options.error(R.drawable.placeholder);

            Glide.with(context)
                    .load(imageUris.get(position))
                    .apply(options)
                    .into(imageView);

            // The pager expects instantiateItem to add the page to the container itself before
            // returning it.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added and returned for this page.
            container.removeView((View) object);
        }
    }
}
