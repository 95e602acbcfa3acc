/*
 * Maps grid windows to channels and keeps players running only for the windows on the visible
 * page. The grid asks it for window views and reports selections. switchSplit recomputes the page
 * from the selected window, plays or stops each LiveVideoItem, and posts a RefreshEvent so the
 * grid redraws. channelMap outlives stops that don't clear it, so a later switchSplit can resume
 * the same layout.
 */
package app.ui.live;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.LiveUtil;

import com.raysharp.camviewplus.tv.model.data.RSChannel;
import com.raysharp.camviewplus.uisdk.RSGridView.RSGridView;

import org.greenrobot.eventbus.EventBus;

public class LivePreviewAdapter implements RSGridView.RSGridAdapterInterface {
    /**
     * Maps a window index to its channel; an index with no entry is an empty window.
     */
    public Map<Integer, RSChannel> channelMap = new HashMap<>();
    public int splitMode = 1;
    /**
     * The split in use before the last move to a single window; 1 until then.
     */
    public int previousShowView = 1;
    public int currentPage;
    public int currentIndex;

    public final List<LiveVideoItem> items;
    public final LiveController liveController;

    public LivePreviewAdapter(Context context, List<LiveVideoItem> items, LiveController liveController) {
        this.items = items;
        this.liveController = liveController;
    }

    /**
     * Grows the shared items list with new windows up to index, so any index is valid and existing
     * windows keep their state.
     */
    public LiveVideoItem item(int index) {
        while (items.size() <= index) {
            items.add(new LiveVideoItem(liveController.context));
        }
        return items.get(index);
    }

    @Override
    public View getVideoView(int index) {
        return item(index).view;
    }

    @Override
    public void onVideoViewSelected(int index) {
        currentIndex = index;
        liveController.selectedItem.setValue(item(index));
    }

    public void switchSplit(int split) {
        if (split == 1 && splitMode != 1) {
            // Only a move from several windows to one records the old split; going from 1 to 1
            // keeps the earlier value.
            previousShowView = splitMode;
        }
        splitMode = split;
        // The page is the one that holds the selected window.
        currentPage = currentIndex / split;
        // Covers every existing window plus the whole current page. With currentIndex 5 and split
        // 4 the page is 1, windows 4 to 7 play their channels and every other window stops.
        for (int i = 0; i < Math.max(items.size(), (currentPage + 1) * split); i++) {
            RSChannel channel = channelMap.get(i);
            if (channel != null && i / split == currentPage) {
                item(i).play(channel);
            } else {
                item(i).stop();
            }
        }
        EventBus.getDefault().post(new RSGridView.RefreshEvent(split, currentPage, currentIndex));
    }

    public void startDevicePreview(List<RSChannel> channels) {
        // Stops and clears everything, so no window keeps a channel from the earlier layout.
        stopAllPreview(true);
        for (int i = 0; i < channels.size(); i++) {
            channelMap.put(i, channels.get(i));
        }
        // The smallest of 1, 4, 9 and 16 windows that holds them all.
        int side = Math.max(1, (int) Math.ceil(Math.sqrt(channels.size())));
        // Selecting window 0 first makes currentPage 0 in switchSplit.
        onVideoViewSelected(0);
        // Two channels give ceil(sqrt 2) = 2, so 4 windows; five give 9; none gives 1; twenty give
        // 25, capped to 16, and the rest sit stopped on later pages.
        switchSplit(LiveUtil.getSupportedSplit(Math.min(side * side, 16)));
    }

    public void twoChannelsStartPreview(int index, RSChannel channel) {
        channelMap.put(index, channel);
        // Replays the current split; windows already showing their channel keep running, because
        // play ignores the same channel.
        switchSplit(splitMode);
    }

    public void stopPreview(RSChannel channel) {
        // Iterates over a copy because stopPreviewAt removes keys. Channels are compared by
        // identity, and every window showing the channel stops.
        for (Integer index : new ArrayList<>(channelMap.keySet())) {
            if (channelMap.get(index) == channel) {
                stopPreviewAt(index);
            }
        }
    }

    public void stopPreviewAt(int index) {
        channelMap.remove(index);
        item(index).stop();
    }

    public void stopAllPreview(boolean clear) {
        for (LiveVideoItem item : items) {
            item.stop();
        }
        // With clear false the map is kept, so a later switchSplit can play the same layout again.
        if (clear) {
            channelMap.clear();
        }
    }
}
