/*
 * Keeps login strings in the private SharedPreferences file "login_info100000" behind a lazily
 * created singleton; init must run before getInstance, which returns null until then.
 */
package com.lanveria.bazi.huanli.moudle.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginInfoStore {
	
	private static LoginInfoStore instance;
	/**
	 * Static and shared by the single instance; one editor is reused for every write.
	 */
	private static SharedPreferences prefs;
	private static SharedPreferences.Editor editor;
	
	private LoginInfoStore(Context ctx) {
        prefs = ctx.getSharedPreferences("login_info100000", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
 
    /**
     * Calls after the first are ignored, whatever context they pass.
     */
    public synchronized static void init(Context ctx) {
        if (instance == null) {
            instance = new LoginInfoStore(ctx);
        }
    }
 
    public synchronized static LoginInfoStore getInstance() {
        return instance;
    }
 
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
 
    public LoginInfoStore putString(String key, String value) {
        // commit writes synchronously on the calling thread; returning this lets puts be chained.
        editor.putString(key, value).commit();
 
        return this;
    }

}
