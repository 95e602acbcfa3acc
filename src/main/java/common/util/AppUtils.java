/*
 * Wraps the app's private "config" preferences file, app and screen lookups from the utility
 * library, and adding a fragment in one transaction.
 */
package common.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;

public class AppUtils {
    private static SharedPreferences config(Context context) {
        // Every helper reopens the same file by name; the framework caches it, so reads see
        // earlier puts.
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        config(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return config(context).getBoolean(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        config(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return config(context).getInt(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        config(context).edit().putString(key, value).apply();
    }

    public static Application getApp() {
        // Needs Utils.init, which RaySharpApplication.onCreate performs.
        return Utils.getApp();
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static void addFragment(FragmentManager manager, Fragment fragment, int containerId, String tag, boolean addToBackStack) {
        // The back stack entry takes the tag as its name, which BaseFragment.hideMenu pops by.
        FragmentTransaction transaction = manager.beginTransaction().add(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit runs later on the main thread, so the fragment is absent until that queue runs;
        // the tests idle the looper for this.
        transaction.commit();
    }
}
