/*
 * Tests VideoLoader through VideoListingActivity on a three-video store that is seeded before each
 * test. One test checks the listing screen's toast of video and folder counts; the other checks
 * how each sort mode orders the loaded videos.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.video.VideoData;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class VideoLoaderTest {

    /** By name a, b, c; by date added b, c, a; by size c, a, b. */
    @Before
    public void addVideos() throws Exception {
        MediaStoreProvider store = Fixtures.mediaStore();
        // The fourth argument is the size in bytes and the last is the date added.
        Fixtures.addVideo(store, "Camera", "a.mp4", 200, 30);
        Fixtures.addVideo(store, "Camera", "b.mp4", 300, 10);
        Fixtures.addVideo(store, "Movies", "c.mp4", 100, 20);
    }

    @Test
    public void listingScreenToastsTheVideoAndFolderCounts() {
        Robolectric.buildActivity(VideoListingActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The toast shows 3 videos in 2 folders (Camera and Movies).
        assertEquals(" >>>=== 3 >> 2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortModesOrderByNameDateAndSizeOtherModesAsThree() {
        VideoListingActivity activity = Robolectric.buildActivity(VideoListingActivity.class).setup().get();
        // Modes 0 to 5 sort by name, date and size, each ascending then descending; mode 9 is
        // expected to give the same order as mode 3, acb.
        String[] expected = {"abc", "cba", "bca", "acb", "cab", "bac", "acb"};
        int[] modes = {0, 1, 2, 3, 4, 5, 9};
        for (int i = 0; i < modes.length; i++) {
            // Loader 0 is destroyed before each round so each mode gets a new load instead of the
            // previous result.
            activity.getLoaderManager().destroyLoader(0);
            List<VideoData> videos = new ArrayList<>();
            new VideoLoader(activity, modes[i]).setListener(store -> videos.addAll(store.getAllVideos()));
            ShadowLooper.idleMainLooper();
            StringBuilder order = new StringBuilder();
            for (VideoData video : videos) {
                // Each title's first letter is appended, so the loaded order reads as a
                // three-letter string.
                order.append(video.title.charAt(0));
            }
            assertEquals("mode " + modes[i], expected[i], order.toString());
        }
    }
}
