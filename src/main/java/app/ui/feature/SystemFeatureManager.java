/*
 * Holds the largest split that LiveUtil allows, read through the static instance, which must be
 * set before use. maxSplit is fixed at construction and needs Utils.init to have run.
 */
package app.ui.feature;

import android.app.ActivityManager;
import android.content.Context;

import common.util.AppUtils;

public class SystemFeatureManager {
    public static SystemFeatureManager instance;

    // A low-RAM device decodes four streams at most.
    public int maxSplit = ((ActivityManager) AppUtils.getApp().getSystemService(Context.ACTIVITY_SERVICE)).isLowRamDevice() ? 4 : 16;
}
