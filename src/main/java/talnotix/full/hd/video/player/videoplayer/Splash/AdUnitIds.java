package talnotix.full.hd.video.player.videoplayer.Splash;

/**
 * Ad unit ids handed to the ad SDKs.
 */
public class AdUnitIds {
    public static String admobNativeId = "admob-native";
    public static String admobInterstitialId = "admob-interstitial";
    public static String facebookInterstitialId = "facebook-interstitial";
    public static String facebookBannerId = "facebook-banner";
}
