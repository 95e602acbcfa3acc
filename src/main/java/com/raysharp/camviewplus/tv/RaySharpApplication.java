/*
 * Initialises the utility library first, since AppUtils.getApp relies on it. It then loads the app
 * mode from resources into the shared static config, which screens read and tests change.
 */
package com.raysharp.camviewplus.tv;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.client.satvision.tv.R;

public class RaySharpApplication extends Application {
    public static Config config;

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        config = new Config();
        config.mode = getResources().getInteger(R.integer.app_mode);
    }

    public static class Config {
        public int mode;
    }
}
