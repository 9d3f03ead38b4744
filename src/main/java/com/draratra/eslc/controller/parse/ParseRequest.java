/*
 * Builds request parameter tables that always hold requestCode and, normally, plainText: the
 * payload as JSON text passed through DESUtil.encode. The payload can come from an object, a JSON
 * string, a single name/value pair or a table. The static params table lets callers build a
 * request in steps: addHashtable or addHashtableList, then getRequestByHashtable(requestCode),
 * then clear.
 */
package com.draratra.eslc.controller.parse;

import com.draratra.frame.controller.util.DESUtil;
import com.draratra.frame.controller.util.ObjectUtil;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 请求参数拼接
 * 
 */
@SuppressWarnings("rawtypes")
public class ParseRequest {
	
	/**
	 * This table is shared by all callers. It stays null until the first add and is set back to
	 * null by clear, so entries remain from one request to the next until clear is called.
	 */
	private static Hashtable<String, Object> params = null;
	
	/**
	 *
	 * @param requestCode
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequest(String requestCode){
		// The capacity is 2 because the table only ever holds requestCode and plainText. Here
		// plainText is empty because there is no payload.
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		params.put("plainText", "");
		return params;
	}
	
	/**
	 * @param requestCode
	 * @param t			对象实体
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByObj(String requestCode, T t){
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		// The result of object2Json is cast to JSONObject; a result of any other type throws
		// ClassCastException.
		JSONObject temp = (JSONObject) ObjectUtil.object2Json(t);
		String s = temp.toString();
		try {
			// If encoding throws, the table is returned with requestCode only and no plainText
			// key.
			params.put("plainText", DESUtil.encode(s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * @param requestCode
	 * @param json			JSON字符串
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByObj1(String requestCode, String json){
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		try {
			params.put("plainText", DESUtil.encode(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * @param requestCode
	 * @param t			对象实体
	 * @param c			对象的类
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByObj(String requestCode, T t, Class c){
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		JSONObject temp = ObjectUtil.objectToJson(t, c);
		String s = temp.toString();
		try {
			params.put("plainText", DESUtil.encode(s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	public static <T> Hashtable<String, Object> getRequestByOne(String requestCode, String requestName, String requestValue) {
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		JSONObject temp = new JSONObject();
		try {
			temp.put(requestName, requestValue);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String s = temp.toString();
		try {
			params.put("plainText", DESUtil.encode(s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * @desc 解析Hashtable
	 * @param request
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByHashtable(String requestCode, Hashtable<String, Object> request) {
		Hashtable<String, Object> params = new Hashtable<String, Object>(2);
		params.put("requestCode", requestCode);
		JSONObject temp = new JSONObject();
		try {
			// Every entry becomes a JSON field. Lists added through addHashtableList nest as JSON
			// arrays. Hashtable iteration order is not defined, so the field order in the JSON can
			// vary.
			for(Iterator it = request.keySet().iterator(); it.hasNext();) {
				String key = (String) it.next();
				Object value = request.get(key);
				
				temp.put(key, value);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		String s = temp.toString();
		try {
			params.put("plainText", DESUtil.encode(s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * @desc 解析已添加的Hashtable
	 * @param requestCode
	 * @return
	 */
	public static <T> Hashtable<String, Object> getRequestByHashtable(String requestCode) {
		 
		// Call addHashtable or addHashtableList first, because params is null until then. This
		// method does not clear params, so call clear afterwards.
		return getRequestByHashtable(requestCode, params);
	}
	
	/**
	 * @desc 添加Hashtable
	 * @param key
	 * @param ob
	 */
	public static void addHashtable(String key, Object ob) {
		if(params == null) {
			params = new Hashtable<String, Object>();
		}
		
		// Hashtable rejects a null key or value with NullPointerException. A repeated key replaces
		// the earlier value.
		params.put(key, ob);
		
	}
	
	/**
	 * @desc 添加Hashtable
	 * @param key
	 * @param list
	 */
	public static void addHashtableList(String key, List<?> list) {
		// The list is turned into a JSONArray right away, so later changes to the list are not
		// sent.
		JSONArray jsonArray = ObjectUtil.pojoList2JsonArray(list);
		
		if(params == null) {
			params = new Hashtable<String, Object>();
		}
		
		params.put(key, jsonArray);
		
	}
	
	/**
	 * @desc 清空
	 */
	public static void clear() {
		if(params != null) {
			params.clear();
			params = null;
		}
	}

	
}
