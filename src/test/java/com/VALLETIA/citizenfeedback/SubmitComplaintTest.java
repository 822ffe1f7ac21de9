/*
 * Tests the complaint submit screen end to end: picking a subcategory, taking a photo, capturing a
 * location, typing remarks and posting to the local backend. The backend records every complaint
 * it receives, so tests compare its count before and after, or read the last one. Results reach
 * the user as toasts for missing input and as alerts for server or network answers. alert()
 * filters out pickers and progress dialogs, so only real messages count as alerts.
 */
package com.VALLETIA.citizenfeedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ListView;

import com.VALLETIA.citizenfeedback.Database.MyDataSource;
import com.VALLETIA.citizenfeedback.Model.SubCategory;
import com.VALLETIA.citizenfeedback.Static.Constants;
import com.VALLETIA.citizenfeedback.viewControllers.CatagoryViewController;
import com.VALLETIA.citizenfeedback.viewControllers.ComplaintSubmitViewController;
import com.VALLETIA.citizenfeedback.viewControllers.DashBoardController;
import com.VALLETIA.citizenfeedback.viewControllers.FilterViewController;
import com.VALLETIA.citizenfeedback.viewControllers.R;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A complaint with subcategory, photo, remarks and location posted to the server. */
public class SubmitComplaintTest extends AppTestBase {

    /** The message of the latest alert, past pickers and loading dialogs. */
    private static String alert() {
        // A null dialog, a progress dialog, or one with an empty message (such as a list picker)
        // all read as no alert, so waiting on alert() waits for an actual message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null || dialog instanceof ProgressDialog ? null : shadowOf(dialog).getMessage();
        return message == null || message.length() == 0 ? null : message.toString();
    }

