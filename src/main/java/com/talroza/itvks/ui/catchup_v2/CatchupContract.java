/*
 * Pairs the presenter's data requests with the view callbacks that deliver their results.
 */
package com.talroza.itvks.ui.catchup_v2;

import com.talroza.itvks.data.model.Broadcast;
import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.TvChannel;

import java.util.Date;
import java.util.List;

public interface CatchupContract {
    /**
     * Supplies the date lists and starts channel and schedule loads.
     */
    interface Presenter {
        List<Date> getNext7Days();

        List<Date> getLastDays();

        void getListChannel();

        void getBroadcastSchedule(String id, String date);

        void writeLog(LogModel logModel);
    }

    /**
     * Receives the loaded channels and schedules.
     */
    interface View {
        void onListChannelResponse(List<TvChannel> response);

        void onBroadcastScheduleResponse(List<Broadcast> broadcast);


    }

}
