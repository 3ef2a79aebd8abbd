/*
 * Forwards each refreshed Firebase instance token, with the application context, to the
 * registerDevice method of a new Push object.
 */
package net.dravivan.sdk.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import net.dravivan.sdk.Push;

public class InstanceIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        (new Push()).registerDevice(getApplicationContext(), token);
    }
}
