/*
 * Runs a settings screen whose auto-rotate toggle and resume choice are read from and written to
 * Preferences under the keys AUTO_ROTATED1 and SHOW_RESUME1. onCreate fixes the order of work:
 * layout, toolbar, native ad request, banner, view lookup with the initial checkbox state, then
 * listeners, because the listeners use the views that setupViews finds. The AdMob AdLoader loads
 * the native ad asynchronously, and the ad is inflated into its container only when it arrives; a
 * failed load hides the container. Both ad objects are kept in fields so onDestroy can release
 * them.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import talnotix.full.hd.video.player.videoplayer.R;
import talnotix.full.hd.video.player.videoplayer.Splash.AdUnitIds;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import utils.Preferences;

/**
 * Settings screen with an auto-rotate toggle, a resume choice and two ads. Pressing back returns
 * settingChanged, set by either choice, to the caller under the extra key "a".
 */
public class SettingActivity extends BaseActivity {
    /**
     * folderLayout runs the same toggle as autoRotateCheck, so the whole row works as a tap
     * target; resumeLayout opens the resume dialog.
     */
    RelativeLayout folderLayout, resumeLayout;
    CheckBox autoRotateCheck;
    private AdView adView;
    /**
     * Set to true once either setting is touched and never reset, even if the user toggles back to
     * the original value.
     */
    boolean settingChanged = false;
    /**
     * Outer wrapper of the native ad container; made visible when an ad arrives and hidden when
     * loading fails.
     */
    RelativeLayout nativeAdLayout;
    /**
     * Kept so onDestroy can destroy the loaded native ad.
     */
    private UnifiedNativeAd nativeAd;

