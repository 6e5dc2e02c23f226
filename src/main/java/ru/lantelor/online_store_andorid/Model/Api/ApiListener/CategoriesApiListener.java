/*
 * Callback base whose single no-op hook receives a list of Category objects; subclasses override
 * it alongside the inherited failure hook.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Category;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class CategoriesApiListener extends BaseListener {

    public void onCategoryListLoaded(List<Category> categoryList){}
}
