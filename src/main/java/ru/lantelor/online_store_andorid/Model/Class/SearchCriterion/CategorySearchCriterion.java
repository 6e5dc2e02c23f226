/*
 * Holds a category search filter, made of a category id and a sub-category flag, and makes it
 * Parcelable through BaseModel. A new instance starts with id 0 and the flag false.
 */
package ru.lantelor.online_store_andorid.Model.Class.SearchCriterion;

import android.os.Parcel;
import android.os.Parcelable;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class CategorySearchCriterion extends BaseModel {

    private int categoryId;
    /**
     * Starts false, so a criterion built with the no-argument constructor reports no
     * sub-categories until setHusSubCategories is called.
     */
    private boolean isHusSubCategories = false;

    public CategorySearchCriterion() {
    }

    /**
     * Passes the parcel to BaseModel; CREATOR uses this constructor to rebuild instances.
     */
    protected CategorySearchCriterion(Parcel in) {
        super(in);
    }

    /**
     * The Parcelable factory Android requires; newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<CategorySearchCriterion> CREATOR = new Parcelable.Creator<CategorySearchCriterion>() {
        @Override
        public CategorySearchCriterion createFromParcel(Parcel in) {
            return new CategorySearchCriterion(in);
        }

        @Override
        public CategorySearchCriterion[] newArray(int size) {
            return new CategorySearchCriterion[size];
        }
    };

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isHusSubCategories() {
        return isHusSubCategories;
    }

    public void setHusSubCategories(boolean husSubCategories) {
        isHusSubCategories = husSubCategories;
    }
}
