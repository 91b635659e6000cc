package com.talroza.itvks.presenter;

import android.view.View;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;
import androidx.leanback.widget.Presenter;

import com.talroza.itvks.data.model.MovieModel;

/**
 * Fills the title, subtitle and body of a Leanback details description from a MovieModel's name,
 * type and property description. Items of any other type leave the three text views as they were.
 */
public class MediaDetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {
    @Override
    protected void onBindDescription(AbstractDetailsDescriptionPresenter.ViewHolder viewHolder, Object item) {
        if (item instanceof MovieModel) {
            MovieModel movie = (MovieModel) item;
            viewHolder.getTitle().setText(movie.getName());
            viewHolder.getSubtitle().setText(movie.getType());
            // getProperties must return an object here, as its description is read directly.
            viewHolder.getBody().setText(movie.getProperties().getDescription());
        }
    }
    class DescriptionViewHolder extends Presenter.ViewHolder {
        public DescriptionViewHolder(View view) {
            super(view);
        }
    }
}
