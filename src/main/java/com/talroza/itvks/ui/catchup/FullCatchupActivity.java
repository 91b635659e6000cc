/*
 * Drives a TV catch-up screen with three vertical lists: the last 15 days, the channels fetched
 * through the presenter, and the programme schedule for the chosen channel and day. The presenter
 * answers asynchronously through onListChannelResponse and onBroadcastScheduleResponse. The first
 * channel answer also requests that channel's schedule for today. Each later pick of a date or
 * channel requests a new schedule using currentDate and currentChannel together. Choosing a
 * programme opens the player with the programme as JSON. Its download button asks for storage
 * permissions and hands the download to CatchupViewModel, whose results return through an observer
 * that matches them to programmes by their index in downloads.
 */
package com.talroza.itvks.ui.catchup;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.talroza.itvks.ui.catchup.adapter.ChannelRecyclerAdapter;
import com.talroza.itvks.ui.catchup.adapter.DateRecyclerAdapter;
import com.talroza.itvks.ui.catchup.adapter.ScheduleRecyclerAdapter;
import com.talroza.itvks.ui.catchup_playing_v2.CatchupPlayingActivity;
import com.talroza.itvks.ui.catchup_v2.CatchupViewModel;
import com.talroza.itvks.util.Tools;
import com.talroza.itvks.util.Utils;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FullCatchupActivity extends BaseActivity implements DateRecyclerAdapter.DateSelectionListener,
    ChannelRecyclerAdapter.ChannelSelectionListener, FullCatchupContract.View ,
    ScheduleRecyclerAdapter.OnScheduleItemClick {

    RecyclerView recyclerDate, recyclerChannel, recyclerSchedule;
    private ProgressBar loadingView;
    TextView txtDate, txtChannel;
    /**
     * Day used by schedule queries, in yyyy-MM-dd form. onCreate sets it to the first entry of
     * getLastDays (today), and each date click replaces it.
     */
    String currentDate;
    /**
     * Channel whose schedule is requested. It is null until the channel list arrives or a channel
     * is picked, and while it is null a date click only updates the label.
     */
    TvChannel currentChannel;
    FullCatchupContract.Presenter presenter;
    ScheduleRecyclerAdapter scheduleRecyclerAdapter ;
    /**
     * Schedule list last received, the same list object the schedule adapter shows. Download code
     * finds rows in it by position when a download starts and by indexOf when a result arrives.
     */
    private List<Broadcast> listBroadcast;
    private List<Broadcast> list;
    /** Programmes whose download was started; a result's pos indexes this list. */
    private final List<Broadcast> downloads = new ArrayList<>();
    /**
     * Obtained through ViewModelProviders, so it can outlive a configuration change while this
     * activity and its downloads list are rebuilt.
     */
    private CatchupViewModel viewModel;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateLanguageCurrent(this);
        setContentView(R.layout.activity_catchup);
        // The presenter keeps this activity as its view and calls back into it from network
        // callbacks.
        presenter = new FullCatchupPresenter(this);
        viewModel = ViewModelProviders.of(this).get(CatchupViewModel.class);
        // The observer is registered before any download can be started from the schedule, and it
        // is bound to this activity's lifecycle.
        initObserver();
        // Immersive flags hide the navigation and status bars for the whole screen.
        getWindow().getDecorView().setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_IMMERSIVE
                // Hide nav bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
        );

        recyclerDate = findViewById(R.id.recyclerDate);
        recyclerChannel = findViewById(R.id.recyclerChannel);
        recyclerSchedule = findViewById(R.id.recyclerSchedule);
        loadingView = findViewById(R.id.loadingView);

        txtDate = findViewById(R.id.txtDate);
        txtChannel = findViewById(R.id.txtChannel);

        // Channels load only when a connection is reported. The spinner shown here stays until
        // onListChannelResponse hides it, including when the presenter passes null after a
        // failure.
        if (Tools.isInternetAvailable()) {
            loadingView.setVisibility(View.VISIBLE);
            presenter.getListChannel();
        } else {
            showDialog(getResources().getString(R.string.no_internet));
        }
        // The date list holds the 15 days from getLastDays, today first. The adapter and the focus
        // handler below each call getLastDays separately, and every call builds a fresh list from
        // the current clock.
        DateRecyclerAdapter dateRecyclerAdapter = new DateRecyclerAdapter(presenter.getLastDays(), this,getCurrentLocale());
        // D-pad focus moves one row at a time at the list edges. At the first or last day, focus
        // stays where it is. When focus sits on the first or last visible row and more rows lie
        // beyond, the list scrolls by one and scrollRecycleView focuses the new row. Returning
        // focused keeps focus inside this list instead of letting the default search jump
        // elsewhere.
        recyclerDate.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {
                    if (direction == View.FOCUS_DOWN) {
                        // With 15 days the positions run 0 to 14, so pressing down on position 14
                        // keeps focus there.
                        if (dateRecyclerAdapter.currentPosFocused == presenter.getLastDays().size() -1) return focused;
                        int currentLastItem = findLastVisibleItemPosition();
                        // Example: rows 0 to 6 are visible and focus is on 6. Pressing down
                        // scrolls to 7 and focuses it.
                        if (dateRecyclerAdapter.currentPosFocused == currentLastItem && currentLastItem < presenter.getLastDays().size() -1) {
                            scrollRecycleView(recyclerDate, currentLastItem + 1);
                            return focused;
                        }
                    }

                    if (direction == View.FOCUS_UP){
                        if (dateRecyclerAdapter.currentPosFocused == 0) return focused;
                        int currentFirstItem = findFirstVisibleItemPosition();
                        if (dateRecyclerAdapter.currentPosFocused == currentFirstItem && currentFirstItem > 0) {
                            scrollRecycleView(recyclerDate, currentFirstItem - 1);
                            return focused;
                        }

                    }


                } catch (Exception error) {
                    // Any error while checking positions is logged, and the default focus search
                    // then runs.
                    Log.e("onInterceptFocusSearch", error.getMessage());
                    error.printStackTrace();
                }
                // Focus moves inside the visible rows use the normal search.
                return super.onInterceptFocusSearch(focused, direction);
            }
        });


        recyclerDate.setAdapter(dateRecyclerAdapter);
        recyclerDate.scrollToPosition(0);
        // After a 50 ms delay the list has had time to lay out, so row 0 can be found and focused.
        // If its holder is still null, no row gets focus or selection.
        recyclerDate.postDelayed(new Runnable() {
            @Override
            public void run() {

                RecyclerView.ViewHolder viewHolder =  recyclerDate.findViewHolderForAdapterPosition(0);
                Log.d("jdoe", "current holder : " + viewHolder);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();
                    viewHolder.itemView.setSelected(true);
                    // The adapter keeps the selected row view so it can clear that selection when
                    // another day is picked.
                    dateRecyclerAdapter.setCurrentSelectedView(viewHolder.itemView);
                }
            }
        }, 50);

        recyclerDate.addItemDecoration(new DividerItemDecoration(recyclerDate.getContext(), DividerItemDecoration.VERTICAL));
        // Queries use yyyy-MM-dd while the label uses dd/MM/yyyy. Because today comes first in
        // getLastDays, currentDate starts as today in query form.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = dateFormat.format(presenter.getLastDays().get(0));
        dateRecyclerAdapter.notifyDataSetChanged();
        recyclerSchedule.addItemDecoration(new DividerItemDecoration(recyclerDate.getContext(), DividerItemDecoration.VERTICAL));
    }

    /**
     * "en", "ja" and "ko" give English, Japanese and Korean. Every other stored code yields the
     * default locale.
     */
    private Locale getCurrentLocale() {
        // Reads the language code stored under Constant.LANGUAGE_CODE in the app's private
        // preferences.
        SharedPreferences prefs = this.getSharedPreferences(Constant.SHARE_PREF_NAME, Context.MODE_PRIVATE);
        String strLanguage =prefs.getString(Constant.LANGUAGE_CODE, null);
        Log.e("LanguageCatchup","=" +strLanguage);
        Locale locale = Locale.getDefault();
        if(strLanguage.equals("en")){
            locale = Locale.ENGLISH;
        }
        if(strLanguage.equals("ja")){
            locale = Locale.JAPANESE;
        }

        return strLanguage.equals("ko") ? Locale.KOREA : locale;
    }

    private void initObserver() {
        // Each result carries the index in downloads of the programme it was started for. Every
        // status besides DOWNLOADED is stored on that programme and announced as a failed
        // download; its row is redrawn only while the schedule shown still holds it.
        viewModel.downloadFileData.observe(this, new Observer<DownloadFileModel>() {
            @Override
            public void onChanged(DownloadFileModel downloadFileModel) {
                // The last result is handed again to a screen recreated after a configuration
                // change, where no download of its own has that index.
                if (downloadFileModel.getPos() >= downloads.size()) return;
                Broadcast broadcast = downloads.get(downloadFileModel.getPos());
                // indexOf compares through Broadcast.equals. It gives -1 when the schedule now
                // shown holds no matching programme, for example after the user switched channel
                // or day during the download.
                int row = listBroadcast.indexOf(broadcast);
                // Success and failure each show both a Toasty message and a plain Toast.
                if (downloadFileModel.getDownloadStatus() == DownloadStatus.DOWNLOADED) {
                    Toasty.success(getApplicationContext(), "Download Success").show();
                    Toast.makeText(getApplicationContext(), "Download Success", Toast.LENGTH_LONG).show();
                    broadcast.setDownloadStatus(downloadFileModel.getDownloadStatus());
                    if (row >= 0) scheduleRecyclerAdapter.notifyItemChanged(row);
                } else {
                    broadcast.setDownloadStatus(downloadFileModel.getDownloadStatus());
                    if (row >= 0) scheduleRecyclerAdapter.notifyItemChanged(row);
                    Toasty.error(getApplicationContext(), "Download failed").show();
                    Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    /**
     * The chosen day is shown as dd/MM/yyyy and stored as yyyy-MM-dd for the query. The schedule
     * reloads only once a channel is known; before that, the date just waits in currentDate.
     */
    @Override
    public void onDateClicked(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        txtDate.setText(dateFormat.format(date));
        SimpleDateFormat queryFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = queryFormat.format(date);
        if (currentChannel != null) {
            if (Tools.isInternetAvailable()) {
                loadingView.setVisibility(View.VISIBLE);
                presenter.getBroadcastSchedule(String.valueOf(currentChannel.getId()), currentDate);
            } else {
                showDialog(getResources().getString(R.string.no_internet));
            }

        }
    }

    /**
     * Stores the channel and reloads its schedule for currentDate. Since onCreate always sets
     * currentDate, the check only blocks a reload when it is empty.
     */
    @Override
    public void onChannelSelected(TvChannel channel, int pos) {
        txtChannel.setText(channel.getName());
        currentChannel = channel;
        if (currentDate != null && currentDate.length() > 0) {
            if (Tools.isInternetAvailable()) {
                loadingView.setVisibility(View.VISIBLE);
                presenter.getBroadcastSchedule(String.valueOf(currentChannel.getId()), currentDate);
            } else {
                showDialog(getResources().getString(R.string.no_internet));
            }
        }
    }


    /**
     * Receives the parsed channels, or null after a network failure. Null only hides the spinner,
     * leaving the channel list empty.
     */
    @Override
    public void onListChannelResponse(List<TvChannel> list) {
        loadingView.setVisibility(View.GONE);
        if (list == null ) return;
        Log.d("onListChannelResponse", "list " + list.size());
        ChannelRecyclerAdapter channelRecyclerAdapter = new ChannelRecyclerAdapter(list, this);
        // Uses the same edge-scrolling focus rule as the date list, bounded by the size of this
        // channel list.
        recyclerChannel.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {
                    if (direction == View.FOCUS_DOWN) {
                        if (channelRecyclerAdapter.currentPosFocused == list.size() -1) return focused;
                        int currentLastItem = findLastVisibleItemPosition();
                        if (channelRecyclerAdapter.currentPosFocused == currentLastItem && currentLastItem < list.size() -1) {
                            scrollRecycleView(recyclerChannel, currentLastItem + 1);
                            return focused;
                        }
                    }

                    if (direction == View.FOCUS_UP){
                        if (channelRecyclerAdapter.currentPosFocused == 0) return focused;
                        int currentFirstItem = findFirstVisibleItemPosition();
                        if (channelRecyclerAdapter.currentPosFocused == currentFirstItem && currentFirstItem > 0) {
                            scrollRecycleView(recyclerChannel, currentFirstItem - 1);
                            return focused;
                        }

                    }


                } catch (Exception error) {
                    Log.e("onInterceptFocusSearch", error.getMessage());
                    error.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });

        recyclerChannel.setAdapter(channelRecyclerAdapter);
        recyclerChannel.addItemDecoration(new DividerItemDecoration(recyclerDate.getContext(), DividerItemDecoration.VERTICAL));
        // After layout, the first channel row is marked selected without requesting focus, so
        // focus stays on the date list.
        recyclerChannel.postDelayed(new Runnable() {
            @Override
            public void run() {

                RecyclerView.ViewHolder viewHolder =  recyclerChannel.findViewHolderForAdapterPosition(0);
                Log.d("jdoe", "current holder : " + viewHolder);
                if (viewHolder != null) {
                    viewHolder.itemView.setSelected(true);
                    channelRecyclerAdapter.setCurrentSelectedView(viewHolder.itemView);
                }
            }
        }, 50);


        // The first channel becomes current and its schedule for today is fetched. Today is
        // computed from the clock here rather than read from currentDate. An empty list starts no
        // request.
        if (list.size() > 0) {
            currentChannel = list.get(0);
            SimpleDateFormat queryFormat = new SimpleDateFormat("yyyy-MM-dd");
            String today = queryFormat.format(Calendar.getInstance().getTime());
            if (Tools.isInternetAvailable()) {
                loadingView.setVisibility(View.VISIBLE);
                presenter.getBroadcastSchedule(String.valueOf(currentChannel.getId()), today);
            } else {
                showDialog(getResources().getString(R.string.no_internet));
            }

        }


    }

    /**
     * Scrolls pos into view, then after 50 ms focuses that row once its holder exists. Channel and
     * date rows focus their item view, while schedule rows focus their focusContainer. A holder
     * that is still null leaves focus unchanged.
     */
    private void scrollRecycleView(RecyclerView recyclerView, int pos) {
        recyclerView.scrollToPosition(pos);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(pos);

                Log.d("jdoe", "current holder : " + viewHolder);
                // The holder type identifies which of the three lists the row belongs to.
                if (viewHolder != null && viewHolder instanceof ChannelRecyclerAdapter.ChannelViewHolder) {
                    viewHolder.itemView.requestFocus();
                }

                if (viewHolder != null && viewHolder instanceof DateRecyclerAdapter.DateViewHolder) {
                    viewHolder.itemView.requestFocus();

                }

                if (viewHolder != null && viewHolder instanceof ScheduleRecyclerAdapter.ScheduleViewHolder) {
                    ((ScheduleRecyclerAdapter.ScheduleViewHolder) viewHolder).focusContainer.requestFocus();
                }

            }
        }, 50);
    }

    /**
     * Every non-null answer builds a new adapter over the new list. A null answer, after an HTTP
     * error or network failure, leaves the previous schedule on screen.
     */
    @Override
    public void onBroadcastScheduleResponse(List<Broadcast> list) {
        loadingView.setVisibility(View.GONE);
        if (list == null ) return;
        // The adapter gets this same list, so status changes written to its programmes show up
        // on notifyItemChanged.
        this.listBroadcast = list ;

        scheduleRecyclerAdapter = new ScheduleRecyclerAdapter(list, this, this);
        // Uses the same edge-scrolling focus rule as the other lists, bounded by the size of this
        // schedule.
        recyclerSchedule.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                try {
                    if (direction == View.FOCUS_DOWN) {
                        if (scheduleRecyclerAdapter.currentPosFocused == list.size() -1) return focused;
                        int currentLastItem = findLastVisibleItemPosition();
                        if (scheduleRecyclerAdapter.currentPosFocused == currentLastItem && currentLastItem < list.size() -1) {
                            scrollRecycleView(recyclerSchedule, currentLastItem + 1);
                            return focused;
                        }
                    }

                    if (direction == View.FOCUS_UP){
                        if (scheduleRecyclerAdapter.currentPosFocused == 0) return focused;
                        int currentFirstItem = findFirstVisibleItemPosition();
                        if (scheduleRecyclerAdapter.currentPosFocused == currentFirstItem && currentFirstItem > 0) {
                            scrollRecycleView(recyclerSchedule, currentFirstItem - 1);
                            return focused;
                        }

                    }


                } catch (Exception error) {
                    Log.e("onInterceptFocusSearch", error.getMessage());
                    error.printStackTrace();
                }
                return super.onInterceptFocusSearch(focused, direction);
            }
        });
        recyclerSchedule.setAdapter(scheduleRecyclerAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * A programme with a null link cannot play and only shows a No Data toast. Otherwise the whole
     * programme is serialised with Gson and passed under the key catch to the player screen.
     */
    @Override
    public void onScheduleItemClicked(Broadcast broadcast ) {
        if(broadcast.getLink() != null){
            Gson gson = new Gson();
            String json = gson.toJson(broadcast);
            Intent intent = new Intent(getApplicationContext(), CatchupPlayingActivity.class);
            intent.putExtra("catch", json);
            startActivity(intent);
        }else {
            Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_LONG).show();

        }

    }

    /**
     * pos is the programme's row in the schedule shown when the button was pressed. Dexter
     * requests storage read and write permission. The download starts only if both are granted and
     * the link is non-empty; otherwise nothing happens.
     */
    @Override
    public void onScheduleDownloadClicked(Broadcast broadcast, int pos) {
        Log.e("jdoe", broadcast.toString());
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    String link = broadcast.getLink();
                    if (link != null && !link.isEmpty()) {
                        // Every m3u8 in the link becomes mp4, so a link ending in .m3u8 ends in
                        // .mp4. replaceAll takes a regex, and this pattern has no special
                        // characters.
                        link = link.replaceAll("m3u8", "mp4");
                        Toasty.info(getApplicationContext(), "Starting download video " + broadcast.getProgram()).show();
                        // The row is marked DOWNLOADING before the download starts. The observer
                        // in initObserver later writes the final status to the same programme.
                        listBroadcast.get(pos).setDownloadStatus(DownloadStatus.DOWNLOADING);
                        scheduleRecyclerAdapter.notifyItemChanged(pos);
                        // Adding before the call makes downloads.size() - 1 the new programme's
                        // index. The third download started gets index 2, which the observer reads
                        // back through getPos.
                        downloads.add(broadcast);
                        viewModel.downloadCatchupVideo(getApplicationContext(), link, broadcast.getProgram(), downloads.size() - 1);
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Continues straight to the system permission dialog without showing a rationale.
                token.continuePermissionRequest();
            }
        }).check();


    }

    /**
     * Focus landing on a schedule row triggers nothing on this screen.
     */
    @Override
    public void onScheduleItemfocus(Broadcast broadcast, int position) {

    }
}
