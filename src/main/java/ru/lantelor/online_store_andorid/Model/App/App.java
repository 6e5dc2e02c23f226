/*
 * Process-wide holder that builds AppUser, CurrentOrder, ShoppingCart, FavoriteManager,
 * SearchManager and Api from one application Context and hands them out through getters or public
 * fields. createInstance must run before anything calls getInstance, which returns null until
 * then; FavoriteManager.loadData, for one, reaches the Api through getInstance. Categories and
 * Settings are not loaded here but filled in later by callers through the setters.
 */
package ru.lantelor.online_store_andorid.Model.App;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.Api;
import ru.lantelor.online_store_andorid.Model.AppUser.AppUser;
import ru.lantelor.online_store_andorid.Model.AppUser.CurrentOrder;
import ru.lantelor.online_store_andorid.Model.AppUser.FavoriteManager;
import ru.lantelor.online_store_andorid.Model.AppUser.SearchManager;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCart;
import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;

public class App {

    private static App instance;
    public AppUser appUser;
    private List<Category> categories;
    public SearchManager searchManager;
    /**
     * Stays null until setSettings is called.
     */
    public Settings settings;
    public Api api;
    public FavoriteManager favoriteManager;
    public CurrentOrder currentOrder;
    public ShoppingCart shoppingCart;

    /**
     * Reads under the same class lock that createInstance writes under, so a thread sees an
     * instance set by another thread; returns null before createInstance.
     */
    public static App getInstance() {
        synchronized (App.class) {
            return instance;
        }
    }

    public Api getApi() {
        return api;
    }

    /**
     * Each call replaces the singleton with a fresh App and fresh managers; code still holding the
     * previous instance keeps its old, no longer shared managers.
     */
    public static void createInstance(Context applicationContext){
        synchronized (App.class) {
            instance = new App(applicationContext);
        }
    }

    /**
     * Private, so createInstance is the only way to build an App; categories start as an empty
     * list so addCategory works before any setCategories call.
     */
    private App(Context applicationContext) {
        appUser = new AppUser(applicationContext);
        currentOrder = new CurrentOrder(applicationContext);
        shoppingCart = new ShoppingCart(applicationContext);
        favoriteManager = new FavoriteManager(applicationContext);
        searchManager = new SearchManager(applicationContext);
        api = new Api(applicationContext);
        categories = new ArrayList<>();
    }


    public FavoriteManager getFavoriteManager(){
        return favoriteManager;
    }

    public SearchManager getSearchManager(){
        return searchManager;
    }

    public ShoppingCart getShoppingCart(){
        return shoppingCart;
    }

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Stores the given reference rather than a copy, so a later addCategory appends to the
     * caller's list, and passing null makes addCategory throw.
     */
    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void addCategory(Category category){
        categories.add(category);
    }

    public AppUser getAppUser() {
        return appUser;
    }

    public void setSettings(Settings settings){
        this.settings = settings;
    }

    public Settings getSettings(){
        return settings;
    }

    public CurrentOrder getCurrentOrder() {
        return currentOrder;
    }

}
