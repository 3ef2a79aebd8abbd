/*
 * Receives Firebase data messages and turns each one into a single system notification.
 * onMessageReceived splits the "message" field into a title and a body, then hands them to
 * startNotification together with the "opt" flags and the "u" value. startNotification picks the
 * activity to open, either from Preference or from the package's MainActivity. It takes the small
 * icon and color from manifest metadata or from named resources, and stores u through
 * Preference.setPushParam. It then posts the notification, through a channel named from Preference
 * on Android O and later. A missing activity or icon ends the work without posting anything.
 */
package net.dravivan.sdk.fcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.dravivan.sdk.Preference;

public class FcmListenerService extends FirebaseMessagingService {

    /**
     * The id is fixed, so each new notification replaces the one still shown.
     */
    private static final int NOTIFICATION_ID = 3358;
    /**
     * The request code is fixed, so with FLAG_UPDATE_CURRENT one pending intent is reused and
     * updated for every message.
     */
    private static final int PENDING_INTENT_REQUEST_CODE = 5475;

    private static final  String _NOTIFICATION_CHANNEL_ID = "itemstore_channel";
    private  static  final String _NOTIFICATION_CHANNEL_NAME = "プッシュ通知";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String str = remoteMessage.getData().get("message");
        String[] sp = null;
        if (!TextUtils.isEmpty(str)) {
            sp = str.split("%title%");
        }
        // The message needs exactly one "%title%" marker. "Sale%title%Half price" gives title
        // "Sale" and body "Half price". "Sale%title%" splits to one element because trailing empty
        // strings are dropped, and two markers give three elements, so both of those messages are
        // ignored.
        if (sp == null || sp.length != 2) {
            return;
        }

        String title = sp[0];
        String message = sp[1];
        String opt = remoteMessage.getData().get("opt");
        String u = remoteMessage.getData().get("u");

        startNotification(getApplicationContext(), title, message, opt, u);
    }

    private void startNotification(Context con, String title, String text, String opt, String u) {
        Class<Activity> cl_act = null;
        int r_id = 0;
        int p_color = 0;
        try {
            // A missing or bad stored name falls back to the package's MainActivity.
            try {
                cl_act = (Class<Activity>) Class.forName(Preference.getGCMActivity(con));
            } catch (Exception e) {
            }
            if (cl_act == null) {
                cl_act = (Class<Activity>) Class.forName(con.getPackageName() + ".MainActivity");
            }

            PackageManager pk = getPackageManager();
            String pk_name = getPackageName();
            ApplicationInfo ai = pk.getApplicationInfo(pk_name, PackageManager.GET_META_DATA);
            // getInt yields 0 when a key is absent. For the icon, 0 triggers the resource-name
            // fallbacks below; for the color, 0 later means no color is set.
            r_id = ai.metaData.getInt("com.google.firebase.messaging.default_notification_icon");
            p_color = ai.metaData.getInt("com.google.firebase.messaging.default_notification_color");

            if (r_id == 0) {
                r_id = cnvIconId(con, "ic_launcher");
            }
            if (r_id == 0) {
                r_id = cnvIconId(con, "app_icon");
            }
        } catch (Exception e) {
            // a failed activity lookup leaves cl_act null and is reported below
            if (cl_act != null) {
                Log.e(getClass().getName(), "package can not be found");
            }
        }

        if (cl_act == null) {
            Log.e("appC", "push not found activity");
            return;
        }

        if (r_id == 0) {
            Log.e("appC", "push not found icon");
            return;
        }

        Intent i = new Intent(this, cl_act);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The u value is stored before the version check, so it is saved even when no notification
        // is shown.
        Preference.setPushParam(con, u);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, PENDING_INTENT_REQUEST_CODE, i, PendingIntent.FLAG_UPDATE_CURRENT);

        String[] flags = null;
        if (!TextUtils.isEmpty(opt)) {
            flags = opt.split(",");
        }
        int defaults = Notification.DEFAULT_ALL;
        // opt must hold exactly three comma-separated flags, and "1" turns one on. "1,0,1" gives
        // sound plus lights without vibration, while a missing or differently sized opt keeps
        // DEFAULT_ALL. The constants are distinct bits, so adding them equals combining them.
        if (flags != null && flags.length == 3) {
            int sound = (flags[0].equals("1")) ? Notification.DEFAULT_SOUND : 0;
            int vibrate = (flags[1].equals("1")) ? Notification.DEFAULT_VIBRATE : 0;
            int lights = (flags[2].equals("1")) ? Notification.DEFAULT_LIGHTS : 0;
            defaults = sound + vibrate + lights;
        }

        // Devices at API 15 or lower get no notification.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return;
        }

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = Preference.getNotificationChannelId(con);
            if(TextUtils.isEmpty(channel_id)){
                channel_id = _NOTIFICATION_CHANNEL_ID;
            }
            String channel_name = Preference.getNotificationChannelName(con);
            if(TextUtils.isEmpty(channel_name)){
                channel_name = _NOTIFICATION_CHANNEL_NAME;
            }

            NotificationChannel notificationChannel;

            // The channel is created on every message; for an id that already exists, the system
            // only updates its name.
            notificationChannel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(notificationChannel);

            builder = new Notification.Builder(this, channel_id);
        } else {
            builder = new Notification.Builder(this);
        }

        builder.setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setSmallIcon(r_id)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setDefaults(defaults)
                .setAutoCancel(true);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // p_color is a color resource id taken from metadata, and it is resolved to an actual
            // color here.
            if(p_color !=  0) {
                builder.setColor(ContextCompat.getColor(con, p_color));
            }
        }

        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Resolves a resource name to an id, trying the drawable type first and mipmap second. It
     * returns 0 when neither exists or when both lookups throw.
     */
    public static int cnvIconId(Context con, String name) {
        int r_id = 0;
        try {
            r_id = con.getResources().getIdentifier(name, "drawable", con.getPackageName());
        } catch (Exception e) {
        }
        try {
            if (r_id == 0) {
                r_id = con.getResources().getIdentifier(name, "mipmap", con.getPackageName());
            }
        } catch (Exception e) {
        }
        return r_id;
    }


}
