// Stand-in for the ad network's plug-in entity: one plug-in version, where it is downloaded from
// and where it lives on the device.
package com.vivo.adloadsdk.manager.entity;

import org.json.JSONObject;

public class f_2 {
    /** Version number (sv). */
    public int a;
    /** Version name (svN). */
    public String b;
    /** Plug-in API version. */
    public int c;
    /** MD5 of the plug-in file. */
    public String d;
    /** Update strategy id. */
    public String g;
    /** Local path of the plug-in file. */
    public String j;
    /** Download url. */
    public String l;
    /** When the update was published, in ms. */
    public long updateTime;

    /** Fills the fields from an update answer or a stored entity. */
    public void f(String json) {
        try {
            JSONObject o = new JSONObject(json);
            a = o.optInt("sv");
            b = o.optString("svN");
            c = o.optInt("apiVersion");
            d = o.optString("md5");
            g = o.optString("strategyId");
            j = o.optString("path", null);
            l = o.optString("url");
            updateTime = o.optLong("updateTime", System.currentTimeMillis());
        } catch (Exception e) {
            throw new IllegalArgumentException("bad plug-in entity: " + json, e);
        }
    }

    /** The update time. */
    public long g() {
        return updateTime;
    }

    /** The fields as JSON, readable by f(). */
    public String toJson() {
        try {
            return new JSONObject().put("sv", a).put("svN", b).put("apiVersion", c).put("md5", d)
                    .put("strategyId", g).put("path", j).put("url", l).put("updateTime", updateTime).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
