/*
 * Holds the delivery-type flag and list as read. The list may be null and is returned as stored,
 * not copied.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import java.util.List;

public class DeliverySettings {

    private boolean hasDeliveryTypes;
    private List<DeliveryType> deliveryTypes;

    public List<DeliveryType> getDeliveryTypes() {
        return deliveryTypes;
    }

    public boolean isHasDeliveryTypes() {
        return hasDeliveryTypes;
    }
}
