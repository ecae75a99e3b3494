// Stand-in for the Mobile Ads SDK's VideoController; no ad ever loads, so none is made.
package com.google.android.gms.ads;

public abstract class VideoController {

    /**
     * Whether the ad has a video asset.
     */
    public abstract boolean a();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    public abstract static class VideoLifecycleCallbacks {
        public void a() {
        }
    }
}
