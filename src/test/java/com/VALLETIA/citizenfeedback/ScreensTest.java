/*
 * Drives the registration, filter, dashboard and category screens under Robolectric, as a user
 * taps through them. Choices are backed by the district, hospital, department and category tables
 * seeded for the tests. Each step that records a choice writes it into two static requests,
 * Constants.COMPLAINT_REQUEST_ and SplashScreen.COMPLAINT_REQUEST, and the tests check that both
 * hold the same values. The next screen started is read off the intents the app starts.
 */
package com.VALLETIA.citizenfeedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.VALLETIA.citizenfeedback.Static.Constants;
import com.VALLETIA.citizenfeedback.viewControllers.CatagoryViewController;
import com.VALLETIA.citizenfeedback.viewControllers.ComplaintSubmitViewController;
import com.VALLETIA.citizenfeedback.viewControllers.DashBoardController;
import com.VALLETIA.citizenfeedback.viewControllers.FilterViewController;
import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.VALLETIA.citizenfeedback.viewControllers.SignInViewController;
import com.VALLETIA.citizenfeedback.viewControllers.SplashScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Registration, filters, removing the data, departments and categories. */
public class ScreensTest extends AppTestBase {

    @Test
    public void registrationStoresUserAndOpensFilters() throws Exception {
        SignInViewController signIn = startApp(SignInViewController.class);
        // The surrounding spaces are deliberate: the stored name must be trimmed.
        type(signIn, R.id.Row1EditText, " Bilal Ahmed ");
        type(signIn, R.id.Row2EditText, "03211234567");
        tap(signIn, "Submit");
        next(FilterViewController.class);
        assertTrue(signIn.isFinishing());
        // Registration persists to this private preferences file; the routing tests rely on these
        // two keys.
        SharedPreferences prefs = app.getSharedPreferences("com.VALLETIA.CFM", Context.MODE_PRIVATE);
        assertEquals("Bilal Ahmed", prefs.getString("username", null));
        assertEquals("03211234567", prefs.getString("phoneNo", null));
        // Checks both static requests, since the later screens read from either one.
        assertEquals("Bilal Ahmed", Constants.COMPLAINT_REQUEST_.getPerson_Name());
        assertEquals("03211234567", SplashScreen.COMPLAINT_REQUEST.getContact_No());
    }

