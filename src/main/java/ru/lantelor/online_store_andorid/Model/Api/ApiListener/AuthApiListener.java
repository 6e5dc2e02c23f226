/*
 * Adds a no-op token callback to the JSON callbacks inherited from BaseApiListener.
 */
package ru.lantelor.online_store_andorid.Model.Api.ApiListener;

public class AuthApiListener extends BaseApiListener {

   public void onAuthSuccess(String token){}
}
