/*
 * Hosts the live-preview screen: a grid of video windows driven by a LivePreviewAdapter, a side
 * PTZ panel and a pop-up live menu. initViews builds the grid and adapter. onFragmentShown
 * restores the saved split, selected window and window-to-channel layout from preferences, or
 * starts a shortcut device preview instead. onFragmentHidden and onStop write that layout back and
 * stop the previews. User actions arrive as EventBus ActionEvents in onActionEvent, which branches
 * on the event type and mostly acts on liveController's selected video item. Back presses unwind
 * these states one at a time in a fixed priority.
 */
package app.ui.live;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import app.common.CommonUtils;
import app.databinding.FragmentLiveBinding;
import app.ui.base.BaseFragment;
import app.ui.feature.SystemFeatureManager;
import app.util.LiveUtil;
import app.util.RecordHelper;
import common.util.AppUtils;
import network.client.ApiClient;
import network.client.ResponseFilter;
import network.client.ResponseMapper;

import com.blankj.utilcode.util.ToastUtils;
import com.client.satvision.tv.R;
import com.google.gson.reflect.TypeToken;
import com.raysharp.camviewplus.tv.RaySharpApplication;
import com.raysharp.camviewplus.tv.model.data.DeviceRepository;
import com.raysharp.camviewplus.tv.model.data.FileItemData;
import com.raysharp.camviewplus.tv.model.data.FileManagerRepository;
import com.raysharp.camviewplus.tv.model.data.RSChannel;
import com.raysharp.camviewplus.tv.model.data.RSDefine;
import com.raysharp.camviewplus.tv.model.data.RSDevice;
import com.raysharp.camviewplus.tv.model.event.ActionEvent;
import com.raysharp.camviewplus.uisdk.RSGridView.RSGridView;
import com.raysharp.camviewplus.uisdk.ptz.PtzToolView;
import com.raysharp.network.raysharp.api.ApiLoginInfo;
import com.raysharp.network.raysharp.base.BaseRequestBean;
import com.raysharp.network.raysharp.bean.ChannelRequestBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * The grid, adapter and controller fields are created in onCreateView and initViews, so handlers
 * below that use them without null checks rely on those having run first.
 */
public class LiveFragment extends BaseFragment {
    /**
     * Data-binding object for fragment_live; the controller is set on it so the layout's bindings
     * can reach liveController.
     */
    public FragmentLiveBinding binding;
    /**
     * Flipped by ProcessFullScreen and by the back key; it is read only when a new menu fragment
     * is built and when back is pressed.
     */
    public boolean fullScreen = false;

    /**
     * Adapter behind gridView; it holds the split mode, current window index, previous split and
     * the window-to-channel map that saveLiveState persists.
     */
    public LivePreviewAdapter previewManager;
    public LiveController liveController;

    /**
     * Maps window index to channel, filled from the saved "liveChannelNos" string and then handed
     * to the adapter as its channelMap, so both names refer to the same map object.
     */
    public Map<Integer, RSChannel> selectedChannels = new HashMap<>();

    public RSGridView gridView;
    /**
     * Counts as shown only while it has a parent; every PTZ open or closed check in this class
     * tests that attachment.
     */
    public PtzToolView ptzToolView;
    /**
     * Holds gridView, whose width switches between full size and five-sevenths of the screen.
     */
    public FrameLayout liveContainer;
    /**
     * Receives the PTZ panel at two-sevenths of the screen width.
     */
    public FrameLayout menuContainer;

