/*
 * Adapts a list of query strings to a ListView, one item_search row per string. The activity sets
 * the list through setSearchList; getCount, getItem and getView all read that same list by
 * position, and getItemId reuses the position itself.
 */
package ru.lantelor.online_store_andorid.Activity.SearchActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomTextView;

public class SearchListAdapter extends BaseAdapter {
    private LayoutInflater lInflater;
    /**
     * Starts empty so the list shows no rows before setSearchList is called.
     */
    private List<String> searchList = new ArrayList<>();

    public SearchListAdapter(Context context) {
        lInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Устанавливаем коллекцию искомых поисковых запросов и обновляем список
     *
     * @param searchList {@link List} искомых пользователем поисковых запросов
     */
    public void setSearchList(List<String> searchList) {
        // Keeps the given list itself, not a copy, and it must be non-null because getCount calls
        // size on it. notifyDataSetChanged makes the ListView query the count and rows again.
        this.searchList = searchList;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return searchList.size();
    }

    public Object getItem(int position) {
        return searchList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is. Only when none is offered is item_search inflated, not
        // attached, so the parent only supplies layout params.
        if (view == null) {
            view = lInflater.inflate(R.layout.item_search, parent, false);
        }

        CustomTextView textViewSearch = (CustomTextView) view.findViewById(R.id.text_view_search_in_list);
        textViewSearch.setText(searchList.get(position));

        return view;
    }

}
