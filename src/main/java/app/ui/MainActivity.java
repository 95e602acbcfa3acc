/*
 * Hosts the single LiveFragment in the content area and forwards the back and menu keys to it. It
 * listens on the EventBus from onCreate to onDestroy. When a ProcessMainTitle event arrives, it
 * toggles the action bar.
 */
package app.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import app.ui.live.LiveFragment;
import common.util.AppUtils;

import com.raysharp.camviewplus.tv.model.data.RSDefine;
import com.raysharp.camviewplus.tv.model.event.ActionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends FragmentActivity {
    public LiveFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // After recreation the fragment manager restores the fragment, so it is looked up first;
        // the lookup finds it only if getFragmentTag returns "LiveFragment", otherwise a second
        // fragment is added.
        fragment = (LiveFragment) getSupportFragmentManager().findFragmentByTag("LiveFragment");
        if (fragment == null) {
            fragment = new LiveFragment();
            // A shortcut's extras (start_devices_preview) reach the fragment as its arguments.
            fragment.setArguments(getIntent().getExtras());
            AppUtils.addFragment(getSupportFragmentManager(), fragment, android.R.id.content, fragment.getFragmentTag(), false);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first; only when it returns false does the default handling
        // run, which finishes the activity.
        if (!fragment.handleBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens the live menu and is consumed, so the default handler never sees it.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            fragment.showLiveMenu(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread because it touches the action bar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        if (event.type == RSDefine.ActionEventType.ProcessMainTitle) {
            if (getActionBar().isShowing()) {
                getActionBar().hide();
            } else {
                getActionBar().show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
