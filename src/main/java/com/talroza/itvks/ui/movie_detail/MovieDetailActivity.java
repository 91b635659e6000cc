/*
 * Shows the details of one movie passed in as JSON under the "movie" extra. It parses that JSON
 * into a MovieModel and fills the thumbnail, name, actors and description views from it. It also
 * lists the movie's streams in an eight-column episode grid. The Play button and each grid button
 * open MoviePlayingActivity with the movie JSON and an "esopide" stream index, and the player uses
 * that index to pick the stream.
 */
package com.talroza.itvks.ui.movie_detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.MovieModel;
import com.talroza.itvks.ui.movie_playing.MoviePlayingActivity;

public class MovieDetailActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgBanner;

    RecyclerView recyclerMovieEp ;

    ImageView imgMovieThumb ;

    TextView txtMovieName;

    TextView tvActorFilm;

    TextView txtMovieDescription;

    TextView txtPlayEsopide;

    TextView tvdescription;

    Button btnPlayMovie;

    /**
     * Raw JSON as received, kept so the Play button can forward the same string instead of
     * serializing movieModel again.
     */
    String movieData;

    private MovieModel movieModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_movie_detail);

        movieData = getIntent().getStringExtra("movie");
        movieModel = new Gson().fromJson(movieData, MovieModel.class) ;
        imgBanner = findViewById(R.id.imgMovieBanner);
        imgMovieThumb = findViewById(R.id.imgMovieThumb) ;
        txtMovieName = findViewById(R.id.txtMovieName) ;
        tvActorFilm = findViewById(R.id.tvActorFilm) ;
        txtMovieDescription = findViewById(R.id.txtMovieDescription) ;
        txtPlayEsopide = findViewById(R.id.txtPlayEsopide) ;
        btnPlayMovie = findViewById(R.id.btnPlayMovie);
        btnPlayMovie.setOnClickListener(this);
        // Focus starts on Play, so on a remote the center key can start playback without moving
        // focus first.
        btnPlayMovie.requestFocus();
        recyclerMovieEp = findViewById(R.id.rcvMovieEp) ;
        // Eight episode buttons per row, and extra streams wrap onto further rows: 20 streams fill
        // rows of 8, 8 and 4.
        recyclerMovieEp.setLayoutManager(new GridLayoutManager(this, 8)) ;

        RecyclerMovieEpAdapter adapter = new RecyclerMovieEpAdapter(movieModel, movieModel.getStreams());
        recyclerMovieEp.setAdapter(adapter);

        // The grid and its heading appear only with two or more streams. With zero or one stream
        // both are removed from the layout, and Play is the only way to start.
        if(movieModel.getStreams().size() > 1) {
            txtPlayEsopide.setVisibility(View.VISIBLE);
            recyclerMovieEp.setVisibility(View.VISIBLE);
        } else {
            recyclerMovieEp.setVisibility(View.GONE);
            txtPlayEsopide.setVisibility(View.GONE);
        }

        Glide.with(this)
                .load(movieModel.getImages())
                .into(imgMovieThumb);

        tvActorFilm.setText(movieModel.getProperties().getActors());
        txtMovieName.setText(movieModel.getName());
        txtMovieDescription.setText(movieModel.getProperties().getDescription());

    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnPlayMovie) {
            Intent moviePlaying = new Intent(MovieDetailActivity.this, MoviePlayingActivity.class);
            moviePlaying.putExtra("movie", movieData);
            // Play always starts at stream index 0; other streams are reached only through the
            // episode grid.
            moviePlaying.putExtra("esopide", 0);
            startActivity(moviePlaying);
        }
    }
}
