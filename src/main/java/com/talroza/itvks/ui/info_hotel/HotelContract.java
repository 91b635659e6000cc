/*
 * Pairs the hotel list view, which receives either the list or an error message, with the
 * presenter that loads it.
 */
package com.talroza.itvks.ui.info_hotel;

import com.talroza.itvks.data.model.Hotel;

import java.util.List;

public interface HotelContract {
    interface View {
        void onListHotelResponse(List<Hotel> list);

        void showDialog(String message);

    }

    interface Presenter {
        void getListHotel();
    }
}
