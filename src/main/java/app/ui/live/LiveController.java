/*
 * Shared state for the live screen: the activity, the sound setting, the selected window and the
 * loading dialog. Its switch methods act on the selected window's player. onAction turns menu
 * choices into ActionEvents on the default EventBus.
 */
package app.ui.live;

import android.app.AlertDialog;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import app.common.LiveValue;

import com.raysharp.camviewplus.tv.model.data.RSChannel;
import com.raysharp.camviewplus.tv.model.data.RSDefine;
import com.raysharp.camviewplus.tv.model.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;

public class LiveController {
    public final FragmentActivity context;
    public boolean soundOff = true;
    public final LiveValue<LiveVideoItem> selectedItem = new LiveValue<>(null);
    public AlertDialog loading;

    public LiveController(FragmentActivity context) {
        this.context = context;
    }

    public void showLoading() {
        // The dialog can't be cancelled, so it stays up until hideLoading runs; the PTZ range
        // consumers call hideLoading on both success and error. hideLoading dismisses only the
        // last dialog shown and needs showLoading to have run.
        loading = new AlertDialog.Builder(context).setView(new ProgressBar(context)).setCancelable(false).show();
    }

    public void hideLoading() {
        loading.dismiss();
    }

    public void switchFloodLight(RSChannel channel, boolean on) {
        // Acts on the selected window's player, so a window must be selected and playing.
        selectedItem.value.player.setFloodLight(on);
    }

    public void switchSiren(RSChannel channel, boolean on) {
        selectedItem.value.player.setSiren(on);
    }

    public void setSoundOn(boolean on) {
        // The setting is kept even when nothing is playing.
        soundOff = !on;
        LiveVideoItem item = selectedItem.value;
        if (item != null && item.player != null) {
            item.player.setSound(on);
        }
    }

    public void onAction(RSDefine.ActionEventType type, Object data) {
        EventBus.getDefault().post(new ActionEvent(type, data));
    }
}