    @Test
    public void registrationNeedsNameAndElevenCharacterPhone() throws Exception {
        SignInViewController signIn = startApp(SignInViewController.class);
        type(signIn, R.id.Row1EditText, "Bilal Ahmed");
        tap(signIn, "Submit");
        assertEquals("Enter name and phone no.", ShadowToast.getTextOfLatestToast());
        type(signIn, R.id.Row2EditText, "0321123456");
        tap(signIn, "Submit");
        assertEquals("Invalid phone no.", ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        // A failed submit must save nothing, or the app would route this user as registered on the
        // next start.
        assertFalse(app.getSharedPreferences("com.VALLETIA.CFM", Context.MODE_PRIVATE).contains("username"));
    }

    @Test
    public void filtersOfferEachDistrictOnceAndOnlyItsHospitals() throws Exception {
        registered();
        FilterViewController filters = startApp(FilterViewController.class);
        // Lahore has two hospitals but must be listed once, so districts are de-duplicated.
        assertEquals(Arrays.asList("Lahore", "Multan"), choices(filters, R.id.district));
        choose(0);
        assertEquals(Arrays.asList("Services Hospital", "Mayo Hospital"), choices(filters, R.id.hospital));
        // Picks Mayo Hospital, then switches the district to Multan. The hospital field must be
        // cleared, and its list must now hold only Multan's hospital.
        choose(1);
        choices(filters, R.id.district);
        choose(1);
        assertEquals("", ((TextView) filters.findViewById(R.id.hospital)).getText().toString());
        assertEquals(Arrays.asList("Nishtar Hospital"), choices(filters, R.id.hospital));
        choose(0);
        tap(filters, "Next");
        next(DashBoardController.class);
        // District ids travel as strings and hospital ids as ints. Multan and Nishtar give "20"
        // and 200.
        assertEquals("20", Constants.COMPLAINT_REQUEST_.getDistrict_Id());
        assertEquals(200, Constants.COMPLAINT_REQUEST_.getHospital_Id());
        assertEquals("20", SplashScreen.COMPLAINT_REQUEST.getDistrict_Id());
        assertEquals(200, SplashScreen.COMPLAINT_REQUEST.getHospital_Id());
    }

    @Test
    public void filtersWantDistrictFirstAndBothBeforeNext() throws Exception {
        registered();
        FilterViewController filters = startApp(FilterViewController.class);
        // Tapping the hospital field before any district is rejected with a toast, not an empty
        // picker.
        filters.findViewById(R.id.hospital).performClick();
        assertEquals("Select district first", ShadowToast.getTextOfLatestToast());
        choices(filters, R.id.district);
        choose(0);
        // With only the district chosen, Next must toast and start nothing.
        tap(filters, "Next");
        assertEquals("Select filters", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void removeAllDataDeletesStorageFolderAndCloses() throws Exception {
        registered();
        FilterViewController filters = startApp(FilterViewController.class);
        // Puts a nested folder with a file under the app storage, so removal has to delete a
        // non-empty tree.
        File folder = new File(Constants.APP_STORAGE, "photos");
        assertTrue(folder.mkdirs());
        new FileOutputStream(new File(folder, "old.jpg")).close();
        tap(filters, "Remove all data");
        // Waits until the screen finishes before checking, since the storage is only asserted gone
        // after the screen closes.
        waitFor(filters::isFinishing);
        assertFalse(new File(Constants.APP_STORAGE).exists());
    }

    @Test
    public void departmentsShowNamesAndTapOpensItsCategories() throws Exception {
        ListView departments = dashboard().findViewById(R.id.listView);
        // Department names are listed in table order, each prefixed with a bullet.
        assertEquals(Arrays.asList("• Emergency", "• Outpatients", "• Pharmacy"), rows(departments));
        // Row 1 is Outpatients, whose id 2 must be written to both requests before the categories
        // screen opens.
        shadowOf(departments).performItemClick(1);
        assertEquals(2, Constants.COMPLAINT_REQUEST_.getDepartment_Id());
        assertEquals(2, SplashScreen.COMPLAINT_REQUEST.getDepartment_Id());
        next(CatagoryViewController.class);
    }

    @Test
    public void opdOpensCategoriesOfDepartmentAlreadySet() throws Exception {
        DashBoardController dashboard = dashboard();
        // Chooses Pharmacy (row 2), then consumes the categories screen that tap started, so the
        // next assertion sees only the one OPD starts.
        shadowOf((ListView) dashboard.findViewById(R.id.listView)).performItemClick(2);
        nextStarted();
        tap(dashboard, "OPD");
        CatagoryViewController categories = next(CatagoryViewController.class);
        // OPD does not pick a department itself; it shows the categories of the department already
        // set, here Pharmacy's single category.
        assertEquals(Arrays.asList("1 Medicine not available"), rows(categories.findViewById(R.id.listView)));
    }

    @Test
    public void categoriesOfDepartmentAreNumberedAndTapOpensSubmit() throws Exception {
        shadowOf((ListView) dashboard().findViewById(R.id.listView)).performItemClick(0);
        ListView categories = next(CatagoryViewController.class).findViewById(R.id.listView);
        assertEquals(Arrays.asList("1 Waiting time", "2 Staff behaviour"), rows(categories));
        // Row 1 is Staff behaviour, with id 12. The row index itself is also passed on to the
        // submit screen as the selectedOption extra.
        shadowOf(categories).performItemClick(1);
        ComplaintSubmitViewController submit = next(ComplaintSubmitViewController.class);
        assertEquals(12, Constants.COMPLAINT_REQUEST_.getCategory_Id());
        assertEquals(12, SplashScreen.COMPLAINT_REQUEST.getCategory_Id());
        assertEquals(1, submit.getIntent().getIntExtra("selectedOption", -1));
    }
}
