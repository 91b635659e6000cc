/*
 * A service tile made of an icon, a title, a Fresco image background (svBgService) and an overlay
 * view (viewBg). setData stores the resource ids and applies them. The focus listener then uses
 * viewBgSelect: on focus, bgSelect gets that highlight background and the overlay is hidden; on
 * focus loss, the transparent background and the overlay return.
 */
package com.talroza.itvks.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talroza.itvks.R;

public class ServiceItem extends LinearLayout {
    ImageView icon;
    TextView text;
    String title;
    int iconBgService, iconViewBg, viewBgSelect;
    int iconMenu;
    View viewBg;
    LinearLayout bgSelect;
    SimpleDraweeView svBgService;

    /**
     * All the int arguments are resource ids: iconMenu and iconBgService are images, and
     * iconViewBg and viewBgSelect are backgrounds.
     */
    public void setData(int iconMenu, int iconBgService, String title, int iconViewBg, int viewBgSelect) {
        this.iconMenu = iconMenu;
        this.title = title;
        this.iconBgService = iconBgService;
        this.iconViewBg = iconViewBg;
        this.viewBgSelect = viewBgSelect;
        icon.setImageResource(iconMenu);
        viewBg.setBackgroundResource(iconViewBg);
        // The background image is loaded by resource id through Fresco's SimpleDraweeView.
        svBgService.setActualImageResource(iconBgService);
        text.setText(title);
    }

    public ServiceItem(Context context) {
        super(context);
        initView();
    }

    public ServiceItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_service_custom, this);
        icon = findViewById(R.id.icon);
        text = findViewById(R.id.text);
        viewBg = findViewById(R.id.viewBg);
        bgSelect = findViewById(R.id.bgSelect);
        svBgService = findViewById(R.id.svBgService);
        setOnFocusChangeListener((view, hasFocus) -> {
            // iconMenu stays 0 until setData gives a nonzero id, so focus changes on an
            // unconfigured tile leave its look unchanged.
            if(iconMenu==0) return;
            Log.e("ServiceItem", "initView: " + hasFocus);
            if (hasFocus) {
                // viewBgSelect comes from setData, and hiding viewBg lets the highlight show
                // through.
                bgSelect.setBackgroundResource(viewBgSelect);
                viewBg.setVisibility(GONE);
            } else {
                bgSelect.setBackgroundResource(R.color.transparent);
                viewBg.setVisibility(VISIBLE);
            }
        });
    }
}
