package com.VALLETIA.citizenfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.VALLETIA.citizenfeedback.Model.ComplaintRequest;
import com.VALLETIA.citizenfeedback.Static.Constants;
import com.VALLETIA.citizenfeedback.viewControllers.SplashScreen;

import backend.BackendServer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device and the user of the app's tests: the backend stand-in on this machine, permission
 * answers, location fixes and the screens the app opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String IMEI = "356938035643809";
    protected static BackendServer backend;
    protected Application app;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = BackendServer.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
        // A new process: nothing is left of an earlier run's complaint or location fix.
        Constants.COMPLAINT_REQUEST_ = new ComplaintRequest();
        SplashScreen.myLocation = null;
    }

    /** A user who registered on an earlier run. */
    protected void registered() {
        app.getSharedPreferences("com.VALLETIA.CFM", Context.MODE_PRIVATE).edit()
                .putString("username", "Ayesha Khan").putString("phoneNo", "03001234567").commit();
    }

    /** Lets the main thread run what other threads hand it for a while. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Runs the main thread until the condition holds, while answers come in from other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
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

    /** Taps Allow on every permission the splash asks for, one request at a time; gives what was asked. */
    protected Set<String> allowAll(Activity activity) {
        Set<String> asked = new HashSet<String>();
        ShadowActivity.PermissionsRequest request;
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null
                && app.checkSelfPermission(request.requestedPermissions[0]) != PackageManager.PERMISSION_GRANTED) {
            asked.addAll(Arrays.asList(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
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
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the app starts, past the permission dialogs Android shows. */
    protected Intent nextStarted() throws InterruptedException {
        waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(app).peekNextStartedActivity()) != null
                    && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                shadowOf(app).getNextStartedActivity();
            }
            return intent != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the next screen the app starts and opens it as Android would. */
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the app online, as a user allowing everything, and opens the screen it routes to. */
    protected <T extends Activity> T startApp(Class<T> routedTo) throws Exception {
        SplashScreen splash = launch();
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        allowAll(splash);
        return next(routedTo);
    }
}
