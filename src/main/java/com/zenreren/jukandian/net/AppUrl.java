package com.zenreren.jukandian.net;


public class AppUrl {

    public static final String DOMIN = "newsreader.example";
 public static final String HOST = "http://" + DOMIN + "/jkd/";


    public static String APP_URL = HOST + "minfo/call.action";
    public static String APP_SHAREINFO_URL = HOST + "mobile/call.action";
    public static String APP_REPORT_AD_URL = HOST + "minfo/saveToutiaoAd.action";
    public static String APP_GET_ART_VIDEO_SHARE_URL = HOST + "weixin20/readarticle/initShareParam.action";




}
