/*
 * Displays a web page in a WebView. The page is either a payment page built from an OrderModel
 * argument or a plain URL passed as a string argument, and the title also comes from the
 * arguments. JavaScript is enabled and a bridge named "Android" is exposed. Through the bridge,
 * the payment page reports its result as JSON. A success status clears the cart and the back
 * stack, shows a toast with the order id, and opens CartFragment. A progress bar fades in at view
 * creation and fades out when a page finishes loading.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.WebViewFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment.CartFragment;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.R;

public class WebViewFragment extends BaseFragment
{
    /**
     * The order model takes precedence: the URL string is read only when no order model is
     * present.
     */
    private static final String ORDER_MODEL_BUNDLE_KEY = "orderModel";
    private static final String INFORMATION_MODEL_BUNDLE_KEY = "informationModel";
    private static final String BUNDLE_TITLE_KEY = "bundleTitleKey";

    private WebView webView;
    private View rootView;
    private OrderModel orderModel;
    private String url;
    private Context context;
    private String title;
    private ProgressBar progressBar;

    /**
     * Status value from the page's JSON that counts as a successful payment.
     */
    private static final int PAYMENT_SUCCESS = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        context = getContext();

        // The title is read whether an order or a URL was passed.
        if (!bundle.isEmpty()){

            orderModel = bundle.getParcelable(ORDER_MODEL_BUNDLE_KEY);

            if (orderModel == null){

                url = bundle.getString(INFORMATION_MODEL_BUNDLE_KEY);

            }
            title = bundle.getString(BUNDLE_TITLE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_web_view, container, false);

        if (title != null){
            setTitle(title);
        }
        else {
            setTitle(getString(R.string.title_web_view_def));
        }
        webView = rootView.findViewById(R.id.webView);
        progressBar = rootView.findViewById(R.id.progress_bar_web_view);
        // Shown before loading starts, so it stays up until onPageFinished fires.
        showProgressBarFragment();
        loadUrl();
        return rootView;
    }

    private void showProgressBarFragment(){

        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        // Brought to the front so it draws over the WebView that shares its layout.
        progressBar.bringToFront();
        progressBar.startAnimation(fadeIn);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBarFragment(){

        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        progressBar.startAnimation(fadeOut);
        progressBar.setVisibility(View.GONE);
    }

    private void postData() {
        if (orderModel != null){

            // Payment URL whose query carries appKey, orderId and paymentType, with the order's
            // values appended as they are.
            String urlData = "https://shop.example/api/project/online-payment/order-payment"
                    + "?appKey="
                    + "YOUR_APP_KEY"
                    + "&orderId="
                    + orderModel.getOrderId()
                    + "&paymentType="
                    + orderModel.getPaymentType();

            webView.loadUrl(urlData);

        } else {
            // With no order model, a null or empty URL means nothing is loaded.
            if (url != null && url.length() > 0) {
                webView.loadUrl(url);
            }
        }
    }

    private void loadUrl() {

        // JavaScript must be on for the page to reach the bridge. addJavascriptInterface exposes
        // it to the page as the global object "Android", so the page calls
        // Android.onPaymentResult.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(context), "Android");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);


        // Every finished page load fades the progress bar out.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished (WebView view, String url){
                hideProgressBarFragment();
            }
        });

        // Loads only after the settings, the bridge and the client are in place, so the first page
        // already sees them.
        postData();
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void onPaymentResult(String response) {

            try {
                JSONObject jsonObject = new JSONObject(response);

                // JSONObject.getString also coerces a number, so {"status":"0"} and {"status":0}
                // both give 0 and count as success. Any other status is ignored.
                int status = Integer.parseInt(jsonObject.getString("status"));
                if (status == PAYMENT_SUCCESS){
                    // The page calls this on a thread of its own; the screen changes on the main one.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            orderConfirmationIsApply();
                        }
                    });
                }
            } catch (JSONException ex) {
                // Malformed JSON is only logged, and the user stays on the payment page.
                ex.printStackTrace();
            }
        }
    }

    private void orderConfirmationIsApply(){

        // The cart and back stack are cleared before moving on, so the paid order's items and the
        // payment steps don't remain.
        App.getInstance().getShoppingCart().clear();
        super.clearBackStack();

        // The order id is placed between two string resources to form the success message.
        String message = getString(R.string.snackbar_order_success_added_yandex)
                +
                orderModel.getOrderId()
                +
                getString(R.string.snackbar_order_success_added_yandex_continue);
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        toast.show();

        // Opens the cart without adding a back-stack entry, so Back cannot return to the payment
        // page.
        replaceFragmentWithoutBackState(new CartFragment());
    }
}
