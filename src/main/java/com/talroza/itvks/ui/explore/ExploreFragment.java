/*
 * Two-list explore screen. onCreateView wires both adapters and starts getExplore; the response
 * fills ExploreAdapter and selects the first category. Each category choice, through
 * onSelectExplore, stores that category's places and shows them in PlaceChildAdapter. A place tap
 * looks up the stored NewDiscovery.Place by index and sends it as JSON to ExplorePlayingActivity.
 */
package com.talroza.itvks.ui.explore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseFragment;
import com.talroza.itvks.common.Common;
import com.talroza.itvks.data.model.discovery.Discovery;
import com.talroza.itvks.data.model.discovery.NewDiscovery;
import com.talroza.itvks.data.network.NetworkBuilder;
import com.talroza.itvks.ui.explore.adapter.ExploreAdapter;
import com.talroza.itvks.ui.explore.adapter.PlaceChildAdapter;
import com.talroza.itvks.ui.explore.explore_playing.ExplorePlayingActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Explore categories from the server on the left, the chosen category's places on the right.
 * Choosing a place plays it in ExplorePlayingActivity.
 */
public class ExploreFragment extends BaseFragment implements ExploreAdapter.ExploreAdapterListener, PlaceChildAdapter.ExploreChildAdapterListener {
    ExploreAdapter exploreAdapter;
    PlaceChildAdapter placeChildAdapter;
    /**
     * Places of the selected category, in the same order as PlaceChildAdapter's rows; null until
     * the first category is selected.
     */
    List<NewDiscovery.Place> places;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_explore, container, false);
        exploreAdapter = new ExploreAdapter(getContext(), this);
        placeChildAdapter = new PlaceChildAdapter(getContext(), this);
        ((RecyclerView) view.findViewById(R.id.rcvExplore)).setAdapter(exploreAdapter);
        ((RecyclerView) view.findViewById(R.id.rcvPlace)).setAdapter(placeChildAdapter);
        // Runs on every view creation, so each time the view is rebuilt the list is fetched again.
        getExplore();
        return view;
    }

    private void getExplore() {
        NetworkBuilder.getNetworkServiceNew().getExplore(Common.getHeadersMac()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.isSuccessful()) {
                        // Expects the categories under "data". A missing key or an empty body
                        // throws, and the catch below only prints the stack trace, leaving both
                        // lists unchanged.
                        JsonArray data = response.body().getAsJsonArray("data");
                        List<NewDiscovery> items = new Gson().fromJson(data, new TypeToken<List<NewDiscovery>>() {
                        }.getType());
                        exploreAdapter.setItems(items);
                        // The first category starts selected, as ExploreAdapter draws it.
                        if (!items.isEmpty()) onSelectExplore(items.get(0).getPlaces(), 0);
                    } else {
                        // Error bodies are read as {"erros":{"message":...}} and the message is
                        // shown in a dialog; any other shape ends in the catch.
                        showDialog(new Gson().fromJson(response.errorBody().string(), JsonObject.class)
                                .get("erros").getAsJsonObject().get("message").getAsString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network and conversion failures go to the inherited handleError.
                handleError(t);
            }
        });
    }

    @Override
    public void onSelectExplore(List<NewDiscovery.Place> categoryPlaces, int index) {
        places = categoryPlaces;
        // PlaceChildAdapter shows the older Discovery.Places, which reads the same name and image keys.
        Gson gson = new Gson();
        // The JSON round trip copies each place into a new object and keeps list order, so row i
        // in PlaceChildAdapter still matches places.get(i).
        placeChildAdapter.setItems(gson.fromJson(gson.toJson(categoryPlaces), new TypeToken<List<Discovery.Places>>() {
        }.getType()));
    }

    @Override
    public void onSelectPlaceChild(Discovery.Places item, int index) {
        Intent intent = new Intent(getContext(), ExplorePlayingActivity.class);
        // For example, tapping the third row gives index 2, and places.get(2) is the place that
        // row was built from. The place is sent under "movie", the key RegisterAdsActivity also
        // reads.
        intent.putExtra("movie", new Gson().toJson(places.get(index)));
        startActivity(intent);
    }
}
