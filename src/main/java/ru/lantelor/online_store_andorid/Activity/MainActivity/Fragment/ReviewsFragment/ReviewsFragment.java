/*
 * Shows the reviews of one product in one of two modes, picked by the boolean under the review key
 * in the arguments. Embedded on a product info page, it has no title or menu, turns off nested
 * scrolling, loads one batch and relies on the adapter's footer button. As a full page, it sets a
 * title, offers a leave-feedback menu item and loads more reviews while the user scrolls. onCreate
 * builds the search criterion from the arguments, onCreateView wires the list and starts the first
 * load, and the provider's callbacks fill the adapter and switch the progress bar, list and empty
 * views.
 */
package ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.ReviewsFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.lantelor.online_store_andorid.Activity.MainActivity.Fragment.LeaveFeedback.LeaveFeedbackFragment;
import ru.lantelor.online_store_andorid.Helper.RecyclerViewHelper.EndlessScrollListener.EndlessRecyclerViewScrollListener;
import ru.lantelor.online_store_andorid.Model.BaseFragment.BaseFragment;
import ru.lantelor.online_store_andorid.Model.Class.Review;
import ru.lantelor.online_store_andorid.Model.Class.SearchCriterion.ReviewSearchCriterion;
import ru.lantelor.online_store_andorid.Model.DataProviders.ReviewDataProvider.ReviewDataProviderListener;
import ru.lantelor.online_store_andorid.Model.DataProviders.ReviewDataProvider.ReviewListDataProvider;
import ru.lantelor.online_store_andorid.R;
import ru.lantelor.online_store_andorid.View.CustomDividerItemDecoration;

public class ReviewsFragment extends BaseFragment
{
    private RecyclerView recyclerViewReviews;
    private ReviewListDataProvider reviewListDataProvider;
    private RecyclerReviewsListAdapter reviewsListAdapter;
    private View rootView;
    private boolean isProductInfoPage;

    private static final String BUNDLE_PRODUCT_KEY = "product";
    private static final String BUNDLE_REVIEW_KEY = "review";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A missing review flag reads as false, meaning full-page mode, and a missing product id
        // reads as 0.
        Bundle bundle = getArguments(); // аргументы фрагмента
        ReviewSearchCriterion criterion = new ReviewSearchCriterion();
        reviewListDataProvider = new ReviewListDataProvider();

        if(bundle != null)
            try
            {
                isProductInfoPage = bundle.getBoolean(BUNDLE_REVIEW_KEY);
                criterion.setProductId(bundle.getInt(BUNDLE_PRODUCT_KEY));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }


