/*
 * Parses server responses that are JSON objects with a "data" string; DESUtil.decode turns that
 * string into JSON text. getJsonData pulls out the "data" string, each getter decodes it and reads
 * a typed value, and the explain variant reads the nested "row" field instead. When parsing fails,
 * the stack trace is printed and a default is returned: null, "", 0, or the list built from a
 * missing array.
 */
package com.draratra.eslc.controller.parse;

import com.google.gson.Gson;
import com.draratra.frame.controller.util.DESUtil;
import com.draratra.frame.controller.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 响应参数解析
 * 
 */
@SuppressWarnings("rawtypes")
public class ParseResponse {
	
	/**
	 * @desc 解析成单一的对象
	 * @param jsonData
	 * @param c			传送的类
	 * @return
	 */
	public static <T> T getRespObj(String jsonData, Class<T> c) {
		jsonData = DESUtil.decode(getJsonData(jsonData));
		
		JSONObject jsonO = null;
		try {
			jsonO = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Gson gson = new Gson();
		
		// Gson fills the fields of c from the JSON by name. The result is null when the decoded
		// text is not a JSON object.
		return jsonO == null ? null : gson.fromJson(jsonO.toString(), c);
	}
	
	/**
	 * 
	 * @param jsonData
	 * @param reqCode
	 * @return
	 */
	public static String getRespString(String jsonData, String reqCode) {
		jsonData = DESUtil.decode(getJsonData(jsonData));
		
		String value = "";
		try {
			JSONObject jsonO = new JSONObject(jsonData);
			// getString turns a number into text, so decoded {"count":3} with reqCode "count"
			// gives "3". A missing key leaves "".
			value = jsonO.getString(reqCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * 
	 * @param jsonData
	 * @param reqCode
	 * @return
	 */
	public static int getRespInt(String jsonData, String reqCode) {
		jsonData = DESUtil.decode(getJsonData(jsonData));
		
		int value = 0;
		try {
			JSONObject jsonO = new JSONObject(jsonData);
			// A missing key gives 0, which cannot be told apart from a real 0.
			value = jsonO.getInt(reqCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * @desc 解析成列表
	 * @param jsonData
	 * @param c			传送的类
	 * @return
	 */
	public static <T> List<T> getRespList(String jsonData, Class<T> c) {
		jsonData = DESUtil.decode(getJsonData(jsonData));
		
		JSONObject jsonO = null;
		try {
			jsonO = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// List data always comes from the "rows" array. When the decoded text has no such array,
		// null is passed on to jsonArrayToList.
		JSONArray array = jsonO == null ? null : jsonO.optJSONArray("rows");
		return ObjectUtil.jsonArrayToList(array, c);
	}
	
	/**
	 * 
	 * @param jsonData
	 * @return
	 */
	public static List<String> getResStringArray(String jsonData){
		jsonData = DESUtil.decode(getJsonData(jsonData));
		
		JSONObject jsonO = null;
		try {
			jsonO = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		JSONArray array = jsonO == null ? null : jsonO.optJSONArray("rows");

		List<String> dataList = new ArrayList<String>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				try {
					// An element that fails to read is skipped, so the list can be shorter than
					// the array.
					dataList.add(array.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return dataList;
		}else {
			return dataList;
		}

	}
	
	/**
	 * @param jsonData
	 * @return
	 */
	public static String getJsonData(String jsonData) {
		String data = "";
		try {
			JSONObject jsonO = new JSONObject(jsonData);
			// A response that is not JSON, or that has no "data" field, gives "", and callers then
			// pass that "" to DESUtil.decode.
			data = jsonO.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * 解析字段explain
	 * @param jsonData
	 * @param c
	 * @return
	 */
	public static <T> T getRespObjByExplain(String jsonData, Class<T> c) {
		// Unlike getRespObj, the decoding happens inside getJsonDataExplain, and the object comes
		// from the decoded "row" field, for example data that decodes to {"row":{...}}.
		jsonData = getJsonDataExplain(jsonData);
		
		JSONObject jsonO = null;
		try {
			jsonO = new JSONObject(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Gson gson = new Gson();
		
		return jsonO == null ? null : gson.fromJson(jsonO.toString(), c);
	}
	
	/**
	 * 解析新的字段
	 * @param jsonData
	 * @return
	 */
	public static String getJsonDataExplain(String jsonData) {
		String row = "";
		try {
			JSONObject jsonO = new JSONObject(jsonData);		
			JSONObject json =  new JSONObject(DESUtil.decode(jsonO.getString("data")));
			// getString on a nested object returns its JSON text, which getRespObjByExplain then
			// parses again.
			row = json.getString("row");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return row;
	}
}
