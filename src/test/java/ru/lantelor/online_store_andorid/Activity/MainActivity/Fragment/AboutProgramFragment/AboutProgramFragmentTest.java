/*
 * Checks the about screen: the version text and three buttons, each of which must start its own
 * intent.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AboutProgramFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class AboutProgramFragmentTest extends StoreTestBase {

    @Test
    public void rateSupportAndSiteStartTheirIntentsAndTheVersionIsShown() {
        MainActivity main = launch();
        String market = main.getString(R.string.string_market_uri) + main.getPackageName();
        // Registers a fake store app for the market URI so the rate intent resolves to it. The
        // test below checks that the component carries that app's package.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = main.getString(R.string.string_package_market);
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(market)), store);

        clickMenuItem(main, "О программе");
        // The expected text holds the build's version name and code, so changing either breaks
        // this check.
        assertEquals("Версия программы 1.0.14(47)", ((TextView) main.findViewById(R.id.versionTextView)).getText().toString());

        main.findViewById(R.id.googlePlayButton).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(market, rate.getDataString());
        assertEquals(main.getString(R.string.string_package_market), rate.getComponent().getPackageName());

        main.findViewById(R.id.writeSupportButton).performClick();
        // The started intent wraps the e-mail intent in EXTRA_INTENT, as a chooser does, so the
        // test unwraps it before checking action and recipient.
        Intent email = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"support@shop.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        main.findViewById(R.id.developerSiteTextView).performClick();
        // The developer link must be started as an intent whose data is the site URL.
        assertEquals("https://developer.example", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
