/*
 * Holds one category parsed from JSON and exposes its fields through getters only.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

/**
 * Read-only category model. hasSubcategories is boxed so that JsonParser reads 1/0 into it.
 */
public class Category extends BaseModel {
    private int categoryId;
    private String title;
    private String image;
    private Boolean hasSubcategories;

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean hasSubcategories() {
        // A key missing from the JSON leaves the Boolean null, which reads as no subcategories
        // instead of failing on unboxing.
        return hasSubcategories != null && hasSubcategories;
    }
}
