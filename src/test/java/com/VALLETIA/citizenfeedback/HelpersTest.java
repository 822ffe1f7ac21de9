/*
 * Tests the app's helpers under Robolectric: the store update check, DataHelper's string, file,
 * contact and SMS calls, DateAndTimeHelper's formatting and date arithmetic, the numbered menu
 * adapter and the loading dialog. The update check never reaches the network. storeServes installs
 * one https handler for the whole JVM the first time it is called, and later calls only swap the
 * page it returns through the static storePage field. checkForUpdate runs the background check to
 * its end, drains the main looper so its result callback runs, and returns the alert that callback
 * left, if any.
 */
package com.VALLETIA.citizenfeedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.widget.ListView;

import com.VALLETIA.citizenfeedback.Adapters.MenuListAdapter;
import com.VALLETIA.citizenfeedback.CustomLibraries.DataHelper;
import com.VALLETIA.citizenfeedback.CustomLibraries.DateAndTimeHelper;
import com.VALLETIA.citizenfeedback.CustomLibraries.UserContacts;
import com.VALLETIA.citizenfeedback.Utils.CheckUpdateInBackground;
import com.VALLETIA.citizenfeedback.Utils.TransparentProgressDialog;
import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The store update check and the helpers the app offers its callers. */
public class HelpersTest extends AppTestBase {

    /**
     * The exact URL the fake handler answers. Any other https URL fails as if the store were
     * unreachable, so a test also fails if the check asks for a different page.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.VALLETIA.citizenfeedback.viewControllers";
    /** The store page as the test serves it in place of the store, which cannot be had here; null: unreachable. */
    private static String storePage;
    /**
     * Guards the factory install, because URL.setURLStreamHandlerFactory throws an Error if it is
     * called a second time in the same JVM.
     */
    private static boolean storeInstalled;

