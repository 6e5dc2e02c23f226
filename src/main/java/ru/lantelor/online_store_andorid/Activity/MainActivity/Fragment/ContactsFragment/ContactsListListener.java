/*
 * Base click callback with an empty default; subclasses override onButtonClick.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ContactsFragment;

import ru.lantelor.online_store_andorid.Model.Class.ContactBuilder.ContactItem;

public class ContactsListListener {

    public void onButtonClick(ContactItem contactItem) {

    }
}
