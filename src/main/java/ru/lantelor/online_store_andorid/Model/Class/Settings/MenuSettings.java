/*
 * Holds menu options, most of them stored as Integer flags that the getters turn into booleans,
 * with only the value 1 reading as enabled.
 */
package ru.lantelor.online_store_andorid.Model.Class.Settings;

import ru.lantelor.online_store_andorid.Model.BaseModel.BaseModel;
import ru.lantelor.online_store_andorid.Model.Class.Texts;

public class MenuSettings extends BaseModel {

    private Integer isPersonalAccountAvailable;
    private Integer startFromCatalog;
    private Texts texts;
    private Integer productScanningAvailable;

    /**
     * Null-safe: null or any value other than 1 gives false, so a missing flag reads as disabled.
     */
    public boolean getIsPersonalAccountAvailable() {
        return isPersonalAccountAvailable != null && isPersonalAccountAvailable == 1;
    }

    /**
     * Returned raw, unlike the other flags, so it may be null.
     */
    public Integer getStartFromCatalog() {
        return startFromCatalog;
    }

    public Texts getTexts() {
        return texts;
    }

    /**
     * Uses the same rule, 1 means true, though the return type is a boxed Boolean.
     */
    public Boolean getProductScanningAvailable() {
        return productScanningAvailable != null && productScanningAvailable == 1;
    }
}
