/*
 * Checks how ShoppingCart merges and stores its lines. Adding the same product id twice keeps one
 * line with a count of two, the total sums price times count, and a cart rebuilt from the context
 * reads the stored lines back. The second test checks that a freshly rebuilt cart applies further
 * adds and removals to the stored lines, even before their products are loaded.
 */
package ru.lantelor.online_store_andorid.Model.AppUser;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    /**
     * Builds a minimal product with only an id, a name of P followed by the id, and a price,
     * through the same JSON parser the app uses.
     */
    private static Product product(int id, float price) throws Exception {
        return (Product) JsonParser.parseEntityFromJson(
                new JSONObject("{\"productId\":" + id + ",\"productName\":\"P" + id + "\",\"productPrice\":" + price + "}"), Product.class);
    }

    @Test
    public void sameProductTwiceIsOneLineStoredAndReadBack() throws Exception {
        ShoppingCart cart = App.getInstance().getShoppingCart();
        cart.addProduct(product(1, 10));
        cart.addProduct(product(1, 10));
        cart.addProduct(product(2, 5));
        assertEquals(2, cart.getItems().size());
        // Two of product 1 at 10 plus one of product 2 at 5 gives 20 + 5 = 25.
        assertEquals(25f, cart.getSumPrice(), 0.001);

        ShoppingCart reloaded = new ShoppingCart(ApplicationProvider.getApplicationContext());
        assertEquals(2, reloaded.getItems().size());
        // Index 0 is product 1, and its count of two is read back from storage.
        assertEquals(2, reloaded.getItems().get(0).getCountProductInCart());
    }

    @Test
    public void aStoredCartTakesAddsAndRemovalsBeforeItsProductsAreLoaded() throws Exception {
        ShoppingCart cart = App.getInstance().getShoppingCart();
        // The App's cart must begin empty here, so items from the other test are not carried over.
        assertEquals(0f, cart.getSumPrice(), 0.001);
        cart.addProduct(product(1, 10));
        cart.addProduct(product(2, 5));

        ShoppingCart reloaded = new ShoppingCart(ApplicationProvider.getApplicationContext());
        reloaded.addProduct(product(1, 10));
        assertEquals(2, reloaded.getItems().get(0).getCountProductInCart());
        // Product 2 had a count of one, so removing it drops its whole line and leaves only
        // product 1.
        reloaded.removeProduct(product(2, 5));
        assertEquals(1, reloaded.getItems().size());
    }
}
