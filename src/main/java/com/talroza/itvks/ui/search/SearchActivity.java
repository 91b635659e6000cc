/*
 * Hosts the search fragment from the layout and registers itself as that fragment's item click
 * listener. When a result is clicked, it turns the clicked movie into JSON and opens the detail
 * screen with it.
 */
package com.talroza.itvks.ui.search;

import android.content.Intent;
import android.os.Bundle;

import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.base.LeanBackBaseActivity;
import com.talroza.itvks.data.model.MovieModel;
import com.talroza.itvks.ui.movie_detail.MovieDetailActivity;

public class SearchActivity extends LeanBackBaseActivity implements  OnItemViewClickedListener {

    SearchFragment searchFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);

         setContentView(R.layout.activity_search);
        // findFragmentById can only find the fragment once setContentView has inflated the layout
        // that declares it, so these two steps must stay in this order.
        searchFragment = (SearchFragment) getFragmentManager().findFragmentById(R.id.searchFragment);

        searchFragment.setOnItemViewClickedListener(this);

    }


    /**
     * Pressing the search key starts another instance of this same activity and returns true to
     * report the request as handled.
     */
    @Override
    public boolean onSearchRequested() {
        startActivity(new Intent(this, SearchActivity.class));
        return true;
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder viewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // Items of any other type are ignored. The movie travels as a JSON string under the
        // "movie" key, so the detail screen has to read that key and parse it back into the same
        // model.
        if (item instanceof MovieModel) {
            MovieModel movie = (MovieModel) item;

            Gson gson = new Gson();

            String movieJson = gson.toJson(movie);

            Intent intent = new Intent(getApplicationContext(), MovieDetailActivity.class);

            intent.putExtra("movie", movieJson);

            startActivity(intent);
        }
    }

}
