/*
 * Hands decoded barcodes straight to the scanner fragment's handleResult instead of going through
 * the camera. An unknown code must show the server's not-found message and keep the scanner open;
 * a known code must open its product. Camera permission is granted before launch, and the
 * instruction text is checked as the scanner screen's visible state.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ScannerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Test;

import ru.lantelor.online_store_andorid.Activity.MainActivity.MainActivity;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.StoreTestBase;

public class ScannerFragmentTest extends StoreTestBase {

    @Test
    public void aScannedBarcodeOpensItsProductAndAnUnknownOneShowsTheServersMessage() {
        // Granted before launch, so the scanner screen is opened with the permission already in
        // place.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = launch();
        clickMenuItem(main, "Сканер штрих-кода");
        ScannerFragment scanner = (ScannerFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_view_instruction).getVisibility());

        // Only the text and the format are set; the raw bytes and result points are null.
        scanner.handleResult(new Result("4600000000999", null, null, BarcodeFormat.EAN_13));
        waitUntil(() -> main.findViewById(R.id.snackbar_text) != null);
        assertEquals("Товар со штрих-кодом 4600000000999 не найден",
                ((TextView) main.findViewById(R.id.snackbar_text)).getText().toString());
        // The same scanner instance stays in the container, so a failed lookup does not navigate
        // anywhere.
        assertSame(scanner, main.getSupportFragmentManager().findFragmentById(R.id.container));

        scanner.handleResult(new Result("4600000000002", null, null, BarcodeFormat.EAN_13));
        // Waits for a non-empty name, because the product view can exist before its data is filled
        // in.
        waitUntil(() -> main.findViewById(R.id.text_view_product_name) != null
                && ((TextView) main.findViewById(R.id.text_view_product_name)).length() > 0);
        assertEquals("Футболка чёрная", ((TextView) main.findViewById(R.id.text_view_product_name)).getText().toString());
    }
}
