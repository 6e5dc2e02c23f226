package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.AddressListFragment;

/**
 * class created for click listener in recycler adapter
 */

abstract class AddressClickListener {
    /**
     * Receives the raw phone string of the tapped row.
     */
    abstract void onButtonClick(String phone);
}
