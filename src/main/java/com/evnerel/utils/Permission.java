/*
 * Static helpers for runtime permissions on an Activity: a check-and-request pair and a check-only
 * method for the two external storage permissions, a matching pair for the two contacts
 * permissions, and a dialog that opens this app's system settings page. A request is only made for
 * permissions not yet granted, and each request uses code 144, so results arrive in the activity's
 * onRequestPermissionsResult under that code.
 */
package com.evnerel.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Permission {

    /**
     * The storage permissions read by checkPermission, onlyCheckPermision and requestPermission.
     */
    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Returns true only if every entry is granted; at the first denied entry it requests all
     * missing ones and returns false at once, since the grant result arrives later through the
     * activity callback. An empty array returns false.
     */
    public static boolean checkPermission(Activity context) {
        boolean b = false;
        for (String item : permissions) {
            if (ContextCompat.checkSelfPermission(context, item) == PackageManager.PERMISSION_GRANTED) {
                b = true;
            } else {
                requestPermission(context);
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * Same result as checkPermission but never shows a request prompt.
     */
    public static boolean onlyCheckPermision(Activity context) {
        boolean b = false;
        for (String item : permissions) {
            if (ContextCompat.checkSelfPermission(context, item) == PackageManager.PERMISSION_GRANTED) {
                b = true;
            } else {
                b = false;
                break;
            }
        }
        return b;
    }

    /**
     * Rechecks every entry and requests only the denied ones; if all are granted no request is
     * made.
     */
    public static void requestPermission(Activity context) {
        List<String> requestedPermissions = new ArrayList<String>();
        for (String item : permissions) {
            if (ContextCompat.checkSelfPermission(context, item) != PackageManager.PERMISSION_GRANTED) {
                requestedPermissions.add(item);
            }
        }
        if (!requestedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(context, requestedPermissions.toArray(new String[requestedPermissions.size()]), 144);
        }
    }


    /**
     * Pressing Ok closes the dialog and opens the system app details screen, where the user can
     * change this app's permissions.
     */
    public static void ShowPermissionDialog(final Activity act) {
        AlertDialog dialog = new AlertDialog.Builder(act)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI points the settings screen at this app rather than at
                        // a list of apps.
                        Uri uri = Uri.fromParts("package", act.getPackageName(), null);
                        intent.setData(uri);
                        act.startActivity(intent);
                    }
                }).create();
        dialog.show();

    }

    /**
     * Returns true only when both contacts permissions are granted; otherwise it triggers
     * requestContactPermission, which works out the missing ones again, and returns false.
     */
    public static boolean checkContactPermission(Activity activity) {
        final String[] ContacPermissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        List<String> permissionsNeeded = new ArrayList<String>();
        for (int i = 0; i < ContacPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, ContacPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(ContacPermissions[i]);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            requestContactPermission(activity);
            return false;
        } else {
            return true;
        }
    }

    public static void requestContactPermission(Activity activity) {
        final String[] ContacPermissions = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        List<String> permissionsNeeded = new ArrayList<String>();
        for (int i = 0; i < ContacPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, ContacPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(ContacPermissions[i]);
            }
        }
        if (!permissionsNeeded.isEmpty()) {
            // Uses the same request code 144 as the storage request, so the result handler must
            // tell the two groups apart by the permission names it receives.
            ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 144);
        }
    }
}
