/*
 * Hosts the channel picker: inflates the layout, attaches a SelectChannelAdapter over the channels
 * passed to the constructor, then scrolls to and focuses the row at currentChannelNumber. A custom
 * LinearLayoutManager catches up and down focus moves at the edges of the visible rows, scrolls
 * one row and moves focus through scrollRecycleView. Item clicks go straight to the
 * ItemClickListener given by the caller.
 */
package com.talroza.itvks.ui.tvplaying.selection;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talroza.itvks.R;
import com.talroza.itvks.data.model.TvChannel;

import java.util.List;

public class SelectChannelFragment extends Fragment {
    RecyclerView recyclerView;
    SelectChannelAdapter.ItemClickListener itemClickListener;
    List<TvChannel> tvChannels;
    Unbinder unbinder;
    SelectChannelAdapter selectChannelAdapter;
    SelectChannelListener selectChannelListener;
    int currentChannelNumber;


    public interface SelectChannelListener {
        void callSelectChannel(int position);
    }

    /**
     * Takes its data through constructor arguments rather than a Bundle; currentChannelNumber is
     * the adapter position focused when the view is first created.
     */
    public SelectChannelFragment(List<TvChannel> tvChannels, SelectChannelAdapter.ItemClickListener itemClickListener, int currentChannelNumber, SelectChannelListener selectChannelListener) {
        this.tvChannels = tvChannels;
        this.itemClickListener = itemClickListener;
        this.selectChannelListener = selectChannelListener;
        this.currentChannelNumber = currentChannelNumber;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_channel, container, false);
        unbinder = ButterKnife.bind(this, view);
        recyclerView = view.findViewById(R.id.recycleSelectChannel);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            // When focus sits on the first or last visible item, scroll one item further instead of losing focus
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                // With 10 channels and rows 0 to 5 visible, DOWN with focus on 5 scrolls to 6 and
                // returns the current view, so focus stays put until scrollRecycleView's delayed
                // request moves it to 6. With focus on 9, the last item, nothing scrolls and the
                // default search runs; UP at position 0 works the same way.
                try {
                    if (direction == View.FOCUS_DOWN) {
                        int posBelow = findLastVisibleItemPosition();
                        if (selectChannelAdapter.currentPosFocused == posBelow) {
                            if (posBelow < tvChannels.size() - 1) {
                                scrollRecycleView(recyclerView, posBelow + 1);
                                return focused;
                            }

                        }
                    }
                    if (direction == View.FOCUS_UP) {
                        int posUp = findFirstVisibleItemPosition();
                        if (selectChannelAdapter.currentPosFocused == posUp) {
                            if (posUp > 0) {
                                scrollRecycleView(recyclerView, posUp - 1);
                                return focused;
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any exception is logged, and control falls through to the default focus
                    // search.
                    Log.e("onInterceptFocusSearch", String.valueOf(e.getMessage()));
                    e.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        // Set after the layout manager is built but before any focus search can reach it, since
        // the list has no child views until an adapter is attached.
        selectChannelAdapter = new SelectChannelAdapter(tvChannels, itemClickListener);

        recyclerView.setAdapter(selectChannelAdapter);
        // The row at currentChannelNumber has no view holder until layout runs, so focusing it is
        // posted with a 50 ms delay; if the holder is still missing, the instanceof check fails
        // and no row requests focus.
        recyclerView.scrollToPosition(currentChannelNumber);
        Log.d("devlog", "current: " + currentChannelNumber);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder currentHolder = recyclerView.findViewHolderForAdapterPosition(currentChannelNumber);
                Log.d("devlog", "current holder : " + currentHolder);
                if (currentHolder instanceof SelectChannelAdapter.SelectionViewHolder) {
                    ((SelectChannelAdapter.SelectionViewHolder) currentHolder).itemMenu.requestFocus();
                }
            }
        }, 50);
        selectChannelAdapter.notifyDataSetChanged();
        return view;
    }

    /**
     * Scrolls so pos is on screen, then after 50 ms asks that row's main area for focus; if no
     * holder is bound to pos by then, focus is left unchanged.
     */
    private void scrollRecycleView(final RecyclerView recyclerView, final int pos) {
        recyclerView.scrollToPosition(pos);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder currentHolder = recyclerView.findViewHolderForAdapterPosition(pos);
                Log.d("devlog", "current holder : " + currentHolder);
                if (currentHolder != null && currentHolder instanceof SelectChannelAdapter.SelectionViewHolder) {
                    ((SelectChannelAdapter.SelectionViewHolder) currentHolder).itemMenu.requestFocus();
                }
            }
        }, 50);
    }


}
