/*
 * Represents one delivery option with an id, title, self-delivery flag and integer price.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

public class DeliveryType {
    private int deliveryTypeId;
    private String title;
    private Integer isSelfDelivery;
    private int price;

    /**
     * True only when the stored flag equals 1; null, 0 or any other value gives false.
     */
    public boolean isSelfDelivery() {
        return isSelfDelivery != null && isSelfDelivery == 1;
    }

    public String getTitle() {
        return title;
    }

    public int getDeliveryTypeId() {
        return deliveryTypeId;
    }

    public int getPrice() {
        return price;
    }
}
