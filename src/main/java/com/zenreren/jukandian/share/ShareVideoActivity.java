/*
 * Shares one video through Umeng: onCreate reads title, content, thumbnail and the QQ and WeChat
 * links from Intent extras and chooses videoUrl, then the first window focus gain builds a UMVideo
 * and shares it either directly to the channel named by shareTarget or through a board of WeChat,
 * Moments, QQ and Qzone. shownOnce keeps that share from starting twice, and a later focus gain
 * finishes the activity unless a board pick set shareFinished. onActivityResult passes results on
 * to UMShareAPI.
 */
package com.zenreren.jukandian.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.util.Logger;

/**
 * 视频分享界面
 */
public class ShareVideoActivity extends Activity {
    private final String TAG = "ShareVideoActivity";

    /**
     * Set once in onCreate and overwritten with wxUrl by a Moments board pick; the new value stays
     * for every later share.
     */
    private String videoUrl;  //视频地址，由qq/wx url决定
    private String shareTitle;//分享的标题
    private String shareContent;//分享的内容
    private String thumbUrl;//缩略图地址

    /**
     * Also the page link for every share except direct Moments; a Moments board pick with a
     * non-empty wxUrl overwrites it for good.
     */
    private String qqUrl; //QQ/空间地址
    private String wxUrl;//微信/朋友圈地址
    private String shareTarget; // 分享渠道

    /**
     * 0 until the first focus gain starts a share, 1 afterwards.
     */
    int shownOnce=0;
    /**
     * True only after a board pick other than WeChat or Moments, which keeps the next focus gain
     * from finishing the activity.
     */
    boolean shareFinished=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qzm_share);
        Intent intent=getIntent();
        shareTitle = intent.getStringExtra("shareTitle");
        thumbUrl = intent.getStringExtra("shareVideoThumbImgUrl");
        shareContent = intent.getStringExtra("shareContent");
        qqUrl = intent.getStringExtra("shareQQUrl");
        wxUrl = intent.getStringExtra("shareWXUrl");
        shareTarget = intent.getStringExtra("shareTarget");
        //分享到朋友圈时用微信链接，否则用qq链接
        if(shareTarget!=null && "weixintmline".equals(shareTarget)){
            videoUrl = wxUrl;
        }else{
            videoUrl = qqUrl;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The share starts on focus rather than in onCreate or onResume; the first gain shares,
        // and any later gain closes the activity unless shareFinished is true.
        if(hasFocus) {
            if(shownOnce==0) {
                shownOnce=1;
                // Built once from the fields as onCreate set them; the board listeners build a
                // fresh video because they may change videoUrl first.
                UMVideo video =  new UMVideo(videoUrl);
                video.setThumb(new UMImage(this, thumbUrl));
                video.setTitle(shareTitle);
                video.setDescription(shareContent);
                if(shareTarget!=null) {
                    Logger.log("ShareActivity", "sharewechat = " + shareTarget);
                    if ("weixin".equals(shareTarget)) {
                        // Direct WeChat, QQ and Qzone use qqUrl as the page link and only direct
                        // Moments uses wxUrl; the video itself is videoUrl in every case.
                        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setShareboardclickCallback(platformListener).setCallback(umShareListener)
                                .withTitle(shareTitle).withText(shareContent).withTargetUrl(qqUrl).withMedia(video).share();
                    } else if ("weixintmline".equals(shareTarget)) {
                        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(platformListener).setCallback(umShareListener)
                                .withTitle(shareTitle).withText(shareContent).withTargetUrl(wxUrl).withMedia(video).share();
                    } else if ("qq".equals(shareTarget)) {
                        new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withTitle(shareTitle).withText(shareContent).withTargetUrl(qqUrl).withMedia(video).share();
                    } else if ("qzone".equals(shareTarget)) {
                        new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                                .withTitle(shareTitle).withText(shareContent).withTargetUrl(qqUrl).withMedia(video).share();
                    } else {
                        Logger.log("ShareActivity", "分享全平台sharewechat = " + shareTarget);
                        // Any value other than the four channel names opens the board, and
                        // boardListener then shares with the picked platform.
                        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(boardListener).withText(shareContent).withTitle(shareTitle).withTargetUrl(qqUrl).withMedia(video).open();
                    }
                }else{
                    Logger.log("ShareActivity", "分享全平台sharewechat = " + shareTarget);
                    new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(boardListener).withText(shareContent).withTitle(shareTitle).withTargetUrl(qqUrl).withMedia(video).open();
                }
            }else{
                // This finish is what closes the screen after the share app or the board is left,
                // except once after a non-WeChat board pick.
                if(!shareFinished) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without forwarding here, UMShareAPI does not see results that shares deliver through
        // onActivityResult, and umShareListener is not told of them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ShareBoardlistener boardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Either WeChat pick shows a toast; for Moments a non-empty wxUrl replaces both qqUrl
            // and videoUrl, so the page link and the video switch to the WeChat address for this
            // and later shares. Any other pick sets shareFinished.
            if(share_media == SHARE_MEDIA.WEIXIN){
                Toast.makeText(ShareVideoActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
            }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                Toast.makeText(ShareVideoActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
                if(wxUrl!=null && !"".equals(wxUrl)){
                    qqUrl = wxUrl;
                    videoUrl = wxUrl;
                }
            }else{
                shareFinished = true;
            }
            // Rebuilt after the link switch, so a Moments pick shares the WeChat address rather
            // than the video built at focus time.
            UMVideo video =  new UMVideo(videoUrl);
            video.setTitle(shareTitle);
            video.setDescription(shareContent);
            video.setThumb(new UMImage(ShareVideoActivity.this, thumbUrl));
            new ShareAction(ShareVideoActivity.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText(shareContent).withTitle(shareTitle).withTargetUrl(qqUrl)
                    .withMedia(video)
                    .share();
        }
    };

    /**
     * Same steps as boardListener; registered as the board click callback on the single-platform
     * WeChat shares and on its own follow-up shares.
     */
    private ShareBoardlistener platformListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if(share_media == SHARE_MEDIA.WEIXIN){
                Toast.makeText(ShareVideoActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
            }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                Toast.makeText(ShareVideoActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
                // Same link switch as in boardListener, applied to both the page link and the
                // video address.
                if(wxUrl!=null && !"".equals(wxUrl)){
                    qqUrl = wxUrl;
                    videoUrl = wxUrl;
                }
            }else{
                shareFinished = true;
            }
            UMVideo video =  new UMVideo(videoUrl);
            video.setTitle(shareTitle);
            video.setDescription(shareContent);
            video.setThumb(new UMImage(ShareVideoActivity.this, thumbUrl));
            new ShareAction(ShareVideoActivity.this).setPlatform(share_media).setShareboardclickCallback(platformListener)
                    .withText(shareContent).withTitle(shareTitle).withTargetUrl(qqUrl)
                    .withMedia(video).share();
        }
    };

    /**
     * Attached to the direct WeChat, QQ and Qzone shares and to the board's follow-up share; each
     * outcome clears shareFinished, so the next focus gain finishes the activity.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ShareVideoActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
            shareFinished=false;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareVideoActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
            shareFinished=false;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareVideoActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
            shareFinished=false;
        }
    };
}
