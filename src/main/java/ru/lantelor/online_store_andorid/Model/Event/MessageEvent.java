/*
 * Carries either an Address or an update flag; the constructor used sets one field and leaves the
 * other null or false.
 */
package ru.lantelor.online_store_andorid.Model.Event;

import ru.lantelor.online_store_andorid.Model.Class.Address;

public class MessageEvent {
    public Address message;
    public boolean updateCalculate;
    public MessageEvent(Address message) {
        this.message = message;
    }

    public MessageEvent(boolean updateCalculate) {
    this.updateCalculate = updateCalculate;
    }
}
