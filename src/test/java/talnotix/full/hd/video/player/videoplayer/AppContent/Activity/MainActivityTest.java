package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.MediaStoreProvider;
import talnotix.full.hd.video.player.videoplayer.R;
import utils.VideoGroups;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void albumsListFoldersWithCountsAndHeaderTotals() throws Exception {
        MediaStoreProvider store = Fixtures.mediaStore();
        Fixtures.addVideo(store, "Camera", "a.mp4", 1 << 20, 10);
        Fixtures.addVideo(store, "Camera", "b.mp4", 2 << 20, 20);
        Fixtures.addVideo(store, "Movies", "c.mp4", 1 << 20, 30);
        Fixtures.grantStorage();
        MainActivity activity = Fixtures.startMain();
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);
        assertEquals(2, albums.getAdapter().getItemCount());
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.album_name)).getText().toString());
        assertEquals("2 Videos", ((TextView) albums.getChildAt(0).findViewById(R.id.album_count)).getText().toString());
        assertEquals("Movies", VideoGroups.albums.get(1).getTitle());
        assertEquals("3 Video", ((TextView) activity.findViewById(R.id.video_size)).getText().toString());
        assertEquals("4 MB", ((TextView) activity.findViewById(R.id.file_size)).getText().toString());
    }
}
