/*
 * Builds the live menu as a scrolling column of buttons, each posting one ActionEvent with fixed
 * data through actionListener. With auto_expand_submenu it first lists every device, each followed
 * by its channels. It then adds the fixed actions, whose labels come from R.array.live_menu and
 * are matched by position to the types and data arrays.
 */
package app.ui.live;

import static com.raysharp.camviewplus.tv.model.data.RSDefine.ActionEventType.*;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.client.satvision.tv.R;
import com.raysharp.camviewplus.tv.model.data.DeviceRepository;
import com.raysharp.camviewplus.tv.model.data.RSChannel;
import com.raysharp.camviewplus.tv.model.data.RSDefine.ActionEventType;
import com.raysharp.camviewplus.tv.model.data.RSDevice;

public class LiveMenuFragment extends Fragment {
    public LiveVideoItem videoItem;
    public LiveController menuListener;
    public LiveController actionListener;
    public boolean fullScreen;
    public LinearLayout column;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must be non-null. The keys read are auto_expand_submenu, arg_rschannel,
        // arg_show_view and arg_sound_on, and a missing key reads as false or 0.
        Bundle arguments = getArguments();
        column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        if (arguments.getBoolean("auto_expand_submenu")) {
            for (RSDevice device : DeviceRepository.INSTANCE.deviceList) {
                addButton(device.name, StartPreviewDevice, device.id);
                for (RSChannel channel : device.channelList) {
                    // The channel whose id equals arg_rschannel is shown selected.
                    addButton(channel.name, StartPreviewChannel, channel.info.id).setSelected(channel.info.id == arguments.getLong("arg_rschannel"));
                }
            }
        }
        // The split after the shown one: 1, 4, 9, 16, then 1 again.
        int side = (int) Math.sqrt(arguments.getInt("arg_show_view")) % 4 + 1;
        String[] labels = getResources().getStringArray(R.array.live_menu);
        // The labels array must have at most these ten entries, in this order, since index i picks
        // the type and data for label i.
        ActionEventType[] types = {OpenOrClosePTZView, ProcessLiveRecord, ProcessLiveSnapshot, ProcessFloodLight, ProcessAlert,
                ProcessSound, ProcessFullScreen, SplitPlayWindows, StopPreviewChannel, StopAllPreviewChannel};
        // The sound button carries the opposite of the current state, so pressing it toggles
        // sound. SplitPlayWindows carries side * side: arg_show_view 4 gives sqrt 2, 2 % 4 + 1 =
        // 3, so 9; 16 gives 0 + 1, so 1; a missing value reads 0 and gives 1.
        Object[] data = {null, null, null, null, null, !arguments.getBoolean("arg_sound_on"), null, side * side, null, null};
        for (int i = 0; i < labels.length; i++) {
            // A label can hold a format slot for the split count; String.format ignores the extra
            // argument for labels without one.
            addButton(String.format(labels[i], side * side), types[i], data[i]);
        }
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(column);
        return scrollView;
    }

    /**
     * Returns the button so the caller can mark it. actionListener must be set before any click,
     * since it is read only then.
     */
    public Button addButton(String label, final ActionEventType type, final Object data) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onAction(type, data);
            }
        });
        column.addView(button);
        return button;
    }
}
