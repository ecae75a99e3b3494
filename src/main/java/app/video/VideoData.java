/*
 * Serializable record for one video: its path, title, size, dimensions, duration, MIME type and
 * date values, plus bucket id, bucket name and folder path. Identity rests on the path alone,
 * because equals and hashCode both use it. Sets and maps therefore treat two entries with the same
 * path as one, even when their other fields differ.
 */
package app.video;

import java.io.Serializable;

public class VideoData implements Serializable {
    public String path;
    public String title;
    public long dateTaken;
    public int duration;
    public String mimeType;
    public String size;
    public String dateAdded;
    public int height;
    public int width;
    public int videoCount;

    public String thumbnail;

    public String videoId;
    public String bucketId;
    public String bucketName;
    public String folderPath;
    public String frameAtTime;

    /**
     * Starts at 1 for every new entry, and getMode returns it as stored.
     */
    public int mode = 0x1;

    public int getMode() {
        return mode;
    }


    /**
     * Two entries are equal when their paths match, whatever the other fields hold, and hashCode
     * follows the path too. This side's path must be non-null; a null argument gives false.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also accepts subclasses, so a subclass entry with the same path compares
        // equal.
        if (o != null && o instanceof VideoData) {
            // A null path on the other entry gives false here rather than an exception.
            return this.path.equals(((VideoData) o).path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the path so it agrees with equals; a null path throws NullPointerException
        // here.
        return path.hashCode();
    }

    @Override
    public String toString() {
        // Builds one line of labelled fields. String fields are wrapped in single quotes, and null
        // fields print as the word null.
        return "Video_Data1{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucketName + '\'' +
                ", bucket_id='" + bucketId + '\'' +
                ", No_of_Video=" + videoCount +
                ", video_thumnail='" + thumbnail + '\'' +
                ", video_id='" + videoId + '\'' +
                ", size='" + size + '\'' +
                ", date='" + dateAdded + '\'' +
                ", date1=" + dateTaken +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mimeType + '\'' +
                ", folderpath='" + folderPath + '\'' +
                ", frameatTime='" + frameAtTime + '\'' +
                '}';
    }
}
