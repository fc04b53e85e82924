/*
 * Stores single string values in the private preferences file "wcz_preference", one key per
 * method. Each call opens the file, puts one value and commits, so a new value replaces the
 * previous one under that key, and a null value removes the key, as SharedPreferences.Editor
 * defines.
 */
package com.zenreren.jukandian.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenreren.jukandian.util.PrefKeys;

/**
 * 全局配置项
 */
public class SharePrefs {
    /**
     * Kept for the object's lifetime; every method looks up the preferences file through it.
     */
    private Context mContext;
    public SharePrefs(Context context){
        mContext = context;
    }
    public void saveArticle(String article){
        SharedPreferences.Editor editor=mContext.getSharedPreferences("wcz_preference", Context.MODE_PRIVATE)
                .edit();
        editor.putString(PrefKeys.KEY_ARTICLE,article);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // dropped here.
        editor.commit();

    }
    public void setArticlemodel(String articleModel){
        SharedPreferences.Editor editor=mContext.getSharedPreferences("wcz_preference", Context.MODE_PRIVATE)
                .edit();
        editor.putString(PrefKeys.KEY_ARTICLE_MODEL,articleModel);
        editor.commit();
    }
    public void saveValidShare(String share){
        SharedPreferences.Editor editor=mContext.getSharedPreferences("wcz_preference", Context.MODE_PRIVATE)
                .edit();
        // These keys are string literals rather than PrefKeys constants, so a key rename has to be
        // matched by every reader of this file.
        editor.putString("validshare",share);
        editor.commit();
    }
    public void saveValidPath(String path){
        SharedPreferences.Editor editor=mContext.getSharedPreferences("wcz_preference", Context.MODE_PRIVATE)
                .edit();
        editor.putString("validpath",path);
        editor.commit();
    }
    public void saveInvalidShare(String share){
        SharedPreferences.Editor editor=mContext.getSharedPreferences("wcz_preference", Context.MODE_PRIVATE)
                .edit();
        editor.putString("invalidshare",share);
        editor.commit();
    }
    public void setSharecode(String share){
        SharedPreferences.Editor editor=mContext.getSharedPreferences("wcz_preference", Context.MODE_PRIVATE)
                .edit();
        editor.putString("sharecode",share);
        editor.commit();
    }



}
