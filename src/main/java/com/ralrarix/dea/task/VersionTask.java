/*
 * Checks the server for a newer app version with a Volley POST and reports the outcome through a
 * VersionListener. The listener must be set with setOnVersionListener before a response arrives,
 * since both callbacks call it directly. getVersion looks up the "VersionCheck" URL, sends form
 * parameters built from the activity, parses the reply with VersionParser and queues the request
 * on the application's shared queue.
 */
package com.ralrarix.dea.task;

import android.support.v4.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvetix.activity.BaseFragmentActivity;
import com.melvetix.download.VersionListener;
import com.melvetix.model.BaseModel;
import com.melvetix.model.VersionModel;
import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.net.UrlUtil;
import com.melvetix.parser.BaseParser;
import com.melvetix.parser.VersionParser;
import com.ralrarix.dea.BaseApplication;

import java.util.Map;

public class VersionTask{

    private VersionListener versionListener;
    private BaseFragmentActivity mainGroup;
    private Fragment fragment;


    public VersionTask(BaseFragmentActivity mainGroup) {
        this.mainGroup = mainGroup;
    }

    public VersionTask(BaseFragmentActivity mainGroup, Fragment fragment) {
        this.mainGroup = mainGroup;
        this.fragment = fragment;
    }

    public void setOnVersionListener(VersionListener versionListener) {
        this.versionListener = versionListener;
    }

    /**
     * Returns at once; the listener is called later, on the response or error path.
     */
    public void getVersion() {
        URLData urlData = UrlConfigManager.findURL(mainGroup, "VersionCheck");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String t) {
                BaseModel baseModel = VersionParser.parser(t);
                // An update is reported only when the parsed code equals SUCCESS_CODE and the
                // model flags a new version; the result is then cast to VersionModel.
                if (baseModel.getCode() == BaseParser.SUCCESS_CODE && baseModel.isHasNew()) {
                    versionListener.version(true, false, (VersionModel) baseModel.getResult());
                } else {
                    // A failure code and "no new version" give the same (false, false, null)
                    // report.
                    versionListener.version(false, false, null);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // The second argument is true only here, so listeners can tell a request failure
                // from "no update".
                versionListener.version(false, true, null);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The POST form fields come from UrlUtil.get, read when Volley builds the request
                // body.
                return UrlUtil.get(mainGroup);
            }
        };
        // 30000 ms timeout and one retry; backoff multiplier 1.0 doubles the retry's timeout to
        // 60000 ms, up to about 90 s in all.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }

}
