/*
 * Robolectric tests that start MainActivity and drive the live screen through EventBus posts,
 * keys, clicks and dialogs. They check channel flags, players, saved preferences and toasts. Each
 * test builds the activity through start, which idles the main looper so posted work and fragment
 * commits have run; post and click idle again after each step. setUp resets the singletons and
 * tearDown destroys the activity, so no state carries from one test to the next.
 */
package app.ui.live;

import static com.raysharp.camviewplus.tv.model.data.RSDefine.ActionEventType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.ui.MainActivity;
import app.ui.feature.SystemFeatureManager;
import common.util.AppUtils;

import com.client.satvision.tv.R;
import com.raysharp.camviewplus.tv.RaySharpApplication;
import com.raysharp.camviewplus.tv.model.data.DeviceRepository;
import com.raysharp.camviewplus.tv.model.data.FileManagerRepository;
import com.raysharp.camviewplus.tv.model.data.RSChannel;
import com.raysharp.camviewplus.tv.model.data.RSDefine.ActionEventType;
import com.raysharp.camviewplus.tv.model.data.RSDevice;
import com.raysharp.camviewplus.tv.model.event.ActionEvent;
import com.raysharp.camviewplus.uisdk.RSGridView.RSGridView;
import com.raysharp.network.raysharp.api.ApiLoginInfo;

