/*
 * Queries every video row in MediaStore's external content through a CursorLoader registered with
 * id 0 on the activity's framework LoaderManager, in an order chosen by sortMode. When the cursor
 * arrives, readCursor rebuilds one VideoStore from it: per-path maps of id, name, size, dimensions
 * and duration, the full path list, and a VideoData list. MediaUtils.groupByFolder then fills the
 * folder map from those videos, and the listener receives the store. The same VideoStore instance
 * is reused across loads, so listeners see it change in place.
 */
package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

import app.video.VideoData;
import utils.MediaUtils;
import utils.VideoStore;

public class VideoLoader implements LoaderManager.LoaderCallbacks<Cursor>{

    private Context context;
    private VideoStore videoStore;

    /**
     * The constructor casts context, so it must be an AppCompatActivity or a ClassCastException is
     * thrown.
     */
    private AppCompatActivity activity;
    private VideoLoadListener listener;

    /**
     * Chooses the ORDER BY clause in onCreateLoader. Values 0 to 5 are defined, and any other
     * value falls back to newest first.
     */
    private int sortMode;

    /**
     * Every column that readCursor reads must be listed here. getColumnIndexOrThrow throws
     * IllegalArgumentException for a missing column, and getColumnIndex returns -1 for one.
     */
    private static final String[] PROJECTION = new String[] {

            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.DISPLAY_NAME,
    };


    public VideoLoader(Context context, int sortMode){
        videoStore = new VideoStore();
        this.context = context;
        this.sortMode = sortMode;
        this.activity = (AppCompatActivity) context;
        // Registers this object as the callbacks for loader 0 with no arguments; onCreateLoader
        // builds the query itself.
        activity.getLoaderManager().initLoader(0, null, this);
    }

    private void readCursor(Cursor cursor) {
        // Clearing first keeps a second delivered cursor from adding rows on top of the previous
        // load.
        videoStore.reset();
        // The loop visits exactly getCount rows, calling moveToNext at the end of each pass. An
        // empty cursor leaves the store as reset.
        cursor.moveToFirst();

        final int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

        for( int i = 0; i < cursor.getCount(); i++) {

            // The maps are keyed by the DATA path. Two rows with the same path leave one map entry
            // holding the later row's values, while the lists keep both rows.
            videoStore.getAllPaths().add( cursor.getString(column_index));
            videoStore.getIdMap().put(cursor.getString(column_index), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
            videoStore.getNameMap().put(cursor.getString(column_index), cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
            videoStore.getHeightMap().put(cursor.getString(column_index), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
            videoStore.getWidthMap().put(cursor.getString(column_index), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
            videoStore.getDurationMap().put(cursor.getString(column_index), cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
            videoStore.getSizeMap().put(cursor.getString(column_index), cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

            String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            int videoDuration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

            String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String folderTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

            String mimType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
            String videoName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
            String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String length = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
            int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
            int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
            long addedDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
            String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

            VideoData video = new VideoData();
            video.path = videoPath;
            // title takes DISPLAY_NAME, the file name, rather than the TITLE column read above.
            video.title = videoName;
            video.duration = videoDuration;
            video.bucketId = folderId;
            // videoId holds the MediaStore _ID as a string.
            video.videoId = videoId;
            // size is kept as the SIZE column's text, while the size map above holds it as a long.
            video.size = length;
            video.mimeType = mimType;
            video.width = width;
            video.height = height;
            video.bucketName = folderTitle;
            // DATE_TAKEN is milliseconds since the epoch. It becomes a short month name plus a
            // two-digit day in the default locale, with no year.
            video.dateAdded = (String.valueOf(DateFormat.format("MMM dd", new Date(addedDate))));
            videoStore.getAllVideos().add(video);
            cursor.moveToNext();
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor skips the update, and the listener is not called.
        if (data != null) {
            readCursor(data);
            // Runs after readCursor so the folder grouping sees the complete video list.
            MediaUtils.groupByFolder(videoStore.getAllVideos(), videoStore.getAllFolders());
            if (listener != null) {
                listener.onVideosLoaded(videoStore);
            }
        }

    }

    /**
     * Nothing is released here, so the store keeps the last loaded data.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    public void setListener(VideoLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // For example, sortMode 3 gives DATE_ADDED DESC, newest videos first; 4 and 5 sort by byte
        // size, smallest or largest first.
        switch (sortMode){
            case 0 :
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DISPLAY_NAME+" ASC");
            case 1 :
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DISPLAY_NAME+" DESC");
            case 2 :
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED+" ASC");
            case 3 :
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED+" DESC");
            case 4 :
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.SIZE+" ASC");
            case 5 :
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.SIZE+" DESC");
            default:
                return new CursorLoader(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED+" DESC");
        }

    }
}
