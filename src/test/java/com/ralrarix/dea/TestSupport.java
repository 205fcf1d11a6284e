package com.ralrarix.dea;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.melvetix.net.URLData;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.net.UrlUtil;
import com.melvetix.util.AppUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * Starts the backend stand-in at the address the app's endpoint table names, logs a new dealer in
 * and waits for Volley answers on the main looper.
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void startBackend() {
        BackendServer.start(URI.create(UrlConfigManager.findURL(context(), "Logon").getUrl()).getPort());
    }

    /** A mobile number no other test uses, so each test has its own dealer. */
    public static String newPhone() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Logs a new dealer in through the stand-in and saves its id and phone as the app does. */
    public static String login() {
        startBackend();
        String phone = newPhone();
        post("SendAuthCode", UrlUtil.getSendAuthCode(context(), phone, "1"));
        String answer = post("Logon", UrlUtil.getLogon(context(), phone, BackendServer.lastCode(phone)));
        String userId = JSON.parseObject(answer).getJSONObject("data").getString("userId");
        AppUtil.saveParam(AppUtil.U_ID, userId);
        AppUtil.saveParam(AppUtil.U_PHOTO_NUMBER, phone);
        return userId;
    }

    /** Posts a form to the endpoint of key and returns the answer's text. */
    public static String post(String key, Map<String, String> form) {
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(UrlConfigManager.findURL(context(), key).getUrl()).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs action while key's endpoint fails: its requests go to a path the stand-in answers 404. */
    public static void failing(String key, Runnable action) {
        URLData url = UrlConfigManager.findURL(context(), key);
        String real = url.getUrl();
        url.setUrl(real.replace("/api/", "/missing/"));
        try {
            action.run();
        } finally {
            url.setUrl(real);
        }
    }

    /** Pulls the list to refresh while key's endpoint fails; once the spinner stops, the toast shown. */
    public static String refreshFailing(SuperRecyclerView list, SwipeRefreshLayout.OnRefreshListener screen, String key) {
        ShadowToast.reset();
        failing(key, () -> {
            list.setRefreshing(true);
            screen.onRefresh();
        });
        waitUntil(() -> !list.getSwipeToRefresh().isRefreshing());
        return toastText();
    }

    /** Text of the last toast ToastUtil showed, or null when none showed. */
    public static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tipTextView)).getText().toString();
    }

    /** Text of the TextView of that id under parent. */
    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps the confirm button of the last MaterialDialog shown. */
    public static void confirmDialog() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Runs the main looper until the condition holds; fails after twenty seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
