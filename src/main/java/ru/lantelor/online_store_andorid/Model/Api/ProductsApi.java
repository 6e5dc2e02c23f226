package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.ProductsApiListener;
import ru.lantelor.online_store_andorid.Model.Class.Product;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ProductSearchCriterion;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

/**
 * Every product request goes through one private sendRequest, which picks the endpoint from
 * whichever arguments are set. A non-null id list comes first, then a non-null productId, and
 * otherwise the paged list search.
 */
public class ProductsApi extends PrivateApi{

    private Context context;

    /**
     * Sentinel meaning "all categories". When categoryId equals it, categoryId is left out of the
     * list request entirely.
     */
    private final int PRODUCT_ALL_KEY_PARAM_REQUEST = -1;

    public ProductsApi(Context context){
        this.context = context;
    }

    /**
     * Метод возвращающий ответ на запрос от сервера
     *
     * @param productId        параметр запроса
     * @param productsApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    public void loadProductDetailsByProductId(Integer productId, final ProductsApiListener productsApiListener) {
        // A non-null productId with isRelations false goes to the details endpoint. On that route
        // offset and categoryId are ignored.
        this.loadProducts(productsApiListener, null, false, productId, 0, PRODUCT_ALL_KEY_PARAM_REQUEST, null);
    }

    /**
     * Метод возвращающий ответ на запрос от сервера
     *
     * @param idList
     * @param productsApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    public void loadProductListByProductIds(List<Integer> idList, final ProductsApiListener productsApiListener) {
        // An id list takes precedence over productId. An empty list sends no request, and the
        // listener gets an empty product list through onSuccess().
        this.loadProducts(productsApiListener, idList, false, null, 0, PRODUCT_ALL_KEY_PARAM_REQUEST, null);
    }

    /**
     * Метод возвращающий ответ на запрос от сервера
     * @param barcode
     * @param productsApiListener
     */
    public void loadProductDetailsByBarcode(String barcode, final ProductsApiListener productsApiListener) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("barcode", barcode);
        // The barcode lookup skips loadProducts because the product arrives under a "product" key
        // rather than at the top level of the response.
        this.sendRequest(context, 0, "/common/product/search-product-by-barcode", requestParams, new BaseApiListener() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                super.onSuccess(response);
                // A missing or non-object "product" key is reported to the listener as a failure
                // with a fixed message instead of being thrown.
                try {
                    JSONObject productJSONObject = response.getJSONObject("product");
                    Product product = (Product) JsonParser.parseEntityFromJson(productJSONObject, Product.class);
                    productsApiListener.onProductLoaded(product);
                 } catch (JSONException e) {
                    e.printStackTrace();
                    productsApiListener.onFailure("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u0434\u0430\u043d\u043d\u044b\u0435 \u0442\u043e\u0432\u0430\u0440\u0430");
                 }
                }

