/*
 * Pairs the catch-up screen with its presenter. The presenter takes the requests and builds the
 * day list, and answers through the View callbacks with parsed lists or null.
 */
package com.talroza.itvks.ui.catchup;

import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.TvChannel;

import java.util.Date;
import java.util.List;

public interface FullCatchupContract {
    interface View {
        void onListChannelResponse(List<TvChannel> list);
        void onBroadcastScheduleResponse(List<Broadcast> list);
    }


    interface Presenter {
        void getListChannel();
        List<Date> getLastDays();
        void getBroadcastSchedule(String channelId, String date);
        void writeLog(LogModel logModel);
    }

}
