/*
 * Keeps scanned video data in mutable collections handed out by reference: the getters return the
 * fields themselves, so callers fill and read them in place. reset empties the "all" paths, the
 * per-key maps, the "all" videos and the "all" folders before a new load. It leaves the working
 * paths, videos and folders, which keep their last contents until they are refilled. The working
 * folders can be swapped for a sorted map.
 */
package utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.video.VideoData;

/**
 * Holds what VideoLoader read: the "all" collections are filled by each load, the working ones are
 * refilled from them by the listener.
 */
public class VideoStore {
    private final ArrayList<String> allPaths = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    /**
     * The six maps share a String key type; reset clears all of them together with the "all"
     * lists.
     */
    private final HashMap<String, Integer> idMap = new HashMap<>();
    private final HashMap<String, String> nameMap = new HashMap<>();
    private final HashMap<String, Integer> heightMap = new HashMap<>();
    private final HashMap<String, Integer> widthMap = new HashMap<>();
    private final HashMap<String, Integer> durationMap = new HashMap<>();
    private final HashMap<String, Long> sizeMap = new HashMap<>();
    private final ArrayList<VideoData> allVideos = new ArrayList<>();
    private final ArrayList<VideoData> videos = new ArrayList<>();
    private final HashMap<String, List<VideoData>> allFolders = new HashMap<>();
    /**
     * Not final so setSortedFolders can swap it; a reference taken from getFolders earlier still
     * points at the old map.
     */
    private HashMap<String, List<VideoData>> folders = new HashMap<>();

    /**
     * paths, videos and folders are not cleared here, so a reload does not empty what the working
     * collections hold.
     */
    public void reset() {
        allPaths.clear();
        idMap.clear();
        nameMap.clear();
        heightMap.clear();
        widthMap.clear();
        durationMap.clear();
        sizeMap.clear();
        allVideos.clear();
        allFolders.clear();
    }

    public ArrayList<String> getAllPaths() {
        return allPaths;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    public HashMap<String, Integer> getIdMap() {
        return idMap;
    }

    public HashMap<String, String> getNameMap() {
        return nameMap;
    }

    public HashMap<String, Integer> getHeightMap() {
        return heightMap;
    }

    public HashMap<String, Integer> getWidthMap() {
        return widthMap;
    }

    public HashMap<String, Integer> getDurationMap() {
        return durationMap;
    }

    public HashMap<String, Long> getSizeMap() {
        return sizeMap;
    }

    public ArrayList<VideoData> getAllVideos() {
        return allVideos;
    }

    public ArrayList<VideoData> getVideos() {
        return videos;
    }

    public HashMap<String, List<VideoData>> getAllFolders() {
        return allFolders;
    }

    public HashMap<String, List<VideoData>> getFolders() {
        return folders;
    }

    /**
     * The sorted map becomes the working folders, so readers of getFolders see them in order.
     */
    public void setSortedFolders(HashMap<String, List<VideoData>> sortedFolders) {
        folders = sortedFolders;
    }
}