import device.DeviceStandIn;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
    Context app;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    LiveFragment live;
    /**
     * JUnit makes a new instance for each test, so these objects are fresh every time; the saved
     * layouts and posts refer to their ids 1, 12 and 15.
     */
    RSDevice device = new RSDevice(1, "NVR");
    RSChannel door = new RSChannel(12, "Door");
    RSChannel yard = new RSChannel(15, "Yard");

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device.channelList.addAll(Arrays.asList(door, yard));
        // The repositories are singletons, so the device list is replaced and the file list
        // emptied here.
        DeviceRepository.INSTANCE.deviceList = new ArrayList<>(Arrays.asList(device));
        FileManagerRepository.INSTANCE.fileItems.clear();
        // splitIsClampedToTheSupportedSplit expects starting the activity to set the instance
        // again.
        SystemFeatureManager.instance = null;
        // Without this, the first-entry notice would open on every start.
        AppUtils.putBoolean(app, "firstEnterLive", false);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    void start(Intent intent) {
        // setup drives the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        live = activity.fragment;
        idle();
    }

    void idle() {
        ShadowLooper.idleMainLooper();
    }

    String saved() {
        // Reads the stored layout as channelId:window groups; empty when nothing is saved.
        return app.getSharedPreferences("config", 0).getString("liveChannelNos", "");
    }

    void startDevice() {
        // The extra is device 1's id, so both of its channels start.
        start(new Intent().putExtra("start_devices_preview", 1L));
    }

    void post(ActionEventType type, Object data) {
        EventBus.getDefault().post(new ActionEvent(type, data));
        idle();
    }

    LivePreviewAdapter adapter() {
        return live.previewManager;
    }

    LiveVideoItem item(int index) {
        return adapter().item(index);
    }

    String dialogText() {
        // The notice dialogs put their text in a TextView set as the view, so the text is read
        // from there.
        return ((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString();
    }

    void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    boolean toasted(int id) {
        ArrayList<View> found = new ArrayList<>();
        // Checks only the latest toast, matching its text against the string id.
        ShadowToast.getLatestToast().getView().findViewsWithText(found, app.getString(id), View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void opensTheGridFullSize() {
        start(null);
        assertSame(live.liveContainer, live.gridView.getParent());
        // -1 is MATCH_PARENT, so with no PTZ panel the grid takes the full width.
        assertEquals(-1, live.gridView.getLayoutParams().width);
        assertSame(live.previewManager, live.gridView.adapter);
        assertEquals(1, adapter().splitMode);
    }

    @Test
    public void firstEntryNoticeShowsUntilConfirmedAndModeOneShowsTipOne() {
        AppUtils.putBoolean(app, "firstEnterLive", true);
        start(null);
        String tip = app.getString(R.string.USER_OPERATOR_TIP1);
        // In the default mode both tips show, numbered. Cancel leaves the flag set, so the next
        // start shows the notice again, with only tip 1 in mode 1. OK clears the flag.
        assertEquals("1. " + tip + "\n2. " + app.getString(R.string.USER_OPERATOR_TIP2), dialogText());
        click(AlertDialog.BUTTON_NEGATIVE);
        controller.destroy();
        RaySharpApplication.config.mode = 1;
        start(null);
        assertEquals(tip, dialogText());
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(AppUtils.getBoolean(app, "firstEnterLive", true));
    }

    @Test
    public void restoresTheSavedLayoutSkippingABadGroup() {
        // Groups are channel id and window. "x:1" has no numeric id and is skipped, which leaves
        // door on window 0 and yard on window 3; index 3 selects yard.
        AppUtils.putString(app, "liveChannelNos", "12:0;x:1;15:3;");
        AppUtils.putInt(app, "liveSplitMode", 4);
        AppUtils.putInt(app, "liveCurrentIndex", 3);
        start(null);
        assertEquals(4, adapter().splitMode);
        assertEquals(2, adapter().channelMap.size());
        assertTrue(door.previewing.value);
        assertSame(yard, live.liveController.selectedItem.value.channel);
    }

    @Test
    public void shortcutPlaysTheDeviceOnce() {
        startDevice();
        // Two channels need the 4-window split. The arguments are cleared after use, so a
        // recreated fragment won't start them again.
        assertTrue(door.previewing.value && yard.previewing.value);
        assertEquals(4, adapter().splitMode);
        assertNull(live.getArguments());
    }

    @Test
    public void hidingAndStoppingSaveTheLayoutAndStop() {
        startDevice();
        live.getParentFragmentManager().beginTransaction().hide(live).commitNow();
        // Hiding saves both windows and stops the players, and showing resumes them from the kept
        // map. After window 1 is stopped, stopping the activity saves only door.
        assertEquals("12:0;15:1;", saved());
        assertFalse(door.previewing.value);
        live.getParentFragmentManager().beginTransaction().show(live).commitNow();
        assertTrue(yard.previewing.value);
        item(1).view.performClick();
        post(StopPreviewChannel, null);
        controller.pause().stop();
        assertEquals("12:0;", saved());
        assertFalse(door.previewing.value);
    }

    @Test
    public void startPreviewDeviceFillsTheSmallestSplitAndOpensTheMenu() {
        start(null);
        post(StartPreviewDevice, 1L);
        // Two channels pick split 4 and window 1 gets yard; the menu opens and the split is
        // persisted.
        assertEquals(4, adapter().splitMode);
        assertSame(yard, item(1).channel);
        assertNotNull(live.findFragment("LiveFragmentMenu"));
        assertEquals(4, AppUtils.getInt(app, "liveSplitMode", 0));
    }

    @Test
    public void startPreviewChannelMovesItToTheSelectedWindow() {
        startDevice();
        item(2).view.performClick();
        // Window 2 is selected, so door moves there from window 0 rather than showing twice.
        post(StartPreviewChannel, 12L);
        assertNull(item(0).channel);
        assertSame(door, item(2).channel);
        assertTrue(door.previewing.value);
    }

    @Test
    public void splitIsClampedToTheSupportedSplit() {
        start(null);
        post(SplitPlayWindows, 9);
        assertEquals(9, live.gridView.getChildCount());
        SystemFeatureManager.instance.maxSplit = 4;
        post(SplitPlayWindows, 16);
        // A split above maxSplit is refused with a notice, and the split stays at 9.
        assertEquals(9, adapter().splitMode);
        assertEquals(app.getString(R.string.LIVE_SPLIT_ATTENTION_TEXT), dialogText());
    }

    @Test
    public void stopsTheSelectedWindowThenAll() {
        startDevice();
        // startDevicePreview selected window 0, so only door stops; stopping all also clears the
        // map.
        post(StopPreviewChannel, null);
        assertFalse(door.previewing.value);
        assertTrue(yard.previewing.value);
        post(StopAllPreviewChannel, null);
        assertFalse(yard.previewing.value);
        assertTrue(adapter().channelMap.isEmpty());
    }

    @Test
    public void clickingAWindowSelectsAndMarksIt() {
        startDevice();
        item(1).view.performClick();
        assertSame(item(1), live.liveController.selectedItem.value);
        assertEquals(1, adapter().currentIndex);
        // The selected window's background takes the grid's selected color.
        assertEquals(RSGridView.SELECTED_COLOR, ((ColorDrawable) item(1).view.getBackground()).getColor());
    }

    @Test
    public void menuKeyOpensTheMenuWhoseButtonsPostAndBackClosesIt() {
        start(null);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        idle();
        ((LiveMenuFragment) live.findFragment("LiveFragmentMenu")).column.getChildAt(0).performClick();
        idle();
        assertTrue(door.previewing.value);
        assertNull(live.findFragment("LiveFragmentMenu"));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        idle();
        activity.onBackPressed();
        assertNull(live.findFragment("LiveFragmentMenu"));
    }

    @Test
    public void fullScreenHidesTheTitleAndBackUndoesInOrder() {
        startDevice();
        // Back first leaves full screen and shows the title. After a move to one window, two backs
        // bring back the earlier 4-window split. In mode 1, one back from a single window keeps
        // the activity open and the next finishes it.
        post(ProcessFullScreen, null);
        assertFalse(activity.getActionBar().isShowing());
        activity.onBackPressed();
        assertTrue(activity.getActionBar().isShowing() && !live.fullScreen);
        post(SplitPlayWindows, 1);
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals(4, adapter().splitMode);
        RaySharpApplication.config.mode = 1;
        post(SplitPlayWindows, 1);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ptzPanelGetsTheDeviceRangeAndDrivesThePlayer() throws Exception {
        // The DeviceStandIn server answers the PTZ range request on a local port; door's API
        // channel is CH1 and yard's is CH9.
        DeviceStandIn stand = new DeviceStandIn(new String[]{"0", "CH1=1-8"});
        device.loginInfo = new ApiLoginInfo("127.0.0.1", stand.server.getAddress().getPort(), "c", "t");
        door.apiChannel.setChannel("CH1");
        yard.apiChannel.setChannel("CH9");
        startDevice();
        post(OpenOrClosePTZView, null);
        // Opening PTZ gives the panel 2/7 of the width and the grid 5/7, and switches to one
        // window.
        assertEquals(2 * AppUtils.getScreenWidth() / 7, live.ptzToolView.getLayoutParams().width);
        assertEquals(5 * AppUtils.getScreenWidth() / 7, live.gridView.getLayoutParams().width);
        assertEquals(1, adapter().splitMode);
        awaitLoading();
        live.ptzToolView.getChildAt(0).performClick();
        // Pressing the panel's first control drives the selected player, which is expected to
        // reach speed 8.
        assertEquals(8, item(0).player.ptzSpeed);
        post(OpenOrClosePTZView, null);
        // A second post closes the panel and detaches it.
        assertNull(live.ptzToolView.getParent());
        // A fail reply reaches the error consumer, which closes the loading dialog too.
        item(1).view.performClick();
        post(OpenOrClosePTZView, null);
        awaitLoading();
        stand.server.stop(0);
    }

    void awaitLoading() throws InterruptedException {
        // Polls up to 100 times at 50 ms, idling the main looper so the reply's main-thread
        // callback can run, then requires the dialog to be closed.
        for (int i = 0; i < 100 && live.liveController.loading.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(live.liveController.loading.isShowing());
    }

    @Test
    public void recordsWithPermissionAndReportsAFailedStart() throws Exception {
        startDevice();
        post(ProcessLiveRecord, null);
        // Without permission 7, recording is refused.
        assertTrue(toasted(R.string.IDS_NOPERMISSION));
        device.permissions.add(7);
        // A plain file named VIDEO sits where the recordings directory goes, so the start is
        // expected to fail with the exception toast.
        File blocker = new File(app.getFilesDir(), "VIDEO");
        blocker.createNewFile();
        post(ProcessLiveRecord, null);
        assertTrue(toasted(R.string.PLAYBACK_RECORD_EXCEPTION));
        blocker.delete();
        post(ProcessLiveRecord, null);
        assertTrue(toasted(R.string.PLAYBACK_START));
        String path = item(0).player.recordPath;
        assertTrue(new File(path).exists() && door.recording.value);
        post(ProcessLiveRecord, null);
        assertFalse(door.recording.value);
        // Stopping puts the recording at the front of the file list.
        assertEquals(path, FileManagerRepository.INSTANCE.fileItems.get(0).path);
    }

    @Test
    public void snapshotsWithPermission() {
        startDevice();
        post(ProcessLiveSnapshot, null);
        // Snapshots need permission 8, and the saved image must not be empty.
        assertTrue(toasted(R.string.IDS_NOPERMISSION));
        device.permissions.add(8);
        post(ProcessLiveSnapshot, null);
        assertTrue(toasted(R.string.IDS_SAVE_SUCCESS));
        assertTrue(new File(FileManagerRepository.INSTANCE.fileItems.get(0).path).length() > 0);
    }

    @Test
    public void floodLightSwitchesOnWhereSupported() {
        door.floodLight = true;
        startDevice();
        post(ProcessFloodLight, null);
        // door supports flood light, so the first window's player, which is selected, switches it
        // on.
        assertTrue(item(0).player.floodLight);
    }

    @Test
    public void sirenTurnsOnOnlyWhenConfirmed() {
        door.siren = true;
        startDevice();
        post(ProcessAlert, null);
        // Cancel leaves the siren off; only OK, through SirenConfirmListener, turns it on.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(item(0).player.siren);
        post(ProcessAlert, null);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(item(0).player.siren);
    }

    @Test
    public void soundFollowsTheEvent() {
        startDevice();
        post(ProcessSound, true);
        // The event's Boolean sets both the player's sound and the controller's soundOff flag.
        assertTrue(item(0).player.soundOn && !live.liveController.soundOff);
        post(ProcessSound, false);
        assertFalse(item(0).player.soundOn);
    }
}
