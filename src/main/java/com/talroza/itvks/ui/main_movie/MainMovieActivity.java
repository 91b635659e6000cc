/*
 * Builds a Leanback browse screen with one row per movie category, a header on the left and image
 * cards in each row. On creation it asks the presenter for the "movie" categories if the network
 * is up, otherwise it shows the no-internet dialog. The category callback attaches an empty row
 * adapter to the fragment and requests the first page of each category; each movie callback then
 * appends one row, so rows appear in the order responses arrive. Clicking a movie card serialises
 * it to JSON and opens the detail screen with it, and both the search button and the system search
 * request open the search screen.
 */
package com.talroza.itvks.ui.main_movie;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.base.LeanBackBaseActivity;
import com.talroza.itvks.data.model.Category;
import com.talroza.itvks.data.model.MovieModel;
import com.talroza.itvks.presenter.ImgCardMoviePresenter;
import com.talroza.itvks.presenter.ImgHeaderMoviePresenter;
import com.talroza.itvks.ui.movie_detail.MovieDetailActivity;
import com.talroza.itvks.ui.search.SearchActivity;
import com.talroza.itvks.util.Tools;

import java.util.List;

public class MainMovieActivity extends LeanBackBaseActivity implements OnItemViewClickedListener, MainMovieContract.View {
    private BackgroundManager mBackgroundManager;
    private DisplayMetrics mMetrics;
    /**
     * Taken from the layout by id, so activity_main_movie must declare this BrowseFragment or the
     * setup calls below fail.
     */
    BrowseFragment mainMovieFragment;
    MainMovieContract.Presenter presenter;
    /**
     * Null until the category response arrives. addMovieRow appends to it, which only works
     * because getMovie is called solely from buildRowsAdapter, after the adapter exists.
     */
    private ArrayObjectAdapter rowsAdapter;
    String noInternet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_movie);
        noInternet = getResources().getString(R.string.no_internet);

        // Created before the fragment setup below. Its requests are enqueued, and their callbacks
        // reach this activity only after onCreate has finished.
        presenter = new MainMoviePresenter(MainMovieActivity.this);
        if (Tools.isInternetAvailable()) {
            presenter.getCategories("movie");
        } else {
            showDialog(noInternet);
        }
        View mDecorView = getWindow().getDecorView();
        mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        mainMovieFragment = (BrowseFragment) getFragmentManager().findFragmentById(R.id.mainMovieFragment);
        mainMovieFragment.setHeadersState(BrowseFragment.HEADERS_ENABLED);
        mainMovieFragment.setHeadersTransitionOnBackEnabled(true);
        mainMovieFragment.setOnItemViewSelectedListener(new ItemViewSelectedListener());
        mainMovieFragment.prepareEntranceTransition();
        mainMovieFragment.setTitle("MOVIE");
        mainMovieFragment.setBrandColor(getResources().getColor(R.color.colorPrimary));
        mainMovieFragment.setSearchAffordanceColor(getResources().getColor(R.color.search_opaque));

        mainMovieFragment.setOnSearchClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainMovieActivity.this.getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            }
        });

        // Returns a new ImgHeaderMoviePresenter on every call, whatever the item, so every row
        // header uses the same image header style.
        mainMovieFragment.setHeaderPresenterSelector(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object item) {
                return new ImgHeaderMoviePresenter(MainMovieActivity.this);
            }
        });
        mainMovieFragment.getView().setBackgroundResource(R.drawable.bg_plus_kr_login);
        prepareBackgroundManager();
        mainMovieFragment.setOnItemViewClickedListener(this);
    }

    private void prepareBackgroundManager() {

        // Attaching to the window lets the manager own the window background; mMetrics is filled
        // with the current display size.
        mBackgroundManager =  BackgroundManager.getInstance(this);
        mBackgroundManager.attach(getWindow());
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
    }

    private final class ItemViewSelectedListener implements OnItemViewSelectedListener {
        @Override
        public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item,
                                   RowPresenter.ViewHolder rowViewHolder, Row row) {

        }
    }

    /**
     * Each call builds a new adapter, replacing any previous rows. Connectivity is checked once
     * per category, so with three categories offline the dialog is requested three times.
     */
    private void buildRowsAdapter(List<Category> movieCategoryList) {
        rowsAdapter = new ArrayObjectAdapter(new ListRowPresenter());
        // each category's movies arrive asynchronously and are added as rows in addMovieRow
        for (Category category : movieCategoryList) {
            if (Tools.isInternetAvailable()) {
                presenter.getMovie(category, "1", "");
            } else {
                showDialog(noInternet);
            }
        }

        // Attached while still empty. Rows added later by addMovieRow show up because
        // ArrayObjectAdapter notifies the fragment on each add.
        mainMovieFragment.setAdapter(rowsAdapter);

    }

    /**
     * Every header gets id 0. Cards keep the order of movieList.
     */
    private void addMovieRow(Category category, List<MovieModel> movieList) {

        // define display name
        String categoryDisplayName = category.getDisplayName();

        ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new ImgCardMoviePresenter());

        for (MovieModel movie : movieList) {
            listRowAdapter.add(movie);
        }

        HeaderItem header = new HeaderItem(0, categoryDisplayName);
        // Appends to the end, so row order follows response order, not the category list order.
        rowsAdapter.add(new ListRow(header, listRowAdapter));


    }


    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item,
                              RowPresenter.ViewHolder rowViewHolder, Row row) {

        // Items that aren't MovieModel are ignored, so other card types do nothing on click.
        if (item instanceof MovieModel) {

            MovieModel movie = (MovieModel)item;
            // The whole model goes through the intent as a Gson JSON string under the key "movie",
            // not as a parcelable.
            String movieJson = new Gson().toJson(movie);
            Intent intent = new Intent(this.getApplicationContext(), MovieDetailActivity.class);
            intent.putExtra("movie", movieJson);
            startActivity(intent);
        }
    }

    @Override
    public boolean onSearchRequested() {
        // Returning true tells the system the search request was handled here.
        startActivity(new Intent(this, SearchActivity.class));
        return true;
    }

    @Override
    public void onMovieCategoryResponse(List<Category> movieCategoryList) {
        // An empty list builds nothing, so the fragment is left with no adapter and shows no rows.
        if (movieCategoryList.size() > 0) {
            buildRowsAdapter(movieCategoryList);
        }
    }

    @Override
    public void onMovieResponse(Category category, List<MovieModel> movieList) {


        // The presenter sends null after a failed request. A null or empty list adds no row, so
        // that category simply doesn't appear.
        if (movieList != null && movieList.size() > 0) {
            addMovieRow(category, movieList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (presenter == null) {
            presenter = new MainMoviePresenter(MainMovieActivity.this);
            if (Tools.isInternetAvailable()) {
                presenter.getCategories("movie");
            } else {
                showDialog(noInternet);
            }
        }

    }


}
