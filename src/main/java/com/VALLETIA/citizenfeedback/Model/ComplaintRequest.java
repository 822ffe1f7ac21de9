/*
 * Collects one complaint's choices as the user moves through the screens: the district, hospital,
 * department, category and subcategory ids, with the person's name and contact number. One shared
 * instance lives in Constants.COMPLAINT_REQUEST_, so each screen sets its own part on the same
 * object and later screens read what earlier ones set.
 */
package com.VALLETIA.citizenfeedback.Model;

public class ComplaintRequest {

    /**
     * Unlike the other ids, the district id is kept as a String, while Hospital holds District_Id
     * as an int, so copying it across needs a conversion.
     */
    private String District_Id;
    /**
     * The int ids start at 0 until a screen sets them, so an unset choice shows as 0, not null.
     */
    private int Hospital_Id;
    private int Department_Id;
    private int Category_Id;
    private int SubCategory_Id;
    private String Person_Name;
    private String Contact_No;

    public String getDistrict_Id() {
        return District_Id;
    }

    public void setDistrict_Id(String District_Id) {
        this.District_Id = District_Id;
    }

    public int getHospital_Id() {
        return Hospital_Id;
    }

    public void setHospital_Id(int Hospital_Id) {
        this.Hospital_Id = Hospital_Id;
    }

    public int getDepartment_Id() {
        return Department_Id;
    }

    public void setDepartment_Id(int Department_Id) {
        this.Department_Id = Department_Id;
    }

    public int getCategory_Id() {
        return Category_Id;
    }

    public void setCategory_Id(int Category_Id) {
        this.Category_Id = Category_Id;
    }

    public int getSubCategory_Id() {
        return SubCategory_Id;
    }

    public void setSubCategory_Id(int SubCategory_Id) {
        this.SubCategory_Id = SubCategory_Id;
    }

    public String getPerson_Name() {
        return Person_Name;
    }

    public void setPerson_Name(String Person_Name) {
        this.Person_Name = Person_Name;
    }

    public String getContact_No() {
        return Contact_No;
    }

    public void setContact_No(String Contact_No) {
        this.Contact_No = Contact_No;
    }
}
