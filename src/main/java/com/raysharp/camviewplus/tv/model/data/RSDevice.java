/*
 * A recorder with its channels, optional API login details and granted permission numbers.
 */
package com.raysharp.camviewplus.tv.model.data;

import java.util.ArrayList;
import java.util.List;

import com.raysharp.network.raysharp.api.ApiLoginInfo;

public class RSDevice {
    public long id;
    public String name;
    public List<RSChannel> channelList = new ArrayList<>();
    public ApiLoginInfo loginInfo;
    public List<Integer> permissions = new ArrayList<>();

    public RSDevice(long id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Login info is what marks a device as one reached through its API.
     */
    public boolean isApiDevice() {
        return loginInfo != null;
    }

    public boolean hasPermission(int permission) {
        // The int is autoboxed to Integer, so membership is checked by value; the tests grant 7
        // for recording and 8 for snapshots.
        return permissions.contains(permission);
    }

    public void refreshChannels() {
        // Sets each channel's back-reference and clears its flags. Run it after filling
        // channelList and before anything reads channel.device.
        for (RSChannel channel : channelList) {
            channel.device = this;
            channel.previewing.setValue(false);
            channel.recording.setValue(false);
        }
    }
}
