/*
 * Installs itself as the process's default uncaught-exception handler, keeping the one it
 * replaces. Each crash's stack trace goes to its own file in AppUtil.CACHE_PATH before the crash
 * moves on. init must run first: it stores the context that sendPreviousReportsToServer needs for
 * its Volley queue and its endpoint lookup. That later call sends every saved report, so reports
 * from earlier runs reach the server once the app starts again.
 */
package com.melvetix.cache;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.melvetix.net.UrlConfigManager;
import com.melvetix.net.UrlUtil;
import com.melvetix.parser.BaseParser;
import com.melvetix.util.AppUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Writes each uncaught crash as a report file under AppUtil.CACHE_PATH, and posts saved reports to
 * the "LogSubmit" endpoint later.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Only files with this ending are read and sent, so other files in the cache folder are left
     * alone.
     */
    private static final String REPORT_SUFFIX = ".crash";
    private static CrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        // The old handler is saved before this one replaces it, so uncaughtException can still
        // pass each crash on.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Saves the report, then hands the crash on to the handler that was there before.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter report = new StringWriter();
        ex.printStackTrace(new PrintWriter(report));
        File dir = new File(AppUtil.CACHE_PATH);
        // The result is not checked. If the folder cannot be made, the FileWriter below throws,
        // the report is not written, and the crash is still passed on.
        dir.mkdirs();
        try {
            // The name is System.currentTimeMillis() plus ".crash", so reports sort by time of
            // crash.
            FileWriter writer = new FileWriter(new File(dir, System.currentTimeMillis() + REPORT_SUFFIX));
            writer.write(report.toString());
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when no handler was set before init. Then the report is saved and nothing else
        // handles the crash.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Posts each saved report; a report is deleted once the server accepts it (code 200).
     */
    public void sendPreviousReportsToServer() {
        File[] reports = new File(AppUtil.CACHE_PATH).listFiles();
        // listFiles gives null when the folder does not exist yet, for example before the first
        // crash, or cannot be read.
        if (reports == null) {
            return;
        }
        // context comes from init, so calling this before init fails here. Each call builds a new
        // queue.
        RequestQueue queue = Volley.newRequestQueue(context);
        // findURL returns null for a missing key, so a url.xml without a LogSubmit node throws
        // NullPointerException here.
        String url = UrlConfigManager.findURL(context, "LogSubmit").getUrl();
        for (final File report : reports) {
            if (!report.getName().endsWith(REPORT_SUFFIX)) {
                continue;
            }
            // The file is read now, on the calling thread, so getParams already has the text when
            // Volley builds the body.
            final String content = readReport(report);
            queue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String json) {
                    // No error listener is given, so a failed post leaves the file in place for
                    // the next call.
                    if (BaseParser.parser(json).getCode() == BaseParser.SUCCESS_CODE) {
                        report.delete();
                    }
                }
            }, null) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley calls getParams when it encodes the POST body, which puts the report
                    // text into the form fields.
                    return UrlUtil.getLogSubmit(context, content);
                }
            });
        }
    }

    private String readReport(File report) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new FileReader(report));
            String line;
            // readLine drops line ends, and each one is put back as '\n', so the stack trace keeps
            // its lines and ends with one.
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
