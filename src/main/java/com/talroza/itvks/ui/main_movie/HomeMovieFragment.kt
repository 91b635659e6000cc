/*
 * Shows a remote-driven movie screen with a vertical category list, a horizontal movie row, a
 * details panel and a search box. When the view is created and the network is up, it asks the
 * presenter for categories. The category answer fills the list, selects the first category and
 * requests its first page of movies, and each movie answer replaces the row. Choosing a category
 * or submitting a search requests movies for categorySelected. Choosing a movie fills the details
 * panel and stores it in movieSelected; choosing it again, or pressing play, opens the playing
 * activity.
 */
package com.talroza.itvks.ui.main_movie

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.google.gson.Gson
import com.talroza.itvks.R
import com.talroza.itvks.data.model.Category
import com.talroza.itvks.data.model.MovieModel
import com.talroza.itvks.ui.movie_playing.MoviePlayingActivity
import com.talroza.itvks.util.Tools
import com.talroza.itvks.util.Utils

class HomeMovieFragment : Fragment(), MainMovieContract.View, MovieCategoryAdapter.CategorySelectionListener,
    MovieAdapter.MovieSelectionListener {

    /**
     * Starts null and is set only by the first click on a movie in the row, which also fills the
     * details panel.
     */
    var movieSelected: MovieModel? = null
    lateinit var presenter: MainMovieContract.Presenter
    lateinit var movieCategoryAdapter: MovieCategoryAdapter
    lateinit var movieAdapter: MovieAdapter
    /**
     * Set to the first category when the list arrives, then by each category click. A search is
     * sent only once this is non-null.
     */
    private var categorySelected: Category? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = MainMoviePresenter(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_movie, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = MainMoviePresenter(this)
        if (Tools.isInternetAvailable()) {
            presenter.getCategories("movie")
        }
        // Does nothing until a movie has been picked in the row, because movieSelected starts
        // null.
        view.findViewById<AppCompatTextView>(R.id.btnPlayMovie).setOnClickListener {
            movieSelected?.let {
                // The movie travels to the player as Gson JSON under "movie", with "esopide" set
                // to 0.
                var json = Gson().toJson(it)
                val intent = Intent(context, MoviePlayingActivity::class.java)
                intent.putExtra("movie", json)
                intent.putExtra("esopide", 0)
                startActivity(intent)

            }
        }
        // Pressing down on the play button sends focus into the category list.
        view.findViewById<AppCompatTextView>(R.id.btnPlayMovie).setNextFocusDownId(R.id.rvCategoryMovie)
        view.findViewById<EditText>(R.id.edtSearchMovie).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action triggers a request. It asks for page "1" of
                // the selected category, filtered by the typed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (categorySelected != null) {
                        Utils.hideKeyboard(requireActivity())
                        presenter.getMovie(categorySelected!!, "1", this@HomeMovieFragment.view!!.findViewById<EditText>(R.id.edtSearchMovie).text.toString())
                    }
                }
                // Returning false lets the editor still run its default handling of the action.
                return false
            }


        })

    }

    override fun onMovieCategoryResponse(list: List<Category>) {
        // An empty result, or an answer after the view is gone, leaves the category list unset, and
        // no movies are requested.
        if (list.isEmpty() || view == null) {
            return
        }
        // A new category adapter is built for each answer.
        movieCategoryAdapter = MovieCategoryAdapter(context!!, list, this)
        view!!.findViewById<RecyclerView>(R.id.rvCategoryMovie).layoutManager = object : LinearLayoutManager(requireContext()) {
            // Scrolls one item when focus would leave the visible edge of the list
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                try {
                    if (direction == View.FOCUS_DOWN) {
                        // Down on the last category returns the focused view, so focus stays on
                        // that item.
                        if (movieCategoryAdapter.currentPosFocused == list.size - 1) {
                            return focused
                        } else {
                            val lastPosition = findLastVisibleItemPosition()
                            // For example, with 10 categories and rows 0 to 5 visible, down on row
                            // 5 scrolls to row 6, and the focus moves there after
                            // scrollRecycleView's delay.
                            if (movieCategoryAdapter.currentPosFocused == lastPosition && lastPosition < list.size - 1) {
                                scrollRecycleView(view?.findViewById(R.id.rvCategoryMovie)!!, lastPosition + 1)
                                return focused
                            }
                        }

                    }
                    if (direction == View.FOCUS_UP) {
                        if (movieCategoryAdapter.currentPosFocused == 0) {
                            // Up on the first category moves focus to the search box instead of
                            // leaving the list.
                            view!!.findViewById<EditText>(R.id.edtSearchMovie).requestFocus()
                            return focused
                        } else {
                            val firstPosition = findFirstVisibleItemPosition()
                            if (movieCategoryAdapter.currentPosFocused == firstPosition && firstPosition > 0) {
                                scrollRecycleView(view?.findViewById(R.id.rvCategoryMovie)!!, firstPosition - 1)
                                return focused
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("onInterceptFocusSearch", e.message.toString())
                    e.printStackTrace()
                }
                // In every other case, including an exception in the checks above, the default
                // focus search decides.
                return super.onInterceptFocusSearch(focused, direction)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rvCategoryMovie).adapter = movieCategoryAdapter
        // The 500 ms delay lets the list lay out. If row 0 still has no holder, or the view is gone
        // by then, it is not highlighted or focused.
        view!!.findViewById<RecyclerView>(R.id.rvCategoryMovie).postDelayed({
            var holder: RecyclerView.ViewHolder?
            holder = view?.findViewById<RecyclerView>(R.id.rvCategoryMovie)?.findViewHolderForAdapterPosition(0)
            Log.d("dev", "current holder : $holder")
            if (holder != null) {
                holder.itemView.isSelected = true
                movieCategoryAdapter.setFocus(holder.itemView)
                holder.itemView.setBackgroundResource(R.drawable.shape_bg_red_rd25)
                val tvTitle = holder.itemView.findViewById<AppCompatTextView>(R.id.tvNameCate)
                if (tvTitle != null) {
                    tvTitle.setTextColor(context!!.resources.getColor(R.color.white))
                }

                holder.itemView.requestFocus()
            }

        }, 500)
        // The first category is selected and requested at once, without waiting for the delayed
        // highlight.
        categorySelected = list[0]
        presenter.getMovie(list[0], "1", "")
    }

    /**
     * Scrolls first and then waits 50 ms, because the holder for pos may not be bound until after
     * the scroll is laid out. If there is still no holder, focus does not move.
     */
    private fun scrollRecycleView(theView: RecyclerView, pos: Int) {

        theView.scrollToPosition(pos)
        theView.postDelayed({
            var holder: RecyclerView.ViewHolder?
            holder = theView.findViewHolderForAdapterPosition(pos)
            Log.d("dev", "current holder : $holder")
            if (holder != null) {
                holder?.itemView?.requestFocus()
            }

        }, 50)
    }

    override fun onMovieResponse(category: Category, list: List<MovieModel>?) {
        // An empty or failed (null) result keeps the previous row on screen. A search with no
        // matches therefore still shows the earlier movies. An answer after the view is gone is
        // dropped.
        if (list != null && list.size > 0 && view != null)
            // Each answer builds a new adapter and replaces the whole row. Later pages are not
            // appended.
            addMovieRow(category, list)
    }

    override fun onStop() {
        super.onStop()
    }

    private fun addMovieRow(category: Category, list: List<MovieModel>) {
        movieAdapter = MovieAdapter(context!!, list, this)
        // This is a horizontal layout manager, so left and right presses are intercepted instead
        // of up and down.
        view!!.findViewById<RecyclerView>(R.id.rvMovie).layoutManager = object : LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        ) {
            override fun onInterceptFocusSearch(focused: View, direction: Int): View? {
                try {

                    if (direction == View.FOCUS_RIGHT) {
                        val lastPosition = findLastVisibleItemPosition()
                        // For example, with movies 0 to 3 visible out of 8, right on movie 3
                        // scrolls to movie 4 and keeps focus in place until the scroll settles.
                        // Right on the last movie falls through to the default search.
                        if (movieAdapter.currentPosFocused == lastPosition && lastPosition < list.size - 1) {
                            scrollRecycleView(view?.findViewById(R.id.rvMovie)!!, lastPosition + 1)
                            return focused
                        }
                    }
                    if (direction == View.FOCUS_LEFT) {
                        val firstPosition = findFirstVisibleItemPosition()
                        if (movieAdapter.currentPosFocused == firstPosition && firstPosition > 0) {
                            scrollRecycleView(view?.findViewById(R.id.rvMovie)!!, firstPosition - 1)
                            return focused
                        }
                    }
                } catch (e: Exception) {
                    Log.e("onInterceptFocusSearch", e.message.toString())
                    e.printStackTrace()
                }
                return super.onInterceptFocusSearch(focused, direction)
            }
        }
        // Giving the row a new adapter drops its old items, and the layout manager's checks then
        // read the new movieAdapter.
        view!!.findViewById<RecyclerView>(R.id.rvMovie).adapter = movieAdapter
    }

    /**
     * Clears the search text so the new category is requested unfiltered from page "1". The
     * category can be null and is passed on as it is.
     */
    override fun onCategorySelected(category: Category?, pos: Int) {
        view!!.findViewById<EditText>(R.id.edtSearchMovie).setText("")
        view!!.findViewById<AppCompatTextView>(R.id.tvCategoryTitle).setText(category?.displayName)
        categorySelected = category
        presenter.getMovie(category, "1", "")
    }

    override fun onMovieSelected(movie: MovieModel, pos: Int) {
        // The first click on a movie only shows its details; a second click on the same id opens
        // the player. For example, clicking A shows A, clicking B shows B, and clicking B again
        // plays B.
        if (movieSelected?.id == movie.id) {
            var json = Gson().toJson(movieSelected)
            val intent = Intent(context, MoviePlayingActivity::class.java)
            intent.putExtra("movie", json)
            intent.putExtra("esopide", 0)
            startActivity(intent)

        } else {
            movieSelected = movie
            view!!.findViewById<AppCompatTextView>(R.id.tvTitleMovie).setText(movie.name)
            view!!.findViewById<AppCompatTextView>(R.id.tvConeMovie).setText(movie.properties.director)
            view!!.findViewById<AppCompatTextView>(R.id.tvCountryMovie).setText(movie.properties.actors)
            view!!.findViewById<AppCompatTextView>(R.id.tvTimeMovie).setText(movie.properties.description)
            // The image URI is passed to Fresco's SimpleDraweeView, which loads the image itself.
            view!!.findViewById<SimpleDraweeView>(R.id.svBackgroundMovie).setImageURI(movie.images)

        }

    }

    override fun onMovieScroll(pos: Int) {
        view!!.findViewById<RecyclerView>(R.id.rvMovie).smoothScrollToPosition(pos)
    }

}
