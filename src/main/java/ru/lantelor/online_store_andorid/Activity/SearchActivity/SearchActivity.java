/*
 * Shows a search box above a list of earlier queries and returns the chosen query to the caller.
 * onCreate reads the required incoming criterion, sets up the drawer and the list, and then hands
 * the edit text to the base class. Pressing Enter or tapping a list entry both end in
 * openBackStateFragmentWithResult, which puts the box text in the result intent and finishes with
 * RESULT_OK.
 */
package ru.lantelor.online_store_andorid.Activity.SearchActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import ru.lantelor.online_store_andorid.Model.App.App;
import ru.lantelor.online_store_andorid.Model.BaseActivity.BaseActivity;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ProductSearchCriterion;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomEditText;

public class SearchActivity extends BaseActivity {
    /**
     * The same key names both the incoming criterion extra and the outgoing result extra.
     */
    private final String BUNDLE_TITLE_SEARCH_CRITERION = "searchCriterion";

    private final String BUNDLE_POST_INFO_FRAGMENT = "PostInfoFragment";
    private InputMethodManager imm;
    private CustomEditText customEditText;
    private ProductSearchCriterion productSearchCriterion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setFragmentManager(getSupportFragmentManager());
        super.setContentView(R.layout.activity_search);
        super.onCreate(savedInstanceState);

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        ArrayList<String> excludedFromBackStackList = new ArrayList<>();
        // The post info fragment's tag is the only entry in this exclusion list handed to
        // setupDrawer.
        excludedFromBackStackList.add(BUNDLE_POST_INFO_FRAGMENT);

        // Must run before setupListView, which copies the criterion's text into the search box.
        getSearchCriterionFromBundle();

        super.setupDrawer(imm, excludedFromBackStackList, false);

        setTitle(getString(R.string.title_search));

        setupListView();

        // Runs last because customEditText is only assigned inside setupListView; calling it
        // earlier would pass null.
        super.setupBackStackStateActivity(imm, customEditText);
    }

    private void getSearchCriterionFromBundle() {
        // Both checks must pass. With no such extra, onCreate throws IllegalArgumentException, so
        // every caller has to supply a ProductSearchCriterion under this key.
        if (getIntent().hasExtra(BUNDLE_TITLE_SEARCH_CRITERION) && getIntent().getExtras() != null) {
            productSearchCriterion = getIntent().getParcelableExtra(BUNDLE_TITLE_SEARCH_CRITERION);
        }else{
            throw new IllegalArgumentException("Activity cannot find extras " + BUNDLE_TITLE_SEARCH_CRITERION);
        }
    }

    /**
     * Подготавливаем интент и возвращаем результат
     */
    private void openBackStateFragmentWithResult() {
        Intent intent = new Intent();
        // The box text is sent as a plain String, whether it was typed or copied from a tapped
        // list entry.
        intent.putExtra(BUNDLE_TITLE_SEARCH_CRITERION, customEditText.getText().toString());
        hideKeyboard();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Назначаем обработчик на нажатие кнопки "ENTER" на клавиатуре
     */
    private void setCustomEditTextListenerOnKey() {
        customEditText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter produces a down event and an up event, so acting only on ACTION_DOWN
                // returns the result once. Returning true consumes the key so no newline reaches
                // the box, while other keys return false and are typed normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_ENTER) {
                    openBackStateFragmentWithResult();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Задаем в строку поиска предыдущий запрос пользователя
     */
    private void setCustomEditTextCriterion() {
        // A null criterion or null text leaves the box empty instead of failing.
        if (productSearchCriterion != null && productSearchCriterion.getSearchText() != null) {
            customEditText.setText(productSearchCriterion.getSearchText());
        }
    }

    /**
     * Настраиваем список ранее введённых поисковых запросов
     */
    private void setupListView() {
        ListView listView = (ListView) findViewById(R.id.list_view_user_searched);
        customEditText = (CustomEditText) findViewById(R.id.edit_text_search);

        final SearchListAdapter searchListAdapter = new SearchListAdapter(this);

        // Fills the adapter from the app-wide search manager's items, in whatever order that
        // manager returns them.
        searchListAdapter.setSearchList(
                App.getInstance().getSearchManager().getItems()
        );

        listView.setAdapter(searchListAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Copying the entry into the box first lets the shared result path read it from
                // the box, the same way as for Enter.
                customEditText.setText((String) searchListAdapter.getItem(position));
                openBackStateFragmentWithResult();
            }
        });

        // Both calls need customEditText, which is assigned earlier in this method.
        setCustomEditTextCriterion();
        setCustomEditTextListenerOnKey();
    }
}
