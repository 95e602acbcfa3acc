// Stand-in for the UI SDK's PTZ panel (not served): buttons send their command to the listener.
package com.raysharp.camviewplus.uisdk.ptz;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PtzToolView extends LinearLayout {
    public interface PtzControlListener {
        void onPtzControl(String command, int speed);
    }

    public PtzControlListener listener;
    // The top of the device's range; 1 when none was given.
    public int speed = 1;

    public PtzToolView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPtzControl(((Button) v).getText().toString(), speed);
            }
        };
        for (String command : new String[]{"Up", "Down", "Left", "Right", "Zoom in", "Zoom out"}) {
            Button button = new Button(context);
            button.setText(command);
            button.setOnClickListener(click);
            addView(button);
        }
    }

    public void setPtzControlListener(PtzControlListener listener) {
        this.listener = listener;
    }

    public void setPtzRange(int min, int max) {
        speed = max;
    }
}
