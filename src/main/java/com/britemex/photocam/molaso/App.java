package com.britemex.photocam.molaso;

import androidx.multidex.MultiDexApplication;

import com.britemex.photocam.molaso.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.AdType;
import unnamed.AdUnitConfig;
import unnamed.ArrayUtils;

/**
 * Registers two ad configs with AdManager at process start, and passes SplashActivity along with
 * them.
 */
public class App extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        List<AdUnitConfig> configs = new ArrayList<>();
        {
            List<String> list_f = new ArrayList<>();
            List<String> list_n = new ArrayList<>();
            List<String> list_r = new ArrayList<>();

            AdUnitConfig config = new AdUnitConfig();
            config.appId = "YOUR_FACEBOOK_APP_ID";
            config.type = AdType.FACEBOOK;
            config.weight = 25;

            list_r.add("YOUR_FACEBOOK_PLACEMENT_ID_1");
            list_r.add("YOUR_FACEBOOK_PLACEMENT_ID_2");
            list_r.add("YOUR_FACEBOOK_PLACEMENT_ID_3");

            list_f.add("YOUR_FACEBOOK_PLACEMENT_ID_4");
            list_f.add("YOUR_FACEBOOK_PLACEMENT_ID_5");
            list_f.add("YOUR_FACEBOOK_PLACEMENT_ID_6");

            // Copies the full-screen IDs at this point, so the native list starts with those three
            // and then gets three more. Adding to list_n later leaves list_f unchanged.
            list_n.addAll(list_f);
            list_n.add("YOUR_FACEBOOK_PLACEMENT_ID_7");
            list_n.add("YOUR_FACEBOOK_PLACEMENT_ID_8");
            list_n.add("YOUR_FACEBOOK_PLACEMENT_ID_9");

            config.fullScreenIds = ArrayUtils.toStringArray(list_f.toArray());
            config.nativeIds = ArrayUtils.toStringArray(list_n.toArray());
            config.rewardIds = ArrayUtils.toStringArray(list_r.toArray());
            configs.add(config);
        }
        {
            List<String> list_f = new ArrayList<>();
            List<String> list_n = new ArrayList<>();
            List<String> list_r = new ArrayList<>();

            AdUnitConfig config = new AdUnitConfig();
            config.appId = "YOUR_ADMOB_APP_ID";
            config.type = AdType.ADMOB;
            config.weight = 8;

            list_r.add("YOUR_ADMOB_UNIT_ID_1");
            list_r.add("YOUR_ADMOB_UNIT_ID_2");
            list_r.add("YOUR_ADMOB_UNIT_ID_3");

            list_f.add("YOUR_ADMOB_UNIT_ID_4");
            list_f.add("YOUR_ADMOB_UNIT_ID_5");
            list_f.add("YOUR_ADMOB_UNIT_ID_6");

            // Here the native list holds exactly the full-screen IDs and nothing else.
            list_n.addAll(list_f);

            config.fullScreenIds = ArrayUtils.toStringArray(list_f.toArray());
            config.nativeIds = ArrayUtils.toStringArray(list_n.toArray());
            config.rewardIds = ArrayUtils.toStringArray(list_r.toArray());
            configs.add(config);
        }

        AdManager.init(this, getPackageName(), SplashActivity.class, configs);
    }
}
