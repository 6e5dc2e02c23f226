/*
 * Callback with no-op hooks receiving either a list of Sale objects or a single Sale with its
 * details.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

import java.util.List;

import ru.lantelor.online_store_andorid.Model.Class.Sale;
import ru.lantelor.online_store_andorid.Model.Utils.BaseListener;

public class SalesApiListener extends BaseListener {

    public void onSalesLoaded(List<Sale> orders){}

    public void onSaleInfoLoaded(Sale saleDetail){}
}
