// Stand-in for the UI SDK's video grid (not served): lays out a page of windows, marks the selected.
package com.raysharp.camviewplus.uisdk.RSGridView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RSGridView extends GridLayout {
    public static final int SELECTED_COLOR = Color.rgb(0, 90, 200);

    public interface RSGridAdapterInterface {
        View getVideoView(int index);

        void onVideoViewSelected(int index);
    }

    public static class RefreshEvent {
        public final int split;
        public final int page;
        public final int selected;

        public RefreshEvent(int split, int page, int selected) {
            this.split = split;
            this.page = page;
            this.selected = selected;
        }
    }

    public RSGridAdapterInterface adapter;
    public int split = 1;
    public int page;
    public int selected;

    public RSGridView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setRSGridAdapterInterface(RSGridAdapterInterface adapter) {
        this.adapter = adapter;
    }

    public void setVideoViewSelected(int index) {
        selected = index;
        adapter.onVideoViewSelected(index);
        layoutWindows();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        split = event.split;
        page = event.page;
        selected = event.selected;
        layoutWindows();
    }

    public void layoutWindows() {
        removeAllViews();
        setColumnCount((int) Math.ceil(Math.sqrt(split)));
        for (int i = 0; i < split; i++) {
            final int index = page * split + i;
            View view = adapter.getVideoView(index);
            view.setBackgroundColor(index == selected ? SELECTED_COLOR : Color.DKGRAY);
            view.setFocusable(true);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setVideoViewSelected(index);
                }
            });
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            params.height = 0;
            params.setMargins(1, 1, 1, 1);
            addView(view, params);
        }
    }
}
