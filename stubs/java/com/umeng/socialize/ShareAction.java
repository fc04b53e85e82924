// Stand-in for Umeng share (com.umeng.socialize.ShareAction): a board to pick a platform; no platform app is here.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * One share. {@link #open()} shows the display list as a list dialog; a pick goes to the board
 * listener (or, without one, shares to that platform). {@link #share()} tells the callback
 * onError, since no platform's app is on this machine.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.media = video;
        return this;
    }

    /**
     * The platform's app is not on this machine: the callback hears onError on the main looper.
     */
    public void share() {
        final UMShareListener listener = callback;
        // Without a callback nothing at all happens here, while the library still starts the
        // share.
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        // Only the title and target URL go into the error text. The text and media are kept but
        // never sent, whereas the library hands them to the platform.
        final Throwable error = new Throwable("share to " + target + " failed: the platform's app is not installed ("
                + title + ", " + targetUrl + ")");
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(target, error));
    }

    /**
     * Shows the share board: the display list's names in a list dialog.
     */
    public void open() {
        final SHARE_MEDIA[] list = displayList;
        String[] names = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            names[i] = list[i].toSnsPlatform().mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    SHARE_MEDIA picked = list[which];
                    if (boardListener != null) {
                        boardListener.onclick(picked.toSnsPlatform(), picked);
                    } else {
                        setPlatform(picked).share();
                    }
                })
                .show();
    }
}
