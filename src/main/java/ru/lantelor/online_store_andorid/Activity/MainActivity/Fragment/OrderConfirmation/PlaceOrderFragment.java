/*
 * Collects the customer's order details on a form, keeps them in the app-wide current order and
 * sends the order to the server. onCreate loads the payment types. onCreateView inflates the
 * layout once, and prepareViews wires the inputs so that text changes in the fields are written
 * straight into App's CurrentOrder; tryFillFields then restores earlier values. The order menu
 * action validates the form and, when no request is in flight, shows a blocking dialog and calls
 * sendOrder. Online payments open a payment web view and are checked in onResume on return; other
 * payments clear the cart and go to the cart screen.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.OrderConfirmation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.lantelor.online_store_andorid.Activity.ChooseCityActivity.ChooseCityActivity;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.CartFragment.CartFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.MapFragment.MapFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.WebViewFragment.WebViewFragment;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.OrderApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.AppUser.CurrentOrder;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.City;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.Model.Class.PaymentType;
import ru.lantelor.online_store_andorid.Model.Class.Settings.DeliveryType;
import ru.lantelor.online_store_andorid.Model.Event.EventUpdateAddress;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class PlaceOrderFragment extends BaseFragment {

    /**
     * Request code that onActivityResult matches to recognise the result of the city chooser
     * started from the city row.
     */
    private static final int REQUEST_CHOOSE_CITY = 333;
    /**
     * Argument keys put into the WebViewFragment bundle: the privacy policy link goes under this
     * key, the order model under ORDER_MODEL_BUNDLE_KEY and the screen title under
     * BUNDLE_TITLE_KEY.
     */
    private static final String INFORMATION_MODEL_BUNDLE_KEY = "informationModel";
    private static final String BUNDLE_TITLE_KEY = "bundleTitleKey";
    private static final String ORDER_MODEL_BUNDLE_KEY = "orderModel";

    private ImageButton buttonChooseLocation;
    private EditText editTextAddress;
    private EditText editTextName;
    private MaskedEditText editTextPhone;
    private EditText editTextEmail;
    private EditText editTextOptional;
    private CustomTextView textViewCity;

    /**
     * Whether this dialog is showing doubles as the in-flight flag for order submission (see
     * isOrderRequestSending).
     */
    private ProgressDialog progressdialog;
    /**
     * Kept across view recreation, so onCreateView inflates and wires the form only on its first
     * call and later calls return the same view with its contents intact.
     */
    private View rootView;

    private ProgressBar progressBar;
    private LinearLayout viewAddress;
    /**
     * Set in onCreate when there is exactly one payment type, otherwise by the payment spinner
     * listener; validateTextInput and the sendOrder success callback dereference it.
     */
    private PaymentType currentPaymentType;
    private List<PaymentType> paymentsList;
    /**
     * Stays null when there is no delivery spinner or only one delivery type; validateTextInput
     * treats null as not self-delivery.
     */
    private DeliveryType currentDeliveryType;
    private Context context;
    /**
     * Latest order returned by the server; used for the payment web view, the order id in the
     * success snackbar and checkPurchased calls.
     */
    private OrderModel orderModel;
    /**
     * Set just before the payment web view replaces this fragment; onResume consumes it once to
     * check whether the order was paid.
     */
    private boolean yandexMoneyFragmentIsStarted;
    /**
     * Set in prepareEditTextEmail and read in tryFillFields, so prepareViews must run before
     * tryFillFields.
     */
    private boolean isEmailRequired;
    /**
     * City chosen for the order, taken from the current order in tryFillFields or from the chooser
     * result; validation requires it to be non-empty when hasCity is true.
     */
    private City city;
    /**
     * Whether the order settings ask for a city; computed in tryFillFields.
     */
    private boolean hasCity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getContext();
        // Payment types come from the global settings. preparePaymentSpinner later reads this same
        // list.
        paymentsList = App.getInstance().getSettings().getPaymentSettings().getPaymentTypes();
        // Cleared here so that a new fragment instance does not run the payment check in onResume
        // before a payment page has been opened.
        yandexMoneyFragmentIsStarted = false;
        // Обработка если 1 тип оплаты
        if (paymentsList.size() == 1)
            currentPaymentType = paymentsList.get(0);
    }

    /**
     * Recursively walks the view tree and gives every view that is not an EditText a touch
     * listener that hides the keyboard. Returning false leaves the touch unconsumed, so buttons
     * and other views still handle it normally. setOnTouchListener replaces any touch listener a
     * view already had.
     */
    public void setupUI(View view) {
        // Hide soft keyboard, when clicking off
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
        }
        //If a layout container, iterate over children
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUI(innerView);
            }
        }
    }

    /**
     * Отправка заказа на сервер
     */
    public void sendOrder(CurrentOrder currentOrder) {
        // Sends the cart items prepared for the order together with the given current order. Both
        // callbacks hide the fragment progress bar and dismiss the blocking dialog, which lets
        // isOrderRequestSending report false again.
        App.getInstance().getApi().getOrderApi().sendOrder(
                App.getInstance().getShoppingCart().getItemsForOrder(),
                currentOrder,
                new OrderApiListener() {
                    @Override
                    public void onOrderSuccessResponse(OrderModel orderModel) {
                        // Stored before branching because openPurchaseOrderFragment and
                        // showSnackBarSuccessPayamenet both read this field.
                        PlaceOrderFragment.this.orderModel = orderModel;
                        PlaceOrderFragment.this.hideProgressBarFragment();
                        PlaceOrderFragment.this.progressdialog.dismiss();
                        // Если онлайн оплата открываем фрагмент оплаты
                        if (PlaceOrderFragment.this.currentPaymentType.getOnline()) {
                            openPurchaseOrderFragment();
                        } else {
                            orderConfirmationIsApply();
                            showSnackBarSuccessPayamenet(getString(R.string.snackbar_order_success_added),
                                    getString(R.string.snackbar_order_success_added_continue));
                        }
                    }

                    @Override
                    public void onFailure(String text) {
                        PlaceOrderFragment.this.hideProgressBarFragment();
                        if (progressdialog != null) {
                            progressdialog.dismiss();
                        }
                        // The error snackbar's action resends the current order, so the user can
                        // retry without filling in the form again.
                        showBigSnackBarError(text);
                    }
                });
    }

    /**
     * add rather than replace leaves this fragment and its view under the map, and the back stack
     * entry lets back return to the form.
     */
    private View.OnClickListener onButtonChooseLocationClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(R.id.container, new MapFragment());
                fragmentTransaction.addToBackStack("answerOrg");
                fragmentTransaction.commit();
            }
        };
    }

    /**
     * Receives a chosen address from EventBus. The coordinates are narrowed to float for the
     * current order. Setting the text fires the address TextWatcher, which also writes the address
     * string into the current order.
     */
    @Subscribe
    public void onMessageEvent(EventUpdateAddress event) {
        App.getInstance().getCurrentOrder().setLatitude((float) event.getLatitude());
        App.getInstance().getCurrentOrder().setLongtitude((float) event.getLongitude());
        editTextAddress.setText(event.getAddress());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from the first onStart until onDestroy, so address events are still
        // received when the fragment is restarted. The guard is needed because EventBus throws
        // when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The title is set on every call, because another screen may have changed it while this
        // one was on the back stack.
        getActivity().setTitle(getString(R.string.title_ordering));
        // First creation only. Steps run in this order: setupUI hooks the keyboard hiding,
        // prepareViews looks up the fields and attaches listeners, and tryFillFields then fills
        // the fields, which fires those listeners and writes the same values back into the current
        // order.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_order_confirmation, container, false);
            setupUI(rootView);
            prepareViews();
            tryFillFields();
        }
        return rootView;
    }

    /**
     * Uses the theme's navigation bar tint when theme settings exist, otherwise white (#FFFFFF).
     * Color.parseColor throws IllegalArgumentException for a malformed color string.
     */
    protected final int getNavBarTintColor() {
        if (App.getInstance().getSettings().getThemeSettingsList() != null)
            return Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getNavBarTintColor());
        return Color.parseColor("#FFFFFF");
    }

    /**
     * Tints the location icon with the theme's map marker color. SRC_ATOP keeps the icon's shape
     * and replaces only its color.
     */
    private void setImageButtonCustomColor(Drawable backArrow) {
        backArrow.setColorFilter(new PorterDuffColorFilter(
                Color.parseColor(App.getInstance().getSettings().getThemeSettingsList().getMapMarkerColor()), PorterDuff.Mode.SRC_ATOP));
        buttonChooseLocation.setImageDrawable(backArrow);
    }

    /**
     * Order matters here. viewAddress must be found before preparePaymentSpinner, whose listener
     * toggles it. The delivery spinner is set up only when delivery settings exist and report
     * delivery types; otherwise it keeps its layout state and currentDeliveryType stays null.
     * prepareCityView assigns textViewCity, which tryFillFields later uses.
     */
    private void prepareViews() {
        buttonChooseLocation = rootView.findViewById(R.id.button_add_location_confirmation);
        viewAddress = rootView.findViewById(R.id.view_address);
        progressBar = rootView.findViewById(R.id.progress_bar_order_confirmation);
        buttonChooseLocation.setOnClickListener(onButtonChooseLocationClickListener());
        setImageButtonCustomColor(ContextCompat.getDrawable(getActivity(), R.drawable.ic_add_location_black_24dp));
        preparePaymentSpinner();
        if (App.getInstance().getSettings().getDeliverySettings() != null) {
            if (App.getInstance().getSettings().getDeliverySettings().isHasDeliveryTypes()) {
                List<DeliveryType> deliveryTypes = App.getInstance().getSettings().getDeliverySettings().getDeliveryTypes();
                prepareDeliverySpinner(deliveryTypes);
            }
        }
        preparePrivatyPolicyView();
        prepareTextViewOrderInfo();
        prepareEditTextAddress();
        prepareEditTextName();
        prepareEditTextPhone();
        prepareEditTextEmail();
        prepareEditTextComment();
        prepareCityView();
        prepareProgressDialog();
    }

    private void preparePrivatyPolicyView() {
        TextView textViewPolicy = rootView.findViewById(R.id.text_view_policy);
        // The underline flag is OR-ed into the existing paint flags so that flags already set are
        // kept.
        textViewPolicy.setPaintFlags(textViewPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        textViewPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWebView(App.getInstance().getSettings().getInformation().getPrivacyPolicyUrl());
            }
        });
    }

    /**
     * replace with a back stack entry lets back return to the form. Because rootView is retained,
     * the form comes back with its entered values.
     */
    private void openWebView(String link) {
        Bundle bundle = new Bundle();
        bundle.putString(INFORMATION_MODEL_BUNDLE_KEY, link);
        bundle.putString(BUNDLE_TITLE_KEY, getString(R.string.title_web_view_privacy_policy));

        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.addToBackStack("blockedFragment");
        fragmentTransaction.replace(R.id.container, webViewFragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows the server-provided order note, or hides the view when the note is empty. The whole
     * step is skipped when settings are null.
     */
    private void prepareTextViewOrderInfo() {
        CustomTextView textViewOrderInfo = rootView.findViewById(R.id.text_view_order_info);
        if (App.getInstance().getSettings() != null) {
            String message = App.getInstance().getSettings().getOrderSettings().getOrderInfo();
            if (StringHelper.isEmpty(message)) {
                textViewOrderInfo.setVisibility(View.GONE);
            } else {
                textViewOrderInfo.setVisibility(View.VISIBLE);
                textViewOrderInfo.setText(message);
            }
        }
    }

    /**
     * The city row is shown only when the order settings have cities. Tapping it starts the
     * chooser for a result, passing the current order's city as the "city" extra when that city is
     * not empty. The choice comes back through onActivityResult.
     */
    private void prepareCityView() {
        LinearLayout viewCity = rootView.findViewById(R.id.view_city);
        textViewCity = rootView.findViewById(R.id.text_view_city);
        if (App.getInstance().getSettings().getOrderSettings().hasCities()) {
            viewCity.setVisibility(View.VISIBLE);
            viewCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                    City orderCity = App.getInstance().getCurrentOrder().getCity();
                    if (!orderCity.isEmpty()) {
                        intent.putExtra("city", orderCity);
                    }
                    startActivityForResult(intent, REQUEST_CHOOSE_CITY);
                }
            });
        } else {
            viewCity.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the payment types to the spinner and starts at the first entry. With several types,
     * the listener records the choice, hides the address block for self-delivery payment types and
     * writes the type into the current order. With a single type, that type is written once and
     * the spinner is disabled so it cannot change.
     */
    private void preparePaymentSpinner() {
        Spinner spinnerPayment = rootView.findViewById(R.id.spinner_choose_payment);
        SpinnerPaymentAdapter adapter = new SpinnerPaymentAdapter(context);
        spinnerPayment.setAdapter(adapter);
        adapter.setPaymentTypes(paymentsList);
        spinnerPayment.setSelection(0);
        if (paymentsList.size() > 1) {
            spinnerPayment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Запоминаем текущий выбранный тип для дальнейшей передачи
                    currentPaymentType = paymentsList.get(i);
                    if (currentPaymentType.isSelfDelivery()) {
                        viewAddress.setVisibility(View.GONE);
                    } else {
                        viewAddress.setVisibility(View.VISIBLE);
                    }
                    App.getInstance().getCurrentOrder().setUserPaymentType(currentPaymentType.getPaymentType());
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        } else {
            // Обработка если 1 тип оплаты
            PaymentType paymentType = paymentsList.get(0);
            App.getInstance().getCurrentOrder().setUserPaymentType(paymentType.getPaymentType());
            spinnerPayment.setEnabled(false);
        }
    }

    /**
     * Same pattern as the payment spinner, applied to delivery types. A null or empty list hides
     * the spinner. Several types record each selection into currentDeliveryType and the current
     * order. A single type is written once and the spinner is disabled, which leaves
     * currentDeliveryType null.
     */
    private void prepareDeliverySpinner(final List<DeliveryType> deliveryTypes) {
        Spinner spinnerDelivery = rootView.findViewById(R.id.spinner_choose_delivery_type);
        if (deliveryTypes == null || deliveryTypes.size() == 0) {
            spinnerDelivery.setVisibility(View.GONE);
        } else {
            spinnerDelivery.setVisibility(View.VISIBLE);
            SpinnerDeliveryAdapter adapter = new SpinnerDeliveryAdapter(context);
            spinnerDelivery.setAdapter(adapter);
            adapter.setDeliveryTypes(deliveryTypes);
            if (deliveryTypes.size() > 1) {
                spinnerDelivery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                        currentDeliveryType = deliveryTypes.get(pos);
                        App.getInstance().getCurrentOrder().setUserDeliveryType(currentDeliveryType.getDeliveryTypeId());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } else {
                // Обработка если 1 тип достаки
                DeliveryType deliveryType = deliveryTypes.get(0);
                App.getInstance().getCurrentOrder().setUserDeliveryType(deliveryType.getDeliveryTypeId());
                spinnerDelivery.setEnabled(false);
            }
        }
    }

    /**
     * Заказ оформлен. Переходим на список корзин
     */
    private void orderConfirmationIsApply() {
        App.getInstance().getShoppingCart().clear();
        super.clearBackStack();
        replaceFragmentWithoutBackState(new CartFragment());
    }

    private void showSnackBarSuccessPayamenet(String textPrevious, String textNext) {
        // The message is prefix + order id + suffix; for example, a prefix "Order #", id 42 and
        // suffix " accepted" give "Order #42 accepted".
        String textSnackBar = textPrevious + orderModel.getOrderId() + textNext;
        Snackbar.make(rootView, textSnackBar, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Passes the order as a parcelable along with the payment screen title. The flag is set before
     * the replace so that onResume, when the user comes back from the payment page, checks whether
     * the order was paid.
     */
    private void openPurchaseOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ORDER_MODEL_BUNDLE_KEY, orderModel);
        bundle.putString(BUNDLE_TITLE_KEY, getString(R.string.title_web_view_payment));

        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(bundle);

        yandexMoneyFragmentIsStarted = true;
        replaceFragment(webViewFragment, "blockedFragment");
    }

    /**
     * Ошибка с кнопкой повторной проверки оплаты уже отправленного заказа
     */
    public void showSnackBarError(View appContainer, String text, final OrderApiListener checkListener) {
        if (getContext() != null && appContainer != null) {
            Snackbar snackbar =
                    Snackbar.make(appContainer,
                            text,
                            SNACK_BAR_ERROR_DURATION).setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showProgressBarFragment();
                            App.getInstance().getApi().getOrderApi().checkPurchased(orderModel, checkListener);
                        }
                    });
            snackbar.show();
        }
    }

    /**
     * Показать большую ошибку
     */
    public void showBigSnackBarError(String text) {
        final View view = getView();
        if (getContext() != null && view != null) {
            Snackbar snackbar =
                    Snackbar.make(view,
                            text,
                            Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.snackbar_button_reload), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CurrentOrder currentOrder = App.getInstance().getCurrentOrder();
                                    if (currentOrder != null) {
                                        sendOrder(currentOrder);
                                    }
                                }
                            });

            TextView textView = snackbar.getView().findViewById(ru.lantelor.online_store_andorid.R.id.snackbar_text);
            textView.setMaxLines(3); // To show 3 lines only
            textView.setEllipsize(TextUtils.TruncateAt.END);
            snackbar.show();
        }
    }

    /**
     * Reports an order as in flight while the blocking dialog is shown; prepareOrder shows it and
     * the sendOrder callbacks dismiss it.
     */
    private boolean isOrderRequestSending() {
        return progressdialog.isShowing();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.do_order_menu, menu);
        final MenuItem item = menu.findItem(R.id.action_do_order);
        // The order item uses a custom action view, and a click on an action view does not call
        // onOptionsItemSelected by itself, so the text view's click listener forwards the click
        // there.
        final RelativeLayout relativeLayout = (RelativeLayout) item.getActionView();
        CustomTextView icon = relativeLayout.findViewById(R.id.actionbar_order_text_view);
        icon.setTextColor(getNavBarTintColor());
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(item);
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        // The flag is cleared before the check, so the check runs only once for each visit to the
        // payment page.
        if (yandexMoneyFragmentIsStarted) {
            yandexMoneyFragmentIsStarted = false;
            if (orderModel != null) {
                showProgressBarFragment();
                App.getInstance().getApi().getOrderApi().checkPurchased(orderModel, new OrderApiListener() {
                    @Override
                    public void onOrderSuccessResponse(OrderModel returnedOrderModel) {
                        PlaceOrderFragment.this.hideProgressBarFragment();
                        // A paid order finishes like an offline one: the cart is cleared and the
                        // app returns to the cart screen. An unpaid order changes nothing here,
                        // and the form stays as it was.
                        if (returnedOrderModel.getPurchased()) {
                            orderConfirmationIsApply();
                            showSnackBarSuccessPayamenet(getString(R.string.snackbar_order_success_added_yandex),
                                    getString(R.string.snackbar_order_success_added_yandex_continue));
                        }
                    }

                    @Override
                    public void onFailure(String text) {
                        PlaceOrderFragment.this.hideProgressBarFragment();
                        // Passing this listener means that a retry from the snackbar goes through
                        // the same success and failure handling.
                        showSnackBarError(rootView, text, this);
                    }
                });
            }
        }
        super.onResume();
    }

    /**
     * Обработчик нажатия на чекбутон
     */
    private void prepareOrder() {
        // The dialog is shown before sending so that isOrderRequestSending blocks a second tap
        // until the server answers.
        progressdialog.show();
        sendOrder(App.getInstance().getCurrentOrder());
    }

    /**
     * Обработчик нажатия на кнопки в навигационно баре
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is consumed without any action. The order action sends only when the form is valid
        // and no request is pending. On invalid input, the message says whether the cart is empty
        // or a required field is missing.
        switch (item.getItemId()) {
            case android.R.id.home:
                break;
            case R.id.action_do_order:
                if (validateTextInput()) {
                    if (!isOrderRequestSending()) {
                        prepareOrder();
                    }
                } else {
                    if (App.getInstance().getShoppingCart().getItems().size() != 0) {
                        Snackbar.make(rootView, getString(R.string.snackbar_check_on_empty_filed_message), Snackbar.LENGTH_SHORT).show();
                    } else {
                        Snackbar.make(rootView, getString(R.string.snackbar_check_on_empty_filed_message_cart), Snackbar.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Подготавливаем диалог (показывается в prepareOrder())
    private void prepareProgressDialog() {
        // The dialog cannot be cancelled by back or by touching outside it, so it stays until a
        // sendOrder callback dismisses it.
        progressdialog = new ProgressDialog(getActivity());
        progressdialog.setMessage("Обработка заказа...");
        progressdialog.setCanceledOnTouchOutside(false);
        progressdialog.setCancelable(false);
    }

    private void showProgressBarFragment() {
        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        // Brought to the front so that the progress bar is drawn over the form while it fades in.
        progressBar.bringToFront();
        progressBar.startAnimation(fadeIn);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBarFragment() {
        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        progressBar.startAnimation(fadeOut);
        progressBar.setVisibility(View.GONE);

    }

    private void prepareEditTextAddress() {
        editTextAddress = rootView.findViewById(R.id.edit_text_confirmation_address);
        editTextAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change to the address is copied into the current order immediately; nothing
                // is gathered from the fields at send time.
                App.getInstance().getCurrentOrder().setUserAddress(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editTextAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the address field drops the stored map coordinates, so a typed address
                // is not sent with the coordinates of an earlier map pick.
                if (hasFocus) {
                    App.getInstance().getCurrentOrder().clearLatitudeAndLongtitude();
                }
            }
        });
    }

    private void prepareEditTextName() {
        editTextName = rootView.findViewById(R.id.edit_text_confirmation_name);
        editTextName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                App.getInstance().getCurrentOrder().setUserName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void prepareEditTextPhone() {
        editTextPhone = rootView.findViewById(R.id.edit_text_confirmation_phone);
        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the unmasked digits from getRawText instead of s, which would include the
                // mask's formatting characters.
                String result = editTextPhone.getRawText();
                App.getInstance().getCurrentOrder().setUserPhone(result);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void prepareEditTextEmail() {
        isEmailRequired = App.getInstance().getSettings().getOrderSettings().isEmailRequired();
        editTextEmail = rootView.findViewById(R.id.edit_text_email);
        // The email is tracked only when the settings require it. Otherwise the field is hidden
        // and this form never updates the email.
        if (isEmailRequired) {
            editTextEmail.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    App.getInstance().getCurrentOrder().setUserEmail(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            editTextEmail.setVisibility(View.GONE);
        }
    }

    private void prepareEditTextComment() {
        editTextOptional = rootView.findViewById(R.id.edit_text_confirmation_optional);
        editTextOptional.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                App.getInstance().getCurrentOrder().setComment(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so that it does not stay open over the next screen.
        hideKeyboard();
    }

    /**
     * The phone is checked through its unmasked text. An address is required unless the chosen
     * delivery type or the payment type is self-delivery. currentPaymentType must be set by this
     * point.
     */
    private boolean validateTextInput() {
        // An empty unmasked phone number or an empty cart fails validation at once.
        if (editTextPhone.getRawText().length() == 0 ||
                App.getInstance().getShoppingCart().getItems().size() == 0) {
            return false;
        }
        // An address is required only when neither delivery nor payment is self-delivery. For
        // example, with no delivery type (null) and a payment type that is not self-delivery, an
        // empty address fails; if either one is self-delivery, the address is skipped.
        if ((currentDeliveryType == null || !currentDeliveryType.isSelfDelivery())
                && !currentPaymentType.isSelfDelivery()) {
            if (editTextAddress.getText().length() == 0) {
                return false;
            }
        }
        if (hasCity) {
            if (city == null || city.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private void tryFillFields() {
        // Copies the stored order values into the fields. Each setText fires that field's
        // TextWatcher, which writes the same value back into the current order.
        String name = App.getInstance().getCurrentOrder().getName();
        editTextName.setText(name);
        String phone = App.getInstance().getCurrentOrder().getPhone();
        editTextPhone.setText(phone);
        String comment = App.getInstance().getCurrentOrder().getComment();
        editTextOptional.setText(comment);
        String address = App.getInstance().getCurrentOrder().getAddress();
        editTextAddress.setText(address);
        // hasCity is decided here rather than in prepareCityView. A stored non-empty city is shown
        // in the primary text color, as it is after a choice in onActivityResult.
        hasCity = App.getInstance().getSettings().getOrderSettings().hasCities();
        if (hasCity) {
            city = App.getInstance().getCurrentOrder().getCity();
            if (city != null && !city.isEmpty()) {
                textViewCity.setText(city.getName());
                textViewCity.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
            }
        }
        if (isEmailRequired) {
            String email = App.getInstance().getCurrentOrder().getEmail();
            editTextEmail.setText(email);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A chosen city is kept both in the field used by
        // validation and in the current order, and its name replaces the row's text.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CHOOSE_CITY:
                    Bundle bundle = data.getExtras();
                    if (bundle != null && bundle.containsKey("city")) {
                        city = bundle.getParcelable("city");
                        App.getInstance().getCurrentOrder().setCity(city);
                        textViewCity.setText(city.getName());
                        textViewCity.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryText));
                    }
                    break;
            }
        }
    }
}
