// Stand-in for Umeng share (com.umeng.socialize.media.UMVideo): a video to share, by url, with thumb, title and text.
package com.umeng.socialize.media;

public class UMVideo {

    private final String videoUrl;
    private UMImage thumb;
    private String title;
    private String description;

    public UMVideo(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "UMVideo[" + videoUrl + ", " + title + "]";
    }
}
