/*
 * Shows a remote-driven catch-up screen made of a date list, a broadcast schedule list and, when
 * no channel is given, a channel list, and lets the user play or download a programme. The intent
 * supplies the channel id and the catch-up flag. A CatchupContract presenter answers through
 * onListChannelResponse and onBroadcastScheduleResponse, which build the adapters and rebind the
 * layout managers. Date clicks are debounced on a Handler before a new schedule is requested.
 * focusOnSchedule, focusedDatePos and each adapter's currentPosFocused pass D-pad focus between
 * the lists. Downloads go through CatchupViewModel, and its LiveData results are matched back to
 * programmes through the downloads list.
 */
package com.talroza.itvks.ui.catchup_v2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.talroza.itvks.Constant;
import com.talroza.itvks.R;
import com.talroza.itvks.base.BaseActivity;
import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.DownloadFileModel;
import com.talroza.itvks.data.model.DownloadStatus;
import com.talroza.itvks.data.model.TvChannel;
import com.talroza.itvks.ui.catchup_playing_v2.CatchupPlayingActivity;
import com.talroza.itvks.ui.catchup_v2.adapter.ChannelRecyclerAdapter;
import com.talroza.itvks.ui.catchup_v2.adapter.DateRecyclerAdapter;
import com.talroza.itvks.ui.catchup_v2.adapter.ScheduleRecyclerAdapter;
import com.talroza.itvks.util.Tools;
import com.talroza.itvks.util.Utils;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapters' selection callbacks and the contract view, so the adapters and the
 * presenter report back to this activity.
 */
