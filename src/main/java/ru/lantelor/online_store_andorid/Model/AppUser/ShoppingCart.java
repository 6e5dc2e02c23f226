/*
 * Keeps the user's cart as a list of ShoppingCartItem entries, stored as JSON in a private
 * SharedPreferences file, and fills in each item's Product from the products API on demand. The
 * constructor reads the stored list, which stays null until something has been saved. loadData
 * then either reports the cart ready or fetches products by the stored ids and attaches them
 * through populateProducts. Every mutating method changes the in-memory list and then writes the
 * whole list back with saveItems. getSumPrice and decreaseProduct depend on each item having its
 * Product attached, while addProduct and removeProduct(Product) match on stored product ids.
 */
package ru.lantelor.online_store_andorid.Model.AppUser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ProductsApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ShoppingCartListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Product;

public class ShoppingCart {

    private Context context;
    private List<ShoppingCartItem> items;
    /**
     * Set inside the addProduct loop, where it reflects only the last item compared; the loop
     * returns as soon as an item matches, so this cannot be overwritten after a match.
     */
    private boolean isExistingProductInShoppingItems = false;

    /**
     * Name of the SharedPreferences file; the next constant is the key under which the JSON list
     * is kept inside it.
     */
    private final String STORING_KEY = "SHOPPING_CART_STORING_KEY";
    private final String STORING_KEY_LIST_SHOPPING_CART = "STORING_KEY_LIST_SHOPPING_CART";

    public ShoppingCart(Context context) {
        this.context = context;
        // The list is null when nothing has been saved yet, because Gson returns null for a null
        // JSON string.
        this.items = loadItems();
    }

    /**
     * True when every item has a Product; an empty list counts as initialized.
     */
    private boolean isInitialized (){
        for (ShoppingCartItem item : items){
            if(item.getProduct() == null)
                return false;
        }
        return true;
    }

    public void loadData(final ShoppingCartListener shoppingCartListener){

        // A cart that was never saved is reported as not loaded, rather than as empty.
        if(items == null){
            shoppingCartListener.onShoppingCartLoaded(false);
            return;
        }

        if(isInitialized()){
            shoppingCartListener.onShoppingCartLoaded(true);
            return;
        }else{
            // Fetches the Products for all stored ids in one request; the listener hears of
            // success only after the products are attached to their matching items.
            App.getInstance().getApi().getProductsApi().loadProductListByProductIds(getProductIds(), new ProductsApiListener() {
                @Override
                public void onProductListLoaded(List<Product> products) {
                    populateProducts(products);
                    shoppingCartListener.onShoppingCartLoaded(true);

                }
                @Override
                public void onFailure(String failureResult) {
                    super.onFailure(failureResult);
                    shoppingCartListener.onFailure(failureResult);
                }
            });
        }
    }

    private void populateProducts(List<Product> products){
        for(Product product : products){
            // Products returned for ids that are not in the cart are ignored.
            ShoppingCartItem item = getShoppingCartItemByProductId(product.getProductId());
            if(item != null){
                item.setProduct(product);
            }
        }

    }

    private ShoppingCartItem getShoppingCartItemByProductId(Integer productId){
        for(ShoppingCartItem item : items){
            // The Integer argument is unboxed for this comparison, so ids are compared by number.
            if(item.getProductId() == productId){
                return item;
            }
        }
        return null;
    }

    public List<ShoppingCartItem> getItems() {
        return items;
    }

    /**
     * Builds copies holding only the id and count, without the Product; items whose Product is not
     * attached are left out, so an unloaded cart gives an empty list.
     */
    public List<ShoppingCartItem> getItemsForOrder(){
        List<ShoppingCartItem> itemsForOrder = new ArrayList<>();
        for (ShoppingCartItem item : items) {
            ShoppingCartItem itemForOrder = new ShoppingCartItem();
            if(item.getProduct() != null){
                itemForOrder.setCountProduct(item.getCountProductInCart());
                itemForOrder.setProductId(item.getProductId());
                itemsForOrder.add(itemForOrder);
            }
        }
        return itemsForOrder;
    }

    /**
     * Needs every Product attached. For example, counts 2 and 3 at prices 10 and 5 give 35.
     * Returns 0 when nothing is stored.
     */
    public float getSumPrice() {
        float sumPrice = 0;
        if (items == null) return sumPrice;
        for (ShoppingCartItem item : items)
            sumPrice += item.getSumPrice();

        return sumPrice;
    }

