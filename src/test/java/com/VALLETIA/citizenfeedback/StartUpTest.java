/*
 * Tests the splash start-up path against the local backend server: the version check, permission
 * requests, location, data sync and the routing that follows. The backend's version answer is set
 * per test and reset after each one. Reaching the first permission request marks the point where
 * the version check has let the app go on. Database state is checked through MyDataSource after
 * the app has synced or been refused.
 */
package com.VALLETIA.citizenfeedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.VALLETIA.citizenfeedback.Database.MyDataSource;
import com.VALLETIA.citizenfeedback.Static.Constants;
import com.VALLETIA.citizenfeedback.Utils.ApplicationState;
import com.VALLETIA.citizenfeedback.viewControllers.FilterViewController;
import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.VALLETIA.citizenfeedback.viewControllers.SignInViewController;
import com.VALLETIA.citizenfeedback.viewControllers.SplashScreen;

import backend.BackendServer;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The version check, permissions and location, data sync and routing. */
public class StartUpTest extends AppTestBase {

    /**
     * The app's package id, used both as the backend's version key and in the store URL the update
     * dialog opens.
     */
    private static final String PACKAGE = "com.VALLETIA.citizenfeedback.viewControllers";
    /**
     * The order the permissions must be requested, one at a time, as asserted when allowAll
     * returns them.
     */
    private static final List<String> PERMISSIONS = Arrays.asList("android.permission.READ_PHONE_STATE",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION");

    /**
     * Runs after each test, including failed ones, so the installed 1.0.6 is the latest again for
     * the next test.
     */
    @After
    public void latestVersionIsInstalled() {
        backend.setVersions(PACKAGE, "1.0.6", "1.0.0");
    }

    /**
     * The first permission request only happens once the version check has let the app continue,
     * so waiting for it waits out that check too.
     */
    private SplashScreen launchAndAwaitPermissions() throws InterruptedException {
        SplashScreen splash = launch();
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        return splash;
    }

    @Test
    public void startShowsVersionAndGoesOnWhenServerSaysLatest() throws Exception {
        SplashScreen splash = launchAndAwaitPermissions();
        assertEquals("version 1.0.6", ((TextView) splash.findViewById(R.id.versionTxt)).getText().toString());
        assertNotNull(ApplicationState.Fonts.steelfish);
        assertNotNull(ApplicationState.Fonts.gothamBook);
        // When the installed version is the latest, start-up shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderThanLatestToastsAndGoesOn() throws Exception {
        // A newer latest version with a minimum still below 1.0.6 only toasts, and start-up still
        // goes on to permissions.
        backend.setVersions(PACKAGE, "1.0.7", "1.0.0");
        launchAndAwaitPermissions();
        assertEquals("Citizen Feedback", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unsupportedVersionOpensStorePageAndEnds() throws Exception {
        // Both versions are now above 1.0.6, so the installed version is unsupported and the
        // dialog appears before any permission is asked.
        backend.setVersions(PACKAGE, "2.0.0", "1.1.0");
        SplashScreen splash = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.version_miss_match), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + PACKAGE, store.getDataString());
        assertTrue(splash.isFinishing());
        // Start-up must stop at the dialog and never reach the permission requests.
        assertNull(shadowOf(splash).getLastRequestedPermission());
    }

    @Test
    public void noAnswerToVersionCheckGoesOnToPermissions() throws Exception {
        // An unreachable backend must not block start-up. The server is restarted in finally, so
        // later tests have it even if this one fails.
        backend.stop();
        try {
            launchAndAwaitPermissions();
        } finally {
            backend = BackendServer.start();
        }
    }

    @Test
    public void eachPermissionIsAskedInTurnThenImeiIsReadAndEachProviderHeardOnce() throws Exception {
        SplashScreen splash = launchAndAwaitPermissions();
        assertEquals(PERMISSIONS, allowAll(splash));
        assertEquals(IMEI, SplashScreen.IMEI_NO);
        // After all permissions are allowed, a GPS listener must be registered, ready for the fix.
        assertFalse(shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
        fix(31.5204, 74.3587);
        assertEquals(31.5204, SplashScreen.myLocation.getLatitude(), 0);
        // A second fix is sent after the first has been taken. Every listener must already be
        // gone, so each provider reports once.
        shadowOf(locationManager()).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locationManager()).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deniedPermissionEndsApp() throws Exception {
        SplashScreen splash = launchAndAwaitPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        // Denying the first request alone is enough to close the splash.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(splash.isFinishing());
    }

    @Test
    public void locationOffShowsSettingsDialogAndLoadsNothing() throws Exception {
        // Location is turned off before launch, so the check after the permissions finds it
        // disabled.
        shadowOf(locationManager()).setLocationEnabled(false);
        SplashScreen splash = launchAndAwaitPermissions();
        allowAll(splash);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your GPS is disabled Please enable before starting", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
        assertTrue(splash.isFinishing());
        // The settings route ends the splash before any sync, so the tables stay empty.
        assertEquals(0, departmentRows());
    }

    @Test
    public void onlineSyncFillsTablesAndSendsNewUserToSignIn() throws Exception {
        // A first start with no stored registration must sync the tables and open sign-in. The
        // counts below reflect the seeded data.
        startApp(SignInViewController.class);
        MyDataSource db = new MyDataSource(app);
        db.open();
        assertEquals(3, db.getAllDepartments().size());
        assertEquals("Emergency", db.getAllDepartments().get(0).getDept_name());
        assertEquals(2, db.getDistrictList().size());
        // District 10 has two hospitals.
        assertEquals(2, db.getHospitalByDistrictID(10).size());
        assertEquals(2, db.getAllComplaintCatagories(1).size());
        // Subcategories are looked up by department 1 and category 12.
        assertEquals("Rude staff", db.getAllSubCatagories(1, 12).get(0).getSubcat_name());
        db.close();
    }

    @Test
    public void registeredUserGoesToFilters() throws Exception {
        registered();
        startApp(FilterViewController.class);
        assertEquals("Ayesha Khan", Constants.COMPLAINT_REQUEST_.getPerson_Name());
        assertEquals("03001234567", SplashScreen.COMPLAINT_REQUEST.getContact_No());
    }

    @Test
    public void refusedSyncToastsAndKeepsOldTables() throws Exception {
        // The first start fills the tables. Denying the permissions makes the relaunch ask again,
        // and the wrong password set before allowing them makes the next sync be refused.
        startApp(SignInViewController.class);
        shadowOf(app).denyPermissions(PERMISSIONS.toArray(new String[0]));
        SplashScreen splash = launchAndAwaitPermissions();
        Constants.PARAMETERS.put("password", "not the password");
        allowAll(splash);
        // Drops the sign-in screen the first start opened, so only activities from the refused run
        // are checked below.
        shadowOf(app).clearNextStartedActivities();
        waitFor(() -> "Data issues..".equals(ShadowToast.getTextOfLatestToast()));
        // A refused sync must leave the three departments from the first run in place.
        assertEquals(3, departmentRows());
        // Lets pending work finish before asserting that nothing was started and the splash stays
        // open.
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void offlineRoutesOnStoredRegistration() throws Exception {
        // Offline, a stored registration alone decides the route to filters, and no tables are
        // loaded.
        offline();
        registered();
        SplashScreen splash = launch();
        allowAll(splash);
        next(FilterViewController.class);
        assertEquals(0, departmentRows());
    }

    /**
     * Opens and closes its own data source so the count does not depend on a connection held by
     * the app.
     */
    private int departmentRows() {
        MyDataSource db = new MyDataSource(app);
        db.open();
        int rows = db.recCount();
        db.close();
        return rows;
    }
}
