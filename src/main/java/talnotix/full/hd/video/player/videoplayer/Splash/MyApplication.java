package talnotix.full.hd.video.player.videoplayer.Splash;

import android.app.Application;

import utils.Preferences;

public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The Resume setting parses SHOW_RESUME1, so a fresh install starts with "0" (ask to resume).
        if (Preferences.getString(this, "SHOW_RESUME1").isEmpty()) {
            Preferences.putString(this, "SHOW_RESUME1", "0");
        }
    }
}
