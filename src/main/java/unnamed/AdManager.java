/*
 * Keeps in static fields the application, package name, splash activity class and ad unit list
 * that init is given, so other code can read them later; each init call overwrites all four, and
 * before the first call they are null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import java.util.List;

/**
 * Stand-in for the ad manager: keeps what App registers at start. The ad SDKs are not here, and
 * nothing in the app asks for an ad.
 */
public class AdManager {

    public static Application application;
    public static String packageName;
    public static Class<? extends Activity> splashClass;
    public static List<AdUnitConfig> configs;

    public static void init(Application app, String packageName, Class<? extends Activity> splashClass,
                            List<AdUnitConfig> configs) {
        AdManager.application = app;
        AdManager.packageName = packageName;
        AdManager.splashClass = splashClass;
        AdManager.configs = configs;
    }
}
