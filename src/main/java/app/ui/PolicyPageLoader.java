/*
 * Shows a legal page in a WebView. Type 2 loads the bundled user agreement asset. Any other type
 * loads a privacy-policy asset chosen from the company name in the app config's platformConf. Each
 * page opens through PolicyHelper when it reports itself available for the activity, and otherwise
 * loads straight into the WebView.
 */
package app.ui;

import app.util.SdkUtils;
import policy.PolicyHelper;

import kotlin.Lazy;

import app.cache.task.TaskCache;

import enums.RegionCodes;

import callback.Consumer;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * Loads the user agreement (type 2) or a company-specific privacy policy into the WebView passed
 * to apply, then sets the title if a title view exists.
 */
public final class PolicyPageLoader implements Consumer {
	public final Activity activity;
	public final int type;
	public final TextView titleView;

	public PolicyPageLoader(int type, Activity activity, TextView titleView) {
		this.type = type;
		this.activity = activity;
		this.titleView = titleView;
	}

	@Override
	public final void apply(Object target) {
		int companyCode = 1;
		// target must be a WebView, or the cast fails.
		WebView webView = (WebView) target;
		WebSettings settings = webView.getSettings();
		// These settings are applied before both load paths.
		settings.setJavaScriptEnabled(false);
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		Object cache = TaskCache.instance;
		JSONObject config = SdkUtils.appConfig().read();
		String company = "";
		JSONObject platformConf;
		String configured;
		// A missing config or platformConf leaves company empty, which matches no name, so
		// companyCode stays 1.
		if (config != null
				&& (platformConf = config.optJSONObject("platformConf")) != null) {
			configured = platformConf.optString("company", "");
		} else {
			configured = null;
		}
		if (configured != null) {
			company = configured;
		}
		// Find the code of the configured company; stays 1 when none matches.
		int[] codes = RegionCodes.codesFor(12);
		// Each code from RegionCodes.codesFor(12) is mapped to a name here. A code outside 1 to 12
		// reaches throw null, which throws a NullPointerException.
		for (int code : codes) {
			String name;
			switch (code) {
				case 1:
					name = "obvavo";
					break;
				case 2:
					name = "mowan";
					break;
				case 3:
					name = "lefan";
					break;
				case 4:
					name = "xuezhonghua";
					break;
				case 5:
					name = "yufengyou";
					break;
				case 6:
					name = "juwanle";
					break;
				case 7:
					name = "yunyun";
					break;
				case 8:
					name = "aotian";
					break;
				case 9:
					name = "fuyao";
					break;
				case 10:
					name = "tanchimao";
					break;
				case 11:
					name = "naiyouya";
					break;
				case 12:
					name = "shangyu";
					break;
				default:
					throw null;
			}
			// The match is exact and case-sensitive: "Lefan" does not match "lefan".
			if (name.equals(company)) {
				companyCode = code;
				break;
			}
		}

		int kind = type;
		// Type 2 does not use the company code.
		if (kind == 2) {
			// The helper comes from a Kotlin Lazy, so it is created on first use and shared
			// afterwards.
			PolicyHelper helper = (PolicyHelper) ((Lazy) PolicyHelper.lazyInstance).getValue();
			if (PolicyHelper.isAvailable(activity)) {
				helper.open(activity, webView, kind, "file:///android_asset/web/yhxy.html");
			} else {
				webView.loadUrl("file:///android_asset/web/yhxy.html");
			}
			if (titleView != null) {
				titleView.setText("用户协议");
			}
		} else {
			String policyPath;
			// The asset depends on RegionCodes.regionOf(companyCode), not on the code itself.
			// Regions 1 to 11 each have a file, and any other region gets ly.html.
			switch (RegionCodes.regionOf(companyCode)) {
				case 1:
					policyPath = "file:///android_asset/web/mw.html";
					break;
				case 2:
					policyPath = "file:///android_asset/web/lf.html";
					break;
				case 3:
					policyPath = "file:///android_asset/web/xzh.html";
					break;
				case 4:
					policyPath = "file:///android_asset/web/yfy.html";
					break;
				case 5:
					policyPath = "file:///android_asset/web/jwl.html";
					break;
				case 6:
					policyPath = "file:///android_asset/web/yy.html";
					break;
				case 7:
					policyPath = "file:///android_asset/web/atyy.html";
					break;
				case 8:
					policyPath = "file:///android_asset/web/yffy.html";
					break;
				case 9:
					policyPath = "file:///android_asset/web/tcmm.html";
					break;
				case 10:
					policyPath = "file:///android_asset/web/nyyy.html";
					break;
				case 11:
					policyPath = "file:///android_asset/web/sy.html";
					break;
				default:
					policyPath = "file:///android_asset/web/ly.html";
					break;
			}
			PolicyHelper helper = (PolicyHelper) ((Lazy) PolicyHelper.lazyInstance).getValue();
			// The helper receives the activity, the WebView, the type and the asset URL; if it is
			// not available, the URL is loaded directly.
			if (PolicyHelper.isAvailable(activity)) {
				helper.open(activity, webView, kind, policyPath);
			} else {
				webView.loadUrl(policyPath);
			}
			if (titleView != null) {
				titleView.setText("隐私政策");
			}
		}
	}
}
