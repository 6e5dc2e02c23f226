/*
 * Shows one product image as a pager page and, on tap, opens a zoomable gallery of all the images
 * starting at that page. newInstance packs the page's image, the full list and the page index into
 * arguments, and onCreate reads them back. onCreateView then loads the image with Glide, or a
 * placeholder when there is no image.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.mzelzoghbi.zgallery.entities.ZColor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ru.lantelor.online_store_andorid.Helper.ZGalleryHelper;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.R;

public class ViewPagerProductInfo extends BaseFragment {

    /**
     * Argument keys for the page's own image, the whole image list and the page index. newInstance
     * writes them and onCreate reads them.
     */
    private static final String ARGUMENT_PAGE_IMAGE = "arg_page_image";
    private static final String ARGUMENT_PAGE_IMAGES = "arg_page_images";

    private static final String ARGUMENT_PAGE = "arg_page";

    private ImageView imageViewProduct;

    private ArrayList<String> imageUris;
    private String imageUri;
    private int position;

    private Context context;


    /**
     * When both the image and the list are null, it returns a fragment with no arguments, and that
     * page shows only the placeholder. Otherwise it stores all three values, even if one of them
     * is null.
     */
    static ViewPagerProductInfo newInstance(String imageUri, ArrayList<String> imageUris, int page) {

        ViewPagerProductInfo pageFragment = new ViewPagerProductInfo();

        if(imageUri == null && imageUris == null){
            return pageFragment;
        }

        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_PAGE_IMAGE, imageUri);
        arguments.putStringArrayList(ARGUMENT_PAGE_IMAGES, imageUris);
        arguments.putInt(ARGUMENT_PAGE, page);

        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent on the placeholder page, so the fields keep null and 0.
        if(this.getArguments() != null){
            imageUri = this.getArguments().getString(ARGUMENT_PAGE_IMAGE);
            imageUris = this.getArguments().getStringArrayList(ARGUMENT_PAGE_IMAGES);
            position = this.getArguments().getInt(ARGUMENT_PAGE);
        }
        context = getActivity();
    }

    /**
     * Opens the gallery on the activity's fragment manager with the whole list, preselecting this
     * page's index. For example, a tap on page 2 opens the gallery at index 2.
     */
    private void showZGallery() {

        ZGalleryHelper.with(getActivity().getSupportFragmentManager(), imageUris)
                .setToolbarTitleColor(ZColor.WHITE)
                .setGalleryBackgroundColor(ZColor.WHITE)
                .setTitle(getString(R.string.title_product_zoom_image))
                .setSelectedImgPosition(position)
                .show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.view_pager_item, container, false);

        imageViewProduct = view.findViewById(R.id.image_product);

        // A catalog aspect setting of 0 crops the image to fill the view; any other value fits the
        // whole image inside it.
        if(App.getInstance().getSettings().getCatalogSettings().getProductImageAspect() == 0){
            imageViewProduct.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else{
            imageViewProduct.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }


        WeakReference<ImageView> imageViewReference = new WeakReference<>(imageViewProduct);

        // The same placeholder drawable is shown while the image loads and if loading fails.
        RequestOptions options = new RequestOptions();
        options.transform(new FitCenter());
        options.placeholder(R.drawable.placeholder);
        options.error(R.drawable.placeholder);

        // Only a non-empty URI gets a click handler, so a page without an image cannot open the
        // gallery.
        if (imageUri != null && imageUri.length()> 0){

            Glide.with(context)
                    .load(imageUri)
                    .apply(options)
                    .into(imageViewReference.get());

            imageViewReference.get().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showZGallery();
                }
            });

        }else{
            Glide.with(context)
                    .load(R.drawable.placeholder)
                    .into(imageViewProduct);
        }

        return view;
    }

}
