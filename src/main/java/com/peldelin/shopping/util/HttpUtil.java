/*
 * Builds request parameter maps and JSON bodies: getParams adds fixed from, mobile, version and
 * token entries, the token read from SpUtils only when the login flag is set and otherwise an
 * empty string.
 */
package com.peldelin.shopping.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	public static Map<String,String> getParams(Map<String,String> param) {
		String t="";
		if(SpUtils.getBooleanDate("login")){
			t=SpUtils.getStringDate("t");
		}
		Map<String,String> map=new HashMap<String,String>();
		map.put("from", "app");
		map.put("mobile", "android");
		map.put("version", "1.0");
		map.put("token", t);
		
		Set<Map.Entry<String, String>> es = param.entrySet();
		for(Map.Entry<String, String> entry : es) {
			// Copied after the defaults, so a caller entry with the same key, for example version,
			// replaces the default value.
			map.put(entry.getKey(), entry.getValue());
		}
		return map;
	}
	
	
	
	public static String getJson(Map<String,String> param){
		JSONObject jo=new JSONObject();
		for(Map.Entry<String,String> entry:param.entrySet()){
			try {
				jo.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jo.toString();
	}
}
