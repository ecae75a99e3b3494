/*
 * Unit checks of small rules used by the screens: the search filter's reset after an empty query,
 * duplicate detection by path, and the size and duration formatters at their unit boundaries.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.adapters.SearchAdapter;
import app.adapters.VideoListAdapter;
import app.video.VideoData;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void anEmptySearchAfterANoMatchRestoresEveryVideo() {
        SearchAdapter adapter = new SearchAdapter(RuntimeEnvironment.getApplication(), Fixtures.playlist(1, 1, 1));
        // Filtering publishes its results through the loopers, so they are idled before each
        // count; an empty query after a no-match must bring back all three entries.
        adapter.getFilter().filter("nothing");
        Fixtures.idleAllLoopers();
        assertEquals(0, adapter.getCount());
        adapter.getFilter().filter("");
        Fixtures.idleAllLoopers();
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void separateEntriesWithTheSamePathAreDuplicates() {
        ArrayList<VideoData> list = Fixtures.playlist(1, 1);
        // A second entry built for the first entry's path counts as a duplicate, and the result
        // must equal a set holding only the first entry.
        list.add(Fixtures.playable(list.get(0).path, 1));
        assertEquals(Collections.singleton(list.get(0)), MainActivity.findDuplicates(list));
    }

    @Test
    public void sizeAndDurationFormatsAtTheirUnitEdges() {
        assertEquals("0", MainActivity.formatSize(0));
        // 1023 is the last byte count below 1 KB and is printed with a grouping comma.
        assertEquals("1,023 B", MainActivity.formatSize(1023));
        assertEquals("1 KB", MainActivity.formatSize(1024));
        assertEquals("00:00", VideoListAdapter.formatDuration(0));
        // 3,599,999 ms stays in minutes and seconds (59:59), while 3,600,000 ms adds an unpadded
        // hour field.
        assertEquals("59:59", VideoListAdapter.formatDuration(3599999));
        assertEquals("1:00:00", VideoListAdapter.formatDuration(3600000));
    }
}
