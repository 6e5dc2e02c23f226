/*
 * Holds the filter and paging position of the product list. It can travel through a Parcel,
 * carried as JSON by BaseModel.
 */
package ru.lantelor.online_store_andorid.Model.Class.SearchCriterion;

import android.os.Parcel;
import android.os.Parcelable;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

/**
 * Criterion of the product list. categoryId -1 means all categories, and a null searchText is not
 * sent.
 */
public class ProductSearchCriterion extends BaseModel {

    /**
     * A new criterion starts at categoryId 0, not -1, so a caller wanting all categories must set
     * -1.
     */
    private int categoryId;
    /**
     * Offset of the next page; it starts at 0.
     */
    private int offset;
    private String searchText;

    public ProductSearchCriterion() {
    }

    /**
     * Reads nothing itself; BaseModel(Parcel) restores the fields.
     */
    protected ProductSearchCriterion(Parcel in) {
        super(in);
    }

    /**
     * Android uses this to rebuild the object from a Parcel, and createFromParcel runs the JSON
     * restore in BaseModel.
     */
    public static final Parcelable.Creator<ProductSearchCriterion> CREATOR = new Parcelable.Creator<ProductSearchCriterion>() {
        @Override
        public ProductSearchCriterion createFromParcel(Parcel in) {
            return new ProductSearchCriterion(in);
        }

        @Override
        public ProductSearchCriterion[] newArray(int size) {
            return new ProductSearchCriterion[size];
        }
    };

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Same as setSearchText(null), so the text is then left out of the request.
     */
    public void clearText() {
        searchText = null;
    }
}
