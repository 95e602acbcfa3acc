/*
 * Click listener whose click and constructor both do nothing, ignoring the passed fragment.
 */
package app.ui.live;

import android.view.View;

public class EmptyClickListener implements View.OnClickListener {
    public EmptyClickListener(LiveFragment fragment) {

    }

    @Override
    public void onClick(View v) {

    }
}
