package com.VALLETIA.citizenfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.VALLETIA.citizenfeedback.Model.ComplaintRequest;
import com.VALLETIA.citizenfeedback.Static.Constants;
import com.VALLETIA.citizenfeedback.viewControllers.CatagoryViewController;
import com.VALLETIA.citizenfeedback.viewControllers.ComplaintSubmitViewController;
import com.VALLETIA.citizenfeedback.viewControllers.DashBoardController;
import com.VALLETIA.citizenfeedback.viewControllers.FilterViewController;
import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.VALLETIA.citizenfeedback.viewControllers.SplashScreen;

import backend.BackendServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The device and the user of the app's tests: the backend stand-in on this machine, permission
 * answers, location fixes and the screens the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A fixed device id that every test's device reports.
     */
    protected static final String IMEI = "356938035643809";
    protected static BackendServer backend;
    protected Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        // One backend serves all tests of a class. It starts before the first test and stops after
        // the last.
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Network.getIMEI returns this id.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        // A new process: nothing is left of an earlier run's complaint or location fix.
        Constants.COMPLAINT_REQUEST_ = new ComplaintRequest();
        SplashScreen.myLocation = null;
    }

    /** A user who registered on an earlier run. */
    protected void registered() {
        // commit writes synchronously, so the values are stored before the splash reads them.
        app.getSharedPreferences("com.VALLETIA.CFM", Context.MODE_PRIVATE).edit()
                .putString("username", "Ayesha Khan").putString("phoneNo", "03001234567").commit();
    }

    /** Lets the main thread run what other threads hand it for a while. */
    protected static void settle() throws InterruptedException {
        // 25 rounds of 20 ms give background threads about half a second to post back.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main thread until the condition holds, while answers come in from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds and fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs what was posted before checking, so the results delivered so far are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The launcher starts the splash. */
    protected SplashScreen launch() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Taps Allow on every permission the splash asks for, one request at a time; gives what was asked, in turn. */
    protected List<String> allowAll(Activity activity) {
        List<String> asked = new ArrayList<String>();
        ShadowActivity.PermissionsRequest request;
        // The splash asks for one permission at a time, and for the next one only after hearing
        // the last answer. The loop stops once the latest request is already granted.
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null
                && app.checkSelfPermission(request.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            asked.addAll(Arrays.asList(request.requestedPermissions));
            // Granting first makes checkSelfPermission agree with the result handed to the
            // activity.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // One GRANTED per request, matching the single permission in each request array.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        return asked;
    }

    /** The device reports a network fix. */
    protected void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The simulated fix goes to registered listeners, and idle runs their callbacks.
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts, past the permission dialogs Android shows. */
    protected Intent nextStarted() throws InterruptedException {
        waitFor(() -> {
            Intent intent;
            // Skips the system permission screens that requestPermissions starts, so only the
            // app's own screens count.
            while ((intent = shadowOf(app).peekNextStartedActivity()) != null
                    && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                shadowOf(app).getNextStartedActivity();
            }
            return intent != null;
        });
        // Taken off the queue, so the next call sees the screen after this one.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next screen the app starts and opens it as Android would. */
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = nextStarted();
        // Fails when the app routed to a different screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the app's own intent, so its extras reach the screen.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the button with this word. */
    protected static void tap(Activity activity, String word) {
        assertTrue(word, tap(activity.getWindow().getDecorView(), word));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean tap(View view, String word) {
        // contentEquals compares characters, whatever CharSequence type the button's text is.
        if (view instanceof Button && word.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        // Depth-first search: the first matching button found is the one clicked.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), word)) {
                return true;
            }
        }
        return false;
    }

    protected static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /** Opens a picker by tapping its view and gives the choices it offers. */
    protected static List<CharSequence> choices(Activity activity, int picker) {
        activity.findViewById(picker).performClick();
        // The picker opens a list alert, and the latest alert is the one it just showed.
        return Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
    }

    protected static void choose(int position) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows a list shows, each as its bullet and text. */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // trim removes the separating space when the bullet is empty.
            rows.add((((TextView) row.findViewById(R.id.bullet)).getText() + " "
                    + ((TextView) row.findViewById(R.id.textView1)).getText()).trim());
        }
        return rows;
    }

    /** A registered user, on synced data, picks a district and hospital and goes on. */
    protected DashBoardController dashboard() throws Exception {
        registered();
        FilterViewController filters = startApp(FilterViewController.class);
        // Takes the first district, then the first hospital it offers.
        choices(filters, R.id.district);
        choose(0);
        choices(filters, R.id.hospital);
        choose(0);
        tap(filters, "Next");
        return next(DashBoardController.class);
    }

    /** The user taps a department, then a category of it. */
    protected ComplaintSubmitViewController submitScreen(int department, int category) throws Exception {
        // department and category are zero-based row positions.
        shadowOf((ListView) dashboard().findViewById(R.id.listView)).performItemClick(department);
        shadowOf((ListView) next(CatagoryViewController.class).findViewById(R.id.listView)).performItemClick(category);
        return next(ComplaintSubmitViewController.class);
    }

    /** Starts the app online, as a user allowing everything, and opens the screen it routes to. */
    protected <T extends Activity> T startApp(Class<T> routedTo) throws Exception {
        SplashScreen splash = launch();
        // Answers only after the splash has asked for its first permission.
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        allowAll(splash);
        return next(routedTo);
    }

    /** A part of the device that answers through a content provider; answers nothing by itself. */
    public static class DeviceProvider extends ContentProvider {
        /**
         * Every query answers null, and inserts, updates and deletes change nothing.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
