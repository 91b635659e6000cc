/*
 * A menu entry showing an icon and a title that switches to a highlighted look: the iconMenuSelect
 * drawable, mdtp_red text and the selector_menu_main background. setSelected applies the highlight
 * directly. Focus changes apply it only while the item is not selected, so a selected entry keeps
 * its highlight when focus leaves. setData supplies the two icon resource ids, the title and the
 * focus listener, and must run before focus changes reach the item.
 */
package com.talroza.itvks.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talroza.itvks.R;

public class MenuItem extends LinearLayout {
    ImageView icon;
    TextView text;
    String title;
    int iconMenu, iconMenuSelect;
    FocusChangeListener listener;

    /**
     * iconMenu and iconMenuSelect are drawable resource ids. Only the unselected icon is shown at
     * once.
     */
    public void setData(int iconMenu, int iconMenuSelect, String title, FocusChangeListener listener) {
        this.iconMenu = iconMenu;
        this.iconMenuSelect = iconMenuSelect;
        this.title = title;
        icon.setImageDrawable(getContext().getResources().getDrawable(iconMenu));
        text.setText(title);
        this.listener = listener;
    }

    public MenuItem(Context context) {
        super(context);
        initView();
    }

    public MenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout is inflated into this LinearLayout itself, so icon and text come from
        // item_menu_main.
        inflate(getContext(), R.layout.item_menu_main, this);
        icon = findViewById(R.id.icon);
        text = findViewById(R.id.text);
        setOnFocusChangeListener((view, hasFocus) -> {
            // A selected item skips both the restyle and the listener call, so moving focus cannot
            // undo the selected look.
            if(isSelected()) return;
            // The listener hears about the focus change before the restyle runs.
            listener.onFocus(hasFocus);
            if (hasFocus) {
                icon.setImageDrawable(getContext().getResources().getDrawable(iconMenuSelect));
                text.setTextColor(getContext().getResources().getColor(R.color.mdtp_red));
                setBackgroundResource(R.drawable.selector_menu_main);
            } else {
                icon.setImageDrawable(getContext().getResources().getDrawable(iconMenu));
                text.setTextColor(getContext().getResources().getColor(R.color.white));
                setBackgroundResource(R.color.transparent);
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        Log.e("MenuItem","setSelected "+title+":"+selected);
        // These are the same two styles the focus listener uses, keyed here on selection instead
        // of focus.
        if (selected) {
            icon.setImageDrawable(getContext().getResources().getDrawable(iconMenuSelect));
            text.setTextColor(getContext().getResources().getColor(R.color.mdtp_red));
            setBackgroundResource(R.drawable.selector_menu_main);
        } else {
            icon.setImageDrawable(getContext().getResources().getDrawable(iconMenu));
            text.setTextColor(getContext().getResources().getColor(R.color.white));
            setBackgroundResource(R.color.transparent);
        }
    }

    public interface FocusChangeListener {
        void onFocus(Boolean hasFocus);
    }
}
