/*
 * Robolectric tests for the album home screen. Each test seeds a media store through Fixtures,
 * grants storage and starts MainActivity, then drives views, menus and dialogs. It checks the
 * album recycler, the header totals, started intents, toasts, and the static VideoGroups.albums
 * and MainActivity.albumAdapter. The store field is set by addVideos so that later steps of the
 * same test can add rows or query what is left. A second Fixtures.startMain within one test reads
 * the store again, as the 5 MB header check shows.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Process;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;

import app.video.VideoData;
import host.MediaStoreProvider;
import talnotix.full.hd.video.player.videoplayer.R;
import utils.Preferences;
import utils.VideoGroups;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Handle to the seeded provider, kept so a test can add a video after start or query the rows
     * a delete left behind.
     */
    private MediaStoreProvider store;

    /** Camera: Beach (1 MB), Party (2 MB); Movies: beach_trip (1 MB), Zoo (0.5 MB); newest last. */
    private void addVideos() throws Exception {
        // Sizes are in bytes: 1 << 20 is 1,048,576 (1 MB), 2 << 20 is 2 MB and 1 << 19 is 524,288
        // (0.5 MB), so the four files total 4.5 MB.
        store = Fixtures.mediaStore();
        Fixtures.addVideo(store, "Camera", "Beach.mp4", 1 << 20, 10);
        Fixtures.addVideo(store, "Camera", "Party.mp4", 2 << 20, 20);
        Fixtures.addVideo(store, "Movies", "beach_trip.mp4", 1 << 20, 30);
        Fixtures.addVideo(store, "Movies", "Zoo.mp4", 1 << 19, 40);
    }

    /**
     * Order matters: the store must hold the videos and storage must be granted before the
     * activity starts, otherwise it asks for permission instead of loading albums (see the
     * permission test).
     */
    private MainActivity startMain() throws Exception {
        addVideos();
        Fixtures.grantStorage();
        return Fixtures.startMain();
    }

    /**
     * Long-clicks the album row at the given recycler child index, then drains the main looper so
     * the selection-mode title and bottom menu are updated before the caller asserts.
     */
    private static void longPress(MainActivity main, int album) {
        ((RecyclerView) main.findViewById(R.id.album_recyclerview)).getChildAt(album).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void albumsListFoldersWithCountsAndHeaderTotals() throws Exception {
        MainActivity activity = startMain();
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);
        // Four videos in two folders give two rows, with Camera first.
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", Fixtures.text(albums.getChildAt(0), R.id.album_name));
        assertEquals("2 Videos", Fixtures.text(albums.getChildAt(0), R.id.album_count));
        assertEquals("Movies", VideoGroups.albums.get(1).getTitle());
        // The header counts videos across all albums; 1 + 2 + 1 + 0.5 MB is 4.5 MB, which the
        // header shows as 4 MB.
        assertEquals("4 Video", Fixtures.text(activity.getWindow().getDecorView(), R.id.video_size));
        assertEquals("4 MB", Fixtures.text(activity.getWindow().getDecorView(), R.id.file_size));

        // Adding 0.5 MB makes the total exactly 5 MB, and the check uses a newly started activity
        // so the header is computed from the updated store.
        Fixtures.addVideo(store, "Movies", "Yak.mp4", 1 << 19, 50);
        assertEquals("5 MB", Fixtures.text(Fixtures.startMain().getWindow().getDecorView(), R.id.file_size));
    }

    @Test
    public void searchSuggestsMatchingTitlesPlaysTheTappedOneAndClears() throws Exception {
        MainActivity main = startMain();
        main.searchIcon.performClick();
        // The mixed-case query "BEA" must match both beach titles, so matching ignores case; the
        // filter publishes through the looper, hence the idle before counting.
        main.searchBox.setText("BEA");
        Fixtures.idleAllLoopers();
        assertEquals(2, main.searchBox.getAdapter().getCount());
        // beach_trip.mp4 (added at 30) is expected ahead of Beach.mp4 (added at 10).
        assertEquals("beach_trip.mp4", ((VideoData) main.searchBox.getAdapter().getItem(0)).title);
        assertEquals("Beach.mp4", ((VideoData) main.searchBox.getAdapter().getItem(1)).title);
        // Position 1 is the Beach.mp4 suggestion; tapping it must start VideoPlayActivity with
        // type file and a data list headed by that video.
        main.searchBox.getOnItemClickListener().onItemClick(null, null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("file", intent.getStringExtra("type"));
        assertEquals("Beach.mp4", ((ArrayList<VideoData>) intent.getSerializableExtra("data")).get(0).title);

        main.searchIcon.performClick();
        main.searchBox.setText("zoo");
        ShadowLooper.idleMainLooper();
        // An ACTION_UP one pixel inside the right edge of the box is expected to clear the typed
        // text.
        main.searchBox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, main.searchBox.getWidth() - 1, 1, 0));
        assertEquals("", main.searchBox.getText().toString());
    }

    @Test
    public void lastPlayToastsWithoutAlbumsElseReplaysTheLastPausedVideo() throws Exception {
        // An empty store with storage granted gives no albums, so the last-play button only shows
        // a toast.
        Fixtures.mediaStore();
        Fixtures.grantStorage();
        Fixtures.startMain().findViewById(R.id.lin_last_play).performClick();
        assertEquals("No any video available for playback", ShadowToast.getTextOfLatestToast());

        MainActivity main = startMain();
        // A saved group position alone is not enough: with no video played yet, the click starts
        // nothing.
        Preferences.putString(main, "LAST_GROUP_POSITON1", "1");
        main.findViewById(R.id.lin_last_play).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Opens album 1 (Movies) and plays its second entry; the path is passed to
        // Fixtures.playable with 5000 before the tap so the player can load it.
        VideoListActivity list = Fixtures.openAlbum(main, 1);
        String path = VideoGroups.albums.get(1).getVideos().get(1).path;
        Fixtures.playable(path, 5000);
        ((RecyclerView) list.findViewById(R.id.video_recyclerview)).getChildAt(1).performClick();
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        // Robolectric provides no real surface, so surfaceCreated is called by hand to start
        // playback; the pause that follows stores the last-play state.
        player.get().surfaceCreated(player.get().surfaceHolder);
        ShadowLooper.idleMainLooper();
        player.pause();

        main.findViewById(R.id.lin_last_play).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The replay intent must carry type lastplay, list position 1 and the group string "1"
        // saved by the paused player, and starting it loads the same path.
        assertEquals("lastplay", intent.getStringExtra("type"));
        assertEquals(1, intent.getIntExtra("position", -1));
        assertEquals("1", intent.getStringExtra("group"));
        Fixtures.startPlayer(intent);
        assertEquals(DataSource.toDataSource(path), shadowOf(VideoPlayActivity.mediaPlayer).getDataSource());
    }

    @Test
    public void longPressSelectsSelectAllTogglesAndBackClears() throws Exception {
        MainActivity main = startMain();
        View bottomMenu = main.findViewById(R.id.lin_bottom_menu);
        longPress(main, 0);
        // One long-press selects one album and shows the bottom menu.
        assertEquals("1 selected", main.titleView.getText().toString());
        assertEquals(View.VISIBLE, bottomMenu.getVisibility());
        main.findViewById(R.id.menu_allselect).performClick();
        assertEquals("2 selected", main.titleView.getText().toString());
        // A second Select all while everything is selected deselects all and hides the bottom
        // menu.
        main.findViewById(R.id.menu_allselect).performClick();
        assertEquals(0, MainActivity.albumAdapter.getSelectedCount());
        assertEquals(View.GONE, bottomMenu.getVisibility());

        longPress(main, 1);
        // Back with a selection active only clears it; the activity must not finish.
        main.onBackPressed();
        assertEquals(0, MainActivity.albumAdapter.getSelectedCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void deleteRemovesTheSelectedAlbumsRowsAndEntries() throws Exception {
        MainActivity main = startMain();
        longPress(main, 0);
        // Deleting Camera (album 0) and confirming must remove both of its rows from the store.
        // That leaves the two Movies rows, one adapter item, and Movies at index 0 of the static
        // list.
        main.findViewById(R.id.menu_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Cursor rows = store.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_display_name"}, null, null, null);
        assertEquals(2, rows.getCount());
        while (rows.moveToNext()) {
            assertEquals("Movies", rows.getString(0));
        }
        assertEquals(1, MainActivity.albumAdapter.getItemCount());
        assertEquals("Movies", VideoGroups.albums.get(0).getTitle());
    }

    @Test
    public void propertiesShowTheSelectedVideosCountAndSize() throws Exception {
        MainActivity main = startMain();
        longPress(main, 1);
        // The menu_share item opens the properties dialog here; Movies holds beach_trip (1 MB) and
        // Zoo (0.5 MB), hence 2 videos and 1.5 MB.
        main.findViewById(R.id.menu_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2 videos", ((TextView) dialog.findViewById(R.id.contain_name)).getText().toString());
        assertEquals("1.5 MB", ((TextView) dialog.findViewById(R.id.totalsize_name)).getText().toString());
    }

    @Test
    public void settingsMenuOpensSettingsAfterTheAdFails() throws Exception {
        MainActivity main = startMain();
        // Nothing starts at click time; the settings screen starts only once the main looper runs,
        // as a result request with code 100.
        shadowOf(main).clickMenuItem(R.id.settings);
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
    }

    @Test
    public void withoutStoragePermissionRequestsItAndLoadsOnGrant() throws Exception {
        // Storage is not granted here, so start requests it with code 1 and loads no albums.
        addVideos();
        MainActivity main = Fixtures.startMain();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Fixtures.READ));
        assertEquals(0, VideoGroups.albums.size());

        // Grant results of 0, sent after storage is granted, load both albums without any alert.
        Fixtures.grantStorage();
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0});
        ShadowLooper.idleMainLooper();
        assertEquals(2, MainActivity.albumAdapter.getItemCount());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With the write-settings app op set to errored, a result of -1 for both permissions makes
        // the activity show a dialog titled Important!.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        main.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{-1, -1});
        assertEquals("Important!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
