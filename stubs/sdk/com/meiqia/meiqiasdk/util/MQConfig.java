// Stand-in for Meiqia's customer-service SDK (com.meiqia.meiqiasdk.util.MQConfig), which the
// registry does not serve. No chat server is reached.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.callback.OnInitCallback;

import java.util.UUID;

public class MQConfig {
    /**
     * Starts the chat client for the app key; the callback gets the client id, stable for one app
     * key and app.
     */
    public static void init(Context context, String appKey, OnInitCallback callback) {
        // Unlike the SDK, always succeeds synchronously here.
        callback.onSuccess(UUID.nameUUIDFromBytes((appKey + context.getPackageName()).getBytes()).toString());
    }
}
