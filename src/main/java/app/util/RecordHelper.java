package app.util;

import java.io.File;

import com.raysharp.camviewplus.tv.model.data.RSDefine;

import player.RSPlayer;

public enum RecordHelper {
    INSTANCE;

    public RSDefine.RSErrorCode startRecord(RSPlayer player, String path, String thumbnailPath) {
        new File(path).getParentFile().mkdirs();
        return player.startRecord(path, thumbnailPath);
    }
}
