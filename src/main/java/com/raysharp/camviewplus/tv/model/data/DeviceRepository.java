/*
 * Single in-memory list of devices, with linear lookups that return null when nothing matches. The
 * list is replaceable, so callers should not hold on to an old list.
 */
package com.raysharp.camviewplus.tv.model.data;

import java.util.ArrayList;
import java.util.List;

public enum DeviceRepository {
    INSTANCE;

    public List<RSDevice> deviceList = new ArrayList<>();

    public RSDevice getDevice(long id) {
        for (RSDevice device : deviceList) {
            if (device.id == id) {
                return device;
            }
        }
        return null;
    }

    public RSChannel getChannel(long id) {
        for (RSDevice device : deviceList) {
            for (RSChannel channel : device.channelList) {
                // Channel ids are compared across all devices; the first match in list order wins.
                if (channel.info.id == id) {
                    return channel;
                }
            }
        }
        return null;
    }
}
