/*
 * Provides the app's SQLite database by copying a prebuilt "database.db" from the APK assets into
 * the app's database directory on first construction, then letting SQLiteOpenHelper open and
 * version it. The four lookup tables it defines share one column order (Id, then two id/name
 * pairs), and MyDataSource reads them by that position. onCreate and onUpgrade only add missing
 * tables, so rows already in the copied file survive either path.
 */
package com.VALLETIA.citizenfeedback.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {


    private static final int DATABASE_VERSION = 1;
    private static final String DATABASENAME = "database.db";
    /**
     * Static, so every instance shares it; each constructor rewrites it with the directory path
     * ending in "/", and checkDataBase and copyDataBase build the file path from it.
     */
    private static String DB_PATH;
    private Context context;

    public DBHelper(Context context) {

        super(context, DATABASENAME, null, DATABASE_VERSION);
        DB_PATH = context.getDatabasePath(DATABASENAME).getParent() + "/";
        this.context = context;
        boolean dbexist = checkDataBase();
        if (dbexist) {
            // Opening through the helper runs its version handling (onCreate or onUpgrade) on the
            // existing file; the handle is closed at once, and MyDataSource.open gets its own
            // later.
            this.getReadableDatabase().close();
        } else {
            // First run: copy the prebuilt database from the assets
            try {
                copyDataBase(context);
            } catch (IOException e) {
                e.getMessage();
            }

        }
    }


    private boolean checkDataBase() {

        File dbFile = new File(DB_PATH + DATABASENAME);
        return dbFile.exists();
    }

    private void copyDataBase(Context myContext) throws IOException {

        InputStream myInput = myContext.getAssets().open(DATABASENAME);
        String outFileName = DB_PATH + DATABASENAME;
        File dbDir = new File(DB_PATH);
        // The database directory may not exist yet on a fresh install, so it is made before the
        // output file.
        if (!dbDir.exists()) {
            boolean varDBDirCreated = dbDir.mkdirs();
            Log.v("Citizen Feedback", "Directory Created =" + varDBDirCreated);
        }
        File dbFiles = new File(outFileName);
        // The copy only runs when no file is present, so an existing database is never
        // overwritten.
        if (!dbFiles.exists()) {
            boolean varFileCreated = dbFiles.createNewFile();
            Log.v("Citizen Feedback", "File created =" + varFileCreated);

            OutputStream myOutput = new FileOutputStream(dbFiles);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, ending the loop; each pass writes only the bytes
            // just read.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();

        }

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS leaves tables that came with the copied asset untouched. Id is an INTEGER
        // PRIMARY KEY, so SQLite assigns it on insert when no value is given.
        db.execSQL("CREATE TABLE IF NOT EXISTS departments_list ("
                + "Id INTEGER PRIMARY KEY,"
                + "dept_id INTEGER ,"
                + "dept_name VARCHAR, "
                + "district_id INTEGER, "
                + "district_name VARCHAR"
                + ")"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS complain_categories ("
                + "Id INTEGER PRIMARY KEY,"
                + "cat_id INTEGER ,"
                + "cat_name VARCHAR, "
                + "dpt_id INTEGER, "
                + "dpt_name VARCHAR"
                + ")"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS Hospitals ("
                + "Id INTEGER PRIMARY KEY,"
                + "Hospital_Id INTEGER ,"
                + "Hospital_Name VARCHAR, "
                + "District_Id INTEGER, "
                + "District_Name VARCHAR"
                + ")"
        );

        db.execSQL("CREATE TABLE IF NOT EXISTS SubCategories ("
                + "Id INTEGER PRIMARY KEY,"
                + "subcat_id INTEGER ,"
                + "subcat_name VARCHAR, "
                + "cat_id INTEGER, "
                + "cat_name VARCHAR"
                + ")"
        );

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // Because every statement in onCreate uses IF NOT EXISTS, an upgrade keeps all existing
        // tables and rows and only adds tables that are missing.
        onCreate(db);

    }
}
