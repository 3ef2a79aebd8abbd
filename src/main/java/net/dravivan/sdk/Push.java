/*
 * Reads the push server's URL from the app manifest's meta-data and POSTs the package name and
 * device token to it as a URL-encoded form. Every failure is logged rather than thrown.
 */
package net.dravivan.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Push {

    // Sends the token, with the package name, to the push server named in the manifest's meta-data.
    public void registerDevice(Context con, String token) {
        try {
            String pk_name = con.getPackageName();
            ApplicationInfo ai = con.getPackageManager().getApplicationInfo(pk_name, PackageManager.GET_META_DATA);
            // If the meta-data or its push_url entry is missing, this line throws and the catch
            // below logs it.
            HttpURLConnection conn = (HttpURLConnection) new URL(ai.metaData.getString("net.dravivan.sdk.push_url")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            OutputStream os = conn.getOutputStream();
            os.write(("package=" + URLEncoder.encode(pk_name, "UTF-8") + "&token=" + URLEncoder.encode(token, "UTF-8")).getBytes("UTF-8"));
            os.close();
            // Reading the response code sends the request and waits for the server's answer; any
            // code but 200 is only logged.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(getClass().getName(), "register device failed: " + code);
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "register device failed", e);
        }
    }
}
