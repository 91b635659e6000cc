/*
 * Pairs the login view's token callback with the presenter's activation request, keeping both
 * sides behind interfaces.
 */
package com.talroza.itvks.ui.login;

import com.talroza.itvks.data.model.ActiveAppModelV2;

public interface LoginContract {
    interface View {
        void onTokenReponseV2(String token,ActiveAppModelV2 activeAppModelV2);
    }
    interface Presenter {

        void activeTvMaxV2(ActiveAppModelV2 activeAppModelV2);
    }
}
