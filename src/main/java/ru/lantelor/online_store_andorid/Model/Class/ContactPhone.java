/*
 * Holds a phone number together with its description text, exposed through getters only, with no
 * setters.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class ContactPhone extends BaseModel {
    private String phone;
    private String phoneDescription;


    public String getPhone() {
        return phone;
    }



    public String getPhoneDescription() {
        return phoneDescription;
    }
}