public  class CatchupActivity extends BaseActivity implements DateRecyclerAdapter.DateSelectionListener,
        ChannelRecyclerAdapter.ChannelSelectionListener, CatchupContract.View, ScheduleRecyclerAdapter.OnScheduleItemClick {
    RecyclerView recyclerDate,recyclerSchedule,recyclerChannel;
    FrameLayout channelContainer;
    SwipeRefreshLayout refreshLayout;
    /**
     * currentDate stays null until a debounced date load runs; pull-to-refresh and
     * onChannelSelected both check it.
     */
    String channelId = "", currentDate;
    DateRecyclerAdapter dateRecyclerAdapter;
    ScheduleRecyclerAdapter scheduleRecyclerAdapter;
    CatchupContract.Presenter presenter;
    private boolean dateSelected = false;
    ChannelRecyclerAdapter channelRecyclerAdapter;
    TvChannel currentChannel;
    /**
     * runnable and handler hold the pending debounced date load, so a newer date click can cancel
     * it.
     */
    Runnable runnable;
    Handler handler;
    /**
     * When true, the dates are past days and schedule items can be played; when false, the dates
     * come from getNext7Days and clicks on items are ignored.
     */
    boolean isCatchup = false;
    private SimpleDateFormat dateFormat;
    /**
     * Set to the date row that had focus when the user moved right, so a move left from the
     * schedule can return focus to that row.
     */
    private int focusedDatePos = 1000;
    /**
     * True from the move right into the schedule until the move left back out.
     */
    private boolean focusOnSchedule = false;
    /**
     * Date count, refreshed each time the date adapter is built.
     */
    int sizeDate = 0;
    private String TAG = CatchupActivity.class.getSimpleName();

    private CatchupViewModel viewModel;
    private List<Broadcast> list;
    /**
     * Replaced on every schedule response and null until the first one arrives.
     */
    private List<Broadcast> listBroadcast;
    /** Programmes whose download was started; a result's pos indexes this list. */
    private final List<Broadcast> downloads = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateLanguageCurrent(this);
        setContentView(R.layout.activity_catchup_v2);
        viewModel = ViewModelProviders.of(this).get(CatchupViewModel.class);
        // Must run after viewModel is assigned, because the observer reads
        // viewModel.downloadFileData.
        initObserver();
        channelId = getIntent().getStringExtra("id_channel");
        isCatchup = getIntent().getBooleanExtra("is_catchup", false);
        // Created before the list setup, because the refresh listener and both date-list branches
        // call the presenter.
        presenter = new CatchupPresenter(this);
        // Immersive full screen: the status and navigation bars stay hidden.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        recyclerDate = findViewById(R.id.recyclerDate);
        recyclerSchedule = findViewById(R.id.recyclerSchedule);
        recyclerChannel = findViewById(R.id.recyclerChannel);
        refreshLayout = findViewById(R.id.refreshLayout);
        // A pull reloads the schedule of the day on screen: the chosen one, else the first of the list.
        refreshLayout.setOnRefreshListener(() -> presenter.getBroadcastSchedule(channelId, currentDate != null ? currentDate
                : dateFormat.format((isCatchup ? presenter.getLastDays() : presenter.getNext7Days()).get(0))));
        channelContainer = findViewById(R.id.channelContainer);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Overrides focus search so the D-pad keeps focus inside the date list and scrolls it one
        // row at a time. For example, with rows 0–4 visible and row 4 focused, down scrolls to row
        // 5 and focuses it 50 ms later. Returning focused stops the default search from jumping
        // out of the list.
        recyclerDate.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {

                try {
                    if (direction == View.FOCUS_DOWN) {
                        if (dateRecyclerAdapter.currentPosFocused == presenter.getLastDays().size() - 1)
                            return focused;

                        int pos = findLastVisibleItemPosition();
                        if (dateRecyclerAdapter.currentPosFocused == pos) {
                            if (pos < presenter.getLastDays().size() - 1) {
                                scrollRecycleView(recyclerDate, pos + 1);
                                return focused;
                            }
                        }
                    }

                    // Up on the first row keeps focus. Up on the first visible row scrolls one row
                    // back and focuses it.
                    if (direction == View.FOCUS_UP) {
                        if (dateRecyclerAdapter.currentPosFocused == 0)
                            return focused;

                        int pos = findFirstVisibleItemPosition();
                        if (dateRecyclerAdapter.currentPosFocused == pos) {
                            if (pos > 0) {
                                scrollRecycleView(recyclerDate, pos - 1);
                                return focused;
                            }
                        }
                    }

                    // Right moves into the schedule list, but only when the schedule has items;
                    // otherwise focus stays on the date.
                    if (direction == View.FOCUS_RIGHT) {
                        // move focus to the first visible schedule item
                        if (scheduleRecyclerAdapter.getItemCount() == 0) {
                            return focused;
                        }
                        // Adapter position of the focused date row, which the FOCUS_LEFT handler
                        // in the schedule list uses to refocus it.
                        focusedDatePos = getPosition(focused);
                        Log.e(TAG, "postCurrentGroup = " + focusedDatePos);
                        focusOnSchedule = true;
                        dateRecyclerAdapter.setPosCurrent(focusedDatePos);
                        // Delayed so that focus is requested after this search has returned. If
                        // the first visible schedule row has no view holder yet, no row gets
                        // focus.
                        recyclerSchedule.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerSchedule.getLayoutManager();
                                int position = layoutManager.findFirstVisibleItemPosition();
                                final RecyclerView.ViewHolder holder = recyclerSchedule.findViewHolderForAdapterPosition(position);
                                if (holder != null) {
                                    holder.itemView.requestFocus();
                                }
                            }
                        }, 50);
                        return focused;
                    }
                } catch (Exception e) {
                    Log.e("onInterceptFocusSearch", e.getMessage());
                    e.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });

        // Puts initial focus on the first date once it is laid out. If there is no adapter or view
        // holder yet, nothing is focused.
        recyclerDate.scrollToPosition(0);
        recyclerDate.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RecyclerView.ViewHolder holder = recyclerDate.findViewHolderForAdapterPosition(0);
                Log.d("binh", "current holder : " + holder);
                if (holder != null) {
                    holder.itemView.requestFocus();
                    dateRecyclerAdapter.setFocus(holder.itemView);
                }
            }
        }, 50);

        // Each of the three lists gets a vertical divider between rows.
        recyclerDate.addItemDecoration(new DividerItemDecoration(recyclerDate.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerSchedule.addItemDecoration(new DividerItemDecoration(recyclerDate.getContext(),
                DividerItemDecoration.VERTICAL));
        recyclerChannel.addItemDecoration(new DividerItemDecoration(recyclerDate.getContext(),
                DividerItemDecoration.VERTICAL));

        // Without a channel id the channel list is shown, and the dates are built later in
        // onListChannelResponse after the channels arrive.
        if (channelId.isEmpty()) {
            // The channel container is shown only on this path, because a channel must be picked
            // first.
            channelContainer.setVisibility(View.VISIBLE);
            presenter.getListChannel();

        } else {
            // Builds the dates, past days in catch-up mode or the next seven days otherwise, and
            // loads the first date's schedule. currentDate is left null here, so a pull refreshes
            // the first date.
            if (isCatchup) {
                sizeDate = presenter.getLastDays().size();

                dateRecyclerAdapter = new DateRecyclerAdapter(this, presenter.getLastDays(), this, getCurrentLocale());
                presenter.getBroadcastSchedule(channelId, dateFormat.format(presenter.getLastDays().get(0)));
            } else {
                sizeDate = presenter.getNext7Days().size();

                dateRecyclerAdapter = new DateRecyclerAdapter(this,
                        presenter.getNext7Days(), this, getCurrentLocale());
                presenter.getBroadcastSchedule(channelId, dateFormat.format(presenter.getNext7Days().get(0)));
            }
        }
        // Null while the channel list is still loading; onListChannelResponse sets the adapter
        // then.
        if (dateRecyclerAdapter != null) {
            recyclerDate.setAdapter(dateRecyclerAdapter);
            dateRecyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the saved language code and maps "en", "ja" and "ko" to a Locale. Any other code falls
     * back to the device default. The date adapter uses the result.
     */
    private Locale getCurrentLocale() {
        SharedPreferences prefs = getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        String languageCode = prefs.getString(Constant.LANGUAGE_CODE, null);
        Log.e("LanguageCatchup", "=" + languageCode);
        Locale currentLocale;
        if (languageCode.equals("en")) {
            currentLocale = Locale.ENGLISH;
        } else if (languageCode.equals("ja")) {
            currentLocale = Locale.JAPANESE;
        } else if (languageCode.equals("ko")) {
            currentLocale = Locale.KOREA;
        } else {
            currentLocale = Locale.getDefault();
        }
        return currentLocale;
    }

    /**
     * Debounces date clicks by 300 ms. Each click cancels the pending load and schedules a new
     * one. For example, clicks at 0 ms and 200 ms trigger a single load, for the second date, at
     * 500 ms. Without internet, a dialog is shown and nothing is scheduled.
     */
    @Override
    public void onDateClicked(Date date) {
        // Same pattern as dateFormat, so sDate can be compared with currentDate.
        final String sDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        Log.e("onDateClicked", currentDate + "/" + sDate);
        if (Tools.isInternetAvailable()) {
            if (runnable != null && handler != null)
                handler.removeCallbacks(runnable);
            runnable = new Runnable() {
                @Override
                public void run() {
                    // While focusOnSchedule is set, focus has moved to the schedule, so a pending date
                    // load does nothing. It is cleared only when focus goes back left.
                    if (!focusOnSchedule) {
                        //Đã được chọn mới return;
                        if (sDate.equals(currentDate))
                            return;
                        currentDate = sDate;
                        // The spinner and the cleared rows show that a load is running.
                        // onBroadcastScheduleResponse turns the spinner off.
                        refreshLayout.setRefreshing(true);
                        if (scheduleRecyclerAdapter != null) {
                            scheduleRecyclerAdapter.clear();
                        }
                        presenter.getBroadcastSchedule(channelId, currentDate);
                    }
                }
            };
            // Created on the calling thread, the UI thread for adapter callbacks, so the runnable
            // touches views on that thread.
            handler = new Handler();
            handler.postDelayed(runnable, 300);
        } else {
            showDialog(getResources().getString(R.string.no_internet));
        }


    }

    /**
     * Always switches channelId. The schedule is reloaded only once a date has been chosen; before
     * that, the next date load picks up the new channel.
     */
    @Override
    public void onChannelSelected(TvChannel channel) {
        currentChannel = channel;
        channelId = String.valueOf(channel.getId());
        if (currentDate == null || currentDate.length() <= 0) {
            return;
        }
        if (Tools.isInternetAvailable()) {
            presenter.getBroadcastSchedule(channelId, currentDate);
        } else {
            showDialog(getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Builds the channel list with the same edge-scrolling focus handling as the date list. On an
     * empty list it stops after setting the adapter, so no dates or schedule are loaded. Otherwise
     * it selects the first channel and builds the dates as onCreate does.
     */
    @Override
    public void onListChannelResponse(List<TvChannel> list) {
        channelRecyclerAdapter =
                new ChannelRecyclerAdapter(list, this);
        recyclerChannel.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {
                    if (direction == View.FOCUS_DOWN) {
                        // Bounds come from the received list, so down stops on its last channel.
                        if (channelRecyclerAdapter.currentPosFocused == list.size() - 1)
                            return focused;
                        int pos = findLastVisibleItemPosition();
                        if (channelRecyclerAdapter.currentPosFocused == pos) {
                            if (pos < list.size() - 1) {
                                scrollRecycleView(recyclerChannel, pos + 1);
                                return focused;
                            }

                        }
                    }

                    if (direction == View.FOCUS_UP) {
                        if (channelRecyclerAdapter.currentPosFocused == 0)
                            return focused;

                        int pos = findFirstVisibleItemPosition();
                        if (channelRecyclerAdapter.currentPosFocused == pos) {
                            if (pos > 0) {
                                scrollRecycleView(recyclerChannel, pos - 1);
                                return focused;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("onInterceptFocusSearch", e.getMessage());
                    e.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });

        recyclerChannel.setAdapter(channelRecyclerAdapter);
        if (list.isEmpty()) {
            return;
        }
        // The first channel becomes current; its schedule for the first date is requested below.
        channelId = String.valueOf(list.get(0).getId());

        if (isCatchup) {
            sizeDate = presenter.getLastDays().size();
            dateRecyclerAdapter =
                    new DateRecyclerAdapter(this, presenter.getLastDays(), this, getCurrentLocale());
            presenter.getBroadcastSchedule(channelId, dateFormat.format(presenter.getLastDays().get(0)));
        } else {
            sizeDate = presenter.getNext7Days().size();
            dateRecyclerAdapter =
                    new DateRecyclerAdapter(this, presenter.getNext7Days(), this, getCurrentLocale());
            presenter.getBroadcastSchedule(channelId, dateFormat.format(presenter.getNext7Days().get(0)));
        }
        recyclerDate.setAdapter(dateRecyclerAdapter);
    }

    /**
     * A null list is ignored and the spinner stays on. A new layout manager is installed on every
     * response, so the focus bounds use this list's size.
     */
    @Override
    public void onBroadcastScheduleResponse(final List<Broadcast> list) {
        if (list == null)
            return;
        // Kept so download updates can find the row of their programme in the list the adapter
        // shows.
        listBroadcast = list;
        recyclerSchedule.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {
                    Log.e(TAG, "recyclerSchedule direction:" + direction);
                    if (direction == View.FOCUS_DOWN) {
                        // Down stops on the last programme; on the last visible row it scrolls one
                        // row and focuses it.
                        if (scheduleRecyclerAdapter.currentPosFocused == list.size() - 1)
                            return focused;
                        int pos = findLastVisibleItemPosition();
                        if (scheduleRecyclerAdapter.currentPosFocused == pos) {
                            if (pos < list.size() - 1) {
                                scrollRecycleView(recyclerSchedule, pos + 1);
                                return focused;
                            }
                        }
                    }

                    if (direction == View.FOCUS_UP) {
                        if (scheduleRecyclerAdapter.currentPosFocused == 0)
                            return focused;

                        int pos = findFirstVisibleItemPosition();
                        if (scheduleRecyclerAdapter.currentPosFocused == pos) {
                            if (pos > 0) {
                                scrollRecycleView(recyclerSchedule, pos - 1);
                                return focused;
                            }
                        }
                    }
                    // Left leaves the schedule and refocuses the date row saved in focusedDatePos,
                    // 50 ms later, once the date list can take focus again.
                    if (direction == View.FOCUS_LEFT) {
                        // Lets the date rows receive focus again.
                        recyclerDate.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        // Clearing the flag lets debounced date loads run again.
                        focusOnSchedule = false;
                        dateRecyclerAdapter.setPosCurrent(1000);
                        recyclerDate.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RecyclerView.ViewHolder holder = recyclerDate.findViewHolderForAdapterPosition(focusedDatePos);
                                if (holder != null) {
                                    holder.itemView.requestFocus();
                                }
                            }
                        }, 50);
                        Log.e(TAG, "FOCUS_LEFT postCurrentGroup:" + focusedDatePos);
                        return focused;
                    }

                } catch (Exception e) {
                    Log.e("onInterceptFocusSearch", e.getMessage());
                    e.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });

        // Ends the spinner started by a date load or a pull.
        refreshLayout.setRefreshing(false);
        // A fresh adapter per response; the old one is dropped along with its focus position.
        scheduleRecyclerAdapter =
                new ScheduleRecyclerAdapter(list, this, this);
        scheduleRecyclerAdapter.setCatchup(isCatchup);
        recyclerSchedule.setAdapter(scheduleRecyclerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Scrolls so that pos is laid out, then focuses it 50 ms later. Only holders of the three list
     * adapters are focused; a null holder, for a row not yet laid out, leaves focus as it is.
     */
    private void scrollRecycleView(RecyclerView recyclerView, final int pos) {
        recyclerView.scrollToPosition(pos);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                final RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(pos);
                Log.d("binh", "current holder : " + holder);
                if (holder != null && holder instanceof ChannelRecyclerAdapter.ChannelViewHolder) {
                    holder.itemView.requestFocus();
                }
                if (holder != null && holder instanceof DateRecyclerAdapter.DateViewHolder) {
                    holder.itemView.requestFocus();

                }
                if (holder != null && holder instanceof ScheduleRecyclerAdapter.ScheduleViewHolder) {
                    holder.itemView.requestFocus();

                }
            }
        }, 50);
    }


    /**
     * Only catch-up programmes with a link play. The whole Broadcast is passed as JSON in the
     * "catch" extra; a missing link shows "No Data".
     */
    @Override
    public void onScheduleItemClicked(Broadcast broadcast) {

        if (!isCatchup) {
            return;
        }
        if (broadcast.getLink() != null) {
            Gson gson = new Gson();
            String json = gson.toJson(broadcast);

            Intent intent = new Intent(getApplicationContext(), CatchupPlayingActivity.class);
            intent.putExtra("catch", json);
            startActivity(intent);
        } else {
            Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for storage read and write permissions, then starts the download only if both are
     * granted and the link is non-empty. A refusal does nothing.
     */
    @Override
    public void onScheduleDownloadClicked(Broadcast broadcast,int pos) {
        Log.e("binh",broadcast.toString());
        Dexter.withContext(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    String url = broadcast.getLink();
                    if (url != null && !url.isEmpty()) {
                        // replaceAll swaps every "m3u8" in the URL, for example ".../show.m3u8"
                        // becomes ".../show.mp4".
                        String downloadUrl = url.replaceAll("m3u8", "mp4");
                        Toasty.info(getApplicationContext(), "Starting download video " + broadcast.getProgram()).show();
                        // The row is marked as downloading before the request starts. The
                        // programme's index in downloads is sent along so the result can update it.
                        listBroadcast.get(pos).setDownloadStatus(DownloadStatus.DOWNLOADING);
                        scheduleRecyclerAdapter.notifyItemChanged(pos);
                        downloads.add(broadcast);
                        // The index just added: the third download started on this screen gets pos
                        // 2.
                        viewModel.downloadCatchupVideo(getApplicationContext(), downloadUrl, broadcast.getProgram(),downloads.size() - 1);
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes on to the system prompt without showing a rationale of its own.
                token.continuePermissionRequest();
            }
        }).check();
    }

    private void handleGetListCatchup(TvChannel channel) {
    }

    private void initObserver() {

        // Tied to the activity's lifecycle, so results are delivered only while the screen is
        // started.
        viewModel.downloadFileData.observe(this, new Observer<DownloadFileModel>() {
            @Override
            public void onChanged(DownloadFileModel value) {
                // Any status other than DOWNLOADED is reported as a failure. value.getPos()
                // indexes downloads; the programme's row is redrawn only while the schedule list
                // shown still holds it. The last result is handed again to a screen recreated
                // after a configuration change, where no download of its own has that index.
                if (value.getPos() >= downloads.size()) return;
                Broadcast broadcast = downloads.get(value.getPos());
                int row = listBroadcast.indexOf(broadcast);
                if (value.getDownloadStatus() == DownloadStatus.DOWNLOADED) {
                    Toasty.success(getApplicationContext(), "Download Success").show();
                    Toast.makeText(getApplicationContext(), "Download Success", Toast.LENGTH_LONG).show();
                    // The status is set on the stored Broadcast; the row is redrawn only when
                    // indexOf found it in the schedule shown.
                    broadcast.setDownloadStatus(value.getDownloadStatus());
                    if (row >= 0) scheduleRecyclerAdapter.notifyItemChanged(row);

                } else {
                    broadcast.setDownloadStatus(value.getDownloadStatus());
                    if (row >= 0) scheduleRecyclerAdapter.notifyItemChanged(row);
                    Toasty.error(getApplicationContext(), "Download failed").show();
                    Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_LONG).show();

                }

            }
        });


    }
}
