/*
 * Runs a camera barcode scanner and turns each scanned code into a product lookup. If the camera
 * permission is missing, an enable-camera panel is shown, and its button asks for the permission.
 * Once the permission is granted, the scanner view is built and started. Each decoded barcode goes
 * to the products API. A loaded product opens ProductInfoFragment. A failure or missing network
 * shows a message and re-arms the scanner. The camera follows the fragment's resume and pause
 * calls, but only after the scanner view exists.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ScannerFragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ProductInfo.ProductInfoFragment;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ProductsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class ScannerFragment extends BaseFragment implements ZXingScannerView.ResultHandler
{
    /**
     * Argument key under which the loaded product is handed to ProductInfoFragment.
     */
    private static final String BUNDLE_PRODUCT_KEY = "product";

    private View rootView;
    /**
     * Created in initComponents only after the camera permission is granted and null before that,
     * which is why onResume and onPause check it.
     */
    private ZXingScannerView mScannerView;

    private LinearLayout linearLayoutEnableCamera;
    private Button buttonAllowCamera;

    private CustomTextView textViewInstruction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        setTitle(getString(R.string.string_title_scanner_screen));

        rootView = inflater.inflate(R.layout.fragment_scanner, container, false);

        linearLayoutEnableCamera = rootView.findViewById(R.id.linear_layout_enable_camera);
        buttonAllowCamera = rootView.findViewById(R.id.button_allow_camera);
        buttonAllowCamera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                askPermission();
            }
        });

        // With the permission already held, the scanner starts at once. Otherwise the panel stays
        // visible and the scanner waits until the button leads to a grant.
        if (isPermissionGranted(Manifest.permission.CAMERA))
        {
            initComponents();
        }
        else
        {
            linearLayoutEnableCamera.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void initComponents()
    {
        // The scanner view is built in code and added as a child of the layout's scanner_view
        // container.
        mScannerView = new ZXingScannerView(getContext());

        ZXingScannerView contentFrame = rootView.findViewById(R.id.scanner_view);
        contentFrame.addView(mScannerView);
        // Registering this fragment makes handleResult receive every decoded barcode.
        mScannerView.setResultHandler(this);

        mScannerView.startCamera();

        textViewInstruction = rootView.findViewById(R.id.text_view_instruction);
        textViewInstruction.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each return to the foreground re-registers the handler and restarts the camera, matching
        // the stopCamera call in onPause.
        if (mScannerView != null)
        {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Releases the camera while the fragment is not in the foreground.
        if (mScannerView != null)
            mScannerView.stopCamera();
    }

    private void askPermission()
    {
        askCompactPermission(Manifest.permission.CAMERA, new PermissionResult()
        {
            @Override
            public void permissionGranted()
            {
                // Hides the permission panel before the scanner is built in its place.
                linearLayoutEnableCamera.setVisibility(View.GONE);
                initComponents();
            }

            // Denial changes nothing, so the panel and its button stay for another try.
            @Override
            public void permissionDenied()
            {

            }

            @Override
            public void permissionForeverDenied()
            {

            }
        });
    }

    private boolean isPermissionGranted(String permission)
    {
        if (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }

        return false;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A device with no active network gets null here, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void handleResult(Result rawResult) {
        // Checked on each scan, so an offline scan sends no request and the camera is simply
        // resumed.
        if (isNetworkAvailable()) {
            showProgressBarWithLongerDuration("");
            App.getInstance().getApi().getProductsApi().loadProductDetailsByBarcode(rawResult.getText(), new ProductsApiListener() {
                @Override
                public void onProductLoaded(Product product) {
                    super.onProductLoaded(product);
                    hideProgressBar();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(BUNDLE_PRODUCT_KEY, product);

                    ProductInfoFragment fragment = new ProductInfoFragment();
                    fragment.setArguments(bundle);
                    // Replaces this screen with the product details under the tag
                    // "blockedFragment". The preview is not resumed on this path because the
                    // scanner leaves the screen.
                    replaceFragment(fragment, "blockedFragment");
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    hideProgressBar();
                    showSnackBarError(message);
                    // After a decode, ZXingScannerView stops delivering results until
                    // resumeCameraPreview is called, so this call is what allows the next scan
                    // after a failed lookup.
                    mScannerView.resumeCameraPreview(ScannerFragment.this);
                }
            });
        } else {
            // Same re-arming as the failure path, so the user can scan again once a connection is
            // back.
            mScannerView.resumeCameraPreview(ScannerFragment.this);
            showSnackbar("Интернет соединение отсутствует");
        }
    }

    public void showSnackBarError(String message){

        View view = getView();
        // Returns quietly if the fragment has no context or view, since the API callback can
        // arrive after the user has left the screen.
        if(getContext()== null || view==null) return;

        // The duration comes from SNACK_BAR_ERROR_DURATION, inherited from BaseFragment.
        Snackbar.make(view, message, SNACK_BAR_ERROR_DURATION)
                .show();
    }
}
