/*
 * Checks the contacts screen built from the settings. After the logo at position 0 come the phone,
 * site and e-mail rows, and each answers a tap with its own intent. The phone row is tapped twice:
 * first the permission is denied, and a snackbar must explain while no call starts; then the
 * permission is granted. Site opens a view intent, e-mail a chooser wrapping a send intent, and
 * the share menu item sends text containing the phone number.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment.Adapter.ViewHolder.ViewHolderContacts;
import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class ContactFragmentTest extends StoreTestBase {

    @Test
    public void rowsFromSettingsCallSiteEmailAndShare() {
        MainActivity main = launch();
        clickMenuItem(main, "Контакты");
        ContactFragment contacts = (ContactFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        final RecyclerView list = contacts.getView().findViewById(R.id.recycler_view_contact_information);
        // Waiting for position 3 means all four rows, logo included, are bound before the casts.
        waitUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        // after the logo: phone, site and e-mail of the settings
        ViewHolderContacts phone = (ViewHolderContacts) list.findViewHolderForAdapterPosition(1);
        ViewHolderContacts site = (ViewHolderContacts) list.findViewHolderForAdapterPosition(2);
        ViewHolderContacts email = (ViewHolderContacts) list.findViewHolderForAdapterPosition(3);
        assertTrue(phone.getValue().getText().toString().endsWith("(495) 123-45-67"));
        assertEquals("https://shop.example", site.getValue().getText().toString());
        assertEquals("info@shop.example", email.getValue().getText().toString());

        // call, permission denied (may be asked again): the denied message, no call
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        phone.getValue().performClick();
        // Robolectric records a permission request as a started activity with this action.
        // getNextStartedActivity also removes it from the queue, so it is not confused with a call
        // later.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        // The denial is delivered to the activity, so the handling must travel from MainActivity's
        // onRequestPermissionsResult to the fragment.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        waitUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("Без разрешения действие недоступно",
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        // Null means nothing was started after the permission request was taken off the queue.
        assertNull(shadowOf(main).getNextStartedActivity());

        // call, permission granted
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phone.getValue().performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The tel: URI keeps the number in its displayed format, spaces and brackets included.
        assertEquals("tel:+7 (495) 123-45-67", call.getData().toString());

        site.getValue().performClick();
        Intent browse = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://shop.example", browse.getData().toString());

        email.getValue().performClick();
        // The started intent is a chooser; the real send intent travels in its EXTRA_INTENT and
        // carries the address as a one-element array.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@shop.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The share item is handed straight to the fragment with a RoboMenuItem instead of being
        // tapped in the toolbar.
        contacts.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_contact));
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("+7 (495) 123-45-67"));
    }
}
