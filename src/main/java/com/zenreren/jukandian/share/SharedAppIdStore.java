/*
 * Saves a share app id under key shareappid in the private wcz_preference file, using commit so
 * the write is finished when setShareappid returns.
 */
package com.zenreren.jukandian.share;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedAppIdStore {

	private Context mContext;

	public SharedAppIdStore(Context context) {
		mContext = context;
	}

	public void setShareappid(String appid) {
		SharedPreferences setPreferences = mContext.getSharedPreferences(
				"wcz_preference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = setPreferences.edit();
		editor.putString("shareappid", appid);
		editor.commit();
	}
}
