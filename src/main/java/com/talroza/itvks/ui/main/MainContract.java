/*
 * Defines the main screen's presenter requests (menu, device info, images, app update, weather)
 * and the matching view callbacks, which carry parsed models or, for the menu, the raw types
 * object.
 */
package com.talroza.itvks.ui.main;

import com.google.gson.JsonObject;
import com.talroza.itvks.data.model.App;
import com.talroza.itvks.data.model.Box;
import com.talroza.itvks.data.model.Branch;
import com.talroza.itvks.data.model.ImagesMain;
import com.talroza.itvks.data.model.Weather;

public interface MainContract {
    interface Presenter {
        void getMenu();

        void getInfo();

        void getImages();

        void updateApk();
        void getWeather(String location);
    }

    interface View {

        void onMenuResponse(JsonObject jsonObject);

        void onInfoResponse(Box box, Branch branch);

        void onUpdateApkResponse(App app);

        void onResultImages(ImagesMain images);

        void onResultWeather(Weather weather);
    }
}
