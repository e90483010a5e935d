/*
 * Holds one immutable video URL, giving Glide a distinct model type that it routes to
 * VideoThumLoader.
 */
package com.gallelia.ddy.tools.glide;

public class VideoThumUrl {
    private final String videoUrl;

    public VideoThumUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
