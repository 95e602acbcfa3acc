/*
 * One grid window: a centered white TextView that shows the playing channel's name, plus that
 * channel's player and recording state. play and stop keep the channel's previewing and recording
 * flags in step with the player. PTZ commands from the panel go to the current player.
 */
package app.ui.live;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.common.LiveValue;

import com.raysharp.camviewplus.tv.model.data.FileItemData;
import com.raysharp.camviewplus.tv.model.data.FileManagerRepository;
import com.raysharp.camviewplus.tv.model.data.RSChannel;
import com.raysharp.camviewplus.uisdk.ptz.PtzToolView;

import player.RSPlayer;

public class LiveVideoItem implements PtzToolView.PtzControlListener {
    public RSChannel channel;
    public RSPlayer player;
    public final LiveValue<Boolean> recording = new LiveValue<>(false);
    public final TextView view;

    public LiveVideoItem(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
    }

    public void play(RSChannel rsChannel) {
        // Asking for the channel already shown does nothing, so a replayed split doesn't restart
        // running windows.
        if (rsChannel == channel) {
            return;
        }
        stop();
        channel = rsChannel;
        player = new RSPlayer();
        player.startPreview();
        rsChannel.previewing.setValue(true);
        view.setText(rsChannel.name);
    }

    public void stop() {
        if (player != null) {
            // Recording ends before preview, so the file is listed while player and channel are
            // still set.
            stopRecord();
            player.stopPreview();
            channel.previewing.setValue(false);
            player = null;
            channel = null;
            view.setText("");
        }
    }

    public void stopRecord() {
        if (recording.value) {
            // Inserted at index 0 so the newest recording comes first. The path is read before the
            // player stops recording.
            FileManagerRepository.INSTANCE.fileItems.add(0, new FileItemData(player.recordPath));
            player.stopRecord();
            recording.setValue(false);
            channel.recording.setValue(false);
        }
    }

    @Override
    public void onPtzControl(String command, int speed) {
        // Needs a player, so the panel works only on a playing window.
        player.ptzControl(command, speed);
    }
}
