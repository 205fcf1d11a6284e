// Stand-in for Meiqia's customer-service SDK (com.meiqia.meiqiasdk.util.MQIntentBuilder), which the
// registry does not serve.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;

/**
 * Builds the intent that opens the customer-service conversation screen.
 */
public class MQIntentBuilder {
    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent(context, MQConversationActivity.class);
    }
}
