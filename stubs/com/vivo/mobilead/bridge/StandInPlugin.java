// Stand-in for the ad network's plug-in (its PluginInterface implementation). The update query and
// the download go to the stand-in server (placeholder host mapped by the project's setting, see
// HttpClient.resolve); each runs on its own thread and answers there. Reports are kept in
// `reports`.
package com.vivo.mobilead.bridge;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.net.HttpClient;

public final class StandInPlugin implements PluginInterface {

    public static final String UPDATE_URL = "https://api.example/plugin/v1/update";

    /** Every report sent through the plug-in, as sent (a "code" entry is added for coded reports). */
    public static final List<HashMap<String, String>> reports = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void queryNetWorkUpdate(int updateType, int from, OnPluginUpdateListener listener) {
        new Thread(() -> {
            try {
                String text = read(open(HttpClient.resolve(UPDATE_URL) + "?type=" + updateType + "&from=" + from));
                JSONObject answer = new JSONObject(text);
                int code = answer.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = answer.optJSONObject("data");
                    listener.onSuccess(data == null ? "" : data.toString());
                } else {
                    listener.onFailure(answer.optString("msg"), code);
                }
            } catch (Exception e) {
                listener.onFailure(String.valueOf(e), -2);
            }
        }, "standin-plugin-update").start();
    }

    @Override
    public File downloadPlugin(Context context, String url, String path, String md5, PluginDownloadListener listener) {
        File target = new File(path);
        new Thread(() -> {
            try {
                HttpURLConnection conn = open(HttpClient.resolve(url));
                long size = conn.getContentLengthLong();
                listener.onDownloadStart(System.currentTimeMillis(), size);
                File parent = target.getParentFile();
                if (parent != null) parent.mkdirs();
                File part = new File(path + ".part");
                try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(part)) {
                    byte[] chunk = new byte[128];
                    long done = 0;
                    int lastProgress = -1;
                    for (int n; (n = in.read(chunk)) > 0; ) {
                        out.write(chunk, 0, n);
                        done += n;
                        int progress = size > 0 ? (int) (done * 100 / size) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            listener.onProgressUpdate(progress);
                        }
                    }
                }
                if (!part.renameTo(target)) throw new IllegalStateException("cannot move " + part + " to " + target);
                listener.onDownloadComplete(target);
            } catch (Exception e) {
                listener.onError(-1, String.valueOf(e));
            }
        }, "standin-plugin-download").start();
        return target;
    }

    @Override
    public void reportPlugin(String code, HashMap map) {
        HashMap<String, String> copy = new HashMap<>(map);
        copy.put("code", code);
        reports.add(copy);
    }

    @Override
    public void reportPlugin(HashMap map) {
        reports.add(new HashMap<String, String>(map));
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        int status = conn.getResponseCode();
        if (status != 200) throw new IllegalStateException("HTTP " + status + " for " + url);
        return conn;
    }

    private static String read(HttpURLConnection conn) throws Exception {
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
