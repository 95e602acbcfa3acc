/*
 * Confirm-button listener for the siren dialog. It turns the siren on for the selected window, so
 * a playing window must still be selected when it is pressed.
 */
package app.ui.live;

import android.view.View;

public class SirenConfirmListener implements View.OnClickListener {
    public final LiveController liveController;

    public SirenConfirmListener(LiveController liveController) {
        this.liveController = liveController;
    }

    @Override
    public void onClick(View v) {
        liveController.switchSiren(liveController.selectedItem.value.channel, true);
    }
}
