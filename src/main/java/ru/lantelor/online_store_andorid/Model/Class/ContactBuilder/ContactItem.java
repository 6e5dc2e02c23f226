package ru.lantelor.online_store_andorid.Model.Class.ContactBuilder;

/**
 * One row of the contacts screen. type is the row type set by ContactItemBuilder: 1 header,
 * 2 e-mail, 3 site, 4 phone, 5 addresses, 6 privacy policy, 7 developer site, 8 logo, 9 social
 * network.
 */
public class ContactItem {
    private int type;
    private String title;
    private String value;

    public ContactItem() {
    }

    public ContactItem(int type, String title, String value) {
        this.type = type;
        this.title = title;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
