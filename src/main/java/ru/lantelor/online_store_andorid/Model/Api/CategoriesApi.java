/*
 * Builds the category-list request and turns an array body into Category objects for the caller's
 * listener. The request goes through PrivateApi, which adds the access token when the user has
 * one, and through BaseApi, which calls back on the main thread.
 */
package ru.lantelor.online_store_andorid.Model.Api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONArray;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.BaseApiListener;
import ru.lantelor.online_store_andorid.Model.Api.ApiListener.CategoriesApiListener;
import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.CategorySearchCriterion;
import ru.lantelor.online_store_andorid.Model.Utils.JsonParser;

/**
 * Loads the root categories or the subcategories of one category.
 */
public class CategoriesApi extends PrivateApi {

    /**
     * Passed to sendRequest, which reads the base_url resource from it and hands it to the HTTP
     * client.
     */
    private Context context;

    public CategoriesApi(Context context){
        this.context = context;
    }

    /**
     * Метод возвращающий список категорий с сервера
     * @param categorySearchCriterion null - корневые категории, иначе подкатегории категории categoryId
     * @param categoriesApiListener интерфейс созданный в классе-контроллере, отвечающий за обработку ответа
     */
    public void getCategoryList(CategorySearchCriterion categorySearchCriterion, final CategoriesApiListener categoriesApiListener) {
        RequestParams requestParams = new RequestParams();
        // Without a criterion no categoryId is sent, which asks for the root categories; with
        // categoryId 7 the query carries categoryId=7.
        if (categorySearchCriterion != null) requestParams.put("categoryId", categorySearchCriterion.getCategoryId());
        this.sendRequest(context, 0, "/common/category/list", requestParams, new BaseApiListener() {
            @Override
            public void onSuccess(JSONArray jsonArray) throws Exception {
                // A parse error thrown here is caught by BaseApi and reported through
                // onFailure(String), so onCategoryListLoaded is not called.
                List<Category> categories = JsonParser.parseEntitiesFromJson(jsonArray, Category.class);
                categoriesApiListener.onCategoryListLoaded(categories);
            }

            @Override
            public void onFailure(String error) {
                categoriesApiListener.onFailure(error);
            }

            @Override
            public void onFailure() {
                // Routes the failure without server text through onFailure(String) above, so the
                // caller gets a message either way.
                this.onFailure("Не удалось загрузить категории");
            }
        });
    }
}
