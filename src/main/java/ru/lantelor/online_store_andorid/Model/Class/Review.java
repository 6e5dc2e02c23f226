/*
 * Holds one review as read from the server, for display.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import java.util.Date;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

/**
 * Read-only product review. createdAt is read by JsonParser from Unix seconds.
 */
public class Review extends BaseModel {
    private String userName;
    private float rating;
    private String text;
    private Date createdAt;

    public String getUserName() {
        return userName;
    }

    public float getRating() {
        return rating;
    }

    public String getText() {
        return text;
    }

    /**
     * The getter's name differs from its field: it returns createdAt.
     */
    public Date getDate() {
        return createdAt;
    }
}
