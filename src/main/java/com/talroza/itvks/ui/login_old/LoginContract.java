/*
 * Pairs the one login request with the two callbacks that report its results to the screen.
 */
package com.talroza.itvks.ui.login_old;

import com.talroza.itvks.data.model.Box;
import com.talroza.itvks.data.model.Branch;
import com.talroza.itvks.data.model.Weather;

public interface LoginContract {
    interface Presenter{
        void activeTvMax();
    }
    interface View{
        void onInfoResponse(Box box, Branch branch);
        void onResultWeather(Weather weather);
    }
}
