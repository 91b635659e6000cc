/*
 * Lists categories in a RecyclerView and keeps one row marked as selected. Focusing an unselected
 * row turns it blue with white text, and losing focus restores the plain look. Clicking a row
 * turns it red, clears the previous row's look, and sends the category and its position to the
 * listener. The selected view and position are kept in fields that the click handler and setFocus
 * share.
 */
package com.talroza.itvks.ui.main_movie

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.talroza.itvks.R
import com.talroza.itvks.data.model.Category

class MovieCategoryAdapter(
    val context: Context,
    val items: List<Category>,
    val categorySelectionListener: CategorySelectionListener
) :
    RecyclerView.Adapter<MovieCategoryAdapter.ViewHolder>() {
    /**
     * The row view now marked selected. setFocus and the click handler both replace it.
     */
    var currentSelectedView: View? = null
    /**
     * Position of the last clicked row. It starts at 0, so a first click on row 0 does not try to
     * reset an earlier row.
     */
    var posCurrent = 0
    var currentPosFocused = 0
    /**
     * Only moves the selected flag from the old view to the new one. Background and text color are
     * left unchanged.
     */
    fun setFocus(selectedView: View) {
        if (currentSelectedView != null) {
            currentSelectedView!!.isSelected = false
        }
        currentSelectedView = selectedView
        selectedView.isSelected = true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_movie_category, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Pressing left from any row sends focus to the view with id exo_rew.
        holder.itemView.nextFocusLeftId = R.id.exo_rew
        // The focus styling skips rows that are selected, so a clicked row keeps its red
        // background while focus moves on and off it.
        holder.itemView.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!v.isSelected) {
                    if (hasFocus) {
                        currentPosFocused = position
                        v.setBackgroundResource(R.drawable.shape_bg_blue_rd25)
                        holder.tvNameCate.setTextColor(context.resources.getColor(R.color.white))
                    } else {
                        v.setBackgroundResource(R.color.img_full_opaque)
                        holder.tvNameCate.setTextColor(context.resources.getColor(R.color.color_text_service))
                    }
                }
            }
        holder.tvNameCate.text = items[position].getDisplayName()
        holder.itemView.setOnClickListener { v ->
            if (posCurrent != position) {
                currentSelectedView?.setBackgroundResource(R.color.img_full_opaque)
                currentSelectedView?.setSelected(false)
                val previousTextView = currentSelectedView?.findViewById<AppCompatTextView>(
                    R.id.tvNameCate
                )
                previousTextView?.setTextColor(context.resources.getColor(R.color.color_text_service))
            }
            v.setBackgroundResource(R.drawable.shape_bg_red_rd25)
            v.setSelected(true)
            val adapterPosition = holder.adapterPosition
            // adapterPosition is NO_POSITION when the holder is no longer bound, and then the
            // listener is not called.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                categorySelectionListener.onCategorySelected(items[adapterPosition], adapterPosition)
            }
            this.posCurrent = adapterPosition
            currentSelectedView = v
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvNameCate: TextView

        init {
            // The text view is looked up once per holder and reused on every bind.
            tvNameCate = itemView.findViewById(R.id.tvNameCate)
        }
    }

    interface CategorySelectionListener {
        fun onCategorySelected(category: Category?, pos: Int)
    }
}
