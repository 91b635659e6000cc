/*
 * Fetches movie categories and per-category movie pages with Retrofit and hands the parsed lists
 * back to the view. Calls are enqueued, so results arrive through callbacks. A successful body is
 * walked as raw JSON down to one array, which Gson turns into a typed list. A failed category
 * response shows the server's own error message, and a failed category call shows the
 * connection-error string. A failed movie request passes a null list to the view first and then
 * shows the connection-error dialog.
 */
package com.talroza.itvks.ui.main_movie;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.base.BaseFragment;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.Category;
import com.talroza.itvks.data.model.MovieModel;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.data.network.NetworkService;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainMoviePresenter implements MainMovieContract.Presenter {
    NetworkService networkService;
    MainMovieContract.View view;

    public MainMoviePresenter(MainMovieContract.View view) {
        // The service comes from NetworkBuilder. The view is kept for the life of this presenter
        // so the enqueued callbacks can report back to it.
        this.networkService = NetworkBuilder.getNetworkService();
        this.view = view;
    }

    @Override
    public void getCategories(String type) {

        // Sends the shared headers from Common with the type passed in, such as "movie" from the
        // activity.
        Call<JsonObject> call = networkService.getCategories(Common.getHeaders(), type);

        call.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject rootObj = response.body();
                    // The expected body is {"data":{"categorites":[...]}}, with the key spelled
                    // exactly as here.
                    JsonObject dataObj = rootObj.get("data").getAsJsonObject();
                    JsonArray  categoriesArr = dataObj.get("categorites").getAsJsonArray();

                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<Category> type,
                    // which erasure would otherwise lose, so Gson builds Category objects rather
                    // than maps.
                    Type movieType = new TypeToken<List<Category>>() {}.getType();

                    List<Category> movieCategoryList = gson.fromJson(categoriesArr, movieType);
                    view.onMovieCategoryResponse(movieCategoryList);

                } else {
                    try {
                        Gson gson = new Gson();
                        // errorBody can be read only once, and string() may throw IOException,
                        // which the catch below handles. An empty body returns with nothing shown.
                        String errorBodyStr = response.errorBody().string();

                        if (errorBodyStr == null || errorBodyStr.isEmpty()) return;
                        JsonObject errorObj = gson.fromJson(errorBodyStr, JsonObject.class);
                        // The error body is expected as {"erros":{"message":"..."}}. A missing key
                        // or a non-object value throws a RuntimeException, which the catch below
                        // handles.
                        JsonObject errosObj = errorObj.get("erros").getAsJsonObject();
                        String errosMessage = errosObj.get("message").getAsString();

                        ((MainMovieActivity)view).showDialog(errosMessage);

                    } catch (IOException | RuntimeException e) {
                        // A failure reading or parsing the error body is only printed, with no dialog.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // String.valueOf keeps a null message from breaking the log call; it logs "null"
                // instead.
                Log.d("onFailure", String.valueOf(t.getMessage()));
                // The dialog is shown through whichever base type the view extends. A view that is
                // neither only gets the log line.
                if (view instanceof BaseFragment) {
                    ((BaseFragment)view).showDialog(((BaseFragment)view).
                            getString(R.string.connect_server_error));
                } else if (view instanceof BaseActivity) {
                    ((BaseActivity)view).showDialog(((BaseActivity)view).
                            getString(R.string.connect_server_error));
                }

            }
        });
    }

    @Override
    public void getMovie(Category categoryResponse, String page, String query) {
        // A category with a null id sends an empty string, while an id of 7 sends "7". The page
        // size is fixed by Constant.NUMBER_MOVIE_LIMIT.
        Call<JsonObject> call = networkService.getMovie(Common.getHeaders(),
                categoryResponse.getId() != null ? String.valueOf(categoryResponse.getId()) : "", page, Constant.NUMBER_MOVIE_LIMIT, query);

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    JsonObject rootObj = response.body();

                    JsonObject dataObj = rootObj.get("data").getAsJsonObject();
                    // Movies come inside a nested object, data.movies.data, rather than directly
                    // under data.
                    JsonArray  moviesArr = dataObj.get("movies")
                            .getAsJsonObject()
                            .get("data").getAsJsonArray();

                    Gson gson = new Gson();
                    Type movieType = new TypeToken<List<MovieModel>>() {}.getType();

                    List<MovieModel> movies = gson.fromJson(moviesArr, movieType);

                    // The same Category object is passed back so the view can label the row with
                    // its display name.
                    view.onMovieResponse(categoryResponse, movies);

                } else {
                    Log.d("onResponse code ", response.code() +"");
                    // Reported before the dialog, so the view gets its null result even though the
                    // dialog comes right after.
                    view.onMovieResponse(categoryResponse, null);
                    if (view instanceof BaseFragment) {
                        ((BaseFragment)view).showDialog(((BaseFragment)view).
                                getString(R.string.connect_server_error));
                    } else if (view instanceof BaseActivity) {
                        ((BaseActivity)view).showDialog(((BaseActivity)view).
                                getString(R.string.connect_server_error));
                    }
                }



            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.d("onFailure", String.valueOf(t.getMessage()));
                // A transport failure takes the same path as an unsuccessful response: a null
                // list, then the connection-error dialog.
                view.onMovieResponse(categoryResponse, null);

                if (view instanceof BaseFragment) {
                    ((BaseFragment)view).showDialog(((BaseFragment)view).
                            getString(R.string.connect_server_error));
                } else if (view instanceof BaseActivity) {
                    ((BaseActivity)view).showDialog(((BaseActivity)view).
                            getString(R.string.connect_server_error));
                }
            }
        });
    }
}