    private List<Integer> getProductIds(){
        List<Integer> productIds = new ArrayList<>();

        // Reads the ids from the stored list, not from the in-memory items; the two agree as long
        // as every change has gone through saveItems.
        List<ShoppingCartItem> items = loadItems();

        for (ShoppingCartItem item : items){
            productIds.add(item.getProductId());
        }

        return productIds;
    }


    private List<ShoppingCartItem> loadItems() {
        SharedPreferences prefs = context.getSharedPreferences(STORING_KEY, context.MODE_PRIVATE);
        String json = prefs.getString(STORING_KEY_LIST_SHOPPING_CART, null);
        Gson gson = new GsonBuilder()
                .create();
        // The TypeToken keeps the generic element type, so Gson builds ShoppingCartItem objects
        // rather than maps.
        Type type = new TypeToken<ArrayList<ShoppingCartItem>>() {
        }.getType();

        return gson.fromJson(json, type);
    }

    private void saveItems(List<ShoppingCartItem> items){
        Gson gson = new GsonBuilder()
                .create();
        // Gson writes each non-transient field of an item, so an attached Product is stored along
        // with its item.
        String json = gson.toJson(items);
        SharedPreferences prefs = context.getSharedPreferences(STORING_KEY, context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(STORING_KEY_LIST_SHOPPING_CART, json);
        // commit writes synchronously, so the next loadItems sees this list.
        edit.commit();
    }

    /**
     * Raises the count of the item with the same product id, or appends a new item with count 1.
     * It saves in either case. Items are matched by their stored product id, so their Product need
     * not be attached.
     */
    public void addProduct(Product product) {

        if(items == null){
            items = new ArrayList<ShoppingCartItem>();
        }


        for (ShoppingCartItem item : items) {
            if (item.getProductId() == product.getProductId()) {

                isExistingProductInShoppingItems = true;
                item.setCountProduct(item.getCountProductInCart() + 1);

                saveItems(items);
                return;
            } else {
                isExistingProductInShoppingItems = false;
            }
        }
        // Reached only when no item matched, because a match returns early; for example, adding
        // product 7 twice gives one item with count 2.
        if (!isExistingProductInShoppingItems || items.size() == 0) {

            ShoppingCartItem tmpItem = new ShoppingCartItem();
            tmpItem.setProduct(product);
            tmpItem.setProductId(product.getProductId());

            tmpItem.setCountProduct(1);
            items.add(tmpItem);

            saveItems(items);
        }
    }

    /**
     * Lowers the count of the item whose attached Product equals the given one, and removes the
     * item when its count is 1; it does nothing unless every item has its Product attached.
     */
    public void decreaseProduct(Product product) {

        if(isInitialized()){
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getProduct().equals(product)) {
                    if (items.get(i).getCountProductInCart() == 1) {
                        // Removes the item by index and saves; the save after this writes the same
                        // list again.
                        removeProduct(i);
                    } else {
                        items.get(i).setCountProduct(items.get(i).getCountProductInCart() - 1);
                    }
                    saveItems(items);
                    return;
                }
            }
        }
    }

    /**
     * Removes every item with the given product's id, then saves.
     */
    public void removeProduct(Product product) {

        Iterator<ShoppingCartItem> iterator = items.iterator();
        while (iterator.hasNext()) {
            ShoppingCartItem item = iterator.next();
            if (item.getProductId() == product.getProductId()) {
                iterator.remove();
            }
        }
        saveItems(items);
    }

    public void removeProduct(ShoppingCartItem item) {
        items.remove(item);
        saveItems(items);
    }

    public void removeProduct(int index) {
        items.remove(index);
        saveItems(items);
    }

    /**
     * Sums the counts across all items, so two items with counts 2 and 3 give 5; a cart that was
     * never saved gives 0.
     */
    public int getCountProduct() {
        int count = 0;

        if (items == null) {
            return 0;
        }

        for (ShoppingCartItem item : items) {
            count += item.getCountProductInCart();
        }
        return count;
    }

    /**
     * Does nothing for a cart that was never saved; otherwise it stores an empty list.
     */
    public void clear() {
        if (items == null) return;
        items.clear();
        saveItems(items);
    }
}
