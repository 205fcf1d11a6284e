// Stand-in for Meiqia's customer-service SDK (com.meiqia.meiqiasdk.activity.MQMessageFormActivity):
// a plain screen in place of the leave-a-message form.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MQMessageFormActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setText("Leave a message (Meiqia message form stand-in)");
        setContentView(textView);
    }
}
