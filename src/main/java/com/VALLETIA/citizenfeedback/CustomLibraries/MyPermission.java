/*
 * Answers whether the app now holds each of three runtime permissions (phone state, writing
 * external storage, fine location), and whether the device runs API 23 or later. One lazily made
 * instance serves every check. Each can* method passes one permission name to hasPermission. The
 * static arrays hold the same three names, one per array, in the form a permission request takes.
 */
package com.VALLETIA.citizenfeedback.CustomLibraries;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The runtime permissions the app asks for, each with its own request array.
 */
public class MyPermission {

    public static final String[] READ_PHONE_STATE_PERMS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] WRITE_EXTERNAL_STORAGE_PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] LOCATION_PERMS = {Manifest.permission.ACCESS_FINE_LOCATION};

    private static MyPermission instance = null;

    private MyPermission() {
    }

    public static MyPermission getInstance() {
        if (instance == null) {
            instance = new MyPermission();
        }
        return instance;
    }

    public boolean isMarshMallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public boolean canReadIMEI(Context context) {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    public boolean canWriteExternalStorage(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public boolean canAccessFineLocation(Context context) {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Asks the given Context about this app's own grant. A denied permission, or one never asked
     * for, gives false.
     */
    private boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
