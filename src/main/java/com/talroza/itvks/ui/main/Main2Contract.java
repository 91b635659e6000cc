/*
 * Pairs a presenter that requests device info with a view that receives the parsed box.
 */
package com.talroza.itvks.ui.main;

import com.talroza.itvks.data.model.Box;

public interface Main2Contract {
    interface Presenter {
        void getInfo();
    }

    interface View {
        void onInfoResponse(Box box);
    }
}
