package ru.lantelor.online_store_andorid.Model.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.AuthApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.CategoriesApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.OrderApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ProductsApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ReviewsApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SalesApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.AppUser.CurrentOrder;
import ru.lantelor.online_store_andorid.Model.AppUser.ShoppingCart;
import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.Model.Class.Order;
import ru.lantelor.online_store_andorid.Model.Class.OrderModel;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Class.Review;
import ru.lantelor.online_store_andorid.Model.Class.Sale;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.CategorySearchCriterion;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ProductSearchCriterion;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ReviewSearchCriterion;
import ru.lantelor.online_store_andorid.StoreTestBase;
import shopserver.StoreServer;

/** Each request family once, made as its caller makes it, against the store server. */
public class ApiTest extends StoreTestBase {

    /** What the listeners got, in order; "failure: ..." for a failure. */
    private final List<Object> got = new ArrayList<>();

    private <T> T answer() {
        waitUntil(() -> !got.isEmpty());
        return (T) got.remove(0);
    }

    private final ProductsApiListener products = new ProductsApiListener() {
        @Override
        public void onProductListLoaded(List<Product> list) { got.add(list); }
        @Override
        public void onProductLoaded(Product product) { got.add(product); }
        @Override
        public void onFailure(String error) { got.add("failure: " + error); }
    };

    private final OrderApiListener orders = new OrderApiListener() {
        @Override
        public void onOrderSuccessResponse(OrderModel order) { got.add(order); }
        @Override
        public void onOrdersLoaded(List<Order> list) { got.add(list); }
        @Override
        public void onFailure(String error) { got.add("failure: " + error); }
    };

    private final AuthApiListener auth = new AuthApiListener() {
        @Override
        public void onSuccess() { got.add("code sent"); }
        @Override
        public void onAuthSuccess(String token) { got.add(token); }
        @Override
        public void onFailure(String error) { got.add("failure: " + error); }
    };

    private static ProductSearchCriterion page(int offset) {
        ProductSearchCriterion criterion = new ProductSearchCriterion();
        criterion.setCategoryId(-1);
        criterion.setOffset(offset);
        return criterion;
    }

    @Test
    public void catalogueReviewsAndPromos() {
        Api api = App.getInstance().getApi();
        api.getProductsApi().getProductList(page(0), products);
        List<Product> first = answer();
        api.getProductsApi().getProductList(page(30), products);
        List<Product> last = answer();
        assertEquals(10, first.size());
        assertEquals(3, last.size());
        assertEquals(990f, first.get(0).getProductPrice(), 0.001);
        assertFalse(first.contains(last.get(0)));

        api.getCategoriesApi().getCategoryList(null, new CategoriesApiListener() {
            @Override
            public void onCategoryListLoaded(List<Category> list) { got.add(list); }
        });
        List<Category> roots = answer();
        assertEquals(3, roots.size());
        assertTrue(roots.get(0).hasSubcategories());
        CategorySearchCriterion criterion = new CategorySearchCriterion();
        criterion.setCategoryId(roots.get(0).getCategoryId());
        api.getCategoriesApi().getCategoryList(criterion, new CategoriesApiListener() {
            @Override
            public void onCategoryListLoaded(List<Category> list) { got.add(list); }
        });
        List<Category> children = answer();
        assertEquals(2, children.size());
        assertFalse(children.get(0).hasSubcategories());

        api.getSalesApi().getSales(new SalesApiListener() {
            @Override
            public void onSalesLoaded(List<Sale> sales) { got.add(sales); }
        });
        List<Sale> sales = answer();
        assertEquals(3, sales.size());
        assertTrue(sales.get(0).getCreatedAt().after(sales.get(1).getCreatedAt()));

        ReviewsApiListener reviews = new ReviewsApiListener() {
            @Override
            public void onFeedbackAdded() { got.add("added"); }
            @Override
            public void onReviewListLoaded(List<Review> list) { got.add(list); }
        };
        api.getReviewsApi().sendFeedback(2, "Хорошая футболка", "Анна", 4, reviews);
        assertEquals("added", answer());
        ReviewSearchCriterion reviewCriterion = new ReviewSearchCriterion();
        reviewCriterion.setProductId(2);
        api.getReviewsApi().getReviewList(reviewCriterion, reviews);
        List<Review> listed = answer();
        assertEquals("Анна", listed.get(0).getUserName());
        assertEquals("Хорошая футболка", listed.get(0).getText());
    }

    @Test
    public void signInThenOrderListedAndPaid() {
        Api api = App.getInstance().getApi();
        String phone = "+79990001122";
        api.getAuthApi().getCode(phone, auth);
        assertEquals("code sent", answer());
        api.getAuthApi().authByPhone(phone, server.codeFor(phone), auth);
        App.getInstance().getAppUser().setAccessToken(answer());

        api.getProductsApi().loadProductDetailsByProductId(3, products);
        ShoppingCart cart = App.getInstance().getShoppingCart();
        Product product = answer();
        cart.addProduct(product);
        cart.addProduct(product);
        CurrentOrder form = App.getInstance().getCurrentOrder();
        form.setUserName("Анна");
        form.setUserPhone(phone);
        form.setUserPaymentType(2);
        api.getOrderApi().sendOrder(cart.getItemsForOrder(), form, orders);
        OrderModel sent = answer();
        assertEquals(2380f, sent.getSumPrice(), 0.001);
        assertFalse(sent.getPurchased());

        api.getOrderApi().getMyOrderList(0, orders);
        List<Order> mine = answer();
        assertEquals(sent.getOrderId(), mine.get(0).getOrderId());

        api.getOrderApi().checkPurchased(sent, orders);
        assertFalse(((OrderModel) answer()).getPurchased());
        server.markPaid(sent.getOrderId());
        api.getOrderApi().checkPurchased(sent, orders);
        assertTrue(((OrderModel) answer()).getPurchased());
    }

    @Test
    public void failuresReachTheListener() throws Exception {
        Api api = App.getInstance().getApi();
        api.getAuthApi().getCode("+79990003344", auth);
        assertEquals("code sent", answer());
        api.getAuthApi().authByPhone("+79990003344", "wrong", auth);
        assertEquals("failure: Неверный код", answer());

        server.stop();
        try {
            api.getProductsApi().getProductList(page(0), products);
            String failure = answer();
            assertTrue(failure.length() > "failure: ".length());
        } finally {
            server = new StoreServer(18089);
            server.start();
        }
    }
}
