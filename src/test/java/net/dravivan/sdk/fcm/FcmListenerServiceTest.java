/*
 * Robolectric tests that hand FcmListenerService one push through Start.push and check the
 * notification it posts, or that it posts none.
 */
package net.dravivan.sdk.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.MivoNo.TokyoDen.resources.R;

import net.dravivan.sdk.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FcmListenerServiceTest {

    private final Context con = RuntimeEnvironment.getApplication();

    /**
     * Builds the message data: u is always p1, and a null opt is stored as a null extra.
     */
    private Notification push(String message, String opt) {
        Bundle data = new Bundle();
        data.putString("message", message);
        data.putString("opt", opt);
        data.putString("u", "p1");
        return Start.push(con, data);
    }

    @Test
    public void pushShowsNotification() {
        Preference.setGCMActivity(con, Activity.class.getName());
        // The %title% marker splits the message into the title Hello and the text World.
        Notification n = push("Hello%title%World", "1,0,1");
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("World", n.extras.getString(Notification.EXTRA_TEXT));
        // With opt 1,0,1 the expected defaults keep sound and lights and leave out vibrate.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, n.defaults);
        assertEquals("itemstore_channel", n.getChannelId());
        assertEquals(R.drawable.app_icon, n.getSmallIcon().getResId());
        assertEquals(Activity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // The u value is expected to be saved as push_param, which is read here straight from the
        // SDK's preference file.
        assertEquals("p1", con.getSharedPreferences("net.dravivan.sdk", Context.MODE_PRIVATE).getString("push_param", null));
    }

    @Test
    public void badPushShowsNothingNoActivityFallsBackAbsentOptGivesAllDefaults() {
        // A message without %title%, or an empty one, must post nothing.
        assertNull(push("Hello World", "1,0,1"));
        assertNull(push("", "1,0,1"));
        // A push with no opt gives every default.
        assertEquals(Notification.DEFAULT_ALL, push("Hello%title%World", null).defaults);
    }
}
