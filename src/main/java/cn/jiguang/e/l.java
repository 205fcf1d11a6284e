/*
 * Finds services in other installed packages that answer the action JCoreInterface.a_3 and pass a
 * per-package check, and starts a thread for a delayed task. access$5000 gathers those services
 * and hands each candidate package to the private a(PackageManager, String). That check needs a
 * granted permission, a 24-character meta-data string and a service that resolves by class name.
 * Every message and key used here comes from the table z, which the static block fills once when
 * the class loads.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.c.d;

import java.util.ArrayList;
import java.util.List;

public final class l {
    static List access$5000(Context context) {
        // A null context or no matching service gives null. An empty list means services were
        // found but none passed the filter.
        d.c(z[2], z[13]);
        if (context == null) {
            d.g(z[2], z[11]);
            return null;
        }
        List<ComponentName> list = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction(JCoreInterface.a_3);
        // Flag 0 adds no match restrictions, so services of this app itself can come back too; the
        // package test below removes the package cn.jiguang.b.a_2.c_2.
        List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);
        if (resolveInfos == null || resolveInfos.size() == 0) {
            return null;
        }
        for (int index = 0; index < resolveInfos.size(); index++) {
            ServiceInfo serviceInfo = resolveInfos.get(index).serviceInfo;
            String name = serviceInfo.name;
            String packageName = serviceInfo.packageName;
            // Only exported, enabled services of other packages that pass the check below
            if (name != null && packageName != null && !TextUtils.isEmpty(name)
                    && !TextUtils.isEmpty(packageName) && serviceInfo.exported && serviceInfo.enabled
                    && !cn.jiguang.b.a_2.c_2.equals(packageName) && a(packageManager, packageName)) {
                d.c(z[2], new StringBuilder(z[12]).append(packageName).append("").append(name).append("").toString());
                // Each passing service becomes one ComponentName of its package and class.
                // Separate resolve entries for the same service are not merged.
                list.add(new ComponentName(packageName, name));
            }
        }
        return list;
    }

    /**
     * The work of m runs on a new thread, so the caller returns at once; the delay is passed to m
     * as given. An OutOfMemoryError from creating or starting the thread is caught here and not
     * rethrown.
     */
    public static void a(Context context, long delay) {
        try {
            d.c(z[2], z[14]);
            new Thread(new m(delay, context)).start();
        } catch (OutOfMemoryError e) {
            d.g(z[2], z[15]);
        }
    }

    /**
     * Returns true only when all three conditions hold. A null manager or empty name gives false
     * before any lookup. Example: permission result 0, one resolving service and a 24-character
     * meta-data value give true; a 23-character value gives false.
     */
    private static boolean a(PackageManager packageManager, String packageName) {
        if (packageManager == null || TextUtils.isEmpty(packageName)) {
            d.c(z[2], z[10]);
            return false;
        }
        try {
            // The permission name is the package name plus the suffix z[6]. Result 0 is
            // PackageManager.PERMISSION_GRANTED, which the final test requires.
            int checkPermission = packageManager.checkPermission(packageName + z[6], packageName);
            // Flag 128 is GET_META_DATA; without it metaData stays null and the method returns
            // false.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 128);
            if (applicationInfo == null || applicationInfo.metaData == null) {
                return false;
            }
            String string = applicationInfo.metaData.getString(z[8]);
            Intent intent = new Intent();
            // Names the class z[4] inside that package, so the query can only find that single
            // service, if it is declared.
            intent.setClassName(packageName, z[4]);
            List<ResolveInfo> queryIntentServices = packageManager.queryIntentServices(intent, 0);
            d.e(z[2], new StringBuilder(z[7]).append(checkPermission).append(z[9]).append(string).append(z[3]).append(queryIntentServices == null ? z[5] : Integer.valueOf(queryIntentServices.size())).toString());
            // The tests come after the diagnostic message, so every value is reported even when
            // the package fails.
            if (checkPermission != 0 || queryIntentServices == null || queryIntentServices.size() == 0 || TextUtils.isEmpty(string) || string.length() != 24) {
                return false;
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            d.g(z[2], new StringBuilder(z[0]).append(packageName).toString());
            return false;
        } catch (Exception e) {
            d.g(z[2], new StringBuilder(z[1]).append(e).toString());
            return false;
        }
    }

    /**
     * Filled once by the static initializer; the indices used in this class run from 0 to 15.
     */
    static final String[] z;

    // Decodes the obfuscated string table
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] strings = new String[16];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                // The key repeats every five characters: position 7 gives 7 % 5 = 2, so key 2.
                // Applying the same XOR again restores the input.
                switch (position % 5) {
                    case 0:
                        key = 46;
                        break;
                    case 1:
                        key = 87;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 32;
                        break;
                    default:
                        key = 60;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            // Interning makes equal entries share one String instance.
            strings[index] = new String(chars).intern();
        }
        z = strings;
    }
}
