/*
 * Success handler for the PTZ range request: closes the loading dialog, then passes the reply's
 * integer min and max to the fragment's PTZ panel. Both members must be present in the reply.
 */
package app.ui.live;

import com.google.gson.JsonObject;

import io.reactivex.functions.Consumer;

public class PtzRangeConsumer implements Consumer<JsonObject> {
    public final LiveFragment fragment;

    public PtzRangeConsumer(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(JsonObject range) {
        fragment.liveController.hideLoading();
        fragment.ptzToolView.setPtzRange(range.get("min").getAsInt(), range.get("max").getAsInt());
    }
}
