/*
 * Read-only model of a post, with post and category ids, a Creator, an image, coordinates, a title
 * and text, timestamps, and like and comment counts. It can be built empty through the public
 * constructor, or from a Parcel through CREATOR, which goes via the protected constructor into
 * BaseModel. Every field has a getter and none has a setter.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class Sale extends BaseModel{
    private int postId;
    private int categoryId;
    /**
     * The qualified name selects the Creator model class from this package rather than
     * Parcelable.Creator, which has the same simple name.
     */
    private ru.lantelor.online_store_andorid.Model.Class.Creator creator;
    private String image;
    private double latitude;
    private double longitude;
    private String title;
    private String text;
    private Date createdAt;
    private Date updatedAt;
    private int numberLikes;
    private int numberComments;

    protected Sale(Parcel in) {
        super(in);
    }

    public Sale() {
        super();
    }

    /**
     * Lets Android recreate single Sale objects and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<Sale> CREATOR = new Parcelable.Creator<Sale>() {
        @Override
        public Sale createFromParcel(Parcel in) {
            return new Sale(in);
        }

        @Override
        public Sale[] newArray(int size) {
            return new Sale[size];
        }
    };
    public int getPostId() {
        return postId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public ru.lantelor.online_store_andorid.Model.Class.Creator getCreator() {
        return creator;
    }

    public String getImage() {
        return image;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public int getNumberLikes() {
        return numberLikes;
    }

    public int getNumberComments() {
        return numberComments;
    }
}
