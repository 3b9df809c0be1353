package com.garrivik.milestone.permision;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import com.belvelor.common.R;

/**
 * Fragment that asks for runtime permissions and reports the answer to a PermissionResult:
 * granted, denied, or forever denied when the system will no longer show its rationale.
 */
public class FragmentManagePermission extends Fragment {
    private static final int KEY_PERMISSION = 200;
    private PermissionResult permissionResult;

    public boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only when every permission is granted; an empty array counts as granted.
     */
    public boolean isPermissionsGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    public void askCompactPermission(String permission, PermissionResult permissionResult) {
        askCompactPermissions(new String[]{permission}, permissionResult);
    }

    /**
     * Answers at once when everything is already granted; otherwise the answer comes through
     * onRequestPermissionsResult.
     */
    public void askCompactPermissions(String[] permissions, PermissionResult permissionResult) {
        if (isPermissionsGranted(requireContext(), permissions)) {
            permissionResult.permissionGranted();
            return;
        }
        this.permissionResult = permissionResult;
        requestPermissions(permissions, KEY_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != KEY_PERMISSION || permissionResult == null) {
            return;
        }
        PermissionResult result = permissionResult;
        permissionResult = null;
        boolean granted = grantResults.length > 0;
        boolean rationale = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        // A denial without the system's rationale means "don't ask again" was chosen.
        if (granted) {
            result.permissionGranted();
        } else if (rationale) {
            result.permissionDenied();
        } else {
            result.permissionForeverDenied();
        }
    }

    /**
     * Tells the user that the permission was refused for good and offers the app's settings,
     * where it can still be allowed.
     */
    public void showPermissionDeniedForever() {
        if (getContext() == null) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.permission_denied_forever)
                .setPositiveButton(R.string.settings, (dialog, which) -> startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().getPackageName(), null))))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
