package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import app.video.VideoData;
import host.MediaStoreProvider;
import talnotix.full.hd.video.player.videoplayer.R;
import utils.VideoGroups;

/** Shared set-up of the tests: media store rows over real files, the main screen, the player's media. */
class Fixtures {
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Also resets the app's static state, which lives on from one test to the next in the same class loader. */
    static MediaStoreProvider mediaStore() {
        VideoGroups.albums = new ArrayList<>();
        VideoGroups.blocked = false;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A real file of size bytes in folder under the app's files dir, and its media store row. */
    static File addVideo(MediaStoreProvider store, String folder, String name, int size, long dateAdded) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[size]);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        row.put(MediaStore.Video.Media.SIZE, size);
        row.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        row.put(MediaStore.Video.Media.DATE_TAKEN, dateAdded * 1000);
        row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, folder);
        row.put(MediaStore.Video.Media.BUCKET_ID, folder.hashCode());
        row.put(MediaStore.Video.Media.WIDTH, 640);
        row.put(MediaStore.Video.Media.HEIGHT, 360);
        row.put(MediaStore.Video.Media.DURATION, 10000);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
    }

    static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** A playlist item whose file the player's MediaPlayer can prepare, lasting durationMs. */
    static VideoData playable(String path, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        VideoData video = new VideoData();
        video.path = path;
        video.title = path.substring(path.lastIndexOf('/') + 1);
        video.bucketName = "Movies";
        video.size = "1000";
        return video;
    }

    static ArrayList<VideoData> playlist(int... durations) {
        ArrayList<VideoData> list = new ArrayList<>();
        for (int i = 0; i < durations.length; i++) {
            list.add(playable("/sdcard/Movies/clip" + i + ".mp4", durations[i]));
        }
        return list;
    }

    /** Starts the player with intent and creates its surface, as the system does after onResume. */
    static VideoPlayActivity startPlayer(Intent intent) {
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        activity.surfaceCreated(activity.surfaceHolder);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the album at position on the main screen, lets the ad stand-in fail, and opens the list the tap started. */
    static VideoListActivity openAlbum(MainActivity main, int position) {
        RecyclerView albums = main.findViewById(R.id.album_recyclerview);
        albums.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
        return Robolectric.buildActivity(VideoListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The text of the TextView id inside parent. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Runs what every looper holds, e.g. a widget Filter's worker and then its results on the main looper. */
    static void idleAllLoopers() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        ShadowLooper.idleMainLooper();
    }
}
