package com.VALLETIA.citizenfeedback.CustomLibraries;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Storage paths, the camera intent and the photo's rotation, scaling and encoding.
 */
public class UIHelper {

    /**
     * One shared instance, created on the first getInstance call.
     */
    private static UIHelper instance = null;

    private UIHelper() {
    }

    public static UIHelper getInstance() {
        if (instance == null) {
            instance = new UIHelper();
        }
        return instance;
    }

    /**
     * The path of fileName in folder, a folder of the external storage.
     */
    public String getAppStorageLocation(String folder, String fileName) {
        // folder must start and end with a separator, since the path is built by plain
        // concatenation: "/CitizenFeedback/" and "a.jpg" give the storage root +
        // "/CitizenFeedback/a.jpg".
        return Environment.getExternalStorageDirectory() + folder + fileName;
    }

    /**
     * A camera intent that writes the full-size photo to filePath.
     */
    public Intent getIntentToStoreFile(String filePath, Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full-size photo to this file rather than
        // returning a thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        return intent;
    }

    /**
     * Turns the bitmap upright by the EXIF orientation of the file it was decoded from.
     */
    public Bitmap rotateImageByfindingAngle(Bitmap bitmap, String filePath) {
        int orientation = ExifInterface.ORIENTATION_NORMAL;
        try {
            // If the file cannot be read, the orientation stays normal and the bitmap comes back
            // unturned.
            orientation = new ExifInterface(filePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Flipped and transposed orientations fall to default and are returned as they are.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateImage(bitmap, 90);
            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateImage(bitmap, 180);
            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateImage(bitmap, 270);
            default:
                // The same bitmap object, not a copy.
                return bitmap;
        }
    }

    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Turning by 90 or 270 swaps the sides, so 4000x3000 becomes 3000x4000. Passing true
        // filters the turned pixels.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Scales the bitmap down, keeping its proportions, until it fits in width x height.
     */
    public Bitmap compressBitmap(Resources resources, Bitmap bitmap, int width, int height) {
        // The scale is capped at 1, so a smaller bitmap is never enlarged. Example: 4000x3000 into
        // 800x800 gives min(0.2, 0.267) = 0.2, which makes it 800x600.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // createScaledBitmap rejects a side of zero, so each side is kept at one pixel or more.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    public String encodeTobase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90. NO_WRAP gives one unbroken line of text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public long dateToUnixTimeStemp(Date date) {
        // Whole seconds, truncated: 1999 ms gives 1.
        return date.getTime() / 1000L;
    }
}
