/*
 * On click, stores false under the "firstEnterLive" preference, so the live fragment's first-entry
 * notice dialog stops appearing.
 */
package app.ui.live;

import android.view.View;

import common.util.AppUtils;

public class FirstEnterDismissListener implements View.OnClickListener {
    public final LiveFragment fragment;

    public FirstEnterDismissListener(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.putBoolean(fragment.getContext(), "firstEnterLive", false);
    }
}
