/*
 * Robolectric tests for the video player screen. Each test builds an intent whose type extra picks
 * the playlist source, starts VideoPlayActivity (mostly through Fixtures.startPlayer), then drives
 * clicks, touch gestures and dialogs. It checks the activity's static views and static
 * mediaPlayer, the shadow player's data source and position, stored preferences and system
 * settings. Helpers build folder intents and synthetic touch events, and two equalizer shadows
 * emulate a device with a real level range and one without the effect.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import app.video.VideoBucket;
import app.video.VideoData;
import talnotix.full.hd.video.player.videoplayer.AppContent.views.VerticalSeekBar1;
import talnotix.full.hd.video.player.videoplayer.R;
import utils.Preferences;
import utils.VideoGroups;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Application context used for preferences, system services and settings shared by every
     * activity started in one test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * VideoGroups fields are static, so they are reset before each test to keep albums or the
     * blocked flag from one test out of the next.
     */
    @Before
    public void resetStatics() {
        VideoGroups.albums = new ArrayList<>();
        VideoGroups.blocked = false;
    }

    /**
     * Folder intent with group "4", which the pause test expects back as LAST_GROUP_POSITON1; the
     * list key here is "Data", while the file type uses "data".
     */
    private static Intent folder(ArrayList<VideoData> list, int position) {
        return new Intent().putExtra("type", "folder").putExtra("group", "4").putExtra("position", position).putExtra("Data", list);
    }

    /**
     * Reads the data source last given to the shared static player, for comparison with
     * source(path).
     */
    private static DataSource playing() {
        return shadowOf(VideoPlayActivity.mediaPlayer).getDataSource();
    }

    private static DataSource source(String path) {
        return DataSource.toDataSource(path);
    }

    /**
     * Returns the resource id the image view's drawable was created from, used to check which icon
     * is shown.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Stamps the event with the current uptime and places it at the given view-local coordinates.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A single move carries the whole distance, so the gesture code sees the full delta in one
     * step.
     */
    private static void swipe(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * The 400 ms idle lets any delayed tap handling run before the caller asserts.
     */
    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    @Test
    public void folderPlaysAtPositionTogglesAndStepsThroughTheList() {
        // Position 1 of three starts clip1 and sets the seek bar maximum to its 70000 ms duration.
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(60000, 70000, 80000), 1));
        assertEquals("clip1.mp4", a.titleText.getText().toString());
        assertEquals(70000, VideoPlayActivity.progressSeek.getMax());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        // The play button toggles playback and swaps between the play and pause icons.
        VideoPlayActivity.playButton.performClick();
        assertFalse(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, image(VideoPlayActivity.playButton));
        VideoPlayActivity.playButton.performClick();
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, image(VideoPlayActivity.playButton));

        // Next loads clip2 with maximum 80000; next from the last entry finishes the activity
        // rather than wrapping.
        a.nextLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("clip2.mp4", a.titleText.getText().toString());
        assertEquals(80000, VideoPlayActivity.progressSeek.getMax());
        assertEquals(source("/sdcard/Movies/clip2.mp4"), playing());
        a.nextLayout.performClick();
        assertTrue(a.isFinishing());

        a = Fixtures.startPlayer(folder(Fixtures.playlist(60000, 70000), 1));
        // Previous from 1 goes to clip0 and keeps playing; previous from 0 finishes the activity.
        a.previousLayout.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("clip0.mp4", a.titleText.getText().toString());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        a.previousLayout.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void completionAdvancesAndClosesAfterTheLast() {
        // With durations 1000 and 2000, advancing 1000 ms completes clip0 and starts clip1.
        // Another 2000 ms completes the last entry, and the activity finishes.
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(1000, 2000), 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("clip1.mp4", a.titleText.getText().toString());
        assertEquals(2000, VideoPlayActivity.progressSeek.getMax());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void unplayableFileShowsErrorAndOkSkipsToTheNext() {
        ArrayList<VideoData> list = Fixtures.playlist(60000, 60000, 60000);
        // Entry 1's path is made to throw on load, so stepping there shows the error dialog, and
        // OK moves on to entry 2 and plays it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(list.get(1).path), new IOException("corrupt"));
        VideoPlayActivity a = Fixtures.startPlayer(folder(list, 0));
        a.nextLayout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(source(list.get(2).path), playing());
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void otherSourcesBuildTheirPlaylists() {
        ArrayList<VideoData> album = Fixtures.playlist(60000, 60000, 60000);
        // pos 3 is past the last of three entries, and the player is expected to start at entry 0
        // with the whole list as its playlist.
        VideoPlayActivity a = Fixtures.startPlayer(new Intent().putExtra("type", "file").putExtra("pos", 3).putExtra("data", album));
        assertEquals(album, a.playlist);
        assertEquals(source(album.get(0).path), playing());

        VideoBucket bucket = new VideoBucket();
        bucket.setVideos(album);
        // The empty bucket fills index 0 so that group "1" resolves to the album bucket; position
        // 2 plays its third video.
        VideoGroups.albums.add(new VideoBucket());
        VideoGroups.albums.add(bucket);
        a = Fixtures.startPlayer(new Intent().putExtra("type", "lastplay").putExtra("group", "1").putExtra("position", 2));
        assertEquals(album, a.playlist);
        assertEquals(source(album.get(2).path), playing());

        // pos names the group as a string and list holds colon-separated indices into it. "2:0"
        // gives a two-entry playlist that plays entry 2 first and holds entry 0 second.
        a = Fixtures.startPlayer(new Intent().putExtra("type", "group_file_selected").putExtra("pos", "1").putExtra("list", "2:0"));
        assertEquals(source(album.get(2).path), playing());
        assertEquals(album.get(0), a.playlist.get(1));
        assertEquals(2, a.playlist.size());

        // file_selected takes the indices from list and the videos from Data; after recreate the
        // activity must still build the same two-entry playlist.
        a = Robolectric.buildActivity(VideoPlayActivity.class, new Intent().putExtra("type", "file_selected")
                .putExtra("list", "1:0").putExtra("Data", new ArrayList<>(album))).setup().recreate().get();
        a.surfaceCreated(a.surfaceHolder);
        ShadowLooper.idleMainLooper();
        assertEquals(source(album.get(1).path), playing());
        assertEquals(album.get(0), a.playlist.get(1));
        assertEquals(2, a.playlist.size());

        String url = "http://localhost/v.mp4";
        // The URL is passed to Fixtures.playable with 5000 so the player can load it.
        Fixtures.playable(url, 5000);
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("type", "URL").putExtra("VURL", url)).setup();
        // The loading bar stays visible until the surface is created and the URL is loaded, and is
        // hidden after that.
        assertEquals(View.VISIBLE, c.get().loadingBar.getVisibility());
        c.get().surfaceCreated(c.get().surfaceHolder);
        ShadowLooper.idleMainLooper();
        assertEquals(source(url), playing());
        assertEquals(View.GONE, c.get().loadingBar.getVisibility());
    }

    @Test
    public void resumeDialogOffersStartOverAndResume() {
        // SHOW_RESUME1 "0" keeps asking on. The per-video keys end in playlist position 0; here
        // they hold 5 of 30 seconds and a saved position of 5000 ms.
        Preferences.putString(app, "SHOW_RESUME1", "0");
        Preferences.putInt(app, "second0", 5);
        Preferences.putInt(app, "total_second0", 30);
        Preferences.putInt(app, "duration0", 5000);
        Fixtures.startPlayer(folder(Fixtures.playlist(30000), 0));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Resume", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Resume, the negative button, seeks to the saved 5000 ms, while Start over, the positive
        // button, plays from 0.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(5000, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);

        Fixtures.startPlayer(folder(Fixtures.playlist(30000), 0));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Start over", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(0, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);
    }

    @Test
    public void startsFromZeroWithoutAskingWhenSavedAtEndOrAskingIsOff() {
        Preferences.putString(app, "SHOW_RESUME1", "0");
        // When second0 equals total_second0 (30 of 30), no dialog is shown and playback starts at
        // once.
        Preferences.putInt(app, "second0", 30);
        Preferences.putInt(app, "total_second0", 30);
        Fixtures.startPlayer(folder(Fixtures.playlist(30000), 0));
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        // With SHOW_RESUME1 "1", even a mid-video save shows no dialog, and play starts at 0.
        Preferences.putString(app, "SHOW_RESUME1", "1");
        Preferences.putInt(app, "second0", 5);
        Fixtures.startPlayer(folder(Fixtures.playlist(30000), 0));
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
        assertEquals(0, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void pauseSavesLastPlayedAndPositionSplitAndDestroyStopsTheTicks() {
        // 3,725,000 ms is 1 h 2 min 5 s, and the position 65400 ms is 0 h 1 min 5 s; these give
        // the six saved fields checked below.
        ArrayList<VideoData> list = Fixtures.playlist(60000, 3725000);
        ActivityController<VideoPlayActivity> c = Robolectric.buildActivity(VideoPlayActivity.class, folder(list, 1)).setup();
        c.get().surfaceCreated(c.get().surfaceHolder);
        shadowOf(VideoPlayActivity.mediaPlayer).setCurrentPosition(65400);
        // One update tick runs after the position is set, before pause stores it as duration1.
        c.get().updateHandler.sendEmptyMessage(0);
        ShadowLooper.idleMainLooper();
        c.pause();
        // Pause records the title, the bucket (also used as a key holding the title), position 1,
        // the intent's group "4" and the path.
        assertEquals("clip1.mp4", Preferences.getString(app, "last_played_video"));
        assertEquals("Movies", Preferences.getString(app, "last_bucket"));
        assertEquals("clip1.mp4", Preferences.getString(app, "Movies"));
        assertEquals("1", Preferences.getString(app, "LAST_POSITON1"));
        assertEquals("4", Preferences.getString(app, "LAST_GROUP_POSITON1"));
        assertEquals(list.get(1).path, Preferences.getString(app, "LAST_VIDEO_PATH1"));
        assertEquals(65400, Preferences.getInt(app, "duration1"), 100);
        int[] saved = {0, 1, 5, 1, 2, 5};
        String[] keys = {"hour", "minute", "second", "total_hour", "total_minute", "total_second"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], saved[i], Preferences.getInt(app, keys[i] + 1));
        }
        // Stopping and destroying must shut the scheduler down so no ticks run after the activity
        // is gone.
        c.stop().destroy();
        assertTrue(c.get().scheduler.isShutdown());
    }

    @Test
    public void progressDragAndHorizontalSwipeSeek() {
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(60000), 0));
        View bar = VideoPlayActivity.progressSeek;
        // A tap at the middle of the bar seeks to about half of 60000 ms.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        ShadowLooper.idleMainLooper();
        assertEquals(30000, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 1000);

        shadowOf(VideoPlayActivity.mediaPlayer).setCurrentPosition(10000);
        // A 40 px rightward swipe from 10000 ms lands on 12000, so each pixel is worth 50 ms.
        swipe(a.mainLayout, 100, 100, 140, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(12000, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);
        // A 60 px leftward move already seeks before the finger lifts, to 12000 - 60 × 50 = 9000,
        // and the forward label shows 00:09.
        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 100, 100);
        touch(a.mainLayout, MotionEvent.ACTION_MOVE, 40, 100);
        ShadowLooper.idleMainLooper();
        assertEquals(9000, VideoPlayActivity.mediaPlayer.getCurrentPosition(), 100);
        assertEquals("00:09", VideoPlayActivity.forwardText.getText().toString());
    }

    /**
     * Sets the write-settings app op for this app, which decides whether left-side swipes may
     * change the system brightness.
     */
    private void writeSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void verticalSwipesChangeVolumeOnTheRightAndBrightnessOnTheLeft() {
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(60000), 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Three quarters of the screen width is on the right side, where vertical swipes change
        // the volume.
        float right = a.screenWidth * 3 / 4;
        swipe(a.mainLayout, right, 300, right, 200);
        // Expected volume after 100 px up: 100 / screenHeight of the stream maximum, times 3,
        // truncated to int; the volume seek bar must show the same value.
        int up = before + (int) (100 / a.screenHeight * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3);
        assertEquals(up, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(up, VideoPlayActivity.volumeSeek.getProgress());
        swipe(a.mainLayout, right, 200, right, 300);
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Without write-settings access, a left-side drag with two moves must show one androidx
        // alert dialog, not one per move.
        writeSettings(AppOpsManager.MODE_ERRORED);
        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 20, 300);
        touch(a.mainLayout, MotionEvent.ACTION_MOVE, 20, 250);
        touch(a.mainLayout, MotionEvent.ACTION_MOVE, 20, 200);
        touch(a.mainLayout, MotionEvent.ACTION_UP, 20, 200);
        assertTrue(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        // With access, 100 px up from brightness 100 gives 110 and the way back down returns 100,
        // so 100 px is 10 steps here.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        swipe(a.mainLayout, 20, 300, 20, 200);
        assertEquals(110, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        swipe(a.mainLayout, 20, 200, 20, 300);
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(100, VideoPlayActivity.brightnessSeek.getProgress());
    }

    @Test
    public void tapTogglesControlsAndLockIgnoresTaps() {
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(60000), 0));
        // Controls start visible: the first tap hides them, the second shows them and the title
        // bar, and 3000 ms later they hide on their own.
        tap(a.mainLayout);
        assertEquals(View.GONE, VideoPlayActivity.bottomControls.getVisibility());
        tap(a.mainLayout);
        assertEquals(View.VISIBLE, VideoPlayActivity.bottomControls.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayActivity.titleBar.getVisibility());
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, VideoPlayActivity.bottomControls.getVisibility());

        tap(a.mainLayout);
        // Locking hides the controls as INVISIBLE and shows the unlock button. Taps while locked
        // change nothing, and unlocking makes the controls and title visible again.
        VideoPlayActivity.lockButton.performClick();
        assertEquals(View.INVISIBLE, VideoPlayActivity.bottomControls.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayActivity.unlockButton.getVisibility());
        tap(a.mainLayout);
        assertEquals(View.INVISIBLE, VideoPlayActivity.bottomControls.getVisibility());
        VideoPlayActivity.unlockButton.performClick();
        assertEquals(View.VISIBLE, VideoPlayActivity.bottomControls.getVisibility());
        assertEquals(View.VISIBLE, VideoPlayActivity.titleBar.getVisibility());
    }

    @Test
    public void fullscreenButtonTogglesFlagOrientationAndImage() {
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(60000), 0));
        // The first click requests orientation 6 and sets the full_screen icon and
        // FLAG_FULLSCREEN; the second requests 7, sets the portrait icon and clears the flag.
        a.fullscreenLayout.performClick();
        assertEquals(6, a.getRequestedOrientation());
        assertEquals(R.drawable.full_screen, image(a.fullscreenButton));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        a.fullscreenLayout.performClick();
        assertEquals(7, a.getRequestedOrientation());
        assertEquals(R.drawable.portrait, image(a.fullscreenButton));
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Builds a two-pointer event at y 200, centred on x 160, with the pointers half apart on each
     * side, so the span between them is twice half.
     */
    private static MotionEvent pinch(int action, float half) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            p[i].id = i;
            c[i].x = 160 + (i == 0 ? -half : half);
            c[i].y = 200;
        }
        return MotionEvent.obtain(now, now, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void scaleButtonCyclesFourModesAndPinchResizes() {
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(60000), 0));
        int width = VideoPlayActivity.surfaceView.getWidth();
        // Pointer 0 goes down first at x 60, matching the pinch at half 100. The spans then run
        // 200, 280, 350, and the expected width factor of 1.25 equals 350 / 280, the ratio of the
        // last two moves.
        touch(a.mainLayout, MotionEvent.ACTION_DOWN, 60, 200);
        a.mainLayout.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        a.mainLayout.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 140));
        a.mainLayout.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 175));
        assertEquals((int) (width * 1.25f), VideoPlayActivity.surfaceView.getLayoutParams().width);

        // The shadow player's video size is set directly to 640 x 360 because no real video is
        // decoded.
        ReflectionHelpers.setField(shadowOf(VideoPlayActivity.mediaPlayer), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(VideoPlayActivity.mediaPlayer), "videoHeight", 360);
        int w = a.getResources().getDisplayMetrics().widthPixels;
        // Expected size per click: the video's own 640 x 360, then screen width w with height w *
        // 360 / 640, then five times the video size, then w by w / 4 * 3.
        int[][] sizes = {{640, 360}, {w, w * 360 / 640}, {3200, 1800}, {w, w / 4 * 3}};
        int[] images = {R.drawable.scale, R.drawable.original, R.drawable.zoom, R.drawable.strach};
        for (int i = 0; i < 4; i++) {
            a.scaleLayout.performClick();
            assertEquals(images[i], image(a.ratioButton));
            assertEquals(sizes[i][0], VideoPlayActivity.surfaceView.getLayoutParams().width);
            assertEquals(sizes[i][1], VideoPlayActivity.surfaceView.getLayoutParams().height);
        }
    }

    /** A device's equalizer: levels -1500..1500 mB, every band flat (0) until set. Robolectric's range is 0..0. */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Answers the level-range query with -1500 and 1500 packed as two shorts and every
         * band-level query with two zero bytes, a level of 0; other parameters keep the shadow
         * default.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            int key = AudioEffect.byteArrayToInt(parameter.array());
            if (key == Equalizer.PARAM_LEVEL_RANGE) {
                return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
            }
            return key == Equalizer.PARAM_BAND_LEVEL ? Optional.of(ByteBuffer.wrap(new byte[2])) : super.getDefaultParameter(parameter);
        }
    }

    @Test
    @Config(shadows = DeviceEqualizer.class)
    public void equalizerPanelPresetAndBands() {
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(60000), 0));
        // With a range of -1500 to 1500, a flat band shows progress 1500, the level minus the
        // minimum.
        a.equalizerButton.performClick();
        assertEquals(View.VISIBLE, VideoPlayActivity.equalizerPanel.getVisibility());
        VerticalSeekBar1[] bars = {VideoPlayActivity.equalizerBand1, VideoPlayActivity.equalizerBand2, VideoPlayActivity.equalizerBand3, VideoPlayActivity.equalizerBand4, VideoPlayActivity.equalizerBand5};
        for (VerticalSeekBar1 bar : bars) {
            assertEquals(1500, bar.getProgress());
        }
        // Choosing spinner item 2 applies preset 2, and the 100 ms idle lets delayed follow-up
        // work run before a band is touched.
        a.presetSpinner.setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(2, a.equalizer.getCurrentPreset());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View band = VideoPlayActivity.equalizerBand3;
        // Touching band 3 (index 2) a quarter below its top maps to three quarters of the 3000
        // range, 2250, so the level is 2250 - 1500 = 750.
        touch(band, MotionEvent.ACTION_DOWN, 5, band.getHeight() / 4f);
        assertEquals(750, a.equalizer.getBandLevel((short) 2));
        a.equalizerButton.performClick();
        assertEquals(View.GONE, VideoPlayActivity.equalizerPanel.getVisibility());
    }

    /** A device whose equalizer effect can't be created. */
    @Implements(Equalizer.class)
    public static class MissingEqualizer {
        /**
         * Throwing from the constructor emulates a device without the effect, and playback must
         * still start.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            throw new UnsupportedOperationException("no equalizer");
        }
    }

    @Test
    @Config(shadows = MissingEqualizer.class)
    public void playsWithoutAnEqualizer() {
        Fixtures.startPlayer(folder(Fixtures.playlist(60000), 0));
        assertTrue(VideoPlayActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void sensorBucketsRequestOrientationWhenAutoRotateOn() {
        Preferences.putString(app, "AUTO_ROTATED1", "0");
        VideoPlayActivity a = Fixtures.startPlayer(folder(Fixtures.playlist(60000), 0));
        // The listener is read by reflection and fed angles directly.
        android.view.OrientationEventListener sensor = ReflectionHelpers.getField(a, "orientationListener");
        // Requested orientations are compared as raw values: 270 gives -1 and 180 gives 7, a 640 x
        // 360 size change gives 0, and 90 then gives 6.
        sensor.onOrientationChanged(270);
        assertEquals(-1, a.getRequestedOrientation());
        sensor.onOrientationChanged(180);
        assertEquals(7, a.getRequestedOrientation());
        a.onVideoSizeChanged(VideoPlayActivity.mediaPlayer, 640, 360);
        assertEquals(0, a.getRequestedOrientation());
        sensor.onOrientationChanged(90);
        assertEquals(6, a.getRequestedOrientation());
    }
}
