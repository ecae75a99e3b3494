package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import utils.VideoStore;

/**
 * Receives the loader's VideoStore after each load that finishes with a non-null cursor. It is the
 * same instance every time.
 */
public interface VideoLoadListener {

    public void onVideosLoaded(VideoStore data);
}
