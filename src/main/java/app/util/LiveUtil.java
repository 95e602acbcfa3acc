/*
 * Live-view helpers: one caps a split to SystemFeatureManager.instance.maxSplit, which must be
 * set, and one builds file paths for captures.
 */
package app.util;

import java.io.File;

import app.ui.feature.SystemFeatureManager;
import common.util.AppUtils;

import com.raysharp.camviewplus.tv.model.data.RSChannel;

public class LiveUtil {
    public static int getSupportedSplit(int split) {
        // 16 with maxSplit 4 gives 4; 9 with maxSplit 16 stays 9.
        return Math.min(split, SystemFeatureManager.instance.maxSplit);
    }

    public static String[] getFilePaths(RSChannel channel, String type) {
        File dir = new File(AppUtils.getApp().getFilesDir(), type);
        dir.mkdirs();
        // Device 1, channel 12 and type "VIDEO" give VIDEO/1_12_<millis>.mp4 under the files
        // directory, plus the same stem ending in _thumb.jpg; any other type gets .jpg.
        String name = dir + "/" + channel.device.id + "_" + channel.info.id + "_" + System.currentTimeMillis();
        return new String[]{name + ("VIDEO".equals(type) ? ".mp4" : ".jpg"), name + "_thumb.jpg"};
    }
}
