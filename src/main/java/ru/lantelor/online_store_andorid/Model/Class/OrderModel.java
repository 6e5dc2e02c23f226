/*
 * Read-only model of a customer order. It holds the id and status code, the contact name, phone
 * and address, map coordinates, a comment, the payment type code, the total price, a purchase flag
 * and creation and update timestamps. Each field has a getter and there are no setters. The class
 * is Parcelable through CREATOR, which builds an instance by passing the Parcel to the protected
 * constructor and on to BaseModel.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class OrderModel extends BaseModel {
    private int orderId;
    private int status;
    private String name;
    private String phone;
    private String address;
    private float latitude;
    private float longitude;
    private String comment;
    private int paymentType;
    private float sumPrice;
    /**
     * A boxed Boolean, so getPurchased returns null while the value is unset; unboxing that null
     * into a boolean throws NullPointerException.
     */
    private Boolean isPurchased;
    private Date createdAt;
    private Date updatedAt;

    protected OrderModel(Parcel in) {
        super(in);
    }

    /**
     * Lets Android recreate single OrderModel objects and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<OrderModel> CREATOR = new Parcelable.Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };

    public int getOrderId() {
        return orderId;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public String getComment() {
        return comment;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public float getSumPrice() {
        return sumPrice;
    }

    public Boolean getPurchased() {
        return isPurchased;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }



}
