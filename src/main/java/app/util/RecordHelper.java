/*
 * Single-instance entry point that starts recording on a given player to a media path and a
 * thumbnail path, and returns the player's result code.
 */
package app.util;

import com.raysharp.camviewplus.tv.model.data.RSDefine;

import player.RSPlayer;

public enum RecordHelper {
    INSTANCE;

    public RSDefine.RSErrorCode startRecord(RSPlayer player, String path, String thumbnailPath) {
        return player.startRecord(path, thumbnailPath);
    }
}
