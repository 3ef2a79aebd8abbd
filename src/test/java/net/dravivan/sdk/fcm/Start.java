/*
 * Test helpers and a runnable test that play the Firebase host. One helper starts a local push
 * server on the manifest's port, fires a token refresh on InstanceIdService and returns what the
 * server stored. The other hands FcmListenerService a message built from a Bundle, then fetches
 * the notification it posted. The start test chains the two helpers and prints the results.
 */
package net.dravivan.sdk.fcm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import net.dravivan.sdk.server.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;

// The start: plays the host, calling both services with the push given by -Dmessage, -Dopt and -Du.
@RunWith(RobolectricTestRunner.class)
public class Start {

    // Runs the push server of the manifest's setting while InstanceIdService gets a new token.
    static String registeredToken(Context con) throws Exception {
        PushServer server = new PushServer(new URL(con.getPackageManager().getApplicationInfo(con.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("net.dravivan.sdk.push_url")).getPort());
        Robolectric.buildService(InstanceIdService.class).create().get().onTokenRefresh();
        // Stopping before the read relies on onTokenRefresh having finished its POST before it
        // returns; the stored tokens outlive the stop.
        server.stop();
        return server.getToken(con.getPackageName());
    }

    static Notification push(Context con, Bundle data) {
        Robolectric.buildService(FcmListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Gives the notification posted under id 3358, or null when the service posted none.
        return shadowOf(con.getSystemService(NotificationManager.class)).getNotification(3358);
    }

    @Test
    public void start() throws Exception {
        Context con = RuntimeEnvironment.getApplication();
        System.out.println("token of " + con.getPackageName() + ": " + registeredToken(con));
        Bundle data = new Bundle();
        for (String key : new String[] {"message", "opt", "u"}) {
            // An unset property leaves its key out of the bundle, so the message has no entry for
            // it at all.
            if (System.getProperty(key) != null) {
                data.putString(key, System.getProperty(key));
            }
        }
        Notification n = push(con, data);
        System.out.println(n == null ? "no notification" : "notification: title=" + n.extras.getString(Notification.EXTRA_TITLE)
                + " text=" + n.extras.getString(Notification.EXTRA_TEXT) + " defaults=" + n.defaults + " channel="
                + n.getChannelId() + " icon=" + con.getResources().getResourceEntryName(n.getSmallIcon().getResId()));
    }
}
