/*
 * Builds the store's contact screen: on view creation it turns the app Settings into ContactItem
 * rows, hands them to RecyclerContactListAdapter, and keeps the phone and email for sharing. Row
 * clicks come back through a ContactsListListener subclass that picks an action by item type:
 * calling under the CALL_PHONE permission, opening a browser, composing an email, or pushing the
 * address or web view fragment. The options menu has a share action that sends a plain-text
 * summary. context is set in onCreate and rootView in onCreateView, and the click, menu and share
 * paths depend on both.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressFragment.AddressFragment;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.RecyclerContactListAdapter;
import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.WebViewFragment.WebViewFragment;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.ContactBuilder.ContactItem;
import ru.lantelor.online_store_andorid.Model.Class.ContactBuilder.ContactItemBuilder;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.R;

public class ContactFragment extends BaseFragment {

    /**
     * The hosting activity, set in onCreate; openWebView casts it to FragmentActivity.
     */
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private RecyclerContactListAdapter contactListAdapter;

    /**
     * These stay null unless Settings supplies non-empty values; share adds each one only when it
     * is set.
     */
    private String contactPhone;
    private String contactEmail;
    private final static String INFORMATION_MODEL_BUNDLE_KEY = "informationModel";
    private final static String BUNDLE_TITLE_KEY = "bundleTitleKey";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    /**
     * Opens a chooser over apps that handle a plain-text send, addressed to the given email, with
     * a body listing the program version, the package name and the Android release.
     */
    private void sendEmail(String contactEmail) {

        Intent i = new Intent(Intent.ACTION_SEND);
        String versionProgram = "\n" +
                "---------------------------------\n" +
                context.getResources().getString(R.string.version_program) + ":  " +
                "1.0.14" +
                "\n\n" +
                context.getApplicationContext().getPackageName() +
                "\n\n" +
                context.getResources().getString(R.string.sdk_version) +
                " " +
                Build.VERSION.RELEASE
                ;

        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{contactEmail});
        i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.send_email_subject));
        i.putExtra(Intent.EXTRA_TEXT, versionProgram);

        this.getActivity().startActivity(Intent.createChooser(i, context.getString(R.string.string_sending_message)));
    }

    private void callPhone(final String numberPhone) {

        // askCompactPermission reports the outcome through the PermissionResult callbacks below.
        askCompactPermission(Manifest.permission.CALL_PHONE, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // The call URI is the string_call resource followed by the raw number from the
                // item, not the formatted text shown in the list.
                String uri = context.getString(R.string.string_call) + numberPhone;
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                // ACTION_CALL places the call directly and needs CALL_PHONE, so the permission is
                // checked again before the activity starts.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                getActivity().startActivity(intent);
            }

            @Override
            public void permissionDenied() {
                Snackbar.make(rootView, getString(R.string.snackbar_granted_once_message), Snackbar.LENGTH_LONG).show();

            }

            @Override
            public void permissionForeverDenied() {
                // When further prompts are blocked, the message carries a button that opens the
                // app settings; that button does nothing once getContext returns null after the
                // fragment is detached.
                Snackbar snackbar = Snackbar.make(rootView, getString(R.string.snackbar_granted_always_message), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.snackbar_open_settings), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getContext() != null) {
                                    openSettingsApp(context);
                                }
                            }
                        });
                TextView snackbarTextView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                // Allowing up to 5 lines keeps the longer message from being cut off.
                snackbarTextView.setMaxLines(5);  // show multiple line
                snackbar.show();
            }
        });
    }

    private void openUrl(String url) {

        Uri uri = Uri.parse(url);
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            uri = Uri.parse("http://" + url);

        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
        this.getActivity().startActivity(openLinkIntent);
    }

    private void openWebView(ContactItem contactItem) {

        // The item's value goes under INFORMATION_MODEL_BUNDLE_KEY; a title is added only for
        // types 6 and 7, so any other type leaves BUNDLE_TITLE_KEY unset.
        Bundle args = new Bundle();
        args.putString(INFORMATION_MODEL_BUNDLE_KEY, contactItem.getValue());
        if (contactItem.getType() == 6)
            args.putString(BUNDLE_TITLE_KEY, getString(R.string.title_web_view_privacy_policy));
        else if (contactItem.getType() == 7)
            args.putString(BUNDLE_TITLE_KEY, getString(R.string.title_developer_web));

        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setArguments(args);

        FragmentTransaction transactionCustomer = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
        transactionCustomer.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The back stack name matches the one openOurAddressesFragment passes to replaceFragment.
        transactionCustomer.addToBackStack("blockedFragment");
        transactionCustomer.replace(R.id.container, webViewFragment);
        transactionCustomer.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_contacts, container, false);

        setTitle(getResources().getString(R.string.title_contacts));
        setHasOptionsMenu(true);

        // setupRecyclerView must run first, because fillContactItem calls setContactItemList on
        // contactListAdapter, which is null until setupRecyclerView creates it.
        setupRecyclerView();
        fillContactItem(App.getInstance().getSettings());

        return rootView;
    }

    private void setupRecyclerView() {

        recyclerView = rootView.findViewById(R.id.recycler_view_contact_information);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        contactListAdapter = new RecyclerContactListAdapter(context, new ContactsListListener() {
            @Override
            public void onButtonClick(ContactItem contactItem) {
                // The base onButtonClick is empty. The checks below test distinct types, so at
                // most one action runs, and types 1 and 8 trigger nothing.
                super.onButtonClick(contactItem);

                // phone
                if (contactItem.getType() == 4) {
                    callPhone(contactItem.getValue());
                }
                // web site
                if (contactItem.getType() == 3) {
                    openUrl(contactItem.getValue());
                }
                // social network
                if (contactItem.getType() == 9) {
                    openUrl(contactItem.getValue());
                }
                // e-mail
                if (contactItem.getType() == 2) {
                    sendEmail(contactItem.getValue());
                }
                // our addresses
                if (contactItem.getType() == 5) {
                    openOurAddressesFragment();
                }

                // privacy policy or developer site
                if (contactItem.getType() == 6 ||
                        contactItem.getType() == 7)
                    openWebView(contactItem);
            }
        });
        recyclerView.setAdapter(contactListAdapter);
    }

    private void openOurAddressesFragment() {
        AddressFragment addressFragment = new AddressFragment();
        replaceFragment(addressFragment, "blockedFragment");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.contact_menu, menu);
        setCustomColor(menu, ContextCompat.getDrawable(context, R.drawable.ic_share_black_24dp));
    }

    /**
     * The text holds the app name, the contact phone when set, and a store link made from the
     * string_market_url resource plus a fixed package id; the email goes into EXTRA_EMAIL only
     * when set.
     */
    private void share() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        String application = "\n" +
                "---------------------------------\n" +
                getApplicationName(context) +
                "\n\n";
        if (this.contactPhone != null) application = application + this.contactPhone;

        application = application + "\n\n" + getResources().getString(R.string.string_market_url) + "com.example.shop";
        sendIntent.putExtra(Intent.EXTRA_TEXT, application);
        if (this.contactEmail != null)
            sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{this.contactEmail});
        sendIntent.setType("text/plain");
        // Unlike sendEmail, no chooser is built here; the intent is started directly.
        startActivity(sendIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_share_contact) {
            share();
        }

        // The base handler runs for every item, including after share, and its result is what this
        // method returns.
        return super.onBaseOptionsItemSelected(item);
    }

    /**
     * Empty or null phone and email values from settings leave the matching fields unchanged, so
     * share then omits them.
     */
    private void fillContactItem(Settings settings) {

        ContactItemBuilder contactItemBuilder = new ContactItemBuilder();
        // The builder receives the context before it reads settings, and getItems is read only
        // after both steps.
        contactItemBuilder.createItemContacts(context);
        contactItemBuilder.constructContacts(settings);

        String contactPhone = settings.getContactSettings().getContactPhone();
        String contactEmail = settings.getContactSettings().getContactEmail();

        if (contactPhone != null && contactPhone.length() > 0)
            this.contactPhone = contactPhone;
        if (contactEmail != null && contactEmail.length() > 0)
            this.contactEmail = contactEmail;

        contactListAdapter.setContactItemList(contactItemBuilder.getItems());
    }
}
