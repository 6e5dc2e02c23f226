// Stand-in for the marshmallow permission helper library (not served by any registry):
// a Fragment that asks for runtime permissions through Fragment.requestPermissions and reports
// the answer to a PermissionResult.
package permission.auron.com.marshmallowpermissionhelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class FragmentManagePermission extends Fragment {
    private static final int PERMISSION_REQUEST_CODE = 1101;
    /**
     * Only one request waits for its answer; a newer request replaces the callback.
     */
    private PermissionResult pendingResult;

    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        askCompactPermissions(new String[]{permission}, permissionResult);
    }

    /**
     * Answers at once when every permission is already granted, otherwise asks the system and
     * answers in onRequestPermissionsResult.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        if (allGranted(permissions)) {
            permissionResult.permissionGranted();
            return;
        }
        pendingResult = permissionResult;
        requestPermissions(permissions, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || pendingResult == null) return;
        PermissionResult result = pendingResult;
        pendingResult = null;
        // An empty answer means the request was cancelled: that counts as denied.
        boolean granted = grantResults.length > 0;
        boolean foreverDenied = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // Denied and no rationale to show: the user chose "don't ask again".
                if (!shouldShowRequestPermissionRationale(permissions[i])) foreverDenied = true;
            }
        }
        if (granted) {
            result.permissionGranted();
        } else if (foreverDenied) {
            result.permissionForeverDenied();
        } else {
            result.permissionDenied();
        }
    }

    /**
     * Opens the system's details screen of this app, where the user can grant permissions.
     */
    public void openSettingsApp(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
