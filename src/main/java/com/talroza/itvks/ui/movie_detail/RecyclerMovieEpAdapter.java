/*
 * Binds a movie's streams to a grid of episode buttons, one per list entry, each labelled with
 * that stream's episode number. A click re-serializes the movie to JSON and opens
 * MoviePlayingActivity. It passes the button's list position as the "esopide" extra.
 */
package com.talroza.itvks.ui.movie_detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.data.model.MovieModel;
import com.talroza.itvks.data.model.Stream;
import com.talroza.itvks.ui.movie_playing.MoviePlayingActivity;

import java.util.List;

public class RecyclerMovieEpAdapter extends RecyclerView.Adapter<RecyclerMovieEpAdapter.MovieEpViewHolder> {
    List<Stream> streamList ;
    MovieModel movieModel ;
    /**
     * Taken from the parent in onCreateViewHolder, which runs before any holder is bound, so it is
     * set by the time a click listener fires.
     */
    Context mContext ;

    public RecyclerMovieEpAdapter(MovieModel movieModel, List<Stream> streamList) {
        this.movieModel = movieModel ;
        this.streamList = streamList ;
    }

    class MovieEpViewHolder extends RecyclerView.ViewHolder {
        Button txtEsopideNumber ;

        public MovieEpViewHolder(View itemView) {
            super(itemView);
            txtEsopideNumber = itemView.findViewById(R.id.txtEsopideNumber) ;
        }
    }

    @Override
    public MovieEpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.episode_item, parent, false);
        return new MovieEpViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MovieEpViewHolder holder, final int position) {


        Stream stream = streamList.get(position) ;

        // The label comes from the stream's episode field, but the click below sends the list
        // position. The player therefore selects by index, not by this number.
        holder.txtEsopideNumber.setText(String.valueOf(stream.getEpisode()));

        holder.txtEsopideNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent moviePlaying = new Intent(mContext, MoviePlayingActivity.class);
                moviePlaying.putExtra("movie", new Gson().toJson(movieModel));
                // The adapter index captured at bind time. The third button sends 2, which the
                // player reads as streams.get(2).
                moviePlaying.putExtra("esopide", position);
                mContext.startActivity(moviePlaying);
            }
        });
    }

    @Override
    public int getItemCount() {
        return streamList.size();
    }
}
