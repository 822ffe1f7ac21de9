/*
 * Wraps the helper's database with reads and writes for four lookup tables: departments, complaint
 * categories, hospitals (also used to list districts) and subcategories. open must be called
 * before any other method, since every query uses the handle it stores; close releases it through
 * the helper. Most public methods hold Constants.lock, which serializes them against other code
 * locking the same object. Reads turn each cursor row into a model object by column position, and
 * writes take lists from a CFMDetial payload and insert them row by row.
 */
package com.VALLETIA.citizenfeedback.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.VALLETIA.citizenfeedback.Model.CFMDetial;
import com.VALLETIA.citizenfeedback.Model.ComplaintCategory;
import com.VALLETIA.citizenfeedback.Model.DepartmentInfo;
import com.VALLETIA.citizenfeedback.Model.Hospital;
import com.VALLETIA.citizenfeedback.Model.SubCategory;
import com.VALLETIA.citizenfeedback.Static.Constants;

import java.util.ArrayList;

import org.json.JSONException;

public class MyDataSource {
    // Database fields
    private SQLiteDatabase sqLiteDataBase;
    /**
     * Null until open runs; every query and write goes through it.
     */
    private DBHelper dbHelper;


    public MyDataSource(Context context) {
        // Building the helper already copies the asset database on first run, but no handle is
        // kept here.
        dbHelper = new DBHelper(context);
    }

    public void open() throws SQLException {
        synchronized (Constants.lock) {
            // getWritableDatabase opens the file and runs the helper's onCreate or onUpgrade if
            // needed; while it stays open the helper hands back the same handle.
            sqLiteDataBase = dbHelper.getWritableDatabase();
        }
    }

    public void close() {
        synchronized (Constants.lock) {
            // Closing the helper closes the handle open stored, so open must be called again
            // before further queries.
            dbHelper.close();
        }
    }

    /**
     * delete returns the number of rows removed, never negative, so true comes back whenever the
     * call completes, even if no row matched.
     */
    public boolean deleteImage(String id) {
        return sqLiteDataBase.delete("images",
                "activity_id" + "=?", new String[]{String.valueOf(id)}) >= 0;
    }

    /**
     * Same result rule as deleteImage, matching on the id column of unsent_data.
     */
    public boolean deleteUnSaveRec(String id) {
        return sqLiteDataBase.delete("unsent_data",
                "id" + "=?", new String[]{String.valueOf(id)}) >= 0;
    }

    public int recCount() {
        synchronized (Constants.lock) {
            int count = 0;
            // Loads every row only to count them; 0 is returned if the cursor is null or already
            // closed.
            Cursor cursor = sqLiteDataBase.rawQuery("SELECT * FROM departments_list", null);
            if (cursor != null && !cursor.isClosed()) {
                count = cursor.getCount();
                cursor.close();
            }
            return count;
        }
    }


