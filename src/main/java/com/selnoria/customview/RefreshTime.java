/*
 * Stores and reads one string under a fixed key in the refresh_time shared preferences file; a
 * read before any write returns an empty string.
 */
package com.selnoria.customview;

import android.content.Context;
import android.content.SharedPreferences;

public class RefreshTime
{
    final static String PRE_NAME = "refresh_time";
    final static String SET_FRESHTIME = "set_refresh_time";
    
    public static String getRefreshTime(Context context)
    {
        SharedPreferences shared = context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
        String value = shared.getString(SET_FRESHTIME, "");
        return value;
    }

    public static void setRefreshTime(Context context, String newPasswd)
    {
        SharedPreferences isEmptyShared = context.getSharedPreferences(PRE_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = isEmptyShared.edit();
        editor.putString(SET_FRESHTIME, newPasswd);
        // commit applies the write before returning, so a read right after it sees the new value.
        editor.commit();
    }
}
