/*
 * Starts a VideoLoader that sorts by newest date added. When the store arrives, it refills the
 * working lists from the full lists, sorts the folders and shows the video and folder counts in a
 * toast. paths then holds the folder keys.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import talnotix.full.hd.video.player.videoplayer.R;

import java.util.ArrayList;

import utils.MediaUtils;
import utils.VideoStore;

public class VideoListingActivity extends AppCompatActivity
        implements VideoLoadListener {

    VideoLoader loader;
    VideoStore videoStore;
    ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
        // Sort mode 3 orders by DATE_ADDED descending. setListener runs after construction, and
        // the loader notifies nobody while no listener is set.
        loader = new VideoLoader(this, 3);
        loader.setListener(this);
    }


    /**
     * videoStore is null until onVideosLoaded runs, so this must only be called from there or
     * later.
     */
    public void collectPaths() {
        paths = new ArrayList<>();
        paths.addAll(videoStore.getFolders().keySet());
    }


    @Override
    public void onVideosLoaded(VideoStore data) {
        // Refills the working collections from the full lists the loader built. data is the
        // loader's own VideoStore instance, so these changes are made to it directly.
        videoStore = data;
        if (videoStore.getPaths() != null) videoStore.getPaths().clear();
        videoStore.getPaths().addAll(videoStore.getAllPaths());
        if (videoStore.getFolders() != null) videoStore.getFolders().clear();
        videoStore.getFolders().putAll(videoStore.getAllFolders());
        if (videoStore.getVideos() != null) videoStore.getVideos().clear();
        videoStore.getVideos().addAll(videoStore.getAllVideos());
        // Sorting runs after the folders map is refilled, and collectPaths runs after that so it
        // sees the new keys.
        videoStore.setSortedFolders(MediaUtils.sortFolders(videoStore.getFolders()));
        collectPaths();
        Toast.makeText(getApplicationContext(), " >>>=== " + videoStore.getVideos().size()+" >> "+videoStore.getFolders().size(), Toast.LENGTH_SHORT).show();


    }
}
