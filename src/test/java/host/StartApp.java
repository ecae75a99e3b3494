/*
 * Runs the real app on the host under Robolectric. It fills a media store content provider with
 * one row per video file found on disk, grants storage permissions, starts MainActivity and lets
 * the main looper finish its work. Then it reads the main screen back, printing the toolbar title,
 * the two size labels and each attached album row, and renders the whole window into a PNG. Only
 * rows the RecyclerView has attached as children are printed.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import talnotix.full.hd.video.player.videoplayer.AppContent.Activity.MainActivity;
import talnotix.full.hd.video.player.videoplayer.R;

/**
 * The host's start of the app (not a test): MainActivity over the videos found under -Dvideos=DIR,
 * as Android's media store would list them. Prints the main screen and writes -Dscreenshot (a PNG).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Registered under the "media" authority, so queries on MediaStore URIs reach it.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Defaults to the working directory when no videos property is set.
        addVideos(store, new File(System.getProperty("videos", ".")));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // Work posted through AsyncTask then runs at once on the calling thread, so loading
        // completes during start-up.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Native graphics is used first on the main thread: when another thread used it first during
        // start-up, Robolectric's native runtime now and then aborted ("JniConstants: Class not found").
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs whatever start-up posted to the main looper, so the album list is bound before it
        // is read.
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        View screen = activity.getWindow().getDecorView();
        System.out.println(text(screen, R.id.tv_tital) + " | " + text(screen, R.id.video_size) + " | " + text(screen, R.id.file_size));
        RecyclerView albums = activity.findViewById(R.id.album_recyclerview);
        for (int i = 0; i < albums.getChildCount(); i++) {
            System.out.println("  " + text(albums.getChildAt(i), R.id.album_name) + " - " + text(albums.getChildAt(i), R.id.album_count));
        }
        // At w360dp-h640dp and xhdpi (density 2) the window is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The parent directory must exist, or FileOutputStream throws.
        File png = new File(System.getProperty("screenshot", "target/main-screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    private static String text(View parent, int id) {
        // Throws if id is absent under parent or is not a TextView.
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** One media store row per video file under dir, as the media scanner would write it. */
    private static void addVideos(MediaStoreProvider store, File dir) {
        File[] files = dir.listFiles();
        // null when dir is not a readable directory; such a path adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isDirectory()) {
                addVideos(store, file);
            } else if (dot > 0 && name.substring(dot + 1).toLowerCase().matches("mp4|mkv|avi|3gp|webm|mov|m4v|flv|wmv")) {
                ContentValues row = new ContentValues();
                row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
                row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
                row.put(MediaStore.Video.Media.TITLE, name.substring(0, dot));
                row.put(MediaStore.Video.Media.SIZE, file.length());
                // DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, both taken from the
                // file's modification time.
                row.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
                row.put(MediaStore.Video.Media.DATE_TAKEN, file.lastModified());
                row.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, dir.getName());
                // Folders whose paths differ only in letter case get the same bucket id.
                row.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
                row.put(MediaStore.Video.Media.MIME_TYPE, "video/" + name.substring(dot + 1).toLowerCase());
                store.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
            }
        }
    }
}
