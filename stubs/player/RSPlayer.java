// Stand-in for the native video player SDK: keeps each command as state, writes the files.
package player;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

import com.raysharp.camviewplus.tv.model.data.RSDefine.RSErrorCode;

import org.json.JSONException;

public class RSPlayer {
    private static final RSErrorCode OK = RSErrorCode.rs_success;
    public boolean previewing;
    public boolean soundOn;
    public boolean floodLight;
    public boolean siren;
    public int ptzSpeed;
    public String ptzCommand;
    public String recordPath;

    public RSErrorCode startPreview() {
        previewing = true;
        return OK;
    }

    public RSErrorCode stopPreview() {
        previewing = false;
        return OK;
    }

    public RSErrorCode setSound(boolean on) {
        soundOn = on;
        return OK;
    }

    public RSErrorCode ptzControl(String command, int speed) {
        ptzCommand = command;
        ptzSpeed = speed;
        return OK;
    }

    public RSErrorCode setFloodLight(boolean on) {
        floodLight = on;
        return OK;
    }

    public RSErrorCode setSiren(boolean on) {
        siren = on;
        return OK;
    }

    public RSErrorCode snapshot(String path) throws JSONException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(16, 9, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
            return OK;
        } catch (IOException e) {
            return RSErrorCode.rs_fail;
        }
    }

    public RSErrorCode startRecord(String path, String thumbnailPath) {
        try {
            new FileOutputStream(path).close();
            recordPath = path;
            return OK;
        } catch (IOException e) {
            return RSErrorCode.rs_fail;
        }
    }

    public RSErrorCode stopRecord() {
        recordPath = null;
        return OK;
    }
}
