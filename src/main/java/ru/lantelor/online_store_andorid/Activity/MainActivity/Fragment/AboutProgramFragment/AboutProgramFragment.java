/*
 * Fills the about screen with the app version, a developer site link and two buttons: one opens
 * the store page for rating and one writes a support email. onCreateView inflates the layout, and
 * prepareView looks up the views and attaches the button listeners. setTextViewContactInformation
 * then fills the texts from the app's ContactSettings and stores the support address that the
 * email listener reads when clicked. The activity saved in onCreate is the context the click
 * handlers use, so they rely on onCreate having run.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AboutProgramFragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Settings.ContactSettings;
import ru.lantelor.online_store_andorid.R;

/**
 *
 *  Class created to display information about the application and contact information
 *
  */

public class AboutProgramFragment extends BaseFragment {

    /**
     * Layout inflated in onCreateView; prepareView looks up every other view field inside it, so
     * it must be assigned first.
     */
    private View rootView;
    private CardView cardViewContact;
    private Button googlePlayButton;
    private Button writeSupportButton;
    /**
     * Filled from ContactSettings in setTextViewContactInformation and read only when the support
     * button is clicked, so it holds what the settings gave when the view was created.
     */
    private String supportEmail;
    private TextView versionTextView;
    /**
     * Declared as a Button; it shows the developer text and opens the site when clicked.
     */
    private Button developerSiteTextView;
    /**
     * Activity captured in onCreate; the click handlers use it to resolve strings and start
     * activities.
     */
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    private View.OnClickListener onButtonWriteSupport() {
       return new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // ACTION_SEND with type text/plain lets any app that accepts plain-text sharing
               // appear in the chooser, not only mail apps.
               Intent sendIntent = new Intent(Intent.ACTION_SEND);

               String subjectTitle = getResources().getString(R.string.send_email_subject_support);
               // Builds a footer below a dashed separator with the version label and "1.0.14", the
               // package name, and the SDK label with the Android release, so a support mail
               // carries device details. The same version literal is used in
               // setTextViewContactInformation.
               String messageSupport = "\n" + "---------------------------------" + "\n" +
                       getResources().getString(R.string.version_program) + ":  " +
                       "1.0.14" + "\n\n" +
                       getActivity().getApplicationContext().getPackageName()
                       + "\n\n" + getResources().getString(R.string.sdk_version) + " "
                       + Build.VERSION.RELEASE;

               sendIntent.setType("text/plain");
               // EXTRA_EMAIL takes an array of recipients; here it holds the single support
               // address from the settings.
               sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {supportEmail});
               sendIntent.putExtra(Intent.EXTRA_SUBJECT, subjectTitle);
               sendIntent.putExtra(Intent.EXTRA_TEXT, messageSupport);
               // The chooser is shown on every click, even when only one app can handle the
               // intent.
               startActivity(Intent.createChooser(sendIntent, context.getString(R.string.string_sending_message)));
           }
       };
    }

    private View.OnClickListener onDeveloperSiteClick(final String developerSiteLink) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The link from ContactSettings is used as given and parsed into the URI that
                // ACTION_VIEW opens.
                Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(developerSiteLink));
                startActivity(viewIntent);
            }
        };
    }



    /**
     * Opens this package's store page, preferring the store app and falling back to a web page.
     */
    private void openAppRating(Context context) {
        String appId = context.getPackageName();
        // The URI is the string_market_uri prefix with the package name appended.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.string_market_uri) + appId));
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(rateIntent, 0);
        // Takes the first resolved activity whose package equals string_package_market; other apps
        // that can open the URI are skipped.
        for (ResolveInfo otherApp: otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(context.getString(R.string.string_package_market))){

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                // Pinning the component makes the intent open in the store app instead of offering
                // a picker among all matching apps.
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );

                // These flags start the store in a new task, reset that task when needed and clear
                // activities above the target, so the store opens on the requested page.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                // Set before breaking so the web fallback below is skipped.
                marketFound = true;
                break;
            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            // Also reached when nothing at all resolves the market URI; the string_market_url
            // prefix plus the package name is opened instead.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    context.getString(R.string.string_market_url)+appId));
            context.startActivity(webIntent);
        }
    }

    private View.OnClickListener onButtonOpenGooglePlay() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAppRating(context);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_about_program, container, false);

        setTitle(getResources().getString(R.string.title_about));

        prepareView();
        // Must follow prepareView, which assigns the views this call writes into.
        setTextViewContactInformation(App.getInstance().getSettings().getContactSettings());

        setHasOptionsMenu(true);

        return rootView;
    }

    private void setTextViewContactInformation(ContactSettings settings){
        // The contact card is made visible only once contact data is applied.
        cardViewContact.setVisibility(View.VISIBLE);

        googlePlayButton.setText(getResources().getString(R.string.name_button_google_play));
        writeSupportButton.setText(getResources().getString(R.string.name_button_write_support));
        supportEmail = settings.getSupportEmail();

        // Yields the version_program text followed by " 1.0.14(47)"; the version part matches the
        // literal in the support message.
        String textVersionInformation = getResources().getString(R.string.version_program)
                + " " + "1.0.14" +
                "(" + "47" + ")" ;

        versionTextView.setText(textVersionInformation);
        // For a site value S the button reads the developer_static_inf text, a space, then S; the
        // same S is the link opened on click.
        String developerTextInformation = getResources().getString(R.string.developer_static_inf)
                + " " + settings.getDeveloperSite();
        developerSiteTextView.setText(developerTextInformation);
        developerSiteTextView.setOnClickListener(onDeveloperSiteClick(settings.getDeveloperSite()));
    }

    private void prepareView() {
        cardViewContact = rootView.findViewById(R.id.card_view_contact);
        googlePlayButton = rootView.findViewById(R.id.googlePlayButton);
        writeSupportButton = rootView.findViewById(R.id.writeSupportButton);
        versionTextView = rootView.findViewById(R.id.versionTextView);
        developerSiteTextView = rootView.findViewById(R.id.developerSiteTextView);

        // Listeners are attached before contact data is applied; the support handler reads
        // supportEmail only at click time, by which point it is set.
        googlePlayButton.setOnClickListener(onButtonOpenGooglePlay());
        writeSupportButton.setOnClickListener(onButtonWriteSupport());
    }

}
