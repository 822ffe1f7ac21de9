/*
 * Holds a complaint category's id and name, with the id and name of its department. Gson fills it
 * from CFMDetial's complain_categories list, matching JSON keys to these field names, so renaming
 * a field stops it being filled.
 */
package com.VALLETIA.citizenfeedback.Model;

public class ComplaintCategory {

    private int cat_id;
    private String cat_name;
    private int dpt_id;
    private String dpt_name;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public int getDpt_id() {
        return dpt_id;
    }

    public void setDpt_id(int dpt_id) {
        this.dpt_id = dpt_id;
    }

    public String getDpt_name() {
        return dpt_name;
    }

    public void setDpt_name(String dpt_name) {
        this.dpt_name = dpt_name;
    }
}
