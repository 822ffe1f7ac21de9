package com.VALLETIA.citizenfeedback.Model;

import java.util.ArrayList;

/**
 * The server's data answer; Gson fills it by field name, and each list is named after the table
 * that MyDataSource saves it in.
 */
public class CFMDetial {

    private int code;
    private String message;
    /**
     * Null when the answer has no "lists" object, so check it before reading any list.
     */
    private Lists lists;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Lists getLists() {
        return lists;
    }

    public static class Lists {

        private ArrayList<DepartmentInfo> departments_list;
        private ArrayList<ComplaintCategory> complain_categories;
        /**
         * The capitalized names match the JSON keys exactly. Gson fills fields by name, so a
         * renamed field stays null.
         */
        private ArrayList<Hospital> Hospitals;
        private ArrayList<SubCategory> SubCategories;

        public ArrayList<DepartmentInfo> getDepartments_list() {
            return departments_list;
        }

        public ArrayList<ComplaintCategory> getComplain_categories() {
            return complain_categories;
        }

        public ArrayList<Hospital> getHospitals() {
            return Hospitals;
        }

        public ArrayList<SubCategory> getSubCategories() {
            return SubCategories;
        }
    }
}
