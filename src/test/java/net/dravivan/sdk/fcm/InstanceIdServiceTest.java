/*
 * Robolectric tests of token registration: one checks that a new token reaches the push server,
 * and the other checks that a failed POST is logged instead of thrown.
 */
package net.dravivan.sdk.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import net.dravivan.sdk.Push;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InstanceIdServiceTest {

    private final Context con = RuntimeEnvironment.getApplication();

    @Test
    public void newTokenRegistersDevice() throws Exception {
        assertEquals(FirebaseInstanceId.getInstance().getToken(), Start.registeredToken(con));
    }

    @Test
    public void unreachableServerIsLoggedNotThrown() {
        // This test starts no server, so the POST is expected to fail, and Push logs the failure
        // with its class name as the tag.
        new Push().registerDevice(con, "t1");
        assertFalse(ShadowLog.getLogsForTag(Push.class.getName()).isEmpty());
    }
}
