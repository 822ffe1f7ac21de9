package com.VALLETIA.citizenfeedback;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.VALLETIA.citizenfeedback.viewControllers.SplashScreen;

import org.junit.Test;

/**
 * Starts the app as a user would (README): the backend stand-in runs on this machine, the
 * launcher opens the splash, every permission is allowed and the device gives a location fix.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The printed lines report each stage. The test fails only if a wait times out or a step
        // throws.
        SplashScreen splash = launch();
        System.out.println("Splash shows: " + ((TextView) splash.findViewById(R.id.versionTxt)).getText());
        // The first permission request marks the end of the version check.
        waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
        System.out.println("Permissions asked and allowed: " + allowAll(splash));
        fix(31.5204, 74.3587);
        System.out.println("Location: " + SplashScreen.myLocation.getLatitude() + ", " + SplashScreen.myLocation.getLongitude());
        // The next screen is read only after a fix has been given.
        Intent next = nextStarted();
        System.out.println("The app opened: " + next.getComponent().getShortClassName());
    }
}
