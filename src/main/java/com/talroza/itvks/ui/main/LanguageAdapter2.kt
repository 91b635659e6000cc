/*
 * Shows a fixed row of four language flags, each item holding a big and a small version of its
 * flag, with only one version visible at a time. A focused item shows its big flag and records its
 * position in currentFocus, while an unfocused item shows the small flag. Clicking an item passes
 * its adapter position to the listener given to the constructor.
 */
package com.talroza.itvks.ui.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.talroza.itvks.R
import com.talroza.itvks.databinding.LanguageSelectItemBinding

class LanguageAdapter2(val listener: (Int) -> Unit) :
    RecyclerView.Adapter<LanguageAdapter2.LanguageViewHolder>(){
    /**
     * Position of the item that last gained focus; null until any item is focused, and not reset
     * when focus leaves.
     */
    var currentFocus: Int? = null

    inner class LanguageViewHolder(
        val viewBinding: LanguageSelectItemBinding,
        val listener: (Int) -> Unit
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        init {
            viewBinding.flagContainer.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    currentFocus = adapterPosition
                    viewBinding.bigContainer.visibility = View.VISIBLE
                    viewBinding.smallContainer.visibility = View.INVISIBLE
                }
                else {
                    viewBinding.bigContainer.visibility = View.INVISIBLE
                    viewBinding.smallContainer.visibility = View.VISIBLE
                }
            }
            viewBinding.root.setOnClickListener {
                listener(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = DataBindingUtil.inflate<LanguageSelectItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.language_select_item,
            parent,
            false
        )
        return LanguageViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        // Both images get the same drawable, so focused and unfocused items differ only in which
        // size is shown.
        holder.viewBinding.imgBigFlag.setImageResource(getImageFlag(position))
        holder.viewBinding.imgSmallFlag.setImageResource(getImageFlag(position))
    }

    /**
     * Maps position to a flag: 0 vietnam, 1 english, 2 japan, and anything else korea, which with
     * four items means position 3.
     */
    private fun getImageFlag(position: Int): Int =
        when (position) {
            0 -> R.drawable.vietnam
            1 -> R.drawable.english
            2 -> R.drawable.japan
            else -> R.drawable.korea
        }

    override fun getItemCount(): Int = 4
}
