package utils;

import java.util.ArrayList;

import app.video.VideoBucket;

/**
 * State shared between the screens: the albums MainActivity built and the player's flags.
 */
public class VideoGroups {
    public static ArrayList<VideoBucket> albums = new ArrayList<>();
    public static boolean playedFromSearch;
    public static boolean blocked;
}
