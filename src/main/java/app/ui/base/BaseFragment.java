/*
 * Base for fragments that react to becoming visible or hidden. onFragmentShown and
 * onFragmentHidden run in pairs, driven by view creation, show and hide transactions, and view
 * teardown. Each instance is on the EventBus from onCreate to onDestroy. The empty hooks give
 * subclasses points to override for views, the menu, the back key and live state.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {
    public abstract String getFragmentTag();

    public void initViews() {
    }

    public void onFragmentShown() {
    }

    public void onFragmentHidden() {
    }

    public void restoreLiveState() {
    }

    public void releaseGridListener() {
    }

    public void showLiveMenu(FragmentActivity activity) {
    }

    public void onMenuDismissed(FragmentActivity activity) {
    }

    public boolean handleBackPressed(FragmentActivity activity) {
        return false;
    }

    /**
     * Looks in the manager this fragment was added to, so it finds siblings such as a menu added
     * beside it.
     */
    public Fragment findFragment(String tag) {
        return getParentFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Pops to and including the back stack entry named by the menu's tag, which matches when the
     * menu was added through AppUtils.addFragment with addToBackStack true; onMenuDismissed runs
     * once the pop has completed.
     */
    public void hideMenu(FragmentActivity activity, Fragment fragment) {
        activity.getSupportFragmentManager().popBackStackImmediate(fragment.getTag(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        onMenuDismissed(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus.register throws when the class has no @Subscribe method, so every subclass
        // needs one.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are set up before the first shown call. A fragment added hidden gets its shown
        // call later, from onHiddenChanged.
        initViews();
        if (!isHidden()) {
            onFragmentShown();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onFragmentHidden();
        } else {
            onFragmentShown();
        }
    }

    // Pairs the shown call of onViewCreated.
    @Override
    public void onDestroyView() {
        if (!isHidden()) {
            onFragmentHidden();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
