/*
 * Stores the checkout draft (contact details, address, map coordinates, city, delivery and payment
 * choices, and a comment) in the private "orderDetails" preferences file. Setters write straight
 * to preferences with apply and leave the fields untouched; getters re-read preferences on every
 * call and copy the value into the matching field, so the fields only mirror the last read. The
 * city is kept as a Gson JSON string.
 */
package ru.lantelor.online_store_andorid.Model.AppUser;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import ru.lantelor.online_store_andorid.Model.Class.City;
import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;

public class CurrentOrder {

    private Integer paymentType;
    private String name;
    private String phone;
    private String email;
    private String address;
    /**
     * Coordinates live under the keys "latitude" and "longtitude"; 0 in both is what the getters
     * return when nothing is stored and what clearLatitudeAndLongtitude writes.
     */
    private float latitude, longtitude;
    private String comment;
    private Integer deliveryType;
    private int cityId;
    /**
     * Default payment type that getPaymentType returns when none has been saved.
     */
    public static final int PAYMENT_TYPE_CARD = 2;

    private SharedPreferences sharedPreferences;

    public CurrentOrder(Context context) {
        sharedPreferences = context.getSharedPreferences("orderDetails", Context.MODE_PRIVATE);
    }

    /**
     * Each setter opens its own editor and applies asynchronously, so saving several values issues
     * several separate writes.
     */
    public void setUserName(String userName) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("name", userName);
        editor.apply();
    }
    public void setUserPhone(String userPhone) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("phone", userPhone);
        editor.apply();
    }

    public void setUserEmail(String userEmail) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("email", userEmail);
        editor.apply();
    }

    /**
     * Returns "" when no phone is stored.
     */
    public String getPhone() {
        this.phone = sharedPreferences.getString("phone", "");
        Log.d("phone", phone);
        return this.phone;
    }

    public String getEmail() {
        this.email = sharedPreferences.getString("email", "");
        Log.d("email", email);
        return this.email;
    }

    /**
     * Returns 0 when no delivery type has been saved; getInt yields a primitive, so the boxed
     * result here is not null.
     */
    public Integer getDeliveryType() {
        this.deliveryType = sharedPreferences.getInt("deliveryType", 0);
        return deliveryType;
    }

    public void setUserAddress(String userAddress) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("address", userAddress);
        editor.apply();
    }
    public float getLatitude() {
        latitude = sharedPreferences.getFloat("latitude", 0.00f);
        return latitude;
    }

    public void setLatitude(float latitude) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("latitude", latitude);
        editor.apply();
    }
    public float getLongtitude() {
        longtitude = sharedPreferences.getFloat("longtitude", 0.00f);
        return longtitude;
    }

    public void setLongtitude(float longtitude) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("longtitude", longtitude);
        editor.apply();
    }

    /**
     * Writes 0 to both coordinates in one editor, matching the getters' default, so a cleared
     * location reads the same as one never set.
     */
    public void clearLatitudeAndLongtitude(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("latitude", 0.00f);
        editor.putFloat("longtitude", 0.00f);
        editor.apply();
    }


    public void setUserPaymentType(int userPaymentType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("paymentType", userPaymentType);
        editor.apply();
    }

    /**
     * Deserialises the JSON written by setCity; with no stored string it returns a freshly
     * constructed City instead.
     */
    public City getCity(){
        Gson gson = new Gson();
        String jsonString = sharedPreferences.getString("city", "");
        if(!StringHelper.isEmpty(jsonString)){
            return gson.fromJson(jsonString, City.class);
        }else {
            return new City();
        }
    }

    /**
     * Serialises the whole City with Gson, so getCity later returns a new object built from this
     * JSON, not the instance passed in.
     */
    public void setCity(City city){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Gson gson = new Gson();
        editor.putString("city", gson.toJson(city));
        editor.apply();
    }

    public void setUserDeliveryType(int userDeliveryType) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("deliveryType", userDeliveryType);
        editor.apply();
    }


    /**
     * Returns "" when no address is stored.
     */
    public String getAddress() {
        this.address = sharedPreferences.getString("address", "");
        return this.address;
    }

    /**
     * Returns "" when no comment is stored.
     */
    public String getComment() {
        this.comment = sharedPreferences.getString("comment", "");
        return this.comment;
    }
    public void setComment(String comment) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("comment", comment);
        editor.apply();
    }

    /**
     * Returns "" when no name is stored.
     */
    public String getName() {
        this.name = sharedPreferences.getString("name", "");
        return this.name;
    }


    /**
     * Falls back to PAYMENT_TYPE_CARD (2) when setUserPaymentType has never been called.
     */
    public Integer getPaymentType() {
        this.paymentType = sharedPreferences.getInt("paymentType", PAYMENT_TYPE_CARD);
        return this.paymentType;
    }
}
