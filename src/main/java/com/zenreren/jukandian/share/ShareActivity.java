/*
 * Runs one share through the Umeng ShareAction API: onCreate reads title, text, links, image and a
 * channel key from Intent extras, and the first window focus gain shares either straight to one
 * platform or through a board offering WeChat, Moments, QQ and Qzone. A later focus gain finishes
 * the activity unless shareFinished is set; the board listeners set it for picks other than WeChat
 * and Moments, and every UMShareListener callback clears it again. onActivityResult forwards
 * results to UMShareAPI.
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
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zenreren.jukandian.R;
import com.zenreren.jukandian.util.Logger;

public class ShareActivity extends Activity {

    /**
     * Default target link; a Moments pick on the board replaces it with a non-empty wxurl, and the
     * new value stays for any later share here.
     */
    String url;
    String text;
    String title;
    String imageUrl;
    String wxurl;
    /**
     * 0 until the first focus gain has started a share, then 1 for the rest of the activity's
     * life, so the share never starts twice.
     */
    int shownOnce=0;
    /**
     * While true, a focus gain does not finish the activity; set by the board listeners for
     * non-WeChat picks and cleared by each UMShareListener callback.
     */
    boolean shareFinished=false;
    /**
     * "weixin", "weixintmline", "qq" and "qzone" each pick one platform; any other value, or null,
     * opens the board.
     */
    String sharewechat="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qzm_share);
        Intent intent=getIntent();
        url = intent.getStringExtra("url");
        imageUrl = intent.getStringExtra("image");
        text = intent.getStringExtra("text");
        title = intent.getStringExtra("title");
        wxurl=intent.getStringExtra("wxurl");
        sharewechat=intent.getStringExtra("sharewechat");
        // Mirrors one field into the other when it is empty: title "" with text "Hello" gives
        // title "Hello"; when both are empty they stay empty.
        if(title.equals("") && !text.equals("")){
            title=text;
        }
        if(text.equals("") && !title.equals("")){
            text=title;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The share starts on focus rather than in onCreate or onResume; the first gain shares,
        // and a later gain, such as when the share app or the board is left, closes the activity.
        if(hasFocus) {
            if(shownOnce==0) {
                shownOnce=1;
                // Built once from imageUrl for the direct shares; the board calls below pass no
                // media, and each board listener builds its own image.
                UMImage image = new UMImage(this,imageUrl);
                if(sharewechat!=null) {
                    Logger.log("ShareActivity", "sharewechat = " + sharewechat);
                    Logger.log("ShareActivity", "wxurl = " + wxurl);
                    Logger.log("ShareActivity", "title = " + title);
                    Logger.log("ShareActivity", "url = " + url);
                    if ("weixin".equals(sharewechat)) {
                        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setShareboardclickCallback(platformListener).setCallback(umShareListener)
                                .withTitle(title).withText(text).withTargetUrl(url).withMedia(image).share();
                    } else if ("weixintmline".equals(sharewechat)) {
                        // Moments is the only direct share that targets wxurl; WeChat, QQ and
                        // Qzone use url.
                        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setShareboardclickCallback(platformListener).setCallback(umShareListener)
                                .withTitle(title).withText(text).withTargetUrl(wxurl).withMedia(image).share();
                    } else if ("qq".equals(sharewechat)) {
                        new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener)
                                .withTitle(title).withText(text).withTargetUrl(url).withMedia(image).share();
                    } else if ("qzone".equals(sharewechat)) {
                        new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE).setCallback(umShareListener)
                                .withTitle(title).withText(text).withTargetUrl(url).withMedia(image).share();
                    } else {
                        Logger.log("ShareActivity", "分享全平台sharewechat = " + sharewechat);
                        // Reached for any unknown channel key; a click on the board goes to
                        // boardListener, which shares with the picked platform.
                        new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(boardListener).withText(text).withTitle(title).withTargetUrl(url).open();
                    }
                }else{
                    Logger.log("ShareActivity", "分享全平台sharewechat = " + sharewechat);
                    new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setShareboardclickCallback(boardListener).withText(text).withTitle(title).withTargetUrl(url).open();
                }
            }else{
                // A second or later focus gain ends the screen unless a board pick other than
                // WeChat has set shareFinished.
                if(!shareFinished) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every activity result to UMShareAPI, which uses it to report shares that come back
        // through this callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("ShareActivity", "onDestroy===");
    }

    private ShareBoardlistener boardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Both WeChat options only show a toast, and for Moments a non-empty wxurl also
            // replaces url; any other pick sets shareFinished, so the coming focus gain keeps the
            // activity open until umShareListener resets it.
            if(share_media == SHARE_MEDIA.WEIXIN){
                Toast.makeText(ShareActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
            }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                Toast.makeText(ShareActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
                if(wxurl!=null && !"".equals(wxurl)){
                    url=wxurl;
                }
            }else{
                shareFinished=true;
            }
            UMImage image = new UMImage(ShareActivity.this,imageUrl);
            new ShareAction(ShareActivity.this).setPlatform(share_media).withText(text).withTitle(title).setCallback(umShareListener).withMedia(image).withTargetUrl(url)
                    .share();
        }
    };

    /**
     * Same steps as boardListener; it is the click callback set on the direct WeChat and Moments
     * shares.
     */
    private ShareBoardlistener platformListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            if(share_media == SHARE_MEDIA.WEIXIN){
                Toast.makeText(ShareActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
            }else if(share_media == SHARE_MEDIA.WEIXIN_CIRCLE){
                Toast.makeText(ShareActivity.this, "微信启动中，请稍后...", Toast.LENGTH_SHORT).show();
                if(wxurl!=null && !"".equals(wxurl)){
                    url=wxurl;
                }
            }else{
                shareFinished=true;
            }
            UMImage image = new UMImage(ShareActivity.this,imageUrl);
            new ShareAction(ShareActivity.this).setPlatform(share_media)
                    .withText(text).withTitle(title).setCallback(umShareListener).withMedia(image).withTargetUrl(url)
                    .share();
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(ShareActivity.this,"分享成功啦",Toast.LENGTH_SHORT).show();
            // Success, failure and cancel all reset the flag, so whatever the outcome the next
            // focus gain finishes the activity.
            shareFinished=false;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this,"分享失败啦",Toast.LENGTH_SHORT).show();
            shareFinished=false;
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this,"分享取消了",Toast.LENGTH_SHORT).show();
            shareFinished=false;
        }
    };

}
