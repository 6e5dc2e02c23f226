/*
 * No-op callbacks; subclasses override only the outcomes they handle.
 */
package ru.lantelor.online_store_andorid.Model.Utils;

public class BaseListener {
    public void onSuccess () { }
    public void onFailure () { }
    public void onFailure (String error) {

    }
}
