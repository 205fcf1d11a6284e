// Stand-in for JPush's Android SDK (cn.jpush.android.api.JPushInterface), which the registry does
// not serve. No push server is reached: the alias is taken as registered.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

/**
 * Entry point of the push service: debug logging, start-up and alias registration.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d(TAG, "init " + context.getPackageName());
        }
    }

    /**
     * Registers the alias and tags; the callback is answered on the main thread with code 0,
     * as the push service does once the alias is registered.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        if (debugMode) {
            Log.d(TAG, "setAliasAndTags " + alias);
        }
        // Always answers code 0 without reaching a server, unlike JPush, which can report failure
        // codes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, tags);
            }
        });
    }
}
