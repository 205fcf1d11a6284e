/*
 * Keeps a static list of key and address pairs, built on first use, and answers lookups by exact
 * key with a linear scan. The first findURL call parses the whole resource; later calls reuse the
 * list for the life of the process.
 */
package com.melvetix.net;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.melvetix.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Looks endpoints up by key in res/xml/url.xml (Node elements with attributes Key and Url); the
 * table is read once, on the first lookup.
 */
public class UrlConfigManager {
    /**
     * Null until the first lookup. Once set it is never rebuilt, so the table stays as first read.
     */
    private static ArrayList<URLData> urlList;

    /**
     * Returns null when no Node has that key.
     */
    public static URLData findURL(Context context, String findKey) {
        if (urlList == null) {
            fetchUrlDataFromXml(context);
        }
        for (URLData data : urlList) {
            // A Node without a Key attribute gets a null key, and this comparison then throws
            // NullPointerException.
            if (data.getKey().equals(findKey)) {
                return data;
            }
        }
        return null;
    }

    private static void fetchUrlDataFromXml(Context context) {
        ArrayList<URLData> list = new ArrayList<URLData>();
        XmlResourceParser xmlParser = context.getResources().getXml(R.xml.url);
        try {
            int eventCode = xmlParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                // Only start tags named Node count; every other element, and every end tag, is
                // passed over.
                if (eventCode == XmlPullParser.START_TAG && "Node".equals(xmlParser.getName())) {
                    URLData urlData = new URLData();
                    urlData.setKey(xmlParser.getAttributeValue(null, "Key"));
                    urlData.setUrl(xmlParser.getAttributeValue(null, "Url"));
                    list.add(urlData);
                }
                eventCode = xmlParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            xmlParser.close();
        }
        // This is set even after a parse error, so the entries read before the error are kept and
        // the file is not parsed again.
        urlList = list;
    }
}
