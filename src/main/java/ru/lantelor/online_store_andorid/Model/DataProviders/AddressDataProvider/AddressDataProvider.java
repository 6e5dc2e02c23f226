/*
 * Pages addresses out of the contact settings into a list held by this provider and reports them
 * to an address listener. reloadData clears the end flag and the list, then asks for the first
 * part. loadNextDataPart asks for the part after the items already held, unless a request is
 * running or the end was reached. Each non-empty part is appended and the listener gets the whole
 * list so far, while an empty or null part marks the end. reloadData has to run before
 * loadNextDataPart, because it creates the list whose size gives the offset.
 */
package ru.lantelor.online_store_andorid.Model.DataProviders.AddressDataProvider;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Api.ApiListener.SettingsApiListener;
import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.Class.Address;
import ru.lantelor.online_store_andorid.Model.Class.Settings.Settings;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProvider;
import ru.lantelor.online_store_andorid.Model.DataProviders.BaseDataProvider.BaseDataProviderListener;

public class AddressDataProvider extends BaseDataProvider {
    private List<Address> addressList;
    /**
     * Listener that receives every result of this provider; it is set through setBaseDataProvider.
     */
    private AddressDataProviderListener addressDataProvider;


    @Override
    public void setBaseDataProvider(BaseDataProviderListener listener) {
        super.setBaseDataProvider(addressDataProvider);
        // The cast throws ClassCastException unless the listener passed in is an
        // AddressDataProviderListener.
        this.addressDataProvider = (AddressDataProviderListener) listener;
    }


    @Override
    public void reloadData() {
        setAllLoaded(false);
        addressList = new ArrayList<>();
        loadNextDataPart();
    }


    @Override
    public void loadNextDataPart() {
        // Skipping while a request is in flight keeps two parts from being asked for at the same
        // offset and appended twice.
        if( isLoading() || isAllLoaded()) return;
        setLoading(true);
        loadData( addressList.size() );
    }


    @Override
    protected void onDataLoaded( List<?> addressList) {
        setLoading( false );
        if( addressList != null ) {
            if( addressList.size() > 0 ) {
                // Appends to the provider's own list. With 3 addresses, the first part holds all
                // 3, the next call asks from offset 3, gets an empty part and ends the paging.
                this.addressList.addAll((ArrayList)addressList);
                this.addressDataProvider.onItemsLoaded( this.addressList );
            }
            else{
                setAllLoaded(true);
                this.addressDataProvider.onAllItemsLoaded();
            }
        }
        else{
            setAllLoaded(true);
            this.addressDataProvider.onAllItemsLoaded();
        }

    }


    @Override
    protected void onDataFailure(String massage) {
        // Clearing the flag lets a later loadNextDataPart retry from the same offset; the end flag
        // is left as it was.
        setLoading(false);
        this.addressDataProvider.onError(massage);
    }

    @Override
    public void loadData(final int offset) {
        // Addresses come from the contact settings, which are not paged: a part is what follows
        // the offset, so the part after the whole list is empty and ends the paging.
        App.getInstance().getApi().getSettingsApi().getSettingsList( new SettingsApiListener()
        {
            @Override
            public void onSettingsListLoaded(Settings settings ) {
                super.onSettingsListLoaded(settings );
                List<Address> addresses = settings.getContactSettings().getAddresses();
                // At offset 0 the settings list is passed on unchanged. Math.min keeps subList in
                // range when the offset is past the end, which gives an empty part.
                if (addresses != null && offset > 0)
                    addresses = new ArrayList<>(addresses.subList(Math.min(offset, addresses.size()), addresses.size()));
                onDataLoaded( addresses );
            }


            @Override
            public void onFailure(String errorMessage) {
                super.onFailure( errorMessage );
                onDataFailure( errorMessage );
            }
        });
    }

}
