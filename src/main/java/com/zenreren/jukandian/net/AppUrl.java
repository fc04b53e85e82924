/*
 * Builds the app's server endpoint URLs from one fixed scheme-and-domain prefix, and decides
 * whether a link stays in the in-app WebView or is handed to another app. openOtherSite looks only
 * at the parsed host and compares it against a fixed list.
 */
package com.zenreren.jukandian.net;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class AppUrl {

    public static final String DOMIN = "newsreader.example";
 public static final String HOST = "http://" + DOMIN + "/jkd/";


    /**
     * These are not final, so other code may reassign them; each is concatenated from HOST once,
     * when the class loads.
     */
    public static String APP_URL = HOST + "minfo/call.action";
    public static String APP_SHAREINFO_URL = HOST + "mobile/call.action";
    public static String APP_REPORT_AD_URL = HOST + "minfo/saveToutiaoAd.action";
    public static String APP_GET_ART_VIDEO_SHARE_URL = HOST + "weixin20/readarticle/initShareParam.action";

    /** 应用自己页面的域名（设置了登录 Cookie 的那些）：只有它们的页面可以使用 JS 接口 */
    private static final List<String> PAGE_HOSTS = Arrays.asList(DOMIN, "app.example", "news-app.example", "reader.example", "news.example");

    /**
     * 其他网站的页面交给浏览器打开并返回 true，应用自己的页面留在 WebView 里（返回 false）
     */
    public static boolean openOtherSite(Context context, String url) {
        // The host must match a listed string exactly, so a subdomain of a listed host, or a URL
        // with no host at all, is treated as another site.
        if (PAGE_HOSTS.contains(Uri.parse(url).getHost())) {
            return false;
        }
        try {
            // NEW_TASK lets a context that is not an Activity start the viewer.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // This line is also reached when no app could handle the URL, so true means "not kept in
        // the WebView", not "opened".
        return true;
    }
}
