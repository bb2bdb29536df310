package com.e.shopeo.Model;

/**
 * A category tile built by hand from a category, sub-category or child-category entry. The id,
 * name, Hindi name and image of each level go into the same four slots, so getCategory_id returns
 * a sub_category_id or child_category_id on those screens.
 */
public class HomecategoryModel {

    private String category_id;
    private String category_name;
    private String cat_name_hindi;
    private String cat_image;

    public HomecategoryModel(String category_id, String category_name, String cat_name_hindi, String cat_image) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.cat_name_hindi = cat_name_hindi;
        this.cat_image = cat_image;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCat_name_hindi() {
        return cat_name_hindi;
    }

    public String getCat_image() {
        return cat_image;
    }
}