    /**
     * Sets the page for the next check; null makes every read of the store page throw IOException.
     */
    private static void storeServes(String page) {
        storePage = page;
        if (!storeInstalled) {
            // Returning null for any protocol other than https leaves that protocol to the JDK's
            // built-in handlers, so only https requests go through this fake connection.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                protected URLConnection openConnection(URL url) {
                    return new HttpURLConnection(url) {
                        public InputStream getInputStream() throws IOException {
                            // The field is read when the stream is opened, not when the handler is
                            // built, so a later storeServes call changes what an already installed
                            // handler returns.
                            if (storePage == null || !STORE_PAGE.equals(url.toString())) {
                                throw new IOException("unreachable: " + url);
                            }
                            return new ByteArrayInputStream(storePage.getBytes(StandardCharsets.UTF_8));
                        }

                        // connect, disconnect and usingProxy are abstract in HttpURLConnection and
                        // must be implemented; nothing here opens a socket, so they do nothing.
                        public void connect() {
                        }

                        public void disconnect() {
                        }

                        public boolean usingProxy() {
                            return false;
                        }
                    };
                }
            });
            // Set only after a successful install, so an install that throws is tried again on the
            // next call.
            storeInstalled = true;
        }
    }

    /** Runs the check to its end and gives the alert it left, if any. */
    private static AlertDialog checkForUpdate(Activity activity) throws Exception {
        // get() blocks only until the background work finishes. The result callback is posted to
        // the main looper, which is why the looper is idled on the next line before the dialog is
        // looked for.
        new CheckUpdateInBackground(activity).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A progress dialog that is still showing means the check did not dismiss its loading
        // indicator.
        assertFalse(dialog.isShowing() && dialog instanceof ProgressDialog);
        // A progress dialog is the check's own loading indicator, not an answer, so it is reported
        // as no alert.
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    @Test
    public void anotherStoreVersionDemandsUpdateThatOpensStore() throws Exception {
        // A decoy div comes before the version element, and the version has surrounding spaces.
        // The check must find the element by its attribute and compare the trimmed 1.0.7 against
        // the installed version, which the next test shows to be 1.0.6.
        storeServes("<div class=\"x\"></div><div itemprop=\"softwareVersion\"> 1.0.7 </div>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = checkForUpdate(activity);
        assertEquals("Application Update Required", shadowOf(dialog).getMessage().toString());
        // The neutral button is the only action asserted here: it must start a VIEW intent for the
        // store page and finish the calling activity.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sameOrUnreadableStoreVersionDemandsNothing() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three cases: the same version, a page without the version element, and null, which makes
        // the stream throw. Each must end with no alert. The page is the failure message, so a
        // failing case names itself.
        for (String page : new String[]{"<div itemprop=\"softwareVersion\"> 1.0.6 </div>", "<html>Not found</html>", null}) {
            storeServes(page);
            assertNull(page, checkForUpdate(activity));
        }
        // None of the three outcomes may close the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dataHelperImplodesCountsAudioAndDeletesTrees() throws Exception {
        // Null entries are skipped rather than joined as text, for both the List and the array
        // overload: [null, a, null, b] joined with a comma gives "a,b".
        assertEquals("a,b", DataHelper.implode(Arrays.asList(null, "a", null, "b"), ","));
        assertEquals("x-y", DataHelper.implode(new Object[]{"x", null, "y"}, "-"));

        File folder = Files.createTempDirectory("music").toFile();
        // Six files spread over the root, a subfolder and a dot-folder, mixing extensions and
        // letter case; exactly three of them must be collected for the mp3 call.
        for (String name : new String[]{"a.mp3", "b.3gpp", "notes.txt", "old/c.3ga", "old/d.MP3", ".hidden/e.mp3"}) {
            File file = new File(folder, name);
            // Creates the subfolders for the nested names; for root files the parent already
            // exists and mkdirs just returns false.
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        ArrayList<Object> songs = new ArrayList<Object>();
        DataHelper.fetchAllRecordedMusic(songs, app, folder.getPath(), "mp3");
        assertEquals(3, songs.size());

        // The folder still holds nested subfolders with files, so a delete that is not recursive
        // would leave it in place.
        DataHelper.getInstance().deleteRecursive(folder);
        assertFalse(folder.exists());
    }

    /** The device's contacts, two phone numbers. */
    public static class Contacts extends DeviceProvider {
        /**
         * Ignores the URI, projection, selection and sort order and always returns the same two
         * rows in the same order, so the test can index the result.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The _ID is stored as text, yet the test reads back an int id, so the helper has to
            // convert the column.
            phones.addRow(new Object[]{"7", "Sana Iqbal", "03007654321"});
            phones.addRow(new Object[]{"9", "Omar Farooq", "03331112222"});
            return phones;
        }
    }

    @Test
    public void dataHelperReadsContactsAndSendsSms() {
        // Registering under the contacts authority makes the app's resolver queries for phone
        // numbers reach this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ArrayList<UserContacts> contacts = DataHelper.fetchAllContacts(app);
        assertEquals(2, contacts.size());
        // Index 1 is the second cursor row, which shows the helper keeps the cursor's order.
        assertEquals(9, contacts.get(1).getId());
        assertEquals("Omar Farooq", contacts.get(1).getName());
        assertEquals("03331112222", contacts.get(1).getPhoneNumber());

        DataHelper.getInstance().sendSMS("03001234567", "Complaint 4 received", app);
        // Robolectric's SmsManager shadow records the last text sent, so the destination and body
        // can be checked without a radio.
        assertEquals("03001234567", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Complaint 4 received", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void dateAndTimeHelperFormatsStampsAndTellsAgeAndExpiry() {
        // The default zone and locale are saved here and restored in finally, because both are
        // JVM-wide and would otherwise leak into later tests.
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            DateAndTimeHelper helper = DateAndTimeHelper.getInstance();
            // The argument is seconds since the epoch, matching the seconds comparison below. With
            // UTC as default it must format as 15-03-2024 10:30.
            assertEquals("15-03-2024 10:30", helper.formattedDateTime(1710498600L));
            assertEquals("15-03-2024", helper.formattedDate(1710498600L));
            assertEquals("10:30", helper.formattedTime(1710498600L));
            // getDateStamp returns the current time in seconds as text; a 2-second delta absorbs
            // the clock ticking between the two reads.
            assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(helper.getDateStamp()), 2);
            // France becomes the default before parsing, yet the input uses English day and month
            // names, so dateReading must parse with a fixed locale rather than the default one.
            Locale.setDefault(Locale.FRANCE);
            assertEquals("12-03-2024", helper.dateReading("Tue Mar 12 10:30:00 UTC 2024", "dd-MM-yyyy"));

            Calendar added = Calendar.getInstance();
            int year = added.get(Calendar.YEAR);
            SimpleDateFormat stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The shifts add up on the same calendar. Two hours back gives "2 hours ago"; a
            // further three days back (3 days 2 hours) gives "3 day(s) ago"; two more years back
            // gives "2 years ago". The largest unit wins.
            added.add(Calendar.HOUR_OF_DAY, -2);
            assertEquals("2 hours ago", helper.timeCalculation(stamp.format(added.getTime())));
            added.add(Calendar.DATE, -3);
            assertEquals("3 day(s) ago", helper.timeCalculation(stamp.format(added.getTime())));
            added.add(Calendar.YEAR, -2);
            assertEquals("2 years ago", helper.timeCalculation(stamp.format(added.getTime())));
            // 1 January of next year is always in the future, and a future stamp must give an
            // empty string.
            assertEquals("", helper.timeCalculation((year + 1) + "-01-01 00:00:00"));

            // A date long past counts as expired, and one far ahead does not.
            assertTrue(helper.expireCheck("01-01-2000"));
            assertFalse(helper.expireCheck("01-01-2999"));
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void dateAndTimeHelperGivesFirstAndLastDateOfMonth() {
        DateAndTimeHelper helper = DateAndTimeHelper.getInstance();
        // 2024 is a leap year, so February must end on the 29th, and March on the 31st without
        // moving into the next month.
        assertEquals(1, helper.getFirstDateOfMonth(new GregorianCalendar(2024, Calendar.MARCH, 15)).get(Calendar.DATE));
        Calendar last = helper.getLastDateOfMonth(new GregorianCalendar(2024, Calendar.MARCH, 15));
        assertEquals(31, last.get(Calendar.DATE));
        assertEquals(Calendar.MARCH, last.get(Calendar.MONTH));
        assertEquals(29, helper.getLastDateOfMonth(new GregorianCalendar(2024, Calendar.FEBRUARY, 3)).get(Calendar.DATE));
    }

    @Test
    public void menuListAdapterNumbersRows() {
        ListView list = new ListView(app);
        // Rows show their 1-based position, a space, then the text.
        list.setAdapter(new MenuListAdapter(app, R.layout.complaint_rec, Arrays.asList("Profile", "Settings")));
        assertEquals(Arrays.asList("1 Profile", "2 Settings"), rows(list));
    }

    @Test
    public void transparentProgressDialogShowsIndicatorAndCannotBeCancelled() {
        TransparentProgressDialog dialog = new TransparentProgressDialog(Robolectric.buildActivity(Activity.class).setup().get());
        dialog.show();
        // The back press must not dismiss the dialog, so it is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        AVLoadingIndicatorView indicator = dialog.findViewById(R.id.avloadingIndicatorView);
        assertEquals("BallGridPulseIndicator", indicator.getIndicator());
    }
}
