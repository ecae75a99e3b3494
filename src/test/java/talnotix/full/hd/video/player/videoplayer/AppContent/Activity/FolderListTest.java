/*
 * Walks one album end to end. Two folders of videos go into the media store and the second album
 * is opened from the main screen. The test then checks its rows, the intent a plain tap sends to
 * VideoPlayActivity, and the intent the play button sends after a two-row selection.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import host.MediaStoreProvider;
import talnotix.full.hd.video.player.videoplayer.R;
import utils.VideoGroups;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    /** Noon UTC, 14 Nov 2023: the same day in every time zone from -11 to +11. */
    private static final long NOV_14 = 1699963200L;

    @Test
    public void albumListsItsVideosAndPlaysOneOrTheSelectedOnes() throws Exception {
        MediaStoreProvider store = Fixtures.mediaStore();
        Fixtures.addVideo(store, "Camera", "cat.mp4", 100, NOV_14 - 60);
        Fixtures.addVideo(store, "Movies", "trip.mp4", 100, NOV_14);
        Fixtures.addVideo(store, "Movies", "show.v1.mkv", 100, NOV_14 - 120);
        File last = Fixtures.addVideo(store, "Movies", "zoo.mp4", 100, NOV_14 - 180);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every file reports 65000 ms, so the row shows "01:05" from the player even though the
        // row's DURATION column holds 10000.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        Fixtures.grantStorage();
        // Index 1 is the three-video Movies album, after Camera.
        VideoListActivity list = Fixtures.openAlbum(Fixtures.startMain(), 1);
        RecyclerView rows = list.findViewById(R.id.video_recyclerview);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("trip", Fixtures.text(rows.getChildAt(0), R.id.video_name));
        // TITLE is cut at the last dot, so only ".mkv" is dropped.
        assertEquals("show.v1", Fixtures.text(rows.getChildAt(1), R.id.video_name));
        assertEquals("640x360", Fixtures.text(rows.getChildAt(2), R.id.resolution));
        assertEquals("Nov 14", Fixtures.text(rows.getChildAt(2), R.id.date));
        assertEquals(last.getAbsolutePath(), Fixtures.text(rows.getChildAt(2), R.id.location));
        assertEquals("01:05", Fixtures.text(rows.getChildAt(2), R.id._time));
        // Every MediaPlayer the list created must have been released by this point.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }

        rows.getChildAt(2).performClick();
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("folder", play.getStringExtra("type"));
        assertEquals(2, play.getIntExtra("position", -1));
        // Data carries the whole album's video list, not only the tapped video.
        assertEquals(VideoGroups.albums.get(1).getVideos(), play.getSerializableExtra("Data"));
        assertEquals("1", play.getStringExtra("group"));

        // The long press starts selection mode, so the following tap selects a row instead of
        // opening the player.
        rows.getChildAt(0).performLongClick();
        rows.getChildAt(2).performClick();
        assertEquals("2 selected", list.titleView.getText().toString());
        list.findViewById(R.id.menu_play).performClick();
        Intent selected = shadowOf(list).getNextStartedActivity();
        assertEquals("group_file_selected", selected.getStringExtra("type"));
        assertEquals("1", selected.getStringExtra("pos"));
        // Positions come back ascending and colon-joined, while pos names the album index.
        assertEquals("0:2", selected.getStringExtra("list"));
    }
}
