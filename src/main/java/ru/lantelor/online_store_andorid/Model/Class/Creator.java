/*
 * Read-only model of a creator's name and image string; Sale uses it as a post's creator.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class Creator extends BaseModel {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
