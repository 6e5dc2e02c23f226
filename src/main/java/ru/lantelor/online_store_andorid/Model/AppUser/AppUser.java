/*
 * Keeps the access token and the last promo time in the private "user" preferences file, caching
 * each in a field that is filled lazily on first read and written through on every set. logout
 * wipes the file and resets the cached token, after which isAuthinticated reports false.
 */
package ru.lantelor.online_store_andorid.Model.AppUser;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;

public class AppUser {

    private static final String SAVED_USER_ACCESS_TOKEN = "user_access_token";
    private static final String LAST_PROMO_DATE = "last_promo_date";

    private String accessToken;
    private long lastPromoDate;
    private SharedPreferences sharedPreferences;

    public AppUser(Context applicationContext) {
        sharedPreferences = applicationContext.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * An empty cached value triggers a re-read, so while no token is stored every call goes back
     * to preferences; a missing key yields the empty string.
     */
    public String getAccessToken() {
        if (StringHelper.isEmpty(accessToken)) {
            accessToken = sharedPreferences.getString(SAVED_USER_ACCESS_TOKEN, "");
        }
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(SAVED_USER_ACCESS_TOKEN, this.accessToken);
        editor.apply();
    }

    /**
     * 0 marks 'not loaded yet', so an unset key returns new Date(0), the epoch, and re-reads
     * preferences on every call.
     */
    public Date getLastPromoDate() {
        if(lastPromoDate == 0) {
            lastPromoDate = sharedPreferences.getLong(LAST_PROMO_DATE, 0);
        }
        return new Date(lastPromoDate);
    }

    public void setLastPromoDate(Date lastPromoDate) {
        this.lastPromoDate = lastPromoDate.getTime();

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(LAST_PROMO_DATE, this.lastPromoDate);
        editor.apply();
    }

    /**
     * True whenever getAccessToken returns a non-empty string; the token itself is not checked any
     * further.
     */
    public boolean isAuthinticated() {
        return this.getAccessToken().length() == 0 ? false : true;
    }

    /**
     * clear removes every key, promo time included; setAccessToken then resets the cached field,
     * which clear alone would leave holding the old token, and writes an empty token back.
     */
    public void logout() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        setAccessToken("");
    }

    public boolean isAuthorized() {
        return true;
    }
}
