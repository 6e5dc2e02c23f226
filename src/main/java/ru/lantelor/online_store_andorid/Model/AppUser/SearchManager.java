/*
 * Keeps a most-recent-first list of search strings, loaded once from the "SEARCH_STORING_KEY"
 * preferences file and rewritten as Gson JSON after each change. addInSearch moves or inserts a
 * query at the front and holds the list at ten entries, clear empties it, and getItems exposes the
 * same list instance the class edits.
 */
package ru.lantelor.online_store_andorid.Model.AppUser;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Model.Utils.StringHelper;

public class SearchManager {
    private SharedPreferences sharedPreferences;
    private Context context;
    private List<String> stringList;

    private final String STORING_KEY = "SEARCH_STORING_KEY";
    private final String STORING_KEY_LIST_SEARCH = "SEARCH_LIST_STORING_KEY";

    /**
     * A missing stored list makes Gson return null, replaced here by an empty list so the other
     * methods never meet null.
     */
    public SearchManager(Context applicationContext){
        this.sharedPreferences = applicationContext.getSharedPreferences(STORING_KEY, Context.MODE_PRIVATE);
        this.context = applicationContext;
        this.stringList = getSearchStrings();
        if(stringList == null){
            stringList = new ArrayList<>();
        }
    }

    // Most recent query goes first; a full list of 10 drops its oldest entry
    public void addInSearch(String item){
        // Queries that StringHelper.isEmpty flags are dropped without touching storage.
        if (StringHelper.isEmpty(item)){
            return;
        }

        // On a full list a repeated query is taken out of its old slot before re-insertion, so the
        // size stays 10 either way; only a new query evicts the last element, e.g. a full list
        // ending in "z" plus new "q" loses "z" and starts with "q". The equality check caps the
        // list only while it never exceeds ten.
        if(stringList.size() == 10){
            if(stringList.contains(item)){
                stringList.remove(item);
            }else {
                stringList.remove(stringList.size()-1);
            }
            stringList.add(0, item);
        }else {
            // Below the cap a repeat is moved to the front, e.g. ["b","a"] plus "a" gives
            // ["a","b"].
            if (stringList.contains(item)) {
                stringList.remove(item);
            }
            stringList.add(0, item);
        }
        saveSearchString(stringList);
    }

    public void clear(){
        stringList.clear();
        saveSearchString(stringList);
    }

    /**
     * Returns the live list; changes a caller makes to it are not saved until the next addInSearch
     * or clear.
     */
    public List<String> getItems(){
        return stringList;
    }

    /**
     * commit writes synchronously before returning.
     */
    private void saveSearchString(List<String> items){
        Gson gson = new GsonBuilder().create();
        String outString = gson.toJson(items);
        SharedPreferences.Editor sharedPreferencesEditor = context.getSharedPreferences(STORING_KEY, Context.MODE_PRIVATE).edit();
        sharedPreferencesEditor.putString(STORING_KEY_LIST_SEARCH, outString);
        sharedPreferencesEditor.commit();
    }

    private List<String> getSearchStrings(){
        String prefString = sharedPreferences.getString(STORING_KEY_LIST_SEARCH, null);
        Gson gson = new GsonBuilder().create();
        return gson.fromJson(prefString, new TypeToken<List<String>>(){}.getType() );
    }
}
