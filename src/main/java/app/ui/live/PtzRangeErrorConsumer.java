/*
 * Error handler for the PTZ range request: closes the loading dialog, which can't be cancelled and
 * would otherwise stay up, then prints the stack trace.
 */
package app.ui.live;

import io.reactivex.functions.Consumer;

public class PtzRangeErrorConsumer implements Consumer<Throwable> {
    public final LiveFragment fragment;

    public PtzRangeErrorConsumer(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable error) {
        fragment.liveController.hideLoading();
        error.printStackTrace();
    }
}
