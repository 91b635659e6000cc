/*
 * Pairs the presenter's one request for the service list with the view callback that receives the
 * parsed list.
 */
package com.talroza.itvks.ui.service;

import com.talroza.itvks.base.BaseView;
import com.talroza.itvks.data.model.service.Services;

import java.util.List;

public interface ServicesContract {
    interface Presenter{
        void getListService();
    }

    interface View extends BaseView{
        void onResultServices(List<Services> services);
    }
}
