/*
 * Holds a complaint subcategory's id and name, and the id and name of its parent category, whose
 * cat_id matches ComplaintCategory's. Gson fills it from the SubCategories list of the server's
 * data answer by field name.
 */
package com.VALLETIA.citizenfeedback.Model;

public class SubCategory {

    private int subcat_id;
    private String subcat_name;
    private int cat_id;
    private String cat_name;

    public int getSubcat_id() {
        return subcat_id;
    }

    public void setSubcat_id(int subcat_id) {
        this.subcat_id = subcat_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public void setSubcat_name(String subcat_name) {
        this.subcat_name = subcat_name;
    }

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
}
