package ru.lantelor.online_store_andorid.Model.Class.SearchCriterion;

/**
 * Criterion of the review list: the product whose reviews are loaded and the paging offset.
 */
public class ReviewSearchCriterion {

    private int productId;
    private int offset;

    public ReviewSearchCriterion() {
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
