/*
 * Holds the paging state shared by the list providers: a loading flag, an end flag and the items
 * gathered so far. loadNextDataPart calls the subclass's loadData with the count held as the
 * offset. The subclass's callbacks then feed onDataLoaded or onDataFailure, which clear the
 * loading flag and tell the listener.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class BaseDataProvider {
    private boolean isLoading;
    private boolean isAllLoaded;
    /**
     * Grows by each non-empty part, and its size is the offset of the next request.
     */
    private List<Object> itemList = new ArrayList<>();
    private BaseDataProviderListener providerListener;


    public void setBaseDataProvider( BaseDataProviderListener providerListener ){
        this.providerListener = providerListener;
    }


    public void reloadData() {
        isAllLoaded = false;
        isLoading = false;
        itemList = new ArrayList<>();
        loadNextDataPart();
    }


    public void loadNextDataPart() {
        // Only one request runs at a time, and after an empty part no more are made until
        // reloadData.
        if( isLoading || isAllLoaded) return;
        isLoading = true;
        loadData( itemList.size() );
    }


    // Overridden by subclasses to request the data part starting at the given offset
    protected void loadData(int offset){
    }


    protected void onDataLoaded( List<?> itemList) {
        isLoading = false;
        if( itemList != null ) {
            if( itemList.size() > 0 ) {
                this.itemList.addAll( itemList );
                // The listener gets the whole list gathered so far, not just the new part.
                providerListener.onItemsLoaded( this.itemList );
            }
            else{
                providerListener.onAllItemsLoaded();
                isAllLoaded = true;
            }
        }
    }


    protected void onDataFailure(String massage) {
        isLoading = false;
        providerListener.onError( massage );
    }


    protected boolean isLoading(){
        return this.isLoading;
    }


    protected boolean isAllLoaded() {
        return isAllLoaded;
    }


    protected void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }


    protected void setAllLoaded(boolean isAllLoaded) {
        this.isAllLoaded = isAllLoaded;
    }


}
