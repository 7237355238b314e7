/*
 * Turns a JSON configuration document into an AppConfig. Subclasses supply openStream and
 * closeStream, and the final load method drives them: it records the device ID, opens and parses
 * the stream, then copies values from the "application", "configuration", "build",
 * "third_party_auths" and "modules" sections. Required sections and numeric fields throw and abort
 * the load, while optional ones are read inside their own try blocks so a missing key leaves the
 * AppConfig default. closeStream runs in a finally block and receives the parsed object, or null
 * if parsing failed.
 */
package com.cyvotia.app487358.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.util.JsonUtil;
import com.cyvotia.app487358.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {

	/**
	 * Hook for subclasses; RemoteConfigSource computes its paths here, so callers must invoke
	 * prepare before load for that source.
	 */
	public void prepare(Context ctx) {
		// Nothing
	}

	public abstract InputStream openStream(Context ctx) throws IOException;

	public abstract void closeStream(Context ctx, InputStream is, JSONObject object)
		throws IOException;

	public final AppConfig load(Context ctx) throws IOException, JSONException {

		AppConfig config = new AppConfig();

		TelephonyManager telephonyManager =
			(TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Runs before any stream is opened; on Android, getDeviceId throws SecurityException when
		// the phone-state permission is not granted.
		config.setDeviceId(telephonyManager.getDeviceId());

		InputStream is = null;
		// Stays null if openStream or parseJson throws, which tells closeStream that there is
		// nothing to persist.
		JSONObject object = null;

		try {

			is = openStream(ctx);
			object = JsonUtil.parseJson(is);

			JSONObject application = object.getJSONObject("application");


			config.setHost(JsonUtil.getStringOrEmpty(object, "cyvotia_host").trim());
			// Integer.parseInt throws NumberFormatException for a non-numeric "pk", which is not
			// caught and aborts the whole load.
			config.setAppId(Integer.parseInt(JsonUtil.getStringOrEmpty(application, "pk").trim()));
			config.setDisplayName(JsonUtil.getStringOrEmpty(application, "display_name").trim());
			config.setVersion(JsonUtil.getStringOrEmpty(application, "version_no").trim());
			config.setUser(JsonUtil.getStringOrEmpty(application, "user").trim());
			// An absent key or a JSON null gives false.
			config.setSocializeEnabled(application.has("socialize_enabled") && !application.isNull("socialize_enabled") ? application.getBoolean("socialize_enabled") : false);
			config.setConsumerKey(optString(application, "socialize_consumer_key"));
			config.setConsumerSecret(optString(application, "socialize_consumer_secret"));
			
			// Each entry needs "fields" with a non-null "company"; entries without them are
			// skipped silently.
			if (object.has("third_party_auths") && !object.isNull("third_party_auths")) {
				JSONArray authArray = object.getJSONArray("third_party_auths");
				if (authArray.length() > 0) {
					for (int i=0; i<authArray.length(); i++) {
						JSONObject authObject = authArray.getJSONObject(i);
						if (authObject.has("fields") && !authObject.isNull("fields")) {
							JSONObject fields = authObject.getJSONObject("fields");
							if (fields.has("company") && !fields.isNull("company")) {
								// Only the key of company 1 is stored
								String company = JsonUtil.getStringOrEmpty(fields, "company").trim();
								if (company.length() > 0) {
									// A non-numeric company value throws NumberFormatException and
									// aborts the load.
									int companyInt = Integer.parseInt(company);
									
									// If several entries have company 1, each call overwrites the
									// key, so the last one in the array wins; other company
									// numbers are ignored.
									switch(companyInt) {
									case 1:
										config.setThirdPartyKey(optString(fields, "key"));
										break;
									}
								}
							}
						}
					}
				}
			}
			


			// <configuration>
			JSONObject configuration =
				object.getJSONObject("configuration");

			// All fifteen colour keys are required by parseHeaderStyle, so a missing one aborts
			// the load.
			config.setHeaderStyle(parseHeaderStyle(configuration));

			// Each optional read has its own try block, so one missing key does not skip the
			// others. Note that splash_url and allow_untrusted_ssl_certificates come from
			// "application", and the rest come from "configuration".
			try {
				config.setSplashUrl(JsonUtil.getStringOrEmpty(application, "splash_url"));
			} catch (JSONException e) {}

			try {
				config.setAdTag(JsonUtil.getStringOrEmpty(configuration, "ad_tag"));
			} catch (JSONException e) {}

			try {
				config.setAdType(JsonUtil.getStringOrEmpty(configuration, "ad_type"));
			} catch (JSONException e) {}

			try {
				config.setLoginEnabled(configuration.getBoolean("login"));
			} catch (JSONException e) {}

			try {
				config.setLoginUrl(JsonUtil.getStringOrEmpty(configuration, "login_url"));
			} catch (JSONException e) {}

			try {
				config.setAllowUntrustedSsl(application.getBoolean("allow_untrusted_ssl_certificates"));
			} catch (JSONException e) {}

			// Required: a missing "build" object or "pk" throws JSONException.
			config.setBuildId(object.getJSONObject("build").getString("pk").trim());

			Map modules = parseModules(object);
			config.setModules(modules);
			// The primary module is the first map entry. A later module with the same url replaces
			// that entry's value but keeps its first position.
			if (modules.size() > 0) {
                config.setPrimaryModule((ModuleInfo) modules.values().iterator().next());
			}

		} finally {

			// Runs on success and on failure, so subclasses can release the stream and decide
			// whether to cache the object.
			closeStream(ctx, is, object);
		}

		return config;
	}

	/**
	 * Returns null, not an empty string, when the key is absent or holds JSON null.
	 */
	private static String optString(JSONObject object, String key) throws JSONException {
		return object.has(key) && !object.isNull(key) ? object.getString(key) : null;
	}
	
    /**
     * <configuration>
     */
    private static HeaderStyle parseHeaderStyle(JSONObject configuration)
      throws JSONException {

        // Each colour is three integer strings packed by Color.rgb into an opaque ARGB int, for
        // example red 255, green 128, blue 0 gives 0xFFFF8000. Channel values are expected in
        // 0–255.
        HeaderStyle headerStyle = new HeaderStyle();

        int red = Integer.parseInt(JsonUtil
          .getStringOrEmpty(configuration, "header_bg_red")
          .trim());

        int green = Integer.parseInt(JsonUtil
          .getStringOrEmpty(configuration, "header_bg_green")
          .trim());

        int blue = Integer.parseInt(JsonUtil
          .getStringOrEmpty(configuration, "header_bg_blue")
          .trim());

        headerStyle.setHeaderBg(Color.rgb(red, green, blue));

        red = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "header_title_bg_red")
          .trim());

        green = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "header_title_bg_green")
          .trim());

        blue = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "header_title_bg_blue")
          .trim());

        headerStyle.setTitleBg(Color.rgb(red, green, blue));

        red = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "section_header_bg_red")
          .trim());

        green = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "section_header_bg_green")
          .trim());

        blue = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "section_header_bg_blue")
          .trim());

        headerStyle.setSectionHeaderBg(Color.rgb(red, green, blue));

        red = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "row_desc_red")
          .trim());

        green = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "row_desc_green")
          .trim());

        blue = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "row_desc_blue")
          .trim());

        headerStyle.setRowDesc(Color.rgb(red, green, blue));

        red = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "row_title_red")
          .trim());

        green = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "row_title_green")
          .trim());

        blue = Integer.parseInt(JsonUtil.
          getStringOrEmpty(configuration, "row_title_blue")
          .trim());

        headerStyle.setRowTitle(Color.rgb(red, green, blue));

        // Built from the last values read, the row_title ones, so title 10,20,30 gives
        // "rgb(10,20,30)".
        StringBuilder color = new StringBuilder();
        color.append("rgb(")
          .append(red).append(",")
          .append(green).append(",")
          .append(blue).append(")");

        headerStyle.setColorString(color.toString());

        boolean hasBackgroundImage = false;
        String backgroundImage = null;

        try {
            backgroundImage =
              JsonUtil.getStringOrEmpty(configuration, "header_image");

          // header_image is optional
        } catch (JSONException e) {}

        // Either a caught exception, which leaves the value null, or a blank value leaves
        // hasBackgroundImage false and backgroundImage unset.
        if (!StringUtil.isNullOrBlank(backgroundImage)) {
          hasBackgroundImage = true;
          headerStyle.setBackgroundImage(backgroundImage);
        }

        headerStyle.setHasBackgroundImage(hasBackgroundImage);

        return headerStyle;
    }

    /**
     * Reads the required "modules" array into a LinkedHashMap keyed by url, in array order. Any
     * exception inside one entry is reported and only that entry is skipped.
     */
    private static Map parseModules(JSONObject object) throws JSONException {
        JSONArray modules = object.getJSONArray("modules");
        int l = modules.length();
        Map map = new LinkedHashMap();
        for (int i = 0; i < l; i++) {
            try {
                JSONObject module = modules.getJSONObject(i);
                module = module.getJSONObject("fields");
                // Missing keys give null, so a module may be stored with a null name, url, type or
                // snippet.
                String name = optValue(module, "name");
                String url = optValue(module, "url");
                String type = optValue(module, "type");
                String cssSnippet = optValue(module, "css_snippet");
                String jsSnippet = optValue(module, "js_snippet");
                String iconName = optValue(module, "icon");
                // A missing "icon" makes iconName null, so split throws NullPointerException and
                // the module is skipped. For "img/icons/home.png" the last token "home.png" is
                // kept.
                String[] tokens = iconName.split("/");
                iconName = null;
                if (tokens.length > 0) {
                    iconName = tokens[tokens.length - 1];
                }

                ModuleInfo moduleInfo = new ModuleInfo();
                moduleInfo.setIconName(iconName);
                moduleInfo.setUrl(url);
                moduleInfo.setName(name);
                moduleInfo.setType(type);
                moduleInfo.setCssSnippet(cssSnippet);
                moduleInfo.setJsSnippet(jsSnippet);

                map.put(url, moduleInfo);

            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        return map;
    }

    /**
     * JSONObject.get throws on a missing key, which is turned into null here; a JSON null value is
     * a non-null object whose toString gives "null".
     */
    private static String optValue(JSONObject obj, String key) {
        if (obj != null) {
            try {
                Object value = obj.get(key);
                if (value != null) {
                    return value.toString();
                }
            } catch (JSONException e) {
            }
        }
        return null;
    }

}
