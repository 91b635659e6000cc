/*
 * Lists the main menu entries followed by one extra row that hosts a horizontal language picker. A
 * click on a menu row passes the entry id and the clicked view to menuSelectListener and marks the
 * row selected. The language row nests a LanguageAdapter2 whose selections reach languageListener.
 * The view type is chosen purely by position, and currentFocusPos holds the menu row most recently
 * reported by its view's callback.
 */
package com.talroza.itvks.ui.main

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talroza.itvks.R
import com.talroza.itvks.custom.MenuItem
import com.talroza.itvks.data.model.MenuModelItem
import com.talroza.itvks.databinding.ChangeLanguageItemViewBinding
import com.talroza.itvks.databinding.MenuItemViewBinding

class MainMenuAdapter(
    val menuList: ArrayList<MenuModelItem>,
    val menuSelectListener: (Int, MenuItem) -> Unit,
    val languageListener:(Int)->Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM_VIEW_TYPE = 1
        private const val CHANGE_LANGUAGE_VIEW_TYPE = 2
    }

    /**
     * Position of the last menu row whose setData callback passed true; starts at 0 and only ever
     * holds a menu row position.
     */
    var currentFocusPos: Int = 0

    inner class MenuViewHolder(
        val viewBinding: MenuItemViewBinding,
    ) : RecyclerView.ViewHolder(viewBinding.root) {
        init {
            viewBinding.menuHome.setOnClickListener {
                // The clicked view is cast to MenuItem, and the id is taken from menuList at the
                // holder's current position.
                menuSelectListener(menuList[adapterPosition].id, it as MenuItem)
                viewBinding.menuHome.isSelected = true
            }
        }

        fun setItemClicked() {
            // Runs the same handler as a real click, so a row can be selected from code and still
            // notify menuSelectListener.
            viewBinding.menuHome.callOnClick()
        }
    }

    inner class ChangeLanguageViewHolder(
        val viewBinding: ChangeLanguageItemViewBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {
        var adapter: LanguageAdapter2
        init {
            // The nested list is built once per holder, so it persists across rebinds;
            // onBindViewHolder does nothing for this row.
            viewBinding.rcvLanguage.layoutManager = LinearLayoutManager(viewBinding.root.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = LanguageAdapter2 {
                Log.e("TAG", "onItemSelected: $it", )
                languageListener(it)
            }
            viewBinding.rcvLanguage.adapter = adapter
        }

        // Focuses the second flag shortly after scrolling it into view
        fun requestFocus() {
            viewBinding.rcvLanguage.scrollToPosition(1)
            // The holder is looked up right after scrolling; if position 1 is not laid out yet, no
            // holder is found and no focus is requested.
            val viewHolder = viewBinding.rcvLanguage.findViewHolderForAdapterPosition(1)
            if (viewHolder is LanguageAdapter2.LanguageViewHolder) {
                // Focus is requested on the flag container after a 50 ms delay rather than
                // immediately.
                viewHolder.viewBinding.flagContainer.postDelayed({
                    viewHolder.viewBinding.flagContainer.requestFocus()
                }, 50)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == CHANGE_LANGUAGE_VIEW_TYPE) {
            val binding = DataBindingUtil.inflate<ChangeLanguageItemViewBinding>(
                LayoutInflater.from(parent.context),
                R.layout.change_language_item_view,
                parent,
                false
            )
            ChangeLanguageViewHolder(binding)

        } else {
            val binding = DataBindingUtil.inflate<MenuItemViewBinding>(
                LayoutInflater.from(parent.context),
                R.layout.menu_item_view,
                parent,
                false
            )
            MenuViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MenuViewHolder) {
            holder.viewBinding.menuHome.setData(
                menuList[position].icon,
                menuList[position].iconSelected,
                menuList[position].name
            ) {
                if (it == true) {
                    currentFocusPos = position
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position equal to menuList.size is the single trailing row; e.g. with three entries,
        // positions 0 to 2 are menu rows and 3 is the language row.
        return if (position == menuList.size)
            CHANGE_LANGUAGE_VIEW_TYPE
        else
            ITEM_VIEW_TYPE
    }

    override fun getItemCount() = menuList.size + 1
}