    /**
     * Must run after setupViews, because every listener set here uses a view field that setupViews
     * assigns.
     */
    public void setupClickListeners() {
        autoRotateCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag rather than reading the box. A click on a CheckBox has
                // already toggled it, and the explicit setChecked makes the box match the new
                // stored value. Any value other than "0" becomes "0" and checks the box; "0"
                // becomes "1" and unchecks it.
                if (!Preferences.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
                    autoRotateCheck.setChecked(true);
                    Preferences.putString(getApplicationContext(), "AUTO_ROTATED1", "0");
                } else {
                    autoRotateCheck.setChecked(false);
                    Preferences.putString(getApplicationContext(), "AUTO_ROTATED1", "1");
                }
                settingChanged = true;
            }
        });
        folderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as the checkbox listener. Tapping the row does not toggle the box by
                // itself, so setChecked supplies the visible change.
                if (!Preferences.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
                    autoRotateCheck.setChecked(true);
                    Preferences.putString(getApplicationContext(), "AUTO_ROTATED1", "0");
                } else {
                    autoRotateCheck.setChecked(false);
                    Preferences.putString(getApplicationContext(), "AUTO_ROTATED1", "1");
                }
                settingChanged = true;
            }
        });

        resumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog.Builder dialog = new MaterialDialog.Builder(SettingActivity.this);
                dialog.title("Resume");
                dialog.items(R.array.resume);
                // Any action button only closes the dialog; the single-choice callback below saves
                // the selection.
                dialog.onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();

                    }
                });

                // The stored SHOW_RESUME1 string is parsed as the preselected index, so it must
                // hold an integer string; a non-numeric value makes parseInt throw
                // NumberFormatException before the dialog shows. The chosen index is written back
                // as a decimal string, so picking the third item stores "2".
                dialog.itemsCallbackSingleChoice(Integer.parseInt(Preferences.getString(getApplicationContext(), "SHOW_RESUME1")), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        Preferences.putString(getApplicationContext(), "SHOW_RESUME1", String.valueOf(which));
                        settingChanged = true;
                        // Returning true lets the dialog accept the new choice.
                        return true;
                    }
                });
                dialog.show();
            }
        });
    }

    public void setupViews() {
        // Relies on onCreate calling setupToolbar first; with no action bar set,
        // getSupportActionBar returns null.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setStatusBarColor exists from API 21, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set
        // for the window to paint that color.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));

        }
        folderLayout = findViewById(R.id.folder_layout);
        autoRotateCheck = findViewById(R.id.check_folders);
        resumeLayout = findViewById(R.id.resume_layout);

        // The box is checked while the stored value is "0"
        if (Preferences.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            autoRotateCheck.setChecked(true);
        } else {
            autoRotateCheck.setChecked(false);
        }
    }

    /**
     * The Facebook banner is created, added to banner_container and then loaded. It is kept in the
     * field only so onDestroy can destroy it.
     */
    public void loadBannerAd() {

        adView = new AdView(this, AdUnitIds.facebookBannerId, AdSize.BANNER_HEIGHT_90);

        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();

    }

    /**
     * Requests one AdMob unified native ad. When it arrives, this inflates
     * R.layout.abc_admob_small, binds the ad's assets and swaps the view into linearLayout.
     * nativeAdLayout must already be assigned, because both the success and failure callbacks
     * change its visibility.
     */
    public void loadNativeAd(final LinearLayout linearLayout) {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdLoader.Builder builder = new AdLoader.Builder(this, AdUnitIds.admobNativeId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Any exception while binding is printed and swallowed, and linearLayout keeps its
                // earlier children. By then nativeAdLayout has already been made visible.
                try {
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    nativeAd = unifiedNativeAd;
                    // This local adView shadows the banner field; onDestroy destroys the banner
                    // and the native ad.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.abc_admob_small, null);

                    VideoController mediaContent = unifiedNativeAd.getVideoController();
                    mediaContent.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                        @Override
                        public void onVideoEnd() {
                            super.onVideoEnd();
                        }
                    });

                    MediaView mediaView = adView.findViewById(R.id.ad_media);
                    ImageView mainImageView = adView.findViewById(R.id.ad_image);

                    // Apps can check the VideoController's hasVideoContent property to determine
                    // if the NativeAd has a video asset.
                    if (mediaContent.hasVideoContent()) {

                        // A video ad is registered with the MediaView and the static image is
                        // hidden. Otherwise the ImageView is registered, the MediaView is hidden
                        // and the first image is shown.
                        adView.setMediaView(mediaView);
                        mainImageView.setVisibility(View.GONE);
                    } else {
                        adView.setImageView(mainImageView);
                        mediaView.setVisibility(View.GONE);

                        // get(0) throws on an empty image list; the catch below then stops
                        // binding, and the ad is never attached.
                        NativeAd.Image mainImage = unifiedNativeAd.getImages().get(0);
                        mainImageView.setImageDrawable(mainImage.getDrawable());
                    }

                    // Registers each asset view so that the getters below and setNativeAd can find
                    // them.
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

                    ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
                    ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
                    ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

                    // A missing icon is set to GONE and frees its space. A missing price, store,
                    // rating or advertiser is set to INVISIBLE and keeps its space in the layout.
                    if (unifiedNativeAd.getIcon() == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());
                    }

                    if (unifiedNativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());
                    }

                    if (unifiedNativeAd.getStarRating() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(unifiedNativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // Called after every asset is filled in; this ties the ad to the view.
                    adView.setNativeAd(unifiedNativeAd);

                    // Clearing first makes a later ad replace the previous one instead of stacking
                    // below it.
                    linearLayout.removeAllViews();
                    linearLayout.addView(adView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Default video options are attached to the native ad request.
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);

        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e("Dk's", "native closed : " + "");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Hides the whole wrapper, not just the inner container, so no empty space
                // remains; i is the AdMob error code.
                nativeAdLayout.setVisibility(View.GONE);
                Log.e("Dk's", "Failed to load native: " + i);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e("Dk's", "native click : " + "");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });

        AdLoader adLoader = builder.build();

        // Loading starts here, and results arrive later through the callbacks above.
        adLoader.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        Log.d("TAG", "onBackPressed: " + settingChanged);

        // setResult must come before super.onBackPressed, which finishes the activity; a result
        // set after finishing would not reach the caller.
        Intent intent = new Intent();
        intent.putExtra("a", settingChanged);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById below.
        setContentView(R.layout.activity_setting);
        setupToolbar(R.string.tital_settings, true);
        // Assigned before loadNativeAd because its callbacks change this layout's visibility.
        nativeAdLayout = findViewById(R.id.native_ad_container_layout);
        loadNativeAd((LinearLayout) findViewById(R.id.native_ad_container));

        loadBannerAd();
        // setupViews finds the views and sets the initial checkbox state, so it must come before
        // setupClickListeners.
        setupViews();

        setupClickListeners();
    }

    @Override
    protected void onDestroy() {
        // Both fields may still be null if the banner setup did not run or no native ad was
        // loaded, hence the checks.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
