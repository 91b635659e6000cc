/*
 * Pairs the guide screen's result callbacks with the presenter requests that produce them:
 * getGuide answers through onResultGuide, getImages through onResultImages, and getWeather through
 * onResultWeather.
 */
package com.talroza.itvks.ui.guide;

import com.talroza.itvks.base.BaseView;
import com.talroza.itvks.data.model.Guide;
import com.talroza.itvks.data.model.ImagesMain;
import com.talroza.itvks.data.model.Weather;

public interface GuideContract {
    interface View extends BaseView {
        void onResultGuide(Guide data);
        void onResultWeather(Weather body);

        void onResultImages(ImagesMain body);
    }
    interface Presenter{
         void getGuide(String language);

         void getImages();

         void getWeather(String code);
    }
}
