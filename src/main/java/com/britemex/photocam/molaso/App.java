/*
 * Builds the ad unit settings when the process's Application object is created and hands them to
 * AdManager.init. Two AdUnitConfig objects are filled and added to configs in order. Each sits in
 * its own brace block, so the list variables can reuse their names. Each config gets an app id, a
 * type, a weight and three groups of unit ids: full-screen, native and reward. The weights are 25
 * and 8.
 */
package com.britemex.photocam.molaso;

import androidx.multidex.MultiDexApplication;

import com.britemex.photocam.molaso.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.AdType;
import unnamed.AdUnitConfig;
import unnamed.ArrayUtils;

public class App extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // The list goes to AdManager.init whole, so this is the order AdManager receives: the
        // first block's config, then the second.
        List<AdUnitConfig> configs = new ArrayList<>();
        {
            List<String> fullScreenIds = new ArrayList<>();
            List<String> nativeIds = new ArrayList<>();
            List<String> rewardIds = new ArrayList<>();

            AdUnitConfig config = new AdUnitConfig();
            config.appId = "YOUR_FACEBOOK_APP_ID";
            config.type = AdType.FACEBOOK;
            config.weight = 25;

            rewardIds.add("YOUR_FACEBOOK_PLACEMENT_ID_1");
            rewardIds.add("YOUR_FACEBOOK_PLACEMENT_ID_2");
            rewardIds.add("YOUR_FACEBOOK_PLACEMENT_ID_3");

            fullScreenIds.add("YOUR_FACEBOOK_PLACEMENT_ID_4");
            fullScreenIds.add("YOUR_FACEBOOK_PLACEMENT_ID_5");
            fullScreenIds.add("YOUR_FACEBOOK_PLACEMENT_ID_6");

            // Copies the full-screen IDs at this point, so the native list starts with those three
            // and then gets three more. Adding to nativeIds later leaves fullScreenIds unchanged.
            nativeIds.addAll(fullScreenIds);
            nativeIds.add("YOUR_FACEBOOK_PLACEMENT_ID_7");
            nativeIds.add("YOUR_FACEBOOK_PLACEMENT_ID_8");
            nativeIds.add("YOUR_FACEBOOK_PLACEMENT_ID_9");

            // toArray returns Object[], so ArrayUtils.toStringArray converts each list into the
            // array form the config fields take.
            config.fullScreenIds = ArrayUtils.toStringArray(fullScreenIds.toArray());
            config.nativeIds = ArrayUtils.toStringArray(nativeIds.toArray());
            config.rewardIds = ArrayUtils.toStringArray(rewardIds.toArray());
            configs.add(config);
        }
        {
            List<String> fullScreenIds = new ArrayList<>();
            List<String> nativeIds = new ArrayList<>();
            List<String> rewardIds = new ArrayList<>();

            AdUnitConfig config = new AdUnitConfig();
            config.appId = "YOUR_ADMOB_APP_ID";
            config.type = AdType.ADMOB;
            config.weight = 8;

            rewardIds.add("YOUR_ADMOB_UNIT_ID_1");
            rewardIds.add("YOUR_ADMOB_UNIT_ID_2");
            rewardIds.add("YOUR_ADMOB_UNIT_ID_3");

            fullScreenIds.add("YOUR_ADMOB_UNIT_ID_4");
            fullScreenIds.add("YOUR_ADMOB_UNIT_ID_5");
            fullScreenIds.add("YOUR_ADMOB_UNIT_ID_6");

            // Unlike the first block, nothing is added after the copy, so the native ids here are
            // exactly the three full-screen ids.
            nativeIds.addAll(fullScreenIds);

            config.fullScreenIds = ArrayUtils.toStringArray(fullScreenIds.toArray());
            config.nativeIds = ArrayUtils.toStringArray(nativeIds.toArray());
            config.rewardIds = ArrayUtils.toStringArray(rewardIds.toArray());
            configs.add(config);
        }

        // Runs once per process, after both configs are in the list, with the package name and the
        // SplashActivity class.
        AdManager.init(this, getPackageName(), SplashActivity.class, configs);
    }
}
