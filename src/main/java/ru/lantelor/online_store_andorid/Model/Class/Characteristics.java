package ru.lantelor.online_store_andorid.Model.Class;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

/**
 * Read-only model of one product characteristic: its title and its value.
 */
public class Characteristics extends BaseModel {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
