/*
 * Holds catalog display settings as boxed integers and returns them unchanged. Each getter yields
 * null when its value was never set, so callers must check before unboxing.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;

public class CatalogSettings extends BaseModel {

    private Integer showProductImage;
    private Integer productImageAspect;
    private Integer categoryImageAspect;

    public Integer getCategoryImageAspect() {
        return categoryImageAspect;
    }

    public Integer getProductImageAspect() {
        return productImageAspect;
    }

    public Integer getShowProductImage() {
        return showProductImage;
    }
}
