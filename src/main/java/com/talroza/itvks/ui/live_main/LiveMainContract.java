/*
 * Pairs the live screen's presenter with its view. The presenter requests for channels and
 * schedules return void, and the View declares matching response callbacks. getLast7Day alone
 * returns its dates directly.
 */
package com.talroza.itvks.ui.live_main;

import com.talroza.itvks.base.BaseView;
import com.talroza.itvks.data.model.ActiveAppModel;
import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.TvChannel;

import java.util.Date;
import java.util.List;

public interface LiveMainContract {
    interface Presenter{
        void getListChannel();
        void getBroadcastSchedule(String channelId, String date);
        List<Date> getLast7Day();
        void writeLog(LogModel logModel);
        void activeTvMax(ActiveAppModel activeAppModel);

    }
    interface View extends BaseView{
        void onBroadcastScheduleResponse(List<Broadcast> broadcasts);
        void onListChannelResponse(List<TvChannel> tvChannels);
        void onTokenReponse(String token);
    }
}
