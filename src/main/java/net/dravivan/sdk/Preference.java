/*
 * Static helpers keep the SDK's string settings in one private SharedPreferences file, each under
 * a fixed key. Getters give null for a key that was never set. Setters use apply, so later reads
 * see the change at once while the disk write happens in the background.
 */
package net.dravivan.sdk;

import android.content.Context;
import android.content.SharedPreferences;

// The SDK's settings, kept in the app's SharedPreferences.
public class Preference {

    private static final String PREF_NAME = "net.dravivan.sdk";

    /**
     * Every accessor reopens the same file by name.
     */
    private static SharedPreferences getPref(Context con) {
        return con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // The class name of the activity that a notification opens.
    public static String getGCMActivity(Context con) {
        return getPref(con).getString("gcm_activity", null);
    }

    public static void setGCMActivity(Context con, String name) {
        getPref(con).edit().putString("gcm_activity", name).apply();
    }

    public static void setPushParam(Context con, String u) {
        getPref(con).edit().putString("push_param", u).apply();
    }

    public static String getNotificationChannelId(Context con) {
        return getPref(con).getString("notification_channel_id", null);
    }

    public static String getNotificationChannelName(Context con) {
        return getPref(con).getString("notification_channel_name", null);
    }
}
