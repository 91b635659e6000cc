package com.talroza.itvks.ui.tvplaying;

import com.talroza.itvks.data.model.LogModel;
import com.talroza.itvks.data.model.TvChannel;

import java.util.List;

/**
 * Results come back through View.onListChannelResponse, which ignores empty lists.
 */
public interface TvPlayingContract {
    interface View {
        void onListChannelResponse(List<TvChannel> list);
    }

    interface Presenter {
        void getListChannel();

        void writeLog(LogModel model);
    }
}
