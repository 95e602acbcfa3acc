/*
 * A camera channel: its id, name, owning device, API channel name and capability flags, plus the
 * previewing and recording state that LiveVideoItem keeps current.
 */
package com.raysharp.camviewplus.tv.model.data;

import app.common.LiveValue;

import com.raysharp.network.raysharp.bean.ChannelRequestBean;

public class RSChannel {
    /**
     * info.id identifies the channel in DeviceRepository.getChannel, in the menu and in the saved
     * layout.
     */
    public final Info info = new Info();
    public String name;
    /**
     * Set by RSDevice.refreshChannels; file naming reads device.id through it.
     */
    public RSDevice device;
    // The channel's name on the device's API, such as "CH1".
    public ChannelRequestBean apiChannel = new ChannelRequestBean();
    public LiveValue<Boolean> previewing = new LiveValue<>(false);
    public LiveValue<Boolean> recording = new LiveValue<>(false);
    public boolean floodLight;
    public boolean siren;

    public RSChannel(long id, String name) {
        info.id = id;
        this.name = name;
    }

    public boolean supportsFloodLight() {
        return floodLight;
    }

    public boolean supportsSiren() {
        return siren;
    }

    public static class Info {
        public long id;
    }
}
