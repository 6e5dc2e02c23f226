/*
 * Holds a placed order's fields (id, total price, coordinates, delivery type, contact details,
 * timestamps, status, cart items, payment type, comment and purchase flag), with getters for some
 * of them. Instances are built only through CREATOR, which passes the Parcel to the BaseModel
 * constructor.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCartItem;
import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class Order extends BaseModel {

    private int orderId;

    private float sumPrice;

    private double latitude;

    private double longitude;

    private int deliveryTypeId;

    private String address;

    private String name;

    private Date createdAt;

    private Date updatedAt;

    private int status;

    private String phone;

    private List<ShoppingCartItem> items;

    private int paymentType;

    private String comment;

    private int isPurchased;

    /**
     * Returns the stored list itself, so changes made by a caller affect this order.
     */
    public List<ShoppingCartItem> getShoppingCartItems(){
        return items;
    }

    public String getComment(){
        return comment;
    }

    private Order(Parcel parcel) {
        super(parcel);
    }

    public int getOrderId() {
        return orderId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public float getSumPrice() {
        return sumPrice;
    }

    /**
     * Required by Parcelable so Android can rebuild Order objects and arrays from a Parcel;
     * createFromParcel delegates to the private constructor and newArray only allocates.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

        @Override
        public Order createFromParcel(Parcel parcel) {
            return new Order(parcel);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
