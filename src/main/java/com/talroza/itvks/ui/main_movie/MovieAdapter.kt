/*
 * Binds a fixed list of movies into item_detail_movie rows, each showing a poster and a name. A
 * click on a row's viewSelect area sends the item and its position to the listener's
 * onMovieSelected. Focus changes on that area store the position in currentPosFocused, which the
 * fragment's layout manager reads to decide when to scroll.
 */
package com.talroza.itvks.ui.main_movie

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.talroza.itvks.R
import com.talroza.itvks.data.model.MovieModel

class MovieAdapter(
    val context: Context,
    val items: List<MovieModel>,
    val movieSelectionListener: MovieSelectionListener
) : RecyclerView.Adapter<MovieAdapter.ViewHolder>() {

    var currentSelectedView: View? = null

    /**
     * Clears the selected flag on the view held before, so only the latest view passed in stays
     * selected.
     */
    fun setFocus(currentSelectedView: View) {
        this.currentSelectedView?.isSelected = false
        this.currentSelectedView = currentSelectedView
        currentSelectedView.isSelected = true
    }

    var posCurrent: Int = 0
    /**
     * Stays 0 until a row's focus changes. It is then set to that row's position whether focus was
     * gained or lost.
     */
    var currentPosFocused: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_detail_movie,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Listeners are set again on every bind, so a recycled holder reports its new position
        // rather than an old one.
        holder.viewSelect.setOnFocusChangeListener { view, hasFocus ->
            currentPosFocused = position
            holder.tvTitleMovie.isSelected = hasFocus

        }
        // Reset because a recycled holder may still carry the selected state from a row it showed
        // before.
        holder.tvTitleMovie.isSelected = false
        holder.svDetailMovie.setImageURI(items[position].images)
        holder.tvTitleMovie.setText(items[position].name)
        holder.viewSelect.setOnClickListener {
            movieSelectionListener.onMovieSelected(items[position], position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var svDetailMovie: SimpleDraweeView = itemView.findViewById(R.id.svDetailMovie)
        var tvTitleMovie: TextView = itemView.findViewById(R.id.tvTitleMovie)
        var viewSelect: ConstraintLayout = itemView.findViewById(R.id.viewSelect)
    }

    interface MovieSelectionListener {
        fun onMovieSelected(movie: MovieModel, pos: Int)
        fun onMovieScroll(pos: Int)
    }
}
