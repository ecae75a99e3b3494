/*
 * Plays a list of videos full screen through a single MediaPlayer drawn on a resizable
 * SurfaceView. The launching intent supplies the list, and playback moves to the next entry on
 * completion, on next and previous, and after playback errors. Nothing plays until the surface
 * exists: onCreate calls readIntentData, which builds the playlist and then calls initViews to
 * create the views, player, equalizer and progress timer, and surfaceCreated later calls
 * startPlayback or playUrl. Touches on the main layout become gestures: a vertical drag on the
 * left half sets brightness, one elsewhere sets volume, a horizontal drag seeks, and a pinch
 * zooms, while a once-a-second tick refreshes the time labels and seek bars. The player and many
 * views are static fields so static helpers such as toggleControls and updatePlayPauseIcon can
 * reach them, and positions are saved to Preferences under keys that end in the playlist index so
 * a later start can offer to resume.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import talnotix.full.hd.video.player.videoplayer.R;
import talnotix.full.hd.video.player.videoplayer.AppContent.views.ResizeSurfaceView;
import talnotix.full.hd.video.player.videoplayer.AppContent.views.VerticalSeekBar1;
import talnotix.full.hd.video.player.videoplayer.Splash.AdUnitIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.video.VideoData;
import utils.DatabaseHelper;
import utils.Preferences;
import utils.VideoGroups;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, Runnable, SeekBar.OnSeekBarChangeListener {
    /**
     * Taken from surfaceView.getLayoutParams() in startPlayback, so it is the surface's own params
     * object; scale cycling, the fullscreen toggle and pinch zoom all write its width and height
     * next to each resize call.
     */
    public static FrameLayout.LayoutParams videoLayoutParams;
    public static ResizeSurfaceView surfaceView;
    public static SeekBar progressSeek, forwardProgressSeek, volumeSeek, brightnessSeek;
    public static ImageView playButton, lockButton, unlockButton;
    /**
     * Carries the pending auto-hide; every interaction removes hideRunnable before posting it
     * again, so at most one hide is queued at a time.
     */
    public static Handler hideHandler = new Handler();
    /**
     * Calls toggleControls, which hides the bars only when both are visible; fired while they are
     * hidden, it would show them instead.
     */
    public static Runnable hideRunnable;
    public static Activity activity;
    /**
     * Reset to false in onCreate; while true, single taps do not toggle the controls and onResume
     * does not start the orientation listener.
     */
    public static boolean locked;
    public static LinearLayout bottomControls, equalizerPanel;
    public static TextView forwardText;
    public static RelativeLayout forwardLayout, transparentLayout, titleBar;
    public static FrameLayout adContainer;
    /**
     * Created in initViews and released and set to null in onBackPressed and onDestroy, which is
     * why the progress tick, updatePlayPauseIcon, saveProgress and the surface callback check it
     * for null first.
     */
    public static MediaPlayer mediaPlayer;
    public static ImageView volumeIcon, brightnessIcon;
    /**
     * Vertical bars for bands 0 to 4; each holds its band's level minus bandMin, so the range runs
     * from 0 to bandMax - bandMin.
     */
    static VerticalSeekBar1 equalizerBand5, equalizerBand4, equalizerBand3, equalizerBand1, equalizerBand2;
    /**
     * The spinner position is passed straight to Equalizer.usePreset as the preset index, so the
     * order of these labels decides which preset each one selects; the equalizer's own preset
     * names are never read.
     */
    String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /**
     * Replaced in readIntentData; currentIndex is an index into whichever list ends up here.
     */
    public ArrayList<VideoData> playlist = new ArrayList<>();
    /**
     * Collects the picked entries for the selection-based intent types and then becomes the
     * playlist itself.
     */
    ArrayList<VideoData> selectedItems = new ArrayList<>();
    /**
     * Auto-hide delay used by most interactions; toggleControls uses its own fixed 3000 ms when it
     * shows the bars.
     */
    public int controlsTimeoutMs = 3000;
    /**
     * Single-thread timer that only posts messages to updateHandler, so no view is touched off the
     * main thread; shut down in onDestroy.
     */
    ScheduledExecutorService scheduler;
    SurfaceHolder surfaceHolder;
    FrameLayout parentLayout, mainLayout;
    TextView elapsedText, totalText, forwardElapsedText, forwardTotalText, titleText;
    LinearLayout nextLayout, previousLayout, playLayout, fullscreenLayout, scaleLayout, equalizerButton;
    ImageView backButton, fullscreenButton, previousButton, nextButton, ratioButton, forwardButton, backwardButton;
    /**
     * Read once in initViews from the display metrics; the left/right split for brightness versus
     * volume and the volume step size both use these values.
     */
    float screenHeight, screenWidth;
    private AudioManager audioManager;
    Equalizer equalizer;
    ProgressBar loadingBar;
    /**
     * The three gesture flags start true and a drag claims one of them by clearing the other two,
     * and ACTION_UP sets all three back to true; finishAfterPlay is cleared in onCreate, and when
     * true, next, previous and completion finish the activity instead of moving on.
     */
    boolean fullscreen, finishAfterPlay, seekGesture = true, brightnessGesture = true, volumeGesture = true, scaleActive;
    GestureDetector gestureDetector;
    DatabaseHelper dbHelper;
    TextView zoomText;
    String listExtra;
    /**
     * Band levels read back after a preset is chosen, one per bar.
     */
    int[] bandLevels;
    /**
     * Bounds from Equalizer.getBandLevelRange, used to shift band levels into non-negative
     * seek-bar progress and back.
     */
    short bandMax, bandMin;
    Spinner presetSpinner;
    String tag = "video_view_activity";
    /**
     * Position in playlist, and also the suffix of the Preferences keys ("duration", "hour",
     * "minute", and so on), so saved positions are tied to the index rather than to the file.
     */
    int currentIndex = 0;
    /**
     * Album index as a string; parsed for the "lastplay" intent type and written to Preferences in
     * onPause.
     */
    String groupName = "0";
    /**
     * The intent's "type" extra; it picks how readIntentData builds the playlist, and "URL" also
     * selects playUrl and the loading spinner.
     */
    String sourceType = null;
    double zoomScale;
    /**
     * Loaded in onCreate; shown from onBackPressed once loadedAd refers to the same object.
     */
    InterstitialAd interstitialAd;
    /**
     * Assigned in onAdLoaded; onBackPressed compares it with interstitialAd by reference, so the
     * ad is shown only after the load callback has reported that same object.
     */
    Ad loadedAd;
    /**
     * Filled in initViews in band order, so index i holds the bar for band i.
     */
    private SeekBar[] bandSeekBars = new SeekBar[5];
    /**
     * Kept so showWriteSettingsDialog can return early while a dialog is already on screen,
     * because every brightness move without permission asks for it again.
     */
    private androidx.appcompat.app.AlertDialog writeSettingsDialog;
    private ScaleGestureDetector scaleDetector;
    /**
     * Last processed touch point; each move measures its delta from here and then overwrites it,
     * so each step is incremental rather than from the down point.
     */
    private float touchX;
    private float touchY;
    /**
     * System touch slop in pixels; a move that stays within it on both axes is not yet assigned to
     * any gesture.
     */
    private int touchSlop;
    /**
     * Down position, compared with the release position to decide whether the touch was a tap.
     */
    private int downX;
    private int downY;
    private boolean isTap = true;
    private int loopIndex;
    /**
     * Bucket 1 to 4 from the last orientation reading; -1 means none yet, so the first reading
     * always counts as a change.
     */
    private int lastOrientation = -1;
    /**
     * Activities are built on the main thread, so this Handler uses the main looper and
     * updatePlaybackProgress runs where views may be changed, even though the timer thread sends
     * the messages.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updatePlaybackProgress();

        }
    };
    /**
     * The "pos" extra; for "group_file_selected" it is parsed as the album index.
     */
    private String positionExtra;
    /**
     * Created lazily in onResume, enabled there and disabled in onPause.
     */
    private OrientationEventListener orientationListener;
    /**
     * Maps a sensor bucket to a requested orientation. In fullscreen only the sideways buckets
     * (3, 4) act; otherwise only the upright and upside-down buckets (1, 2) act.
     */
    @SuppressLint("WrongConstant")
    private void applyOrientation(int next, int previous) {
        if(fullscreen){
            switch (next) {
                case 3:
                    // Both sideways buckets ask for SENSOR_LANDSCAPE, so the sensor, not this
                    // bucket, decides which landscape side is used.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 4:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
            }
        }else{
            switch (next) {
                case 1:
                    // Upright and upside-down both ask for SENSOR_PORTRAIT, leaving the exact
                    // portrait side to the sensor.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Log.v("CameraActivity","Orientation = 270");

                    break;
            }
        }

    }

    /**
     * Static entry point that hideRunnable calls.
     */
    public static void toggleControlsHandler() {
        toggleControls();
    }

    /**
     * Works in whole seconds and drops the hour field when it is zero: 3,725,000 ms gives 3725 s,
     * so 1 h, 2 min, 5 s, shown as "1:02:05", while 65,000 ms gives "01:05".
     */
    public static String formatTime(int durationMs) {
        int totalSeconds = durationMs / 1000;
        int sec = totalSeconds % 60;
        int min = totalSeconds / 60 % 60;
        int hour = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        // Uses the default locale, so digits follow the device's number format.
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());
        stringBuilder.setLength(0);
        return (hour>0 ? formatter.format("%d:%02d:%02d", hour, min, sec) : formatter.format("%02d:%02d", min, sec)).toString();
    }

    /**
     * The drag distance is not used: each move event lowers the 0 to 255 system brightness by a
     * fixed 10, and only results above 0 are written, so 15 drops to 5 but 10 stays at 10.
     */
    private void decreaseBrightness(float distance) {
        // getBrightness also copies the current value into brightnessSeek.
        int brightness = getBrightness() - 10;
        if (brightness > 0) {
            setBrightness(activity.getWindow(), brightness);
            Log.d("touch", "volumeDown: " + brightness);
        }

    }

    /**
     * Raises brightness by a fixed 10 per move event up to 255: 245 becomes 255, while 250 would
     * become 260 and is left unchanged.
     */
    private void increaseBrightness(float distance) {
        int brightness = getBrightness() + 10;
        if (brightness <= 255) {
            Log.e("activityheight1234", String.valueOf(brightness));
            setBrightness(activity.getWindow(), brightness);
            Log.d("touch", "volumeUp: " + brightness);
        }
    }

    /**
     * Called once a second on the main thread through updateHandler; it does nothing while the
     * player is null or paused, so the labels and bars hold still during a pause.
     */
    private void updatePlaybackProgress() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    int duration = mediaPlayer.getDuration();
                    int currentTime = mediaPlayer.getCurrentPosition();
                    Log.d(tag, "mediaPlayerMonitor: " + mediaPlayer.getDuration());

                    elapsedText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    totalText.setText(formatTime(mediaPlayer.getDuration()));

                    forwardElapsedText.setText(formatTime(mediaPlayer.getCurrentPosition()));
                    forwardTotalText.setText(formatTime(mediaPlayer.getDuration()));

                    // The bars take the position in milliseconds because their max is set to
                    // getDuration elsewhere. This programmatic change still reaches progressSeek's
                    // listener, which calls saveProgress, so the position is saved about once a
                    // second while playing.
                    progressSeek.setProgress(currentTime);
                    forwardProgressSeek.setProgress(currentTime);

                    // Keeps the play/pause icon and ad container in step with the player on every
                    // tick.
                    updatePlayPauseIcon();
                }
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    /**
     * Hides only when both the bottom bar and the title bar are visible; any other state shows
     * both. Showing also schedules an auto-hide after a fixed 3000 ms, separate from
     * controlsTimeoutMs.
     */
    public static void toggleControls() {
        if (bottomControls.getVisibility() == View.VISIBLE && titleBar.getVisibility() == View.VISIBLE) {
            updatePlayPauseIcon();
            bottomControls.setVisibility(View.GONE);
            // Slides the title bar up by its own height over 500 ms; setFillAfter keeps it at the
            // end offset after the animation finishes.
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -titleBar.getHeight());
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleBar.startAnimation(animate);
            titleBar.setVisibility(View.INVISIBLE);
        } else {
            updatePlayPauseIcon();
            playButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            // Reverse slide, starting one title-bar height above its place and ending at it.
            TranslateAnimation animate = new TranslateAnimation(0, 0, -titleBar.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleBar.startAnimation(animate);
            titleBar.setVisibility(View.VISIBLE);
            // Removing first stops repeated shows from queuing several hides.
            hideHandler.removeCallbacks(hideRunnable);
            hideHandler.postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * Steps through four scale modes tracked in zoomMode: 0 native video size, 1 fit to screen
     * keeping aspect ratio, 2 five times native size, 3 a 4:3 box, then back to 0. If a step
     * throws, for example because the player is null, zoomMode is not advanced and the next tap
     * tries the same step again.
     */
    private void cycleVideoScale() {
        DisplayMetrics metrics;
        switch (zoomMode) {
            case 0:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    VideoPlayActivity.videoLayoutParams.width = videoWidth;
                    VideoPlayActivity.videoLayoutParams.height = videoHeight;
                    surfaceView.resize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.scale);
                    zoomMode++;
                } catch (Exception e) {
                }

                break;
            case 1:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    // Fit to screen: with a 1920x1080 video (ratio 1.78) on a 1080x2340 portrait
                    // screen (ratio 0.46), the video is wider, so width becomes 1080 and height
                    // becomes 1080 / 1.78, about 607.
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics metrics1 = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics1);
                    int screenWidth = metrics1.widthPixels;
                    int screenHeight = metrics1.heightPixels;
                    float screenProportion = (float) screenWidth / (float) screenHeight;
                    if (videoProportion > screenProportion) {
                        VideoPlayActivity.videoLayoutParams.width = screenWidth;
                        VideoPlayActivity.videoLayoutParams.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        VideoPlayActivity.videoLayoutParams.width = (int) (videoProportion * (float) screenHeight);
                        VideoPlayActivity.videoLayoutParams.height = screenHeight;
                    }
                    surfaceView.resize(VideoPlayActivity.videoLayoutParams.width, VideoPlayActivity.videoLayoutParams.height);
                    surfaceView.invalidate();

                    ratioButton.setImageResource(R.drawable.original);
                    zoomMode++;
                } catch (Exception e) {
                }

                break;
            case 2:
                try {
                    // Five times the native size; the surface can grow far beyond the screen.
                    int videoWidth = mediaPlayer.getVideoWidth() * 5;
                    int videoHeight = mediaPlayer.getVideoHeight() * 5;
                    VideoPlayActivity.videoLayoutParams.width = videoWidth;
                    VideoPlayActivity.videoLayoutParams.height = videoHeight;
                    surfaceView.resize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.zoom);
                    zoomMode++;
                } catch (Exception e) {
                }

                break;
            case 3:
                try {
                    int videoWidth;
                    int videoHeight;
                    metrics = getResources().getDisplayMetrics();
                    // The integer division happens before the multiplication: a 1080-wide portrait
                    // screen gives 1080 / 4 * 3 = 810 high, and a 1080-high landscape screen gives
                    // 1080 / 3 * 4 = 1440 wide.
                    if (metrics.widthPixels < metrics.heightPixels) {
                        videoWidth = metrics.widthPixels;
                        videoHeight = videoWidth / 4 * 3;
                    } else {
                        videoHeight = metrics.heightPixels;
                        videoWidth = videoHeight / 3 * 4;
                    }
                    VideoPlayActivity.videoLayoutParams.width = videoWidth;
                    VideoPlayActivity.videoLayoutParams.height = videoHeight;
                    surfaceView.resize(videoWidth, videoHeight);
                    surfaceView.invalidate();
                    ratioButton.setImageResource(R.drawable.strach);
                    // Last mode; the next tap starts again at native size.
                    zoomMode = 0;
                } catch (Exception e) {
                }
                break;
        }
    }

    private void showWriteSettingsDialog() {
        // Returns early while a dialog is already showing, so repeated brightness moves do not
        // stack dialogs.
        if (writeSettingsDialog != null && writeSettingsDialog.isShowing()) return;
        androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);
        alert.setTitle("Important!");
        // It cannot be dismissed with back or an outside tap; the only way out is OK, which opens
        // the system write-settings screen for this package.
        alert.setCancelable(false);
        alert.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
        writeSettingsDialog = alert.show();
    }

    /**
     * Called from startPlayback when the saved position for currentIndex differs from the saved
     * total length. Both buttons prepare the item synchronously and never call start; playback
     * begins in onPrepared. Any exception while building the dialog is swallowed, which leaves
     * nothing loaded.
     */
    private void showResumeDialog() {
        try
        {
            Log.d(tag, "intentData: " + currentIndex + "  >>>size " + playlist.size() + "     " + playlist.get(currentIndex).path);

            AlertDialog.Builder resumeDialog = new AlertDialog.Builder(this);
            // Set to not cancelable, so only the two buttons close the dialog.
            resumeDialog.setCancelable(false);
            resumeDialog.setTitle(playlist.get(currentIndex).title);
            resumeDialog.setPositiveButton(R.string.start_over, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // reset returns the player to its idle state so that setDataSource is
                        // allowed again.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                        Log.d(tag, "intentData: " + currentIndex + "     " + playlist.get(currentIndex).path);
                        // The display has to be attached before prepare, or the video would play
                        // without a picture.
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        Log.e("TAG", "intentData:IOException " + e.getMessage());
                        showPlaybackError();
                        e.printStackTrace();
                    }
                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    forwardProgressSeek.setProgress(0);
                    // The max is set after prepare, because getDuration only returns the new
                    // item's length once it is prepared.
                    progressSeek.setMax(mediaPlayer.getDuration());
                    forwardProgressSeek.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayPauseIcon();
                }
            });
            resumeDialog.setNegativeButton(R.string.resume, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (mediaPlayer != null) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            Log.d(tag, "intentData: " + currentIndex + "     " + playlist.get(currentIndex).path);
                            mediaPlayer.prepare();
                        }
                        surfaceView.requestFocus();
                        // "duration" + index holds the raw millisecond position written by
                        // saveProgress; the same value sets both bars and the seek target.
                        progressSeek.setProgress(Preferences.getInt(getApplicationContext(), "duration" + currentIndex));
                        forwardProgressSeek.setProgress(Preferences.getInt(getApplicationContext(), "duration" + currentIndex));
                        mediaPlayer.seekTo(Preferences.getInt(getApplicationContext(), "duration" + currentIndex));
                        progressSeek.setMax(mediaPlayer.getDuration());
                        forwardProgressSeek.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayActivity.this).start();
                        updatePlayPauseIcon();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            resumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    Log.e("dialogcancle", "dialogcancle");
                    finish();
                }
            });
            resumeDialog.show();
        }
        catch (Exception e)
        { }
    }

    /**
     * Must run before anything posts hideRunnable; initViews calls it before setLockedUi and
     * setupListeners, and a post made while it is still null would have nothing to run.
     */
    public static void initHideRunnable() {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                toggleControlsHandler();
            }
        };
    }

    /**
     * The icon shows the action a tap will take (pause while playing), and the ad container is
     * visible only while the player is not playing.
     */
    public static void updatePlayPauseIcon() {
        if (mediaPlayer == null) return;

        if (mediaPlayer.isPlaying()) {
            adContainer.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.pause);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            playButton.setImageResource(R.drawable.play);
        }
    }

    /**
     * The step scales with the drag distance relative to screen height: with a maximum of 15 on a
     * 2000 px screen, a 40 px move gives 40/2000*15*3 = 0.9, which truncates to 0 and changes
     * nothing, while 60 px gives 1.35, a step of 1. The result is clamped at 0.
     */
    private void decreaseVolume(float distance) {
        int increase = (int) ((distance / screenHeight) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3);
        int volume = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - increase, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.d("TAG", "volumeUp: " + volume);
        if (volume == 0) {
            // The icon shows muted only when the stream reaches 0.
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        volumeSeek.setProgress(volume);
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Same scaling as decreaseVolume, clamped at the stream maximum so a long drag cannot go past
     * it.
     */
    private void increaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int increase = (int) ((distance / screenHeight) * maxVolume * 3);
        int volume = Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + increase, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        Log.d("TAG", "volumeUp: " + volume);
        volumeSeek.setProgress(volume);
        if (volume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        mediaPlayer.setVolume(volume, volume);
    }

    /**
     * Hides or shows the controls for lock mode. The pending auto-hide is removed in both
     * branches: if it fired while locked, toggleControls would find the controls hidden and show
     * them again. After unlocking, the controls stay up until the next interaction posts a hide.
     */
    private void setLockedUi(boolean locked) {
        if (locked) {
            unlockButton.setVisibility(View.VISIBLE);
            transparentLayout.setVisibility(View.VISIBLE);
            updatePlayPauseIcon();
            bottomControls.setVisibility(View.INVISIBLE);
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, -titleBar.getHeight());
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleBar.startAnimation(animate);
            titleBar.setVisibility(View.INVISIBLE);
        } else {
            transparentLayout.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
            updatePlayPauseIcon();
            playButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            TranslateAnimation animate = new TranslateAnimation(0, 0, -titleBar.getHeight(), 0);
            animate.setDuration(500);
            animate.setFillAfter(true);
            titleBar.startAnimation(animate);
            titleBar.setVisibility(View.VISIBLE);
        }
        hideHandler.removeCallbacks(hideRunnable);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setupListeners() {
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock and unlock buttons both flip the same flag, so each acts as a toggle
                // and the UI follows the new value.
                locked = !locked;
                setLockedUi(locked);
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                locked = !locked;
                setLockedUi(locked);
            }
        });
        // Drag-to-seek on the main bar. Its max is the duration in ms, so progress is passed
        // straight to seekTo.
        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (mediaPlayer != null) {
                        if (fromUser) {
                            hideHandler.removeCallbacks(hideRunnable);
                            // Each user drag step pushes the auto-hide back, so the bars stay up
                            // while the user is seeking.
                            hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int totalduration = mediaPlayer.getDuration();
                            int currentcurrentDuration = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", String.valueOf(totalduration + "  " + currentcurrentDuration));
                            mediaPlayer.seekTo(progress);
                            elapsedText.setText(formatTime(currentcurrentDuration));
                        }
                        // Outside the fromUser check, so the timer's programmatic updates also
                        // save the position.
                        saveProgress(currentIndex);
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the thumb restarts the hide timer so the bar does not disappear while
                // it is held.
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);

            }
        });

        fullscreenLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);

                // Leaving fullscreen: the fullscreen flag is cleared, the orientation is set to
                // sensor portrait, and the surface goes back to the video's native pixel size.
                if (fullscreen) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    fullscreen = false;
                    fullscreenButton.setImageResource(R.drawable.portrait);
                    try {
                        int videoW = mediaPlayer.getVideoWidth();
                        int videoH = mediaPlayer.getVideoHeight();
                        VideoPlayActivity.videoLayoutParams.width = videoW;
                        VideoPlayActivity.videoLayoutParams.height = videoH;
                        surfaceView.resize(videoW, videoH);
                        surfaceView.invalidate();
                    } catch (Exception e) {
                    }
                } else {

                    // Entering fullscreen: the fit-to-screen size is computed from the display
                    // metrics at the time of the tap, before the landscape request is applied. For
                    // example, a 1280x720 video on a 1080x2340 screen is wider in ratio, so it
                    // gets 1080 x 607.
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics metrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int screenWidth = metrics.widthPixels;
                    int screenHeight = metrics.heightPixels;
                    float screenProportion = (float) screenWidth / (float) screenHeight;
                    if (videoProportion > screenProportion) {
                        VideoPlayActivity.videoLayoutParams.width = screenWidth;
                        VideoPlayActivity.videoLayoutParams.height = (int) ((float) screenWidth / videoProportion);
                    } else {
                        VideoPlayActivity.videoLayoutParams.width = (int) (videoProportion * (float) screenHeight);
                        VideoPlayActivity.videoLayoutParams.height = screenHeight;
                    }
                    surfaceView.resize(VideoPlayActivity.videoLayoutParams.width, VideoPlayActivity.videoLayoutParams.height);
                    surfaceView.invalidate();
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    // Marks fullscreen, so applyOrientation now reacts only to the sideways
                    // buckets.
                    fullscreen = true;
                    fullscreenButton.setImageResource(R.drawable.full_screen);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through onBackPressed saves progress, releases the player and may show the
                // interstitial.
                onBackPressed();
            }
        });

        // Moves to the next entry and prepares and starts it synchronously. Past the last entry,
        // or when VideoGroups.blocked is set, it leaves through onBackPressed, and any failure
        // opens the playback error dialog.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    hideHandler.removeCallbacks(hideRunnable);
                    hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);

                    if (finishAfterPlay) {
                        finishAfterPlay = false;
                        finish();
                        return;
                    }

                    updatePlayPauseIcon();
                    currentIndex += 1;

                    // With 3 entries on index 2, the index becomes 3, 3 > 3 is false, and the
                    // activity closes rather than wrapping around.
                    if (playlist.size() > currentIndex && !VideoGroups.blocked) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        progressSeek.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        forwardProgressSeek.setProgress(0);
                        forwardProgressSeek.setMax(mediaPlayer.getDuration());
                        titleText.setText(playlist.get(currentIndex).title);
                        new Thread(VideoPlayActivity.this).start();
                    } else {
                        onBackPressed();
                    }
                }
                catch (Exception e)
                {
                    showPlaybackError();
                }
            }

        });

        // Mirror of next: decrements the index and leaves through onBackPressed once it drops
        // below 0. A failure opens an inline dialog that moves one step further back instead of
        // forward.
        previousLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    hideHandler.removeCallbacks(hideRunnable);
                    hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);
                    if (finishAfterPlay) {
                        finishAfterPlay = false;
                        finish();
                        return;
                    }

                    updatePlayPauseIcon();
                    currentIndex -= 1;

                    // From index 0 the index becomes -1, which fails the first test and closes the
                    // activity.
                    if (currentIndex >= 0 && playlist.size() > 0 && !VideoGroups.blocked) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        progressSeek.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        forwardProgressSeek.setProgress(0);
                        forwardProgressSeek.setMax(mediaPlayer.getDuration());
                        titleText.setText(playlist.get(currentIndex).title);
                        new Thread(VideoPlayActivity.this).start();
                    } else {
                        onBackPressed();
                    }
                }
                catch (Exception e)
                {
                    // Built inline rather than through showPlaybackError because its buttons step
                    // backwards through the list.
                    AlertDialog.Builder resumeDialog = new AlertDialog.Builder(VideoPlayActivity.this);
                    resumeDialog.setTitle(playlist.get(currentIndex).title);
                    resumeDialog.setMessage("This video can't play");
                    resumeDialog.setPositiveButton("ok", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {


                            try {
                                // Skips one further back past the entry that failed; if that makes
                                // the index negative nothing is loaded, but the bars are still
                                // reset.
                                currentIndex -= 1;

                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                                    Log.d(tag, "intentData: " + currentIndex + "     " + playlist.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            surfaceView.requestFocus();
                            progressSeek.setProgress(0);
                            forwardProgressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            forwardProgressSeek.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity.this).start();
                            updatePlayPauseIcon();

                        }
                    });
                    resumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            Log.e("dialogcancle", "dialogcancle");
                            try {
                                currentIndex -= 1;

                                if (currentIndex >= 0) {
                                    mediaPlayer.reset();
                                    mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                                    Log.d(tag, "intentData: " + currentIndex + "     " + playlist.get(currentIndex).path);
                                    mediaPlayer.setDisplay(surfaceHolder);
                                    mediaPlayer.prepare();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }


                            surfaceView.requestFocus();
                            progressSeek.setProgress(0);
                            forwardProgressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            forwardProgressSeek.setMax(mediaPlayer.getDuration());
                            new Thread(VideoPlayActivity.this).start();
                            updatePlayPauseIcon();

                        }

                    });

                    resumeDialog.show();
                }

            }

        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);

                // Toggles on the player's own state rather than a stored flag, then refreshes the
                // icon and ad container to match.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }

                updatePlayPauseIcon();
            }
        });

        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);
                Log.d(tag, "onClick: countdsds  " + zoomMode);
                // The scale step is chosen by zoomMode, and the icon changes to match it.
                cycleVideoScale();
            }
        });

        equalizerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single-tap handler also hides this panel, so tapping the video closes it as
                // well.
                if (equalizerPanel.getVisibility() == View.VISIBLE) {
                    equalizerPanel.setVisibility(View.GONE);
                } else {
                    equalizerPanel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Consumes touches that land on the bar itself, so they do not reach the gesture handling,
        // and keeps the bar up by restarting the hide timer.
        bottomControls.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hideHandler.removeCallbacks(hideRunnable);
                hideHandler.postDelayed(hideRunnable, controlsTimeoutMs);
                return true;
            }
        });

        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Both detectors see every event before it is sorted, so taps (through
                // onSingleTapConfirmed) and pinches are recognised alongside the drag handling
                // below.
                gestureDetector.onTouchEvent(event);
                float x = event.getX();
                float y = event.getY();
                scaleDetector.onTouchEvent(event);
                boolean isSwiping = false;

                // getAction is compared without masking, so second-finger pointer events match
                // none of the cases and reach only the detectors.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchX = x;
                        touchY = y;
                        downX = (int) x;
                        downY = (int) y;
                        break;

                    // The end of any drag: full player volume comes back after a seek, which mutes
                    // it, every gesture is unlocked again, and all gesture overlays are hidden.
                    case MotionEvent.ACTION_UP:
                        try {
                            mediaPlayer.setVolume(1, 1);
                            brightnessGesture = true;
                            volumeGesture = true;
                            seekGesture = true;
                            scaleActive = true;
                            zoomText.setVisibility(View.GONE);
                            brightnessIcon.setVisibility(View.GONE);
                            brightnessSeek.setVisibility(View.GONE);
                            volumeIcon.setVisibility(View.GONE);
                            volumeSeek.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);
                            if (Math.abs(x - downX) > touchSlop ||
                                    Math.abs(y - downY) > touchSlop) {
                                isTap = false;
                            }
                            // Clearing the reference point means a move without a new down would
                            // be measured from 0,0.
                            touchX = 0;
                            touchY = 0;
                            downX = 0;
                            isTap = true;
                        } catch (Exception e) {
                            finish();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float deltaX = x - touchX;
                        float deltaY = y - touchY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);
                        // Sorts the drag by axis. If both axes pass the slop, the larger one wins;
                        // if only one passes, that axis wins. Exactly equal to the slop counts as
                        // not passing.
                        if (absDeltaX > touchSlop && absDeltaY > touchSlop) {
                            isSwiping = absDeltaX < absDeltaY;
                        } else if (absDeltaX < touchSlop && absDeltaY > touchSlop) {
                            isSwiping = true;
                        } else if (absDeltaX > touchSlop && absDeltaY < touchSlop) {
                            isSwiping = false;
                        } else {
                            // movement too small to tell the direction
                            return true;
                        }

                        // Vertical drags: the left half adjusts brightness unless another gesture
                        // has already cleared brightnessGesture; every other vertical drag goes to
                        // volume while volumeGesture holds. A volume drag that wanders into the
                        // left half therefore keeps changing volume.
                        if (isSwiping) {
                            if (x < screenWidth / 2 && brightnessGesture) {
                                // Hides the bars so they do not cover the gesture overlay.
                                if (bottomControls.getVisibility() == View.VISIBLE || titleBar.getVisibility() == View.VISIBLE) {
                                    updatePlayPauseIcon();
                                    bottomControls.setVisibility(View.INVISIBLE);
                                    titleBar.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.VISIBLE);
                                brightnessSeek.setVisibility(View.VISIBLE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                // Claims the gesture: clearing the other flags stops the same drag
                                // from switching to volume or seek partway through.
                                brightnessGesture = true;
                                volumeGesture = false;
                                seekGesture = false;
                                scaleActive = false;
                                // The system brightness setting is written only once
                                // WRITE_SETTINGS has been granted; until then a brightness move
                                // shows the permission dialog unless it is already showing.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (!Settings.System.canWrite(getApplicationContext())) {
                                        showWriteSettingsDialog();
                                    } else if (deltaY > 0)
                                        decreaseBrightness(absDeltaY);
                                    else if (deltaY < 0)
                                        increaseBrightness(absDeltaY);
                                } else {
                                    if (deltaY > 0)
                                        decreaseBrightness(absDeltaY);
                                    else if (deltaY < 0)
                                        increaseBrightness(absDeltaY);
                                }
                            } else {
                                if (volumeGesture) {
                                    if (bottomControls.getVisibility() == View.VISIBLE || titleBar.getVisibility() == View.VISIBLE) {
                                        updatePlayPauseIcon();
                                        bottomControls.setVisibility(View.INVISIBLE);
                                        titleBar.setVisibility(View.INVISIBLE);
                                    }
                                    zoomText.setVisibility(View.GONE);
                                    volumeIcon.setVisibility(View.VISIBLE);
                                    volumeSeek.setVisibility(View.VISIBLE);
                                    brightnessIcon.setVisibility(View.GONE);
                                    brightnessSeek.setVisibility(View.GONE);
                                    forwardLayout.setVisibility(View.GONE);
                                    forwardText.setVisibility(View.GONE);
                                    brightnessGesture = false;
                                    volumeGesture = true;
                                    seekGesture = false;
                                    scaleActive = false;
                                    // Positive deltaY means the finger moved down, which lowers
                                    // the level.
                                    if (deltaY > 0)
                                        decreaseVolume(absDeltaY);
                                    else if (deltaY < 0)
                                        increaseVolume(absDeltaY);
                                }
                            }
                        } else {
                            // Horizontal drag, active only while seekGesture holds, so a drag that
                            // began vertically cannot turn into seeking.
                            if (seekGesture) {
                                if (bottomControls.getVisibility() == View.VISIBLE || titleBar.getVisibility() == View.VISIBLE) {
                                    updatePlayPauseIcon();
                                    bottomControls.setVisibility(View.INVISIBLE);
                                    titleBar.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.GONE);
                                brightnessSeek.setVisibility(View.GONE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.VISIBLE);
                                forwardText.setVisibility(View.VISIBLE);
                                brightnessGesture = false;
                                volumeGesture = false;
                                seekGesture = true;
                                scaleActive = false;
                                // Mutes the player while scrubbing; ACTION_UP sets the volume back
                                // to 1.
                                mediaPlayer.setVolume(0, 0);

                                // Moving right seeks forward and moving left seeks back, each by
                                // this step's distance only.
                                if (deltaX > 0)
                                    fastForward(absDeltaX);
                                else if (deltaX < 0)
                                    rewind(absDeltaX);
                            }

                        }
                        // Moving the reference here makes the next delta incremental, so scrubbing
                        // speed depends on how fast the finger moves.
                        touchX = x;
                        touchY = y;
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Converts pixels to a millisecond offset as (int)(pixels * 100) / 2: a 30.7 px step gives
     * 3070 / 2 = 1535 ms. The target is not clamped to the duration before it is shown and sought.
     */
    public void fastForward(float forward) {
        if (mediaPlayer != null) {
            int current = mediaPlayer.getCurrentPosition();
            int forwardFactor = ((int) (forward * 100) / 2);
            int target = current + forwardFactor;
            forwardText.setText(formatTime(target));
            Log.d("TAG", "forward: "+current+" +  "+forwardFactor+" ==== "+target+" ------------- "+forward+" ---- "+mediaPlayer.getDuration());
            forwardProgressSeek.setProgress(target);
            mediaPlayer.seekTo(target);
        }
    }

    /**
     * Reads the system SCREEN_BRIGHTNESS setting, 0 if it cannot be read, copies it into
     * brightnessSeek, and returns it.
     */
    int getBrightness()
    {
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0));

        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);


    }

    /**
     * Builds everything playback needs before the surface exists: window flags, views, gesture
     * detectors, the player and its listeners, the equalizer, and the once-a-second progress
     * timer. It ends with the hide runnable, the lock UI and the listeners, in that order.
     */
    public void initViews() {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = VideoPlayActivity.this;
        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(VideoPlayActivity.this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        forwardLayout = (RelativeLayout) findViewById(R.id.forward);
        forwardText = (TextView) findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);
        playButton = (ImageView) findViewById(R.id.start);
        adContainer = (FrameLayout) findViewById(R.id.native_ads);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressSeek = (SeekBar) findViewById(R.id.progress);
        forwardProgressSeek = (SeekBar) findViewById(R.id.progress1);
        elapsedText = (TextView) findViewById(R.id.current);
        totalText = (TextView) findViewById(R.id.total);
        forwardElapsedText = (TextView) findViewById(R.id.current1);
        forwardTotalText = (TextView) findViewById(R.id.total1);
        bottomControls = (LinearLayout) findViewById(R.id.bottom_control);
        titleText = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        parentLayout = (FrameLayout) findViewById(R.id.parentview);
        titleBar = (RelativeLayout) findViewById(R.id.title_container);
        lockButton = (ImageView) findViewById(R.id.lock_view);
        unlockButton = (ImageView) findViewById(R.id.ivunlock_view);
        transparentLayout = (RelativeLayout) findViewById(R.id.rel_transpernt_view);
        previousButton = (ImageView) findViewById(R.id.btn_pre);
        nextButton = (ImageView) findViewById(R.id.btnNext);
        // Used for the music stream's volume, its maximum, and the gesture volume steps.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        // The scaled slop matches the device's idea of when a touch becomes a drag.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        forwardButton = (ImageView) findViewById(R.id.btn_forward);
        backwardButton = (ImageView) findViewById(R.id.btn_backword);
        Log.e("TAG", "init: " + screenWidth + " >>> " + screenHeight);
        fullscreenLayout = (LinearLayout) findViewById(R.id.fullscreeen_layout);
        previousLayout = (LinearLayout) findViewById(R.id.previous_layout);
        playLayout = (LinearLayout) findViewById(R.id.play_layout);
        nextLayout = (LinearLayout) findViewById(R.id.next_layout);
        scaleLayout = (LinearLayout) findViewById(R.id.scale_layout);
        equalizerButton = (LinearLayout) findViewById(R.id.lin_equalizer);
        equalizerPanel = (LinearLayout) findViewById(R.id.layout_equilizer);
        zoomText = (TextView) findViewById(R.id.zoom_percentage);
        zoomText.setVisibility(View.GONE);
        // onCreate clears finishAfterPlay before readIntentData calls this method, so in that path
        // next and previous start enabled.
        if (finishAfterPlay) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setImageResource(R.drawable.pre_disable);
            nextButton.setImageResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setImageResource(R.drawable.pre);
            nextButton.setImageResource(R.drawable.next);
        }

        mainLayout = (FrameLayout) findViewById(R.id.main_layout);

        brightnessIcon = (ImageView) findViewById(R.id.brightness);
        brightnessSeek = (SeekBar) findViewById(R.id.broght_seek);
        progressSeek.setThumb(null);
        progressSeek.setPadding(5, 5, 5, 5);
        brightnessSeek.setThumb(null);
        brightnessSeek.setPadding(5, 5, 5, 5);
        forwardProgressSeek.setThumb(null);
        forwardProgressSeek.setPadding(5, 5, 5, 5);

        volumeIcon = (ImageView) findViewById(R.id.volume);
        volumeSeek = (SeekBar) findViewById(R.id.volume_seek);
        volumeSeek.setThumb(null);
        volumeSeek.setPadding(5, 5, 5, 5);
        equalizerBand1 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band1);
        equalizerBand2 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band2);
        equalizerBand3 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band3);
        equalizerBand4 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band4);
        equalizerBand5 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band5);
        // Every player callback goes to this activity; onPrepared starts playback after each
        // prepare.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        bandLevels = new int[5];
        try {
            // Priority 0 on the player's audio session. If creation or any later step throws, the
            // catch skips all remaining equalizer setup, including the preset spinner.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            equalizer.setEnabled(true);
            int numBands = equalizer.getNumberOfBands();
            // Bars run from 0 to bandMax - bandMin. With a range of -1000 to 1000, a band at -250
            // shows progress 750, and onProgressChanged maps 750 back to -1000 + 750 = -250.
            bandMin = equalizer.getBandLevelRange()[0];
            bandMax = equalizer.getBandLevelRange()[1];

            equalizerBand1.setMax(bandMax - bandMin);
            // Bands 0 to 4 are read directly; on an equalizer with fewer bands, the read for a
            // missing band throws into the catch.
            equalizerBand1.setProgress(equalizer.getBandLevel((short) 0) - bandMin);

            equalizerBand2.setMax(bandMax - bandMin);
            equalizerBand2.setProgress(equalizer.getBandLevel((short) 1) - bandMin);

            equalizerBand3.setMax(bandMax - bandMin);
            equalizerBand3.setProgress(equalizer.getBandLevel((short) 2) - bandMin);

            equalizerBand4.setMax(bandMax - bandMin);
            equalizerBand4.setProgress(equalizer.getBandLevel((short) 3) - bandMin);

            equalizerBand5.setMax(bandMax - bandMin);
            equalizerBand5.setProgress(equalizer.getBandLevel((short) 4) - bandMin);

            // Each bar shows its own band's level before the listener is attached, since setMax
            // and setProgress call it and it would write the bar back to the band.
            equalizerBand1.setOnSeekBarChangeListener(this);
            equalizerBand2.setOnSeekBarChangeListener(this);
            equalizerBand3.setOnSeekBarChangeListener(this);
            equalizerBand4.setOnSeekBarChangeListener(this);
            equalizerBand5.setOnSeekBarChangeListener(this);

            bandSeekBars[0] = equalizerBand1;
            bandSeekBars[1] = equalizerBand2;
            bandSeekBars[2] = equalizerBand3;
            bandSeekBars[3] = equalizerBand4;
            bandSeekBars[4] = equalizerBand5;

            presetSpinner = (Spinner) findViewById(R.id.spinnergo);

            ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(getApplicationContext(),
                    R.layout.spinner_item, presetNames);
            adapterSpinner.setDropDownViewResource(R.layout.spinner_item_dropdown);
            presetSpinner.setAdapter(adapterSpinner);
            // A spinner also reports its initial selection, so preset 0 is applied once the
            // spinner is laid out.
            presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            equalizer.usePreset((short) 0);
                            break;
                        case 1:
                            equalizer.usePreset((short) 1);
                            break;
                        case 2:
                            equalizer.usePreset((short) 2);
                            break;
                        case 3:
                            equalizer.usePreset((short) 3);
                            break;
                        case 4:
                            equalizer.usePreset((short) 4);
                            break;
                        case 5:
                            equalizer.usePreset((short) 5);
                            break;
                        case 6:
                            equalizer.usePreset((short) 6);
                            break;
                        case 7:
                            equalizer.usePreset((short) 7);
                            break;
                        case 8:
                            equalizer.usePreset((short) 8);
                            break;
                        case 9:
                            equalizer.usePreset((short) 9);
                            break;
                    }
                    // Reads back the levels the preset set so the bars can show them.
                    for (int i = 0; i < 5; i++) {
                        bandLevels[i] = equalizer.getBandLevel((short) i);
                    }

                    // Each bar's progress becomes the band level plus 1500, and refresh() then
                    // runs on each vertical bar.
                    equalizerBand1.setProgress(bandLevels[0] + 1500);
                    equalizerBand2.setProgress(bandLevels[1] + 1500);
                    equalizerBand3.setProgress(bandLevels[2] + 1500);
                    equalizerBand4.setProgress(bandLevels[3] + 1500);
                    equalizerBand5.setProgress(bandLevels[4] + 1500);

                    equalizerBand1.refresh();
                    equalizerBand2.refresh();
                    equalizerBand3.refresh();
                    equalizerBand4.refresh();
                    equalizerBand5.refresh();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            } catch (Exception e) {}
        ratioButton = (ImageView) findViewById(R.id.ratio);
        scheduler = Executors.newScheduledThreadPool(1);
        // The first tick arrives after 200 ms and the rest 1000 ms after each one finishes; the
        // timer thread only sends an empty message.
        scheduler.scheduleWithFixedDelay(new Runnable()
        {
            public void run()
            {
                updateHandler.sendMessage(updateHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);
        // Status bar colouring needs API 21 or higher.
        if(Build.VERSION.SDK_INT >= 21){
            Window window=getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }
        // Hidden first, but setLockedUi just below shows them again when unlocked; since onCreate
        // resets locked to false, the bars start visible with no auto-hide queued.
        bottomControls.setVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.INVISIBLE);
        initHideRunnable();
        setLockedUi(locked);
        setupListeners();
    }

    /**
     * Builds the playlist from the intent by type: "folder" takes the serialized "Data" list;
     * "file_selected" picks colon-separated indices from "Data"; "group_file_selected" picks
     * indices from album "pos"; "file" copies "data"; "lastplay" takes album "group"'s videos;
     * "URL" wraps "VURL" in one entry. It then calls initViews.
     */
    public void readIntentData() {
        playlist = new ArrayList<>();
        loadingBar = (ProgressBar) findViewById(R.id.app_video_loading);
        final Intent intent = getIntent();
        Bundle bundle = intent.getExtras ();
        // "position" becomes currentIndex; for the selection types it indexes the reduced list,
        // not the original one.
        int position = bundle.getInt ("position");
        currentIndex = position;
        sourceType = getIntent().getExtras().getString("type");
        if(sourceType.equalsIgnoreCase("folder") && sourceType!=null) {
            groupName = getIntent().getExtras().getString("group");

            Bundle i = getIntent().getExtras();
            ArrayList<VideoData> myList = (ArrayList<VideoData>) i.getSerializable("Data");
            playlist = myList;
        }
        else if(sourceType.equalsIgnoreCase("file_selected") && sourceType!=null)
        {
            listExtra = getIntent().getExtras().getString("list");
            // For example, "0:3:5" selects entries 0, 3 and 5 of Data, in that order.
            String[] arr = listExtra.split(":");
            playlist = new ArrayList<>((ArrayList<VideoData>) getIntent().getExtras().getSerializable("Data"));
            for (String element : arr)
                selectedItems.add(playlist.get(Integer.parseInt(element)));
            // Clears the full copy and replaces it with the picked entries.
            playlist.clear();
            playlist = selectedItems;
        }
        else if(sourceType.equalsIgnoreCase("group_file_selected") && sourceType!=null)
        {
            listExtra = getIntent().getExtras().getString("list");
            positionExtra = getIntent().getExtras().getString("pos");
            String[] arr = listExtra.split(":");
            for (String element : arr)
                selectedItems.add(VideoGroups.albums.get(Integer.parseInt(positionExtra)).getVideos().get(Integer.parseInt(element)));
            playlist.clear();

            playlist = selectedItems;
        }
        else if(sourceType.equalsIgnoreCase("file") && sourceType!=null)
        {
            positionExtra = getIntent().getExtras().getString("pos");
            playlist = new ArrayList<>();
            ArrayList<VideoData> myList = (ArrayList<VideoData>) getIntent().getSerializableExtra("data");
            for (loopIndex = 0; loopIndex < myList.size(); loopIndex++) {
                selectedItems.add(myList.get(loopIndex));
            }
            playlist.clear();

            playlist = selectedItems;
        }
        else if(sourceType.equalsIgnoreCase("lastplay") && sourceType!=null)
        {
            groupName = getIntent().getExtras().getString("group");
            playlist = new ArrayList<>();
            // groupName must parse as an album index.
            playlist = VideoGroups.albums.get(Integer.parseInt(groupName)).getVideos();
        }
        else if(sourceType.equalsIgnoreCase("URL") && sourceType!=null)
        {

            // The URL serves as both path and title.
            String playPath = getIntent().getStringExtra("VURL");
            VideoData videoItem = new VideoData();
            videoItem.path = playPath;
            videoItem.title = playPath;
            playlist = new ArrayList<>();
            playlist.add(videoItem);
            // The spinner stays visible until onPrepared hides it for URL sources.
            loadingBar.setVisibility(View.VISIBLE);
        }
        // Views are built only after the playlist, and the surface callback that starts playback
        // fires after this.
        initViews();
    }

    /**
     * Prepares the current entry synchronously, so it blocks until the source is ready or fails;
     * onPrepared then starts it, and a failure opens the playback error dialog.
     */
    public void playUrl()
    {
        try
        {
            mediaPlayer.stop();
            mediaPlayer.reset();
            Log.d(tag, "playfunction: " + playlist.get(currentIndex).path);

            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
            mediaPlayer.prepare();
        }
        catch (Exception e)
        {
            Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
            showPlaybackError();
        }
    }

    /**
     * Called from surfaceCreated. It captures the surface's layout params, sets the title, and
     * decides how to load the current entry. Any exception, including a bad index, is swallowed
     * without a dialog.
     */
    void startPlayback()
    {
        Log.e("TAG", "playfunction: ");
        try
        {
            titleText.setText(playlist.get(currentIndex).title);
            videoLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // The surface's own params object replaces the new one from the line above, so later
            // edits change the surface directly.
            videoLayoutParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
            // When "SHOW_RESUME1" is "0", the saved hour, minute and second for this index are
            // compared with the saved totals. If they match, the item last played to the end and
            // starts fresh; otherwise the resume dialog asks. Saved 0:12:30 of 0:45:10 asks, and
            // 0:45:10 of 0:45:10 starts fresh.
            if (Preferences.getString(getApplicationContext(), "SHOW_RESUME1").equals("0")) {
                Log.e(tag, "playfunction:== " + Preferences.getInt(getApplicationContext(), "second" + currentIndex) + "     " + Preferences.getInt(getApplicationContext(), "minute" + currentIndex));
                if (Preferences.getInt(getApplicationContext(), "hour" + currentIndex) == Preferences.getInt(getApplicationContext(), "total_hour" + currentIndex) &&
                        Preferences.getInt(getApplicationContext(), "second" + currentIndex) == Preferences.getInt(getApplicationContext(), "total_second" + currentIndex) &&
                        Preferences.getInt(getApplicationContext(), "minute" + currentIndex) == Preferences.getInt(getApplicationContext(), "total_minute" + currentIndex)) {
                    try {

                            mediaPlayer.stop();
                            mediaPlayer.reset();
                            Log.d(tag, "playfunction: " + playlist.get(currentIndex).path);

                            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                            mediaPlayer.prepare();

                    } catch (Exception e) {
                        Log.e("TAG", "playfunction:Exception " + e.getMessage());
                        Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                        showPlaybackError();
                    }
                    new Thread(VideoPlayActivity.this).start();

                } else {

                    showResumeDialog();
                }
            } else {

                // With the resume prompt off, the item is simply prepared and onPrepared starts it
                // from the beginning.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                Log.e("TAG", "playfunction:>>>> " + playlist.get(currentIndex).path);
                mediaPlayer.prepare();

            }
            // The player has not started yet at this point, so this normally shows the play icon
            // and the ad container.
            updatePlayPauseIcon();
        }
        catch (Exception e)
        { }
    }

    /**
     * Stores the position and total length under keys ending in number, but only while the player
     * is playing. Both are split into hours, minutes and seconds: 3,725,000 ms gives 1, 2 and 5.
     * The raw position in ms goes under "duration".
     */
    protected void saveProgress(int number)
    {
        try
        {
            Log.v("mediaplayer1234", String.valueOf(surfaceView != null));
            if((mediaPlayer!=null) && mediaPlayer.isPlaying())
            {
                int totalduration = mediaPlayer.getDuration();
                int currentcurrentDuration = mediaPlayer.getCurrentPosition();
                int houtotal = totalduration / (1000 * 60 * 60);
                int minutestotal = (totalduration % (1000 * 60 * 60)) / (1000 * 60);
                int secondstotal = ((totalduration % (1000 * 60 * 60)) % (1000 * 60) / 1000);
                int hou = currentcurrentDuration / (1000 * 60 * 60);
                int minutes = currentcurrentDuration % (1000 * 60 * 60) / (1000 * 60);
                int seconds = currentcurrentDuration % (1000 * 60 * 60) % (1000 * 60) / 1000;
                Log.e("positionofpre", String.valueOf(number));
                if (houtotal > 0) {
                    System.out.print(" 1 = "+number+String.format("%02d:%02d:%02d/%02d:%02d:%02d", hou, minutes, seconds, houtotal, minutestotal, secondstotal));
                } else {
                    System.out.print(" 1 = "+number+String.format("%02d:%02d/%02d:%02d", minutes, seconds, minutestotal, secondstotal));
                }
                Preferences.putInt(getApplicationContext(), "hour" + number, hou);
                Preferences.putInt(getApplicationContext(), "minute" + number, minutes);
                Preferences.putInt(getApplicationContext(), "second" + number, seconds);
                Preferences.putInt(getApplicationContext(), "total_hour" + number, houtotal);
                Preferences.putInt(getApplicationContext(), "total_minute" + number, minutestotal);
                Preferences.putInt(getApplicationContext(), "total_second" + number, secondstotal);
                // The position is read again here, so it can be slightly later than the split
                // value above.
                Preferences.putInt(getApplicationContext(), "duration" + number, mediaPlayer.getCurrentPosition());
            }

        }
        catch (Exception e) {
        }
    }

    /**
     * Writes the 0 to 255 value to the system setting and applies it to this window as a 0 to 1
     * fraction: 128 becomes 128 / 255, about 0.50. The system write needs WRITE_SETTINGS on API 23
     * and up.
     */
    void setBrightness(Window window,int brightness)
    {
        Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                brightness);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness / (float)255;
        window.setAttributes(layoutParams);

        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * Shows the interstitial if it has loaded, saves progress, releases the player and finishes.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed()
    {

        if(loadedAd == interstitialAd) {
            interstitialAd.show();
        }

        // -1 is Activity.RESULT_OK.
        setResult(-1);
        // Must come before release, because saveProgress reads the player's position.
        saveProgress(currentIndex);
        if (mediaPlayer != null) {
            // Setting the static field to null makes later ticks, callbacks and static helpers
            // skip the player.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        finish();
    }

    /**
     * Runs at the end of each item and also after errors that onError returns false for. It
     * advances the index, prepares and starts the next entry synchronously, and finishes when the
     * list is done or VideoGroups.blocked is set.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {

        if (finishAfterPlay) {
            finishAfterPlay = false;
            finish();
            return;
        }
        Log.d("TAG", "onCompletion: "+currentIndex);
        currentIndex += 1;

        if (playlist.size() > currentIndex && !VideoGroups.blocked) {
            try {
                // Passed the index of the item that just ended, not the new one.
                saveProgress(currentIndex - 1);

                mp.reset();
                mp.setDataSource(playlist.get(currentIndex).path);
                mp.prepare();
                mp.start();
                titleText.setText(playlist.get(currentIndex).title);
                surfaceView.requestFocus();
                progressSeek.setProgress(0);
                progressSeek.setMax(mp.getDuration());
                forwardProgressSeek.setProgress(0);
                forwardProgressSeek.setMax(mp.getDuration());
                titleText.setText(playlist.get(currentIndex).title);
                new Thread(VideoPlayActivity.this).start();
                Log.e("abcabcabc", currentIndex + "   >>   " + playlist.size());
            } catch (Exception e) {
                Log.e("TAG", "onCompletion:>>> " + e.getMessage());
                showPlaybackError();
            }
        } else
            {
            try {
                saveProgress(currentIndex - 1);
            } catch (Exception e) {
            }
            // Past the last entry, playback does not wrap around; the activity closes.
            finish();
        }
    }

    /**
     * Order matters: the layout must be set before readIntentData calls initViews to find views,
     * and the ad loads last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Opened here and closed in onDestroy.
        dbHelper = new DatabaseHelper(getApplicationContext());
        dbHelper.open();
        finishAfterPlay=false;
        locked = false;
        readIntentData();
        // The ad unit ID comes from AdUnitIds.
        this.interstitialAd = new InterstitialAd(this, AdUnitIds.facebookInterstitialId);

        // Create listeners for the Interstitial Ad

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(tag, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(tag, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(tag, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(tag, "Interstitial ad is loaded and ready to be displayed!");
                // Stored so onBackPressed can tell that the interstitial is ready.
                loadedAd = ad;
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(tag, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(tag, "Interstitial ad impression logged!");
            }
        };

        // Loads asynchronously; results arrive through the listener above.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Releases the player and equalizer, then stops the timer. Ticks already queued may still
     * arrive, but updatePlaybackProgress checks for a null player.
     */
    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (equalizer != null) {
            equalizer.release();
        }
        scheduler.shutdown();
        dbHelper.close();
        super.onDestroy();
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it then calls onCompletion,
     * which moves on to the next playlist item or finishes the activity. extra carries the detail
     * code.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Every case returns false, so each error continues into onCompletion.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
                return false;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning false leaves info events to default handling.
        return false;
    }

    /**
     * Stops orientation tracking, pauses, and records the last played item, its bucket, index,
     * group and path. If currentIndex has run past the end, it records the previous entry but
     * still stores currentIndex itself: with 3 entries and index 3, entry 2's title and path are
     * saved with position "3".
     */
    @Override
    protected void onPause() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (mediaPlayer != null)
        {
            mediaPlayer.pause();
        }
        if(playlist!= null)
        {
            try {
                Log.e("pause", currentIndex + "   == " + playlist.size());
                if (playlist.size() > currentIndex) {

                    Preferences.putString(getApplicationContext(), "last_played_video", playlist.get(currentIndex).title);
                    Preferences.putString(getApplicationContext(), "last_bucket", playlist.get(currentIndex).bucketName);
                    // The key is the bucket name itself, so each bucket remembers its own last
                    // title.
                    Preferences.putString(getApplicationContext(), playlist.get(currentIndex).bucketName, playlist.get(currentIndex).title);
                    Preferences.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    Preferences.putString(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(groupName));
                    Preferences.putString(getApplicationContext(), "LAST_VIDEO_PATH1", playlist.get(currentIndex).path);

                }
                else
                if(currentIndex>=0)
                {
                    Preferences.putString(getApplicationContext(), "last_played_video", playlist.get(currentIndex -1).title);
                    Preferences.putString(getApplicationContext(), "last_bucket", playlist.get(currentIndex-1).bucketName);
                    Preferences.putString(getApplicationContext(), playlist.get(currentIndex-1).bucketName, playlist.get(currentIndex-1).title);
                    Preferences.putString(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    Preferences.putString(getApplicationContext(), "LAST_GROUP_POSITON1", groupName);
                    Preferences.putString(getApplicationContext(), "LAST_VIDEO_PATH1", playlist.get(currentIndex-1).path);

                }
                Log.e(tag, "onPause:--------------- " + playlist.get(currentIndex).path);
            } catch (Exception e) {

            }
        }
        // super.onPause is called last, after the state is saved.
        super.onPause();
    }

    /**
     * Called after each prepare. It sets the bars' max to the new duration, puts a fresh equalizer
     * on the player's audio session, hides the URL spinner and starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        int width = mp.getVideoWidth();
        int height = mp.getVideoHeight();

        progressSeek.setMax(mp.getDuration());
        forwardProgressSeek.setMax(mp.getDuration());
        mediaPlayer = mp;
        try {
            Equalizer previousEqualizer = equalizer;
            // The new equalizer is created before the old one is released; if creation fails, the
            // old one is kept.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            if (previousEqualizer != null) previousEqualizer.release();
        } catch (Exception e) {}
        if(sourceType.equalsIgnoreCase("URL"))
        {
            loadingBar.setVisibility(View.GONE);
        }
        surfaceView.requestFocus();
        mp.start();
    }

    /**
     * A portrait-shaped video requests portrait; anything else requests landscape and marks the
     * player fullscreen. A stream with no video track reports 0 x 0,
     * which is not width < height, so it goes landscape.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void
    onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width < height)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else
        {
            // Marking fullscreen makes applyOrientation react only to the sideways buckets from
            // now on.
            fullscreen = true;
            fullscreenButton.setImageResource(R.drawable.full_screen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    /**
     * The equalizer bars need no start or stop handling; each change is applied in
     * onProgressChanged.
     */
    @Override
    public void onStartTrackingTouch(SeekBar bar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }

    /**
     * Activity-level fallback for touches that no view in the window consumed. It uses the same
     * gesture sorting as the main layout listener, but it does not check WRITE_SETTINGS before
     * changing brightness, and it does not restore player volume on release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        scaleDetector.onTouchEvent(event);
        boolean isSwiping;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;
                downX = (int) x;
                downY = (int) y;
                break;

            // Resets the gesture flags and hides the overlays. Player volume is left as the seek
            // gesture set it.
            case MotionEvent.ACTION_UP:
                brightnessGesture = true;
                volumeGesture = true;
                seekGesture = true;
                zoomText.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                if (Math.abs(x - downX) > touchSlop ||
                        Math.abs(y - downY) > touchSlop) {
                    isTap = false;
                }
                downX = 0;
                // isTap is set back to true after the test result is kept in wasTap, so the next
                // touch starts as a tap again.
                boolean wasTap = isTap;
                isTap = true;
                // A tap ends here. A release that moved beyond touchSlop continues into the move
                // case, measured from the last move.
                if (wasTap) {
                    touchX = 0;
                    touchY = 0;
                    break;
                }
                // a release after a drag is handled like a last move

            case MotionEvent.ACTION_MOVE:
                // Unlike the main layout listener, a move within the slop on both axes counts as
                // horizontal and updates the reference point: a 3 px move seeks by (int)(300)/2 =
                // 150 ms.
                float deltaX = x - touchX;
                float deltaY = y - touchY;
                float absDeltaX = Math.abs(deltaX);
                float absDeltaY = Math.abs(deltaY);
                if (absDeltaX > touchSlop && absDeltaY > touchSlop) {
                    isSwiping = absDeltaX < absDeltaY;
                } else if (absDeltaX < touchSlop && absDeltaY > touchSlop) {
                    isSwiping = true;
                } else {
                    isSwiping = false;
                }

                if (isSwiping) {
                    if (x < screenWidth / 2 && brightnessGesture) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleBar.getVisibility() == View.VISIBLE) {
                            updatePlayPauseIcon();
                            bottomControls.setVisibility(View.INVISIBLE);
                            titleBar.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessSeek.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessGesture = true;
                        volumeGesture = false;
                        seekGesture = false;
                        // Changes brightness with no permission check, unlike the main layout
                        // path.
                        if (deltaY > 0)
                            decreaseBrightness(absDeltaY);
                        else if (deltaY < 0)
                            increaseBrightness(absDeltaY);
                    } else if (volumeGesture) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleBar.getVisibility() == View.VISIBLE) {
                            updatePlayPauseIcon();
                            bottomControls.setVisibility(View.INVISIBLE);
                            titleBar.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeSeek.setVisibility(View.VISIBLE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessGesture = false;
                        volumeGesture = true;
                        seekGesture = false;
                        if (deltaY > 0)
                            decreaseVolume(absDeltaY);
                        else if (deltaY < 0)
                            increaseVolume(absDeltaY);
                    }
                } else if (seekGesture) {
                    if (bottomControls.getVisibility() == View.VISIBLE || titleBar.getVisibility() == View.VISIBLE) {
                        updatePlayPauseIcon();
                        bottomControls.setVisibility(View.INVISIBLE);
                        titleBar.setVisibility(View.INVISIBLE);
                    }
                    zoomText.setVisibility(View.GONE);
                    brightnessIcon.setVisibility(View.GONE);
                    brightnessSeek.setVisibility(View.GONE);
                    volumeIcon.setVisibility(View.GONE);
                    volumeSeek.setVisibility(View.GONE);
                    forwardLayout.setVisibility(View.VISIBLE);
                    forwardText.setVisibility(View.VISIBLE);
                    brightnessGesture = false;
                    volumeGesture = false;
                    seekGesture = true;
                    if (deltaX > 0)
                        fastForward(absDeltaX);
                    else if (deltaX < 0)
                        rewind(absDeltaX);
                }
                // Makes the next delta incremental, the same as in the layout listener.
                touchX = x;
                touchY = y;
                break;
        }
        return true;
    }

    /**
     * Shared by the five equalizer bars only; the main progress bar has its own listener. The bars
     * are attached only after the equalizer exists, and each bar ID maps to one band whose level
     * becomes bandMin + progress: with bandMin -1000, progress 1300 sets 300.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b)
    {
        switch (seekBar.getId())
        {
            case R.id.equilizer_Band1:
                equalizer.setBandLevel((short) 0, (short) (bandMin + i));
                break;
            case R.id.equilizer_Band2:
                equalizer.setBandLevel((short) 1, (short) (bandMin + i));
                break;
            case R.id.equilizer_Band3:
                equalizer.setBandLevel((short) 2, (short) (bandMin + i));
                break;
            case R.id.equilizer_Band4:
                equalizer.setBandLevel((short) 3, (short) (bandMin + i));
                break;
            case R.id.equilizer_Band5:
                equalizer.setBandLevel((short) 4, (short) (bandMin + i));
                break;
        }
    }

    /**
     * Finds the surface again and adds this activity as its callback before super.onResume. The
     * orientation listener is used only when not locked and "AUTO_ROTATED1" is "0"; it is created
     * once and enabled on each resume when the sensor can detect orientation.
     */
    @Override
    protected void onResume() {
        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        if (!locked && Preferences.getString(getApplicationContext(), "AUTO_ROTATED1").equals("0")) {
            if (orientationListener == null) {
                orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                    @Override
                    public void onOrientationChanged(int orientation) {
                        // Buckets: 315 to 359 and 0 to 44 give 1, 225 to 314 give 3, 135 to 224
                        // give 2, and 45 to 134 give 4. The unknown reading -1 is below 45 and
                        // lands in bucket 1.
                        int newOrientation = orientation;
                        int previousOrientation = lastOrientation;
                        if( newOrientation >= 315 || newOrientation < 45) {
                            if(lastOrientation != 1) {
                                lastOrientation = 1;
                            }
                        } else if(newOrientation < 315 && newOrientation >= 225) {
                            if(lastOrientation != 3) {
                                lastOrientation = 3;
                            }
                        } else if(newOrientation < 225 && newOrientation >= 135) {
                            if(lastOrientation != 2) {
                                lastOrientation = 2;
                            }
                        } else if(lastOrientation != 4) {
                            lastOrientation = 4;
                        }

                        // Only a change of bucket reaches applyOrientation, so small tilts within
                        // a bucket request nothing.
                        if(previousOrientation != lastOrientation) {
                            applyOrientation(lastOrientation, previousOrientation);
                        }
                    }
                };
            }

            if (orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            }
        }
        super.onResume();
    }

    /**
     * Threads created from this activity run this empty body and end immediately.
     */
    @Override
    public void run() {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    /**
     * The entry point for loading media: the holder is attached before any prepare so video has
     * somewhere to draw. The surface is rebuilt when the activity comes back to the foreground, so
     * this runs again and repeats the resume check. A released player finishes the activity
     * instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("TAG:", "surfaceCreated: ");
        if (mediaPlayer != null)
        {
            mediaPlayer.setDisplay(holder);
            surfaceHolder = holder;
            if(sourceType.equalsIgnoreCase("URL"))
            {
                playUrl();
            }
            else
            {
                startPlayback();
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Same pixel-to-millisecond step as fastForward but subtracted: a 30 px step goes back 1500
     * ms, and the target is not clamped to 0 before it is shown and sought.
     */
    public void rewind(float backward) {
        if (mediaPlayer != null) {
            int current = mediaPlayer.getCurrentPosition();
            int backwardFactor = ((int) (backward * 100) / 2);
            int target = current - backwardFactor;
            forwardText.setText(formatTime(target));
            Log.d("TAG", "forward: "+current+" +  "+backwardFactor+" ==== "+target+" ------------- "+(backward));
            forwardProgressSeek.setProgress(target);
            mediaPlayer.seekTo(target);
        }

    }

    /**
     * Shows a "can't play" dialog titled with the current entry. Both OK and cancel (back or
     * outside tap) move to the next entry and prepare it. With 3 entries and a failure on index 2,
     * the index becomes 3 and nothing is loaded, though the bars are still reset.
     */
    public void showPlaybackError() {
        try
        {
            AlertDialog.Builder resumeDialog = new AlertDialog.Builder(this);
            resumeDialog.setTitle(playlist.get(currentIndex).title);
            resumeDialog.setMessage("This video can't play");
            resumeDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        currentIndex += 1;

                        if (currentIndex < playlist.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                            Log.d(tag, "intentData: " + currentIndex + "     " + playlist.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException e) {
                    }

                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    forwardProgressSeek.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    forwardProgressSeek.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayPauseIcon();

                }
            });
            resumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        currentIndex += 1;

                        if (currentIndex < playlist.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                            Log.d(tag, "intentData: " + currentIndex + "     " + playlist.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    surfaceView.requestFocus();
                    progressSeek.setProgress(0);
                    forwardProgressSeek.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    forwardProgressSeek.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayPauseIcon();
                }
            });

            resumeDialog.show();
        }
        catch (Exception e)
        {
            Log.e(tag, "cannotplay: " +e.getMessage());
        }
    }

    /**
     * Next scale step for cycleVideoScale, from 0 to 3.
     */
    int zoomMode=0;

    /**
     * Pinch zoom: the surface size is captured when the pinch starts and multiplied on each event
     * by the detector's factor.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        private int startHeight;
        private int startWidth;


        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            try {
                brightnessGesture = false;
                volumeGesture = false;
                seekGesture = false;
                scaleActive = true;
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomText.setVisibility(View.VISIBLE);

                // Because onScale returns true, each factor is relative to the previous event, so
                // multiplying gives the running size: a 1080x607 surface with factor 1.1 becomes
                // 1188x667.
                startWidth = (int) (startWidth * detector.getScaleFactor());
                startHeight = (int) (startHeight * detector.getScaleFactor());

                // Shrinking below 300 px wide snaps back to the surface's current size and skips
                // the resize, which sets a lower limit on zooming out.
                if (startWidth < 300) {
                    startWidth = surfaceView.getWidth();
                    startHeight = surfaceView.getHeight();
                    return true;
                }

                // At 10000 px wide or more the resize is skipped, which sets an upper limit on
                // zooming in.
                if (startWidth >= 10000)
                    return true;

                surfaceView.resize(startWidth, startHeight);
                // Kept in the shared params so the fullscreen toggle and scale cycle start from
                // the same object.
                videoLayoutParams.height = startHeight;
                videoLayoutParams.width = startWidth;
                surfaceView.invalidate();
                try {
                    zoomScale *= detector.getScaleFactor();
                    zoomScale = Math.max(startWidth, Math.min(zoomScale, 8.0));
                    zoomText.setText(Math.round(zoomScale / 10) + "%");
                }catch (Exception e){}
            }

            catch (Exception e){}
            return true;
        }

        /**
         * Claims the touch for zooming by clearing the drag gestures, and takes the surface's
         * current on-screen size as the starting size.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightnessGesture = false;
            volumeGesture = false;
            seekGesture = false;
            scaleActive = true;
            brightnessIcon.setVisibility(View.GONE);
            brightnessSeek.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeSeek.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            startWidth =  surfaceView.getWidth();
            startHeight = surfaceView.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + startWidth + ", h=" + startHeight);


            return true;
        }

        /**
         * The final size stays in the surface and its layout params.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + startWidth + ", h=" + startHeight);
        }

    }

    /**
     * Turns taps into control toggles. Double taps are consumed, so onSingleTapConfirmed fires
     * only for taps that are not part of a double tap.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDown(MotionEvent event)
        {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e)
        {
            // Single taps toggle the controls only when unlocked, but they close an open equalizer
            // panel in either state.
            if (!locked) {
                toggleControls();
            }
            if (equalizerPanel.getVisibility() == View.VISIBLE) {
                equalizerPanel.setVisibility(View.GONE);
            }
            Log.d(tag, "onSingleTapConfirmed: ");


            return super.onSingleTapConfirmed(e);
        }
    }
}
