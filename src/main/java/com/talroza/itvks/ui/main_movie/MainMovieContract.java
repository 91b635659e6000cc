/*
 * Pairs the movie screen's requests with their callbacks: the presenter fetches categories and
 * per-category movies, and the view gets each result back along with its category.
 */
package com.talroza.itvks.ui.main_movie;

import com.talroza.itvks.data.model.Category;
import com.talroza.itvks.data.model.MovieModel;

import java.util.List;

public interface MainMovieContract {

    interface View {
        void onMovieCategoryResponse(List<Category> movieCategoryList);
        void onMovieResponse(Category category, List<MovieModel> movieList);
    }

    interface Presenter {
        void getCategories(String type);
        void getMovie(Category category, String page, String query);
    }
}
