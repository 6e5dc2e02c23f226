package ru.lantelor.online_store_andorid.Model.Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.CategoriesApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.CategorySearchCriterion;
import ru.lantelor.online_store_andorid.StoreTestBase;

/**
 * The request family no screen test reaches directly. Product pages, reviews, promos, sign-in, my
 * orders, orders and their payment, and the failures (wrong code, unknown barcode, server down)
 * are in the screen tests.
 */
public class ApiTest extends StoreTestBase {

    @Test
    public void rootCategoriesThenTheChildrenOfOne() {
        final List<List<Category>> got = new ArrayList<>();
        CategoriesApiListener listener = new CategoriesApiListener() {
            @Override
            public void onCategoryListLoaded(List<Category> list) { got.add(list); }
        };
        CategoriesApi api = App.getInstance().getApi().getCategoriesApi();
        api.getCategoryList(null, listener);
        waitUntil(() -> got.size() == 1);
        List<Category> roots = got.get(0);
        assertEquals(3, roots.size());
        assertTrue(roots.get(0).hasSubcategories());

        CategorySearchCriterion criterion = new CategorySearchCriterion();
        criterion.setCategoryId(roots.get(0).getCategoryId());
        api.getCategoryList(criterion, listener);
        waitUntil(() -> got.size() == 2);
        assertEquals(2, got.get(1).size());
        assertFalse(got.get(1).get(0).hasSubcategories());
    }
}