    @Override
    public String getFragmentTag() {
        return "LiveFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // make sure the feature manager singleton exists
        synchronized (SystemFeatureManager.class) {
            // The check runs inside a lock on the SystemFeatureManager class, so two callers of
            // this block cannot both see null and create separate instances.
            if (SystemFeatureManager.instance == null) {
                SystemFeatureManager.instance = new SystemFeatureManager();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without attaching (last argument false), because the fragment framework
        // attaches the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live, container, false);
        // Created here because initViews passes it to the LivePreviewAdapter and most event
        // handlers read its selected item.
        liveController = new LiveController(getActivity());
        binding.setLiveController(liveController);

        return binding.getRoot();
    }


    @Override
    public void initViews() {
        // getView() is non-null only after onCreateView has returned, so this method must run
        // after it.
        liveContainer = getView().findViewById(R.id.frame_live);
        gridView = new RSGridView(getActivity());
        // Adding the grid is posted to the container's message queue, so it runs on the UI thread
        // after initViews returns rather than inside it.
        liveContainer.post(new Runnable() {
            @Override
            public void run() {
                fillLandscapeGrid();
            }
        });
        menuContainer = getView().findViewById(R.id.frame_content);

        ptzToolView = new PtzToolView(getActivity());
        // Each known device rebuilds its channel list before the adapter is created; a null device
        // list is skipped.
        List<RSDevice> deviceList = DeviceRepository.INSTANCE.deviceList;
        if (deviceList != null) {
            for (RSDevice device : deviceList) {
                device.refreshChannels();
            }
        }
        // Starts with an empty item list; windows are filled later through switchSplit and the
        // preview calls in onFragmentShown and onActionEvent.
        previewManager = new LivePreviewAdapter(getActivity(), new ArrayList<>(), liveController);
        gridView.setRSGridAdapterInterface(previewManager);

        // The notice shows on every entry until the flag is written false, which only the confirm
        // button's FirstEnterDismissListener does; cancel leaves the flag set, so the notice comes
        // back.
        if (AppUtils.getBoolean(getContext(), "firstEnterLive", true)) {
            String mainContent = getString(R.string.USER_OPERATOR_TIP1);
            String subContent = "";
            // When config.mode is not 1 the two tips are numbered as "1. <tip1>\n2. <tip2>"; in
            // mode 1 only the first tip is shown, unnumbered.
            if (RaySharpApplication.config.mode != 1) {
                subContent = "1. " + mainContent + "\n2. " + getString(R.string.USER_OPERATOR_TIP2);
            } else {
                subContent = mainContent;
            }
            CommonUtils.showNoticeDialog(getContext(), getString(R.string.AUTHORITY_NOTICE_TITLE), subContent, Gravity.START,
                    getString(R.string.IDS_CONFIRM), new FirstEnterDismissListener(this), getString(R.string.IDS_CANCEL), new EmptyClickListener(this), true);
        }
    }

    /**
     * Attaches gridView to liveContainer at full size, but only in landscape; in portrait the grid
     * is left as it is.
     */
    public void fillLandscapeGrid() {
        boolean isLandscape = AppUtils.getApp().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // A view that already has a parent cannot be added again (Android throws
            // IllegalStateException), so it is detached first; re-adding also replaces any earlier
            // 5/7-width params.
            if (gridView != null && gridView.getParent() != null) {
                liveContainer.removeView(gridView);
            }
            liveContainer.addView(gridView, params);
        }

    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        restoreLiveState();


        // gridView is an EventBus subscriber only while the fragment is shown; onFragmentHidden
        // unregisters it.
        if (gridView != null) {
            EventBus.getDefault().register(gridView);
        }

        // Non-empty arguments mean a shortcut request; they are cleared with setArguments(null) so
        // the same device preview does not start again the next time the fragment is shown.
        Bundle shortcutBundle = getArguments();
        if (shortcutBundle != null && shortcutBundle.size() > 0) {
            shortcutBundle = getArguments();
            setArguments(null);
            if (shortcutBundle != null) {
                // -1 marks a missing device id; in that case nothing starts, and the saved layout
                // is not restored either, because the else branch is skipped.
                long deviceId = shortcutBundle.getLong("start_devices_preview", -1);
                if (deviceId != -1) {
                    RSDevice rsDevice = DeviceRepository.INSTANCE.getDevice(deviceId);
                    previewManager.startDevicePreview(rsDevice.channelList);
                }
            }
        } else {
            // Defaults when nothing was saved: a one-window split, a previous split of 1, and the
            // first window selected.
            int splitMode = AppUtils.getInt(getActivity(), "liveSplitMode", 1);
            int showView = AppUtils.getInt(getActivity(), "livePreviousShowView", 1);
            int currentIndex = AppUtils.getInt(getActivity(), "liveCurrentIndex", 0);

            Context activity = getActivity();
            String liveChannelNos;
            if (activity != null) {
                // The channel layout is read directly from the "config" shared preferences; with
                // no activity it counts as empty.
                liveChannelNos = activity.getSharedPreferences("config", Context.MODE_PRIVATE).getString("liveChannelNos", "");
            } else {
                liveChannelNos = "";
            }

            // The saved previous split goes through LiveUtil.getSupportedSplit, the same check
            // SplitPlayWindows uses to refuse splits that are too large.
            previewManager.previousShowView = LiveUtil.getSupportedSplit(showView);

            // saved as "channelId:index;" pairs
            if (!"".equals(liveChannelNos) && liveChannelNos != null) {
                // Example: "12:0;15:3;" splits into "12:0" and "15:3" (String.split drops the
                // trailing empty piece), giving window 0 to channel 12 and window 3 to channel 15.
                String[] channelGroups = liveChannelNos.split(";");
                if (channelGroups.length > 0) {
                    for (int i = 0; i < channelGroups.length; i++) {
                        String group = channelGroups[i];
                        if (!"".equals(group) && channelGroups[i] != null) {
                            String[] pair = group.split(":");
                            try {
                                long channelNo = Long.parseLong(pair[0]);
                                // A non-numeric id or index skips only that pair; the result of
                                // getChannel is stored without a null check.
                                int index = Integer.parseInt(pair[1]);
                                RSChannel rsChannel = DeviceRepository.INSTANCE.getChannel(channelNo);
                                selectedChannels.put(index, rsChannel);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // With a restored layout the adapter takes over this map, the saved window is selected
            // and the saved split applied; otherwise a single window is shown.
            if (selectedChannels != null && selectedChannels.size() > 0) {
                previewManager.channelMap = selectedChannels;
                gridView.setVideoViewSelected(currentIndex);
                previewManager.switchSplit(splitMode);
            } else {
                previewManager.switchSplit(1);
            }
        }
    }

    public final void saveLiveState() {

        // Writes the adapter's split, previous split, channel layout, page and selected window to
        // preferences, using the keys onFragmentShown reads.
        AppUtils.putInt(getActivity(), "liveSplitMode", previewManager.splitMode);
        AppUtils.putInt(getActivity(), "livePreviousShowView", previewManager.previousShowView);

        // stored as "channelId:index;" pairs
        StringBuffer saveLiveChannelNos = new StringBuffer();
        // Empty windows are left out. Example: channel id 12 at window 0 and id 15 at window 3
        // give "12:0;15:3;". HashMap order may vary, which the parser ignores because each pair
        // carries its own index.
        for (Map.Entry<Integer, RSChannel> entry : previewManager.channelMap.entrySet()) {
            int index = entry.getKey();
            RSChannel rsChannel = entry.getValue();
            if (rsChannel != null) {
                saveLiveChannelNos.append(rsChannel.info.id);
                saveLiveChannelNos.append(":");
                saveLiveChannelNos.append(index);
                saveLiveChannelNos.append(";");
            }
        }
        AppUtils.putString(getActivity(), "liveChannelNos", saveLiveChannelNos.toString());
        AppUtils.putInt(getActivity(), "liveCurrentPage", previewManager.currentPage);
        AppUtils.putInt(getActivity(), "liveCurrentIndex", previewManager.currentIndex);
    }

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();

        // Saving comes before stopAllPreview so the layout is captured before any preview stops;
        // the block is skipped if initViews never created the adapter.
        if (previewManager != null) {
            saveLiveState();
            previewManager.stopAllPreview(false);
            hidePtzView();


            // Marking sound off means the next menu built by showLiveMenu opens with sound
            // disabled.
            liveController.soundOff = true;
        }
        releaseGridListener();
        if (gridView != null) {
            // The registration check pairs with the register call in onFragmentShown, so a
            // repeated hide does not unregister a subscriber that is no longer registered.
            if (EventBus.getDefault().isRegistered(gridView)) {
                EventBus.getDefault().unregister(gridView);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Does the same save-then-stop as onFragmentHidden, but leaves the PTZ panel, the sound
        // flag and the EventBus registration untouched.
        if (previewManager != null) {
            saveLiveState();
            previewManager.stopAllPreview(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The PTZ panel closes on every pause, and the grid is put back at full size.
        hidePtzView();
    }

    /**
     * Handles one action per event, chosen by action.type. action.data is cast to the type each
     * branch expects (long id, int split, boolean sound), so a payload of another type throws
     * ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(final ActionEvent action) {
        // ret starts as success and is overwritten only by the record and snapshot branches.
        RSDefine.RSErrorCode ret = RSDefine.RSErrorCode.rs_success;
        if (RSDefine.ActionEventType.OpenOrClosePTZView.equals(action.type)) {
            if (ptzToolView != null) {
                // The same event both opens and closes the panel; whether it is attached decides
                // which.
                if (ptzToolView.getParent() != null) {
                    hidePtzView();
                } else {
                    if (ptzToolView != null && ptzToolView.getParent() != null) {
                        menuContainer.removeView(ptzToolView);
                    }
                    final LiveVideoItem videoItem = liveController.selectedItem.value;
                    // Without a selected video item the panel stays closed.
                    if (videoItem != null) {
                        int width = AppUtils.getScreenWidth();
                        // The panel takes 2/7 of the screen width and layoutGridView(false) gives
                        // the grid 5/7. On a 1920-pixel screen that is 548 and 1371 pixels, with
                        // integer division leaving one pixel over.
                        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(2 * width / 7, FrameLayout.LayoutParams.MATCH_PARENT);
                        menuContainer.addView(ptzToolView, param);
                        layoutGridView(false);
                        // Opening PTZ forces a one-window split; the panel then takes focus and is
                        // wired to the selected item.
                        previewManager.switchSplit(1);
                        ptzToolView.requestFocus();
                        ptzToolView.setPtzControlListener(videoItem);
                        //调getPTZRange
                        RSChannel rsChannel = videoItem.channel;
                        // Only API devices request the PTZ range; other devices open the panel
                        // without a request.
                        if (rsChannel.device.isApiDevice()) {
                            final ChannelRequestBean channelRequestBean = new ChannelRequestBean();
                            channelRequestBean.setChannel(rsChannel.apiChannel.getChannel());
                            BaseRequestBean baseRequestBean = new BaseRequestBean();
                            baseRequestBean.setData(channelRequestBean);
                            liveController.showLoading();
                            final ApiLoginInfo loginInfo = rsChannel.device.loginInfo;

                            // The TypeToken supplies the full generic type, so Gson serializes the
                            // request as BaseRequestBean<ChannelRequestBean>.
                            String requestJson = CommonUtils.getGson().toJson(baseRequestBean,
                                    new TypeToken<BaseRequestBean<ChannelRequestBean>>() {
                                    }.getType());
                            ApiClient restApi = ApiClient.getInstance(getContext());
                            String ptzRangeUrl = CommonUtils.buildUrl(loginInfo, "/API/PreviewChannel/PTZ/Range");
                            String cookie = loginInfo.getCookie();
                            String token = loginInfo.getToken();
                            // The request carries the device session's cookie and token. Responses
                            // pass ResponseFilter, then ResponseMapper, and the final result or
                            // error is delivered on the main thread to PtzRangeConsumer or
                            // PtzRangeErrorConsumer.
                            restApi.apiService.post(ptzRangeUrl, cookie, token, ApiClient.createRequestBody(requestJson))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .filter(new ResponseFilter(restApi))
                                    .map(new ResponseMapper(restApi))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new PtzRangeConsumer(this), new PtzRangeErrorConsumer(this));
                        }
                    }
                }
            }
        } else if (RSDefine.ActionEventType.StartPreviewDevice.equals(action.type)) {
            long deviceId = (long) action.data;
            RSDevice rsDevice = DeviceRepository.INSTANCE.getDevice(deviceId);
            // The device's whole channel list is previewed, the live menu is opened (or closed if
            // it is already showing), and the new layout is saved at once.
            previewManager.startDevicePreview(rsDevice.channelList);
            showLiveMenu(getActivity());
            saveLiveState();
        } else if (RSDefine.ActionEventType.StartPreviewChannel.equals(action.type)) {
            long channelNo = (long) action.data;
            RSChannel rsChannel = DeviceRepository.INSTANCE.getChannel(channelNo);
            // a channel that is already playing is stopped before it is opened in the current window
            if (rsChannel.previewing.value) {
                previewManager.stopPreview(rsChannel);
            }
            // The channel opens in the currently selected window.
            previewManager.twoChannelsStartPreview(previewManager.currentIndex, rsChannel);
            showLiveMenu(getActivity());
            saveLiveState();
        } else if (RSDefine.ActionEventType.SplitPlayWindows.equals(action.type)) {
            int splitMode = (int) action.data;
            // A request above what LiveUtil.getSupportedSplit allows only shows an attention
            // dialog whose cancel button does nothing; otherwise the split switches and the menu
            // is toggled.
            if (LiveUtil.getSupportedSplit(splitMode) < splitMode) {
                CommonUtils.showDialog(getContext(), getString(R.string.LIVE_SPLIT_ATTENTION_TITLE), getString(R.string.LIVE_SPLIT_ATTENTION_TEXT),
                        null, null, getString(R.string.IDS_CANCEL), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
            } else {
                previewManager.switchSplit(splitMode);
                showLiveMenu(getActivity());
            }
        } else if (RSDefine.ActionEventType.ProcessLiveRecord.equals(action.type)) {
            if (liveController.selectedItem.value != null) {
                LiveVideoItem videoItem = liveController.selectedItem.value;
                RSChannel rsChannel = videoItem.channel;
                if (rsChannel != null) {
                    // Recording needs device permission 7; a selected item with no channel does
                    // nothing.
                    if (!rsChannel.device.hasPermission(7)) {
                        ToastUtils.showShort(R.string.IDS_NOPERMISSION);
                    } else {
                        // The channel's recording flag decides the toggle: either stop through the
                        // item or start a new file.
                        if (rsChannel.recording.value) {
                            liveController.selectedItem.value.stopRecord();
                        } else {
                            if (videoItem.player != null) {
                                // getFilePaths returns two paths for "VIDEO", and both go to
                                // RecordHelper.startRecord.
                                String[] path = LiveUtil.getFilePaths(videoItem.channel, "VIDEO");
                                ret = RecordHelper.INSTANCE.startRecord(videoItem.player, path[0], path[1]);
                                // On success both the channel and the item flags become true. On
                                // failure only the channel flag is reset, and nothing happens at
                                // all when the item has no player.
                                if (ret == RSDefine.RSErrorCode.rs_success) {
                                    ToastUtils.showShort(R.string.PLAYBACK_START);
                                    videoItem.channel.recording.setValue(true);
                                    videoItem.recording.setValue(true);
                                } else {
                                    videoItem.channel.recording.setValue(false);
                                    ToastUtils.showShort(R.string.PLAYBACK_RECORD_EXCEPTION);
                                }
                            }

                        }
                    }
                }
            }
        } else if (RSDefine.ActionEventType.ProcessFloodLight.equals(action.type)) {
            if (liveController.selectedItem.value != null) {
                RSChannel rsChannel = liveController.selectedItem.value.channel;
                // The flood light is switched, with true, only when the channel reports support;
                // otherwise the event is ignored.
                if (rsChannel != null && rsChannel.supportsFloodLight()) {
                    liveController.switchFloodLight(rsChannel, true);
                }
            }
        } else if (RSDefine.ActionEventType.ProcessAlert.equals(action.type)) {
            if (liveController.selectedItem.value != null) {
                RSChannel rsChannel = liveController.selectedItem.value.channel;

                if (rsChannel != null && rsChannel.supportsSiren()) {
                    // The siren needs confirmation: confirm runs SirenConfirmListener on the
                    // controller, while cancel passes null.
                    CommonUtils.showConfirmDialog(liveController.context,
                            AppUtils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_TITLE),
                            AppUtils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_INFORM),
                            AppUtils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_CONFIRM), new SirenConfirmListener(liveController),
                            AppUtils.getApp().getString(R.string.LIVE_ALERT_TURNON_SIREN_CANCEL), null, true);
                }
            }
        } else if (RSDefine.ActionEventType.ProcessLiveSnapshot.equals(action.type)) {
            if (liveController.selectedItem.value != null) {
                LiveVideoItem videoItem = liveController.selectedItem.value;
                RSChannel rsChannel = videoItem.channel;
                // A snapshot needs a channel that is previewing and device permission 8.
                if (rsChannel != null && rsChannel.previewing.value) {
                    if (!rsChannel.device.hasPermission(8)) {
                        ToastUtils.showShort(R.string.IDS_NOPERMISSION);
                    } else {
                        String path = null;
                        if (videoItem.player != null) {
                            String[] paths = LiveUtil.getFilePaths(videoItem.channel, "IMAGE");
                            path = paths[0];
                            // ret is preset to failure, so a JSONException from snapshot counts as
                            // a failed capture.
                            ret = RSDefine.RSErrorCode.rs_fail;
                            try {
                                ret = videoItem.player.snapshot(path);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (ret == RSDefine.RSErrorCode.rs_success) {
                                ToastUtils.showShort(R.string.IDS_SAVE_SUCCESS);

                            } else {
                                // Clearing path on failure keeps the file list from gaining an
                                // entry for an image that was not saved.
                                path = null;
                            }
                        }
                        if (path != null) {
                            // New snapshots are inserted at the front of the shared file list.
                            FileManagerRepository.INSTANCE.fileItems.add(0, new FileItemData(path));
                        }
                    }
                }
            }
        } else if (RSDefine.ActionEventType.ProcessSound.equals(action.type)) {
            boolean isOn = (boolean) action.data;
            liveController.setSoundOn(isOn);
        } else if (RSDefine.ActionEventType.ProcessFullScreen.equals(action.type)) {

            // Flips the flag, then posts ProcessMainTitle for the other subscribers.
            fullScreen = !fullScreen;
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
        } else if (RSDefine.ActionEventType.StopPreviewChannel.equals(action.type)) {
            if (previewManager != null) {
                // Only the selected window stops; StopAllPreviewChannel below passes true to
                // stopAllPreview, while the lifecycle calls pass false.
                previewManager.stopPreviewAt(previewManager.currentIndex);
            }
        } else if (RSDefine.ActionEventType.StopAllPreviewChannel.equals(action.type)) {
            if (previewManager != null) {
                previewManager.stopAllPreview(true);
            }
        }
    }

    @Override
    public void showLiveMenu(FragmentActivity activity) {
        // The menu never opens while the PTZ panel is attached.
        if (ptzToolView != null && ptzToolView.getParent() != null) {
            return;
        }
        // Works as a toggle: an existing menu fragment is hidden, otherwise a new one is built.
        LiveMenuFragment fragment = (LiveMenuFragment) findFragment("LiveFragmentMenu");
        if (fragment == null) {
            // 0 is sent when no item or channel is selected.
            long channelNo = 0;

            if (liveController.selectedItem.value != null) {
                RSChannel rsChannel = liveController.selectedItem.value.channel;
                channelNo = rsChannel != null ? rsChannel.info.id : 0;
            }
            int showView = previewManager.splitMode;
            boolean isSoundEnabled = !liveController.soundOff;

            LiveMenuFragment menuFragment = new LiveMenuFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("auto_expand_submenu", true);
            bundle.putLong("arg_rschannel", channelNo);
            bundle.putInt("arg_show_view", showView);
            bundle.putBoolean("arg_sound_on", isSoundEnabled);
            menuFragment.setArguments(bundle);
            // The item, listeners and full-screen flag are set as fields on the instance; the
            // bundle carries only the id, split and flags above.
            menuFragment.videoItem = liveController.selectedItem.value;
            menuFragment.menuListener = liveController;
            menuFragment.actionListener = liveController;
            menuFragment.fullScreen = fullScreen;
            // Added under the tag "LiveFragmentMenu", the same tag findFragment looks up here and
            // in handleBackPressed.
            AppUtils.addFragment(activity.getSupportFragmentManager(), menuFragment, R.id.frame_menu, "LiveFragmentMenu", true);
        } else {
            hideMenu(activity, fragment);
        }
    }

    /**
     * false re-adds the grid at 5/7 of the screen width beside the PTZ panel; true posts
     * fillLandscapeGrid, so full size comes back only in landscape and only once the queue reaches
     * it.
     */
    public final void layoutGridView(boolean fullSize) {

        int width = AppUtils.getScreenWidth();

        if (!fullSize) {
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(5 * width / 7, FrameLayout.LayoutParams.MATCH_PARENT);
            if (gridView != null && gridView.getParent() != null) {
                liveContainer.removeView(gridView);
            }
            liveContainer.addView(gridView, param);
        } else {
            liveContainer.post(new Runnable() {
                @Override
                public void run() {
                    fillLandscapeGrid();
                }
            });
        }
    }

    @Override
    public void onMenuDismissed(FragmentActivity activity) {
    }

    public final void hidePtzView() {
        // Does nothing unless the panel is attached.
        if (ptzToolView != null && ptzToolView.getParent() != null) {
            menuContainer.removeView(ptzToolView);
            layoutGridView(true);
        }
    }

    @Override
    public boolean handleBackPressed(FragmentActivity activity) {
        if (fullScreen) {
            EventBus.getDefault().post(new ActionEvent(RSDefine.ActionEventType.ProcessMainTitle));
            fullScreen = !fullScreen;
            return true;
        }
        LiveMenuFragment fragment = (LiveMenuFragment) findFragment("LiveFragmentMenu");
        if (fragment != null) {
            hideMenu(activity, fragment);
            return true;
        }
        if (previewManager != null && ptzToolView != null && (ptzToolView.getParent() != null)) {
            hidePtzView();
            return true;
        }
        if (previewManager != null && previewManager.splitMode == 1) {
            // When config.mode is 1 a one-window split is not reverted, and false reports the
            // press as not handled.
            if (RaySharpApplication.config.mode == 1) {
                return false;
            }
            previewManager.switchSplit(previewManager.previousShowView);
            return true;
        }
        // Anything not covered above falls to the base class.
        return super.handleBackPressed(activity);
    }

}