    public ArrayList<Hospital> getDistrictList() {
        ArrayList<Hospital> records = new ArrayList<Hospital>();

        synchronized (Constants.lock) {
            // Grouping by District_Id gives one row per district; SQLite fills the other columns
            // from one row of each group, so the hospital id and name in each entry come from one
            // of that district's hospitals.
            Cursor cursor = sqLiteDataBase.rawQuery("SELECT * FROM Hospitals GROUP BY District_Id", null);
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Hospital rec = cursorToHospitalRec(cursor);
                cursor.moveToNext();
                records.add(rec);
            }
            cursor.close();
            return records;
        }
    }

    public ArrayList<Hospital> getHospitalByDistrictID(int districtID) {
        ArrayList<Hospital> records = new ArrayList<Hospital>();

        synchronized (Constants.lock) {

            // The id is quoted, but District_Id has INTEGER affinity, so SQLite converts the text
            // '7' to 7 before comparing; districtID 7 matches rows storing 7.
            String whereClause = " WHERE District_Id = '" + districtID + "'";

            Cursor cursor = sqLiteDataBase.rawQuery("SELECT * FROM Hospitals " + whereClause, null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Hospital rec = cursorToHospitalRec(cursor);
                cursor.moveToNext();
                // Rows whose hospital name is null are left out of the result.
                if (rec.getHospital_Name() != null)
                    records.add(rec);
            }
            cursor.close();
            return records;
        }
    }

    public ArrayList<DepartmentInfo> getAllDepartments() {
        ArrayList<DepartmentInfo> records = new ArrayList<DepartmentInfo>();

        synchronized (Constants.lock) {
            Cursor cursor = sqLiteDataBase.rawQuery("SELECT * FROM departments_list", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                DepartmentInfo rec = cursorToDepartmentRec(cursor);
                cursor.moveToNext();
                records.add(rec);
            }
            cursor.close();
            return records;
        }
    }

    public ArrayList<ComplaintCategory> getAllComplaintCatagories(int departmentID) {
        ArrayList<ComplaintCategory> records = new ArrayList<ComplaintCategory>();

        synchronized (Constants.lock) {
            // As in getHospitalByDistrictID, the quoted id is compared as an integer because
            // dpt_id has INTEGER affinity.
            Cursor cursor = sqLiteDataBase.rawQuery("SELECT * FROM complain_categories WHERE dpt_id = '" + departmentID + "'", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ComplaintCategory rec = cursorToComplaintCategoryRec(cursor);
                cursor.moveToNext();
                records.add(rec);
            }
            cursor.close();
            return records;
        }
    }


    /**
     * Returns the subcategories whose cat_id equals categoryId, in table order.
     */
    public ArrayList<SubCategory> getAllSubCatagories(int department_id, int categoryId) {
        ArrayList<SubCategory> records = new ArrayList<SubCategory>();

        synchronized (Constants.lock) {
            Cursor cursor = sqLiteDataBase.rawQuery("SELECT * FROM SubCategories WHERE cat_id = '" + categoryId + "'", null);
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SubCategory rec = cursorToSubCategoryRec(cursor);
                cursor.moveToNext();
                records.add(rec);
            }
            cursor.close();
            return records;
        }
    }


    /**
     * Column indexes follow DBHelper's CREATE TABLE order: 0 is the auto-assigned Id, which is
     * skipped, 1 and 3 are the integer ids and 2 and 4 the names. The other three cursorTo methods
     * use the same layout, so reordering a table's columns breaks them.
     */
    private SubCategory cursorToSubCategoryRec(Cursor cursor) {
        SubCategory rec = new SubCategory();
        rec.setSubcat_id(cursor.getInt(1));
        rec.setSubcat_name(cursor.getString(2));
        rec.setCat_id(cursor.getInt(3));
        rec.setCat_name(cursor.getString(4));
        return rec;
    }

    private ComplaintCategory cursorToComplaintCategoryRec(Cursor cursor) {
        ComplaintCategory rec = new ComplaintCategory();
        rec.setCat_id(cursor.getInt(1));
        rec.setCat_name(cursor.getString(2));
        rec.setDpt_id(cursor.getInt(3));
        rec.setDpt_name(cursor.getString(4));
        return rec;
    }

    private DepartmentInfo cursorToDepartmentRec(Cursor cursor) {
        DepartmentInfo rec = new DepartmentInfo();
        rec.setDept_id(cursor.getInt(1));
        rec.setDept_name(cursor.getString(2));
        rec.setDistrict_id(cursor.getInt(3));
        rec.setDistrict_name(cursor.getString(4));
        return rec;
    }

    /**
     * Also used for the grouped district rows from getDistrictList, which have the same column
     * layout.
     */
    private Hospital cursorToHospitalRec(Cursor cursor) {
        Hospital rec = new Hospital();
        rec.setHospital_Id(cursor.getInt(1));
        rec.setHospital_Name(cursor.getString(2));
        rec.setDistrict_Id(cursor.getInt(3));
        rec.setDistrict_Name(cursor.getString(4));
        return rec;
    }



    /**
     * Inserts all four lists in insert mode and returns 1 once they finish. Nothing is cleared
     * first and Id is auto-assigned, so running it twice stores every row twice; deleteAllRecords
     * empties the four tables. Each save takes the lock on its own, so the four tables are not
     * written as one unit.
     */
    public int saveRecords(CFMDetial rec, int mode) throws JSONException {

        saveDepartmentList(rec.getLists().getDepartments_list(), 0);
        saveComplainCategories(rec.getLists().getComplain_categories(), 0);
        saveHospitals(rec.getLists().getHospitals(), 0);
        saveSubCategories(rec.getLists().getSubCategories(), 0);
        return 1;

    }

    public void deleteAllRecords() throws JSONException {
        deleteByTableName("departments_list");
        deleteByTableName("complain_categories");
        deleteByTableName("Hospitals");
        deleteByTableName("SubCategories");

    }

    public int deleteByTableName(String tableName) throws JSONException {
        synchronized (Constants.lock) {

            // A null where clause deletes every row; the return is the number removed, for example
            // 0 for an already empty table.
            return sqLiteDataBase.delete(tableName, null, null);

        }
    }


    public int saveDepartmentList(ArrayList<DepartmentInfo> records, int mode) throws JSONException {
        synchronized (Constants.lock) {
            ContentValues contentVal;
            int result = 0;

            // One ContentValues is reused for every record; each pass overwrites all four keys, so
            // no value carries over from the previous record.
            contentVal = new ContentValues();

            for (DepartmentInfo rec : records) {
                contentVal.put("dept_id", rec.getDept_id());
                contentVal.put("dept_name", rec.getDept_name());
                contentVal.put("district_id", rec.getDistrict_id());
                contentVal.put("district_name", rec.getDistrict_name());


                // Only mode 0 writes; any other mode loops without inserting and returns 0.
                if (mode == 0) {
                    // insert returns the new row id, or -1 on failure, and result keeps only the
                    // last one. Without AUTOINCREMENT the new Id is one above the current largest,
                    // so three departments inserted into an emptied table return 3; an empty list
                    // returns 0.
                    result = (int) sqLiteDataBase.insert("departments_list", null, contentVal);
                }
            }
            return result;

        }
    }

    public int saveComplainCategories(ArrayList<ComplaintCategory> records, int mode) throws JSONException {
        synchronized (Constants.lock) {
            ContentValues contentVal;
            int result = 0;

            contentVal = new ContentValues();

            for (ComplaintCategory rec : records) {
                contentVal.put("cat_id", rec.getCat_id());
                contentVal.put("cat_name", rec.getCat_name());
                contentVal.put("dpt_id", rec.getDpt_id());
                contentVal.put("dpt_name", rec.getDpt_name());


                if (mode == 0) {
                    // Same mode, reuse and return rules as saveDepartmentList.
                    result = (int) sqLiteDataBase.insert("complain_categories", null, contentVal);
                }
            }
            return result;

        }
    }

    public int saveHospitals(ArrayList<Hospital> records, int mode) throws JSONException {
        synchronized (Constants.lock) {
            ContentValues contentVal;
            int result = 0;

            contentVal = new ContentValues();

            for (Hospital rec : records) {
                contentVal.put("Hospital_Id", rec.getHospital_Id());
                contentVal.put("Hospital_Name", rec.getHospital_Name());
                contentVal.put("District_Id", rec.getDistrict_Id());
                contentVal.put("District_Name", rec.getDistrict_Name());

                if (mode == 0) {
                    // Returns the last inserted row id, -1 if that insert failed, and 0 for an
                    // empty list or a mode other than 0.
                    result = (int) sqLiteDataBase.insert("Hospitals", null, contentVal);
                }
            }
            return result;

        }
    }



    public int saveSubCategories(ArrayList<SubCategory> records, int mode) throws JSONException {
        synchronized (Constants.lock) {
            ContentValues contentVal;
            int result = 0;

            contentVal = new ContentValues();

            for (SubCategory rec : records) {
                // Keys are put in a different order than the table's columns, which does not
                // matter because ContentValues maps them by name.
                contentVal.put("subcat_id", rec.getSubcat_id());
                contentVal.put("cat_id", rec.getCat_id());
                contentVal.put("cat_name", rec.getCat_name());
                contentVal.put("subcat_name", rec.getSubcat_name());


                if (mode == 0) {
                    // Returns the row id of the last subcategory inserted, as in the other save
                    // methods.
                    result = (int) sqLiteDataBase.insert("SubCategories", null, contentVal);
                }
            }
            return result;

        }

    }


}
