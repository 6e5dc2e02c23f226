/*
 * Holds the labels for the app's main navigation and menu entries. Each label starts with a
 * Russian default that stays until something assigns the field. Every label has a matching getter
 * that returns the field as it stands.
 */
package ru.lantelor.online_store_andorid.Model.Class;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class Texts extends BaseModel {
    /**
     * The fields are public and not final, so code can overwrite them directly as well as read
     * them through the getters.
     */
    public String allProducts  = "Все продукты";
    public String catalog      = "Каталог";
    public String shoppingCart = "Корзина";
    public String favourites   = "Избранное";
    public String contacts   = "Контакты";
    public String deliveryRules   = "Условия доставки";
    public String addresses        = "Наши адреса";
    public String orders        = "Мои заказы";
    public String about        = "О программе";
    public String promos        = "Акции";
    public String exitApp        = "Выйти";
    public String enterApp       =   "Войти";
    public String scanner        = "Сканер штрих-кода";

    public String getAllProducts() {
        return allProducts;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getShoppingCart() {
        return shoppingCart;
    }

    public String getFavourites() {
        return favourites;
    }

    public String getEnterApp() {
        return enterApp;
    }

    public String getExitApp() {
        return exitApp;
    }

    public String getContacts() {
        return contacts;
    }

    public String getDeliveryRules() {
        return deliveryRules;
    }

    public String getAddresses() {
        return addresses;
    }

    public String getOrders() {
        return orders;
    }

    public String getAbout() {
        return about;
    }

    public String getScanner() {
        return scanner;
    }

    public String getPromos() {
        return promos;
    }
}
