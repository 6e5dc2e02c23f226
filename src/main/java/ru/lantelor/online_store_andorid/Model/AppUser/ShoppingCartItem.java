/*
 * Holds one cart line: a product id and its count, plus a Product that ShoppingCart attaches after
 * loading; equality and hashing use only the product id.
 */
package ru.lantelor.online_store_andorid.Model.AppUser;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Product;

public class ShoppingCartItem {
    private Product product;
    private int productId;
    private float productPrice;
    private int itemCount;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getItemCount() {
        return itemCount;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setCountProduct(int countProduct) {
        this.itemCount = countProduct;
    }
    public int getProductId() {
        return productId;
    }
    public int getCountProductInCart() {
        return itemCount;
    }
    /**
     * Needs the Product attached; a price of 10 with a count of 3 gives 30.
     */
    public float getSumPrice() {
        return product.getProductPrice() * itemCount; }
    public Product getProduct(){
        return  this.product;
    }
    public void setProduct(Product product){
        this.product = product;
    }
    /**
     * Matches by product id through equals, not by reference.
     */
    public boolean containsInList(List<ShoppingCartItem> items){
        for (ShoppingCartItem item : items){
            if(this.equals(item)){
                return true;
            }
        }

        return false;
    }
    @Override
    public boolean equals(Object obj) {
        // This returns true if two elements (items) are similar
        return obj instanceof ShoppingCartItem
                && ((ShoppingCartItem) obj).getProductId() == this.productId;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, since both use only productId.
        return productId;
    }

}
