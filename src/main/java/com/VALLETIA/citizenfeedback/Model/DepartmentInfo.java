/*
 * Holds one department entry: its id and name, and the id and name of its district. Gson fills it
 * from the departments_list of the server's data answer by field name, so the field names must
 * keep matching the JSON keys.
 */
package com.VALLETIA.citizenfeedback.Model;

public class DepartmentInfo {

    private int dept_id;
    private String dept_name;
    private int district_id;
    private String district_name;

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }
}
