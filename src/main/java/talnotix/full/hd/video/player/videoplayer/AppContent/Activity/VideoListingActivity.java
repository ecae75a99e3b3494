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
    VideoStore videoData;
    ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);
        // Sort mode 3 orders the query by DATE_ADDED, newest first.
        loader = new VideoLoader(this, 3);
        loader.setListener(this);
    }


    public void collectPaths() {
        paths = new ArrayList<>();
        paths.addAll(videoData.getFolders().keySet());
    }


    @Override
    public void onVideosLoaded(VideoStore data) {
        // Refills the working collections from the full lists the loader built. data is the
        // loader's own VideoData instance, so these changes are made to it directly.
        videoData = data;
        if (videoData.getPaths() != null) videoData.getPaths().clear();
        videoData.getPaths().addAll(videoData.getAllPaths());
        if (videoData.getFolders() != null) videoData.getFolders().clear();
        videoData.getFolders().putAll(videoData.getAllFolders());
        if (videoData.getVideos() != null) videoData.getVideos().clear();
        videoData.getVideos().addAll(videoData.getAllVideos());
        videoData.setSortedFolders(MediaUtils.sortFolders(videoData.getFolders()));
        // Must run after the folders are refilled. It copies the keys into a fresh list.
        collectPaths();
        Toast.makeText(getApplicationContext(), " >>>=== " + videoData.getVideos().size()+" >> "+videoData.getFolders().size(), Toast.LENGTH_SHORT).show();


    }
}
