/*
 * Runs once on whatever thread executes it, so the caller picks the thread. A null list from l
 * ends the run quietly. Any exception, such as an interrupt during the sleep or a refused service
 * start, stops the loop and is passed to d.g with TAG.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.c.d;

import java.util.List;

/**
 * Started by l.a(Context, long): after the delay it starts each service that l lists.
 */
final class m implements Runnable {
    private static final String TAG = "m";

    private final long delay;
    private final Context context;

    m(long delay, Context context) {
        this.delay = delay;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // delay is in milliseconds, as Thread.sleep takes it, and the calling thread is
            // blocked for that long.
            Thread.sleep(delay);
            List<ComponentName> list = l.access$5000(context);
            if (list == null) {
                return;
            }
            for (ComponentName componentName : list) {
                d.c(TAG, "start " + componentName);
                // An explicit component names the exact service. The catch sits outside the loop,
                // so if one start throws, the entries after it are not started.
                context.startService(new Intent().setComponent(componentName));
            }
        } catch (Exception e) {
            d.g(TAG, "start failed: " + e);
        }
    }
}
