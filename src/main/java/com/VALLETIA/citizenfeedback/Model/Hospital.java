/*
 * Holds one hospital's id and name, and the id and name of its district. Gson fills it from the
 * Hospitals list of the server's data answer, so these capitalised field names are the JSON keys.
 */
package com.VALLETIA.citizenfeedback.Model;

public class Hospital {

    private int Hospital_Id;
    private String Hospital_Name;
    /**
     * An int here, whereas ComplaintRequest keeps District_Id as a String.
     */
    private int District_Id;
    private String District_Name;

    public int getHospital_Id() {
        return Hospital_Id;
    }

    public void setHospital_Id(int Hospital_Id) {
        this.Hospital_Id = Hospital_Id;
    }

    public String getHospital_Name() {
        return Hospital_Name;
    }

    public void setHospital_Name(String Hospital_Name) {
        this.Hospital_Name = Hospital_Name;
    }

    public int getDistrict_Id() {
        return District_Id;
    }

    public void setDistrict_Id(int District_Id) {
        this.District_Id = District_Id;
    }

    public String getDistrict_Name() {
        return District_Name;
    }

    public void setDistrict_Name(String District_Name) {
        this.District_Name = District_Name;
    }
}
