/*
 * Serializable holder for one group of videos. It carries an id, title, name and thumbnail string
 * plus a list of VideoData entries. These are reached through plain accessors or through the
 * public fields.
 */
package app.video;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoBucket implements Serializable {
    public String id;
    public String title;
    public String name;
    public String thumbnail;
    /**
     * The fields are public, so the accessors and direct field access see the same values; the
     * list stays null until setVideos is called.
     */
    public ArrayList<VideoData> videos;

    public VideoBucket() {
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public ArrayList<VideoData> getVideos() {
        return videos;
    }

    public void setId(String id) {
        this.id = id;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortMode(int mode) {
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through
     * getVideos.
     */
    public void setVideos(ArrayList<VideoData> videos) {
        this.videos = videos;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setSortKey(String key) {
    }
}