    /** The device's media store, which Android asks to scan a camera intent's output file. */
    public static class MediaStore extends DeviceProvider {
        /**
         * The camera intent's output file is scanned through this call; it returns a Bundle
         * holding the path as a file Uri under EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
    }

    private static void awaitAlertAndTapOk() throws InterruptedException {
        waitFor(() -> alert() != null);
        // Assumes the alert's OK is its neutral button, then idles the looper so the click's
        // effects run before the test goes on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void complaintWithPhotoReachesServerAndShowsItsNumber() throws Exception {
        // Without this provider the media store call made for the camera output would have nothing
        // to answer it.
        Robolectric.setupContentProvider(MediaStore.class, android.provider.MediaStore.AUTHORITY);
        // With these arguments the complaint goes out with department 1 and category 11, as
        // asserted below.
        ComplaintSubmitViewController submit = submitScreen(0, 0);
        assertEquals(Arrays.asList("More than an hour", "No doctor on duty"), choices(submit, R.id.ComplaintTxt));
        // The second subcategory has id 112.
        choose(1);
        assertEquals(112, Constants.COMPLAINT_REQUEST_.getSubCategory_Id());

        tap(submit, "Take picture");
        ShadowActivity.IntentForResult camera = shadowOf(submit).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Stands in for the camera: a 640 by 480 JPEG is written where the app expects the
        // captured photo, before the result is delivered.
        assertTrue(ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", new File(Constants.TEMP_IMG_PATH)));
        shadowOf(submit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) submit.findViewById(R.id.picture)).getDrawable();
        // The preview is a scaled-down bitmap, 171 pixels wide rather than the captured 640.
        assertEquals(171, shown.getBitmap().getWidth());

        fix(31.5204, 74.3587);
        type(submit, R.id.etRemarks, "Waited three hours");
        tap(submit, "Submit");
        awaitAlertAndTapOk();
        // The backend keeps complaints in arrival order, so the last one is this test's.
        JsonObject sent = backend.complaints().get(backend.complaints().size() - 1);
        // The complaint number shown is the backend's running count of complaints received.
        assertEquals("Your complaint has been received\n Your Complaint no is = " + backend.complaints().size(), alert());
        assertEquals("10", sent.get("District_Id").getAsString());
        assertEquals(100, sent.get("Hospital_Id").getAsInt());
        assertEquals(1, sent.get("Department_Id").getAsInt());
        assertEquals(11, sent.get("Category_Id").getAsInt());
        assertEquals(112, sent.get("SubCategory_Id").getAsInt());
        assertEquals("Ayesha Khan", sent.get("Person_Name").getAsString());
        assertEquals("03001234567", sent.get("Contact_No").getAsString());
        assertEquals("Waited three hours", sent.get("Description").getAsString());
        // The location travels as a nested object, and the longitude must match the fix exactly.
        assertEquals(74.3587, sent.getAsJsonObject("Location").get("longitude").getAsDouble(), 0);
        assertEquals(1, sent.getAsJsonArray("AttachmentsList").size());
        // The single attachment is the photo as Base64 text; decoding it must give JPEG data,
        // checked by its opening start-of-image marker.
        byte[] jpeg = Base64.decode(sent.getAsJsonArray("AttachmentsList").get(0).getAsString(), Base64.DEFAULT);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(submit.isFinishing());
    }

    @Test
    public void submitWantsSubcategoryLocationAndRemarksInTurn() throws Exception {
        // Checks run in a fixed order: subcategory, then location, then remarks. Each tap stops at
        // the first missing one with a toast and sends nothing.
        ComplaintSubmitViewController submit = submitScreen(1, 0);
        int received = backend.complaints().size();
        tap(submit, "Submit");
        assertEquals("Select Complaint first", ShadowToast.getTextOfLatestToast());
        choices(submit, R.id.ComplaintTxt);
        choose(0);
        tap(submit, "Submit");
        assertEquals("Location is not captured", ShadowToast.getTextOfLatestToast());
        fix(31.5204, 74.3587);
        tap(submit, "Submit");
        assertEquals("Enter Remarks", ShadowToast.getTextOfLatestToast());
        settle();
        // After pending work settles, no alert has appeared and the backend count is unchanged.
        assertNull(alert());
        assertEquals(received, backend.complaints().size());
    }

    @Test
    public void namelessSubcategoryKeepsPickerRowsInStep() throws Exception {
        DashBoardController dashboard = dashboard();
        // A subcategory with no name is added to category 11. The picker shows it as an empty row,
        // and choosing row 1 must still map to id 112, so rows and ids stay aligned.
        SubCategory nameless = new SubCategory();
        nameless.setSubcat_id(113);
        nameless.setCat_id(11);
        MyDataSource db = new MyDataSource(app);
        db.open();
        db.saveSubCategories(new ArrayList<SubCategory>(Arrays.asList(nameless)), 0);
        db.close();
        shadowOf((ListView) dashboard.findViewById(R.id.listView)).performItemClick(0);
        shadowOf((ListView) next(CatagoryViewController.class).findViewById(R.id.listView)).performItemClick(0);
        ComplaintSubmitViewController submit = next(ComplaintSubmitViewController.class);
        assertEquals(Arrays.asList("More than an hour", "No doctor on duty", ""), choices(submit, R.id.ComplaintTxt));
        choose(1);
        assertEquals(112, Constants.COMPLAINT_REQUEST_.getSubCategory_Id());
    }

    @Test
    public void offlineShowsNoInternetAlertAndSendsNothing() throws Exception {
        ComplaintSubmitViewController submit = submitScreen(0, 1);
        int received = backend.complaints().size();
        choices(submit, R.id.ComplaintTxt);
        choose(0);
        fix(31.5204, 74.3587);
        type(submit, R.id.etRemarks, "Staff shouted at my mother");
        // The connection drops only after every field is valid, so the no-internet alert is the
        // only thing stopping the post.
        offline();
        tap(submit, "Submit");
        assertEquals(submit.getString(R.string.no_internet_connection), alert());
        // Tapping OK on the no-internet alert keeps the screen open so the user can retry.
        awaitAlertAndTapOk();
        assertFalse(submit.isFinishing());
        settle();
        assertEquals(received, backend.complaints().size());
    }

    @Test
    public void refusedComplaintShowsServerMessage() throws Exception {
        registered();
        startApp(FilterViewController.class);
        // Android starts the dashboard with no district and hospital chosen.
        DashBoardController dashboard = Robolectric.buildActivity(DashBoardController.class).setup().get();
        // Because this dashboard was built without going through the filters, the request has no
        // district. The server refuses it and its message is shown, and after OK the screen
        // closes.
        shadowOf((ListView) dashboard.findViewById(R.id.listView)).performItemClick(0);
        shadowOf((ListView) next(CatagoryViewController.class).findViewById(R.id.listView)).performItemClick(0);
        ComplaintSubmitViewController submit = next(ComplaintSubmitViewController.class);
        choices(submit, R.id.ComplaintTxt);
        choose(0);
        fix(31.5204, 74.3587);
        type(submit, R.id.etRemarks, "No doctor came");
        tap(submit, "Submit");
        awaitAlertAndTapOk();
        assertEquals("Complaint has no District_Id", alert());
        assertTrue(submit.isFinishing());
    }
}
