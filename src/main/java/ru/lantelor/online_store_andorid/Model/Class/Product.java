package ru.lantelor.online_store_andorid.Model.Class;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

/**
 * Read-only product model. Two products are equal when their productId is the same, which is how
 * the shopping cart finds its lines.
 */
public class Product extends BaseModel {
    private int productId;
    private String productName;
    private float productPrice;
    private double rating;
    private String productDescription;
    private String productImage;
    private ArrayList<String> productImagesList;
    private ArrayList<Characteristics> characteristics;

    /**
     * Only BaseModel's constructor reads from the parcel.
     */
    protected Product(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public double getRating() {
        return rating;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductImage() {
        return productImage;
    }

    /**
     * An ArrayList, or null when the JSON has no images.
     */
    public List<String> getProductImagesList() {
        return productImagesList;
    }

    public ArrayList<Characteristics> getCharacteristics() {
        return characteristics;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Product
                && ((Product) obj).getProductId() == this.productId;
    }
}
