// Stand-in for the marshmallow permission helper library (not served by any registry):
// the answer to one permission request of FragmentManagePermission.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();

    /**
     * Denied with "don't ask again": the system will not show the request any more.
     */
    void permissionForeverDenied();
}
