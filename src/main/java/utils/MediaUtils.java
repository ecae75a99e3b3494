package utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeMap;

import app.video.VideoData;

public class MediaUtils {

    /**
     * Adds each video to the list of its folder, keyed by the folder's display name.
     */
    public static void groupByFolder(ArrayList<VideoData> videos, HashMap<String, List<VideoData>> folders) {
        for (VideoData video : videos) {
            folders.computeIfAbsent(video.bucketName, key -> new ArrayList<>()).add(video);
        }
    }

    /**
     * Returns the same folders ordered by folder name.
     */
    public static LinkedHashMap<String, List<VideoData>> sortFolders(HashMap<String, List<VideoData>> folders) {
        return new LinkedHashMap<>(new TreeMap<>(folders));
    }
}
