/*
 * Collects a message title and body from two text fields and posts them to the endpoint configured
 * under "MessageCreate" on the application's shared Volley queue. The send button checks the title
 * first, then the body, and only then starts the request with a progress dialog. A successful
 * reply shows a toast, calls RefreshTask.refreshMessageFm and pops this fragment. A rejected or
 * failed reply closes the dialog and shows the server's message or a generic error. Replies that
 * arrive after the fragment is detached are ignored.
 */
package com.ralrarix.dea.fragment;

import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.melvetix.fragment.BaseFragment;
import com.melvetix.model.BaseModel;
import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.net.UrlUtil;
import com.melvetix.parser.BaseParser;
import com.melvetix.util.StringUtil;
import com.melvetix.util.ToastUtil;
import com.ralrarix.dea.BaseApplication;
import com.ralrarix.dea.R;
import com.ralrarix.dea.task.RefreshTask;

import java.util.Map;

/**
 * 发送消息
 */
public class SendMessageFm extends BaseFragment implements View.OnClickListener {

    private EditText messageTitleEt;

    private EditText messageContentEt;

    @Override
    protected int initLayoutId() {
        return R.layout.send_message;
    }

    @Override
    protected void initView(View view) {
        setTitle(view.findViewById(R.id.title_tv), getString(R.string.send_message));
        messageTitleEt = (EditText) view.findViewById(R.id.message_title_et);
        messageContentEt = (EditText) view.findViewById(R.id.message_content_et);
    }

    @Override
    protected void initEvent(View view) {
        view.findViewById(R.id.common_back).setOnClickListener(onClickListenerBack);
        view.findViewById(R.id.send_message_bt).setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_message_bt:
                // The title is checked before the body, so when both are empty only the title
                // warning appears and no request is made.
                if (!judgmentString(messageTitleEt.getText().toString())) {
                    if (!judgmentString(messageContentEt.getText().toString())) {
                        sendMessage();
                    } else {
                        ToastUtil.showToast(mainGroup, R.string.content_donot_null);
                    }
                } else {
                    ToastUtil.showToast(mainGroup, R.string.title_donot_null);
                }
                break;
        }
    }

    /**
     * True for empty input; whitespace-only text counts as content.
     */
    private boolean judgmentString(String content) {
        return StringUtil.isEmpty(content);
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        showProgressDialog(getString(R.string.requesting));
        URLData urlData = UrlConfigManager.findURL(mainGroup, "MessageCreate");
        // Field text is read here on the main thread, when the button is pressed.
        final Map<String, String> params = UrlUtil.getMessageCreate(mainGroup, messageTitleEt.getText().toString(), messageContentEt.getText().toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlData.getUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply can arrive after the user has left this screen, and getString and
                // getFragmentManager need an attached fragment, so late replies are dropped
                // entirely.
                if (getActivity() != null && isAdded()) {
                    cancelProgressDialog();
                    BaseModel baseModel = BaseParser.parser(response);
                    if (baseModel.getCode() == BaseParser.SUCCESS_CODE) {
                        ToastUtil.showToast(mainGroup, getString(R.string.send_success));
                        // The message list is asked to refresh before this screen is removed from
                        // the back stack.
                        RefreshTask.refreshMessageFm();
                        getFragmentManager().popBackStackImmediate();
                    } else {
                        // A reply with an empty message falls back to the generic server error
                        // text.
                        ToastUtil.showToast(mainGroup, StringUtil.isEmpty(baseModel.getMessage()) ? getString(R.string.server_error) : baseModel.getMessage());
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() != null && isAdded()) {
                    error.printStackTrace();
                    // Under the no-retry policy below, an error or timeout ends the attempt, and
                    // the user must tap send again.
                    cancelProgressDialog();
                    ToastUtil.showToast(mainGroup, getString(R.string.server_error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this on its own thread when it builds the POST body, so it returns
                // the map built beforehand instead of touching the EditText views.
                return params;
            }
        };
        // 30000 ms timeout with no retry, so a send that timed out is not posted a second time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        BaseApplication.getInstance().getRequestQueue().add(stringRequest);
    }
}
