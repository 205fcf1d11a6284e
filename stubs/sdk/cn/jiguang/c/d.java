// Stand-in for JPush's JCore library (cn.jiguang.c.d): its logger, written to android.util.Log.
package cn.jiguang.c;

import android.util.Log;

public class d {
    /** Debug message. */
    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Info message. */
    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    /** Warning message. */
    public static void g(String tag, String msg) {
        Log.w(tag, msg);
    }
}