            @Override
            public void onFailure(String error) {
                productsApiListener.onFailure(error);
            }});}

    public void loadRelationsProducts(Integer productId, ProductsApiListener productsApiListener) {
        // Same route as the details request, but isRelations selects the relations endpoint. Its
        // answer is expected under "relatedProducts".
        this.loadProducts(productsApiListener, null, true, productId, 0, PRODUCT_ALL_KEY_PARAM_REQUEST, null);
    }

    /**
     * Метод возвращающий ответ на запрос от сервера
     *
     * @param productSearchCriterial
     * @param productsApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    public void getProductList(ProductSearchCriterion productSearchCriterial, final ProductsApiListener productsApiListener) {
        // With no id list and no productId, the request goes to the list endpoint with the
        // criterion's offset, category and search text.
        this.loadProducts(productsApiListener, null, false, null,
                productSearchCriterial.getOffset(), productSearchCriterial.getCategoryId(), productSearchCriterial.getSearchText());
    }

    /**
     * Метод для формирования запроса к серверу
     * @param productId  параметр запроса
     * @param isRelations параметр запроса
     * @param idList
     * @param categoryId параметр запроса
     * @param offset     параметр запроса
     * @param searchText параметр запроса
     * @param baseApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    private void sendRequest(Integer productId, boolean isRelations, List<Integer> idList,
                             int categoryId, int offset, String searchText, BaseApiListener baseApiListener) {
        RequestParams requestParams = new RequestParams();
        // Route order matters. A caller passing both an id list and a productId gets only the
        // id-list request.
        if (idList != null) {
            if (idList.size() > 0) {
                requestParams.put("productIds", idList);
                this.sendRequest(context, 0, "/common/product/details", requestParams, baseApiListener);
            } else {
                baseApiListener.onSuccess();
            }
        } else {
            requestParams.put("productId", productId);

            if (productId != null) {
                if (isRelations) {
                    this.sendRequest(context, 0, "/common/product/product-relations", requestParams, baseApiListener);
                } else {
                    this.sendRequest(context, 0, "/common/product/details", requestParams, baseApiListener);
                }
            } else {
                // Search text is sent only when given. Offset is always sent, so the first page
                // needs offset 0.
                if (searchText != null) requestParams.put("text", searchText);
                requestParams.put("offset", offset);
                if (categoryId != PRODUCT_ALL_KEY_PARAM_REQUEST) requestParams.put("categoryId", categoryId);
                this.sendRequest(context, 0, "/common/product/list", requestParams, baseApiListener);
            }
        }
    }

    /**
     *
     * Метод для загрузки массива данных о товаре или массива товаров
     * onSuccess(JSONObject response) перехватывает ответ сервера в виде JSON объекта,
     * с помощью метода parseEntityFromJson(JSONObject json, Util) парсирует JSON обект в класс Product(товар),
     * после чего передаем его(product) в productsApiListener.onProductLoaded(Product value);
     *
     * или с помощью метода parseEntitiesFromJson(JSONArray jsonArray, Util) выполняет парсинг массива объектов в ArrayList<Product> и передаём в
     * productsApiListener.onProductListLoaded(List<Product> value);
     *Метод принимает следующие параметры:
     * @param productsApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     *  @param productIdList
     *  @param isRelation(параметр запроса)
     *  @param productId(параметр запроса)
     *  @param offset(параметр запроса)
     *  @param categoryId(параметр запроса)
     *  @param searchText(параметр запроса)
     */
    private void loadProducts(final ProductsApiListener productsApiListener, List<Integer> productIdList, boolean isRelation, Integer productId, int offset, int categoryId, String searchText) {
        // Maps the response shape to a callback. An object with "relatedProducts" gives a list,
        // any other object a single product, an array a list, and a success without a body an
        // empty list.
        this.sendRequest(productId, isRelation, productIdList, categoryId, offset, searchText, new BaseApiListener() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // Details and relations requests share this handler, so the presence of the key
                // decides between a list and a single product, not the kind of request.
                if (response.has("relatedProducts")) {
                    JSONArray productJsonArray = response.getJSONArray("relatedProducts");
                    List<Product> products = JsonParser.parseEntitiesFromJson(productJsonArray, Product.class);
                    productsApiListener.onProductListLoaded(products);
                } else {
                    Product product = (Product) JsonParser.parseEntityFromJson(response, Product.class);
                    productsApiListener.onProductLoaded(product);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) throws Exception {
                ArrayList<Product> products = (ArrayList<Product>) JsonParser.parseEntitiesFromJson(jsonArray, Product.class);
                productsApiListener.onProductListLoaded(products);
                // The base handler runs only after the listener has received the products.
                super.onSuccess(jsonArray);
            }

            @Override
            public void onSuccess() {
                ArrayList<Product> products = new ArrayList<>();
                productsApiListener.onProductListLoaded(products);
            }

            @Override
            public void onFailure(String error) {
                productsApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                // Falls through to onFailure(String), so the listener always receives some message
                // text.
                this.onFailure("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0437\u0430\u0433\u0440\u0443\u0437\u0438\u0442\u044c \u043f\u0440\u043e\u0434\u0443\u043a\u0442\u044b");
            }
        });
    }
}
