/*
 * Keeps the user's favourite product ids as a Gson JSON list in the "FAVORITE_MANAGER_STORING_KEY"
 * preferences file, loading it once in the constructor and rewriting it after every successful add
 * or remove. If nothing was stored the list stays null until the first addToFavorite. loadData
 * turns the ids into Product objects by asking the products API, reached through App.getInstance,
 * and forwards either the product list or the failure message to the caller's FavoriteListener.
 */
package ru.lantelor.online_store_andorid.Model.AppUser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.FavoriteListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ProductsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Product;

public class FavoriteManager {
    private Context context;
    private final String STORING_KEY = "FAVORITE_MANAGER_STORING_KEY";
    private final String STORING_KEY_LIST_FAVORITE = "STORING_KEY_LIST_FAVORITE";

    /**
     * Stored product ids in insertion order without duplicates; null when nothing was saved and
     * nothing has been added since.
     */
    private List<Integer> items;



    public FavoriteManager(Context applicationContext) {
        this.context = applicationContext;
        this.items = loadItems();
    }

    /**
     * A null id list short-circuits with a null result and no network call; an empty list, left
     * after removing every favourite, is still sent to the API.
     */
    public void loadData(final FavoriteListener listener){
        if(items == null){
            listener.onFavoriteListLoaded(null);
            return;
        }
        App.getInstance().getApi().getProductsApi().loadProductListByProductIds(getProductIds(), new ProductsApiListener(){
            @Override
            public void onProductListLoaded(List<Product> listProd) {
                populateProducts(listProd);
                listener.onFavoriteListLoaded(listProd);
            }

            // Forwards the failure message so the caller's listener hears of it as well.
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                listener.onFailure(message);
            }
        });
    }

    private void populateProducts(List<Product> orderItems) {
        for (Product product : orderItems) {
            Integer item = getItemByProductId(product.getProductId());
            if(item != null){
                 item = product.getProductId();
            }
        }
    }

    /**
     * Compares with equals because both sides are boxed Integers, where == would compare
     * references for values outside the small-integer cache; returns null when the id is absent.
     */
    private Integer getItemByProductId(Integer productId) {
        for (Integer item : items) {
            if(item.equals(productId)) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns the live list rather than a copy, so the API call sees the current ids.
     */
    private List<Integer> getProductIds(){
        return items;
    }

    /**
     * With nothing stored the string is null and Gson returns null, which the rest of the class
     * treats as 'no favourites yet'.
     */
    private List<Integer> loadItems(){
        SharedPreferences sharedPreferences =  context.getSharedPreferences(STORING_KEY, Context.MODE_PRIVATE);
        String prefString = sharedPreferences.getString(STORING_KEY_LIST_FAVORITE, null);
        Gson gson = new GsonBuilder().create();

        return gson.fromJson(prefString, new TypeToken<ArrayList<Integer>>(){}.getType() );
    }

    /**
     * commit writes synchronously, so the file is updated before add or remove returns.
     */
    private void saveItems(List<Integer> items){
        Gson gson = new GsonBuilder().create();
        String outString = gson.toJson(items);
        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(STORING_KEY, Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putString(STORING_KEY_LIST_FAVORITE, outString);
        sharedPreferencesEditor.commit();

    }

    /**
     * Already-present ids are ignored, so a repeated add neither duplicates the id nor rewrites
     * the file.
     */
    public void addToFavorite(int productId) {
        if(compareProductsByFavoriteId(productId)) return;
        if(items == null){
            items = new ArrayList<>();
        }

        items.add(productId);
        saveItems(items);
    }

    /**
     * Looks the id up by value first, then removes by position, since calling remove with the int
     * id would remove by index instead; for ids [7, 3], removing 3 finds index 1 and leaves [7]. A
     * null list or an absent id leaves storage untouched.
     */
    public void removeFromFavorite(int productId){
        if(items == null)
            return;
        int index = items.indexOf(productId);
        if(index < 0)
            return;
        items.remove(index);
        saveItems(items);
    }

    /**
     * Linear membership test over the id list; false while no list exists yet.
     */
    public boolean compareProductsByFavoriteId(int productId) {
        if(items == null)
            return false;

        for (Integer item : items) {
            if(item.equals(productId)){
                return true;
            }
        }

        return false;
    }
}
