// Stand-in for Meiqia's customer-service SDK (com.meiqia.meiqiasdk.activity.MQConversationActivity):
// a plain screen in place of the chat with customer service.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MQConversationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Customer-service chat (Meiqia conversation stand-in)");
        setContentView(textView);
    }
}
