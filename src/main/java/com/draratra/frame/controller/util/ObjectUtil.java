/*
 * Converts objects to org.json values by serialising them with one shared Gson and reparsing the
 * text. It also turns a JSONArray back into a typed list, one element at a time.
 */
package com.draratra.frame.controller.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对象与JSON互转
 * 
 */
public class ObjectUtil {

	private static final Gson gson = new Gson();

	public static <T> Object object2Json(T t) {
		// Uses the runtime class, so a subclass's own fields are included. A null t throws at
		// getClass.
		return objectToJson(t, t.getClass());
	}

	@SuppressWarnings("rawtypes")
	public static <T> JSONObject objectToJson(T t, Class c) {
		try {
			return new JSONObject(gson.toJson(t, c));
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	public static JSONArray pojoList2JsonArray(List<?> list) {
		try {
			return new JSONArray(gson.toJson(list));
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONArray();
		}
	}

	public static <T> List<T> jsonArrayToList(JSONArray array, Class<T> c) {
		List<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				// Each element is written back to JSON text and parsed by Gson into c. A null
				// array gives an empty list.
				list.add(gson.fromJson(array.get(i).toString(), c));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
