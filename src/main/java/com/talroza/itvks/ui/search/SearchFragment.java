/*
 * Feeds the leanback search screen by sending each change of query text to the movie presenter.
 * The presenter's response arrives at onMovieResponse, which replaces the single "Search Result"
 * row in the results adapter. The fragment is both the search result provider and the presenter's
 * view, so the adapter built in onCreate is the one the responses fill. Submitting a query only
 * logs it, because the search already runs as the user types.
 */
package com.talroza.itvks.ui.search;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ObjectAdapter;

import com.talroza.itvks.R;
import com.talroza.itvks.data.model.Category;
import com.talroza.itvks.data.model.MovieModel;
import com.talroza.itvks.presenter.ImgCardPresenter;
import com.talroza.itvks.ui.main_movie.MainMovieContract;
import com.talroza.itvks.ui.main_movie.MainMoviePresenter;
import com.talroza.itvks.util.Tools;

import java.util.List;

public class SearchFragment extends androidx.leanback.app.SearchFragment implements androidx.leanback.app.SearchFragment.SearchResultProvider, MainMovieContract.View {

    private  static  final  String TAG = SearchFragment.class.getSimpleName();

    /**
     * Outer adapter of rows returned to the search screen; after each response it holds exactly
     * one ListRow.
     */
    private ArrayObjectAdapter mRowsAdapter;
MainMovieContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        setSearchResultProvider(this);
        // The presenter is given this fragment as its view, which is how its responses reach
        // onMovieResponse.
        presenter = new MainMoviePresenter(this);

    }

    @Override
    public ObjectAdapter getResultsAdapter() {
        Log.d(TAG, "getResultsAdapter");
        return mRowsAdapter;
    }

    @Override
    public boolean onQueryTextChange(String newQuery) {
        Log.i(TAG, String.format("Search Query Text Change %s", newQuery));
        // A new Category is built for every text change and passed with page "1" and the current
        // query.
        Category category = new Category();
        if (Tools.isInternetAvailable()) {
           presenter.getMovie(category, "1", newQuery);
        } else {
            // The offline toast is shown only on API 23 and above; on older versions a change made
            // while offline has no visible effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Tools.showShortToast(getContext(),getResources().getString(R.string.no_internet));
            }
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.i(TAG, String.format("Search Query Text Submit %s", query));
        return true;
    }

   /**
    * Copies the movies in order into a new card adapter, then clears the outer adapter before
    * adding the new row, so each response replaces the earlier results instead of stacking them.
    * For example, three movies give one "Search Result" row with three cards, and an empty list
    * still gives the row with no cards.
    */
   public void handleSearchResult(List<MovieModel> movieModelList) {
       final ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new ImgCardPresenter());

       for (MovieModel movie : movieModelList){


           listRowAdapter.add(movie);
       }
        HeaderItem subHeaderItem = new HeaderItem(0, "Search Result");

           mRowsAdapter.clear();
        mRowsAdapter.add(new ListRow(subHeaderItem, listRowAdapter));

    }

    @Override
    public void onMovieResponse(Category category, List<MovieModel> movieModelList) {

        // The category argument is not used here, since every response is shown as search results.
        handleSearchResult(movieModelList);

    }

    /**
     * Category lists play no part on the search screen.
     */
    @Override
    public void onMovieCategoryResponse(List<Category> categoryList) {
    }
}