        // The criterion has to be set here, before onCreateView, because setupRecyclerView reads
        // and changes it.
        reviewListDataProvider.setSearchCriterion(criterion);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_reviews, container, false);
        hideKeyboard();

        // Stays up until onItemsLoaded, onAllItemsLoaded or onError hides it.
        showProgressBarWithLongerDuration(getString(R.string.progress_bar_reviews));

        if(!isProductInfoPage) // если не страница продукта
        {
            setTitle(getString(R.string.title_review));
            setHasOptionsMenu(true);
        }

        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater)
    {
        // Inflates the feedback menu only in full-page mode, which matches the setHasOptionsMenu
        // call in onCreateView.
        if(!isProductInfoPage)
        {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.send_feedback_menu, menu);
            setCustomColor(menu, getResources().getDrawable(R.drawable.ic_feedback_black_24dp));
        }
    }

    private void setupRecyclerView()
    {
        // The provider and criterion outlive the view because onCreate builds them, so each new
        // view starts again from the first review.
        reviewListDataProvider.getSearchCriterion().setOffset(0);

        // Obtain the view and the recycler view reference from the XML file
        recyclerViewReviews = rootView.findViewById(R.id.review_recycler_view);
        // Clicking this layout button opens the feedback form, the same as the menu item does.
        Button button = rootView.findViewById(R.id.button_leave_a_review);

        if(isProductInfoPage)
            recyclerViewReviews.setNestedScrollingEnabled(false); // отключаем вложенную прокрутку

        // The adapter gets the activity's fragment manager, so its transactions replace the
        // activity-level container.
        reviewsListAdapter = new RecyclerReviewsListAdapter(getActivity().getSupportFragmentManager(),
                isProductInfoPage, getActivity());
        // Relies on onCreate having set the criterion; the adapter sends this id when its footer
        // or rows are tapped.
        reviewsListAdapter.setProductId(reviewListDataProvider.getSearchCriterion().getProductId()); // передаем id продукта

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL); // делаем вертикальную прокрутку
        recyclerViewReviews.setLayoutManager(linearLayoutManager); // устанавливаем менеджер раскладки
        recyclerViewReviews.addItemDecoration(new CustomDividerItemDecoration(getActivity())); // разделители между элементами

        recyclerViewReviews.setAdapter(reviewsListAdapter); // The RecyclerReviewsListAdapter is responsible
        // for providing the views
        reviewListDataProvider.setBaseDataProvider(setProviderListener()); // слушает во время загрузки данных

        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                openLeaveFeedbackFragment(); // если нажимают на кнопку, то открываем фрагмент
            }
        });

        // РАБОТА ЭНДЛЕСТСКРОЛЛЛЕТИСТЕРА
        if(!isProductInfoPage) // на продуктовой странице функция автоматического запроса не нужна
        {
            EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager)
            {
                // Off the product page getItemCount has no footer row, so, for example, 20 shown
                // reviews give offset 20 for the next part; page and totalItemsCount are not used.
                @Override
                public void onLoadMore(int page, int totalItemsCount, RecyclerView view)
                {
                    // загрузить больше данных
                    reviewListDataProvider.getSearchCriterion().setOffset(reviewsListAdapter.getItemCount()); // смещение равно числу уже показанных отзывов
                    reviewListDataProvider.loadNextDataPart(); // требуем загрузить
                }
            };

            recyclerViewReviews.addOnScrollListener(endlessRecyclerViewScrollListener);
        }

        reviewListDataProvider.reloadData(); // загружаем данные
    }

    private void openLeaveFeedbackFragment() // метод вызывает окно обратной связи
    {
        LeaveFeedbackFragment leaveFeedbackFragment = new LeaveFeedbackFragment(); // создаем фрагмент

        Bundle bundle = new Bundle(); // создаем бандл
        // The feedback form gets only the product id and no review flag.
        bundle.putInt(BUNDLE_PRODUCT_KEY, reviewListDataProvider.getSearchCriterion().getProductId());
        leaveFeedbackFragment.setArguments(bundle);

        // Uses the same back stack name as the adapter's transactions.
        replaceFragment(leaveFeedbackFragment, "blockedFragment");
    }

    /**
     * Only builds the callbacks; setupRecyclerView registers them with the provider.
     */
    private ReviewDataProviderListener setProviderListener()
    {
        return new ReviewDataProviderListener()
        {
            @Override
            public void onItemsLoaded(List<?> list)
            {
                super.onItemsLoaded(list);
                hideProgressBar();
                // Replaces the adapter's whole list and redraws every row, so only the reviews in
                // this list are shown afterwards.
                reviewsListAdapter.setReviewList((ArrayList<Review>) list);
                recyclerViewReviews.setVisibility(View.VISIBLE); // устанавливаем видимость

                // The call has no effect if the footer has not been bound yet.
                if(isProductInfoPage)
                    reviewsListAdapter.setVisibilityForReviewsProductButton(View.VISIBLE); // продавльная кнопка становится видной
            }

            @Override
            public void onAllItemsLoaded()
            {
                super.onAllItemsLoaded();
                hideProgressBar();

                // In full-page mode an empty result swaps the list for the empty-state layout.
                if(!isProductInfoPage)
                {
                    if (reviewsListAdapter.getItemCount() == 0)
                    {
                        rootView.findViewById(R.id.layout_empty_reviews).setVisibility(View.VISIBLE); // устанавливаем видимость для лайаута пустых отзывов
                        recyclerViewReviews.setVisibility(View.GONE);
                    }
                }
                else if(reviewsListAdapter.getItemCount() == 1) // кнопка будет доступна, если отзывов не было
                {
                    reviewsListAdapter.setToLeaveFeedbackButtonState();
                }
            }

            @Override
            public void onError(String message)
            {
                hideProgressBar();
                Log.w(this.getClass().getSimpleName(), message);
                showSnackBarError(rootView, message, reviewListDataProvider);
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Whatever item is chosen, this opens the feedback form and reports the event as handled.
        super.onOptionsItemSelected(item);
        openLeaveFeedbackFragment();
        return true;
    }
}
