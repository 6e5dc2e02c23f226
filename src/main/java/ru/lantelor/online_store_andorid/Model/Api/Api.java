/*
 * The constructor creates all seven API objects at once, each with the same context. The getters
 * always return those same instances, so one Api object gives a caller every endpoint group
 * without building each one itself.
 */
package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;

/**
 * Holds one instance of every Api, all built with the same context.
 */
public class Api {

    private SettingsApi settingsApi;
    private ProductsApi productsApi;
    private ReviewsApi reviewsApi;
    private SalesApi salesApi;
    private OrderApi orderApi;
    private CategoriesApi categoriesApi;
    private AuthApi authApi;

    /**
     * All seven are built here, even those a caller never uses.
     */
    public Api(Context context) {
        settingsApi = new SettingsApi(context);
        productsApi = new ProductsApi(context);
        reviewsApi = new ReviewsApi(context);
        salesApi = new SalesApi(context);
        orderApi = new OrderApi(context);
        categoriesApi = new CategoriesApi(context);
        authApi = new AuthApi(context);
    }

    public SettingsApi getSettingsApi() {
        return settingsApi;
    }

    public ProductsApi getProductsApi() {
        return productsApi;
    }

    public ReviewsApi getReviewsApi() {
        return reviewsApi;
    }

    public SalesApi getSalesApi() {
        return salesApi;
    }

    public OrderApi getOrderApi() {
        return orderApi;
    }

    public CategoriesApi getCategoriesApi() {
        return categoriesApi;
    }

    public AuthApi getAuthApi() {
        return authApi;
    }
}
