/*
 * Converts between JSON text and Java objects for the request layer. parseJsonRoot reads the reply
 * envelope used by the async tasks, the addAll overloads splice JSON arrays together by editing
 * their text, and toList turns an array of objects into maps. Apart from fromJsonToList, the
 * Gson-based methods build a new Gson on each call with DateTypeAdapter registered; they print the
 * stack trace and return null when conversion throws. The generic T applies only to the instance
 * methods, so callers create a GsonUtils of the target type to use them.
 */
package com.lanmevan.util;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanmevan.communication.CommunBean;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils<T> {
	private static final String TAG = GsonUtils.class.getSimpleName();


	/**
	 * Any parse exception yields null instead of a bean, and the tasks treat that as a network
	 * failure. Missing fields come back as optInt's 0 and optString's empty string, so a reply
	 * without a status is read as non-200.
	 */
	public static CommunBean parseJsonRoot(String result) {
			CommunBean bean = new CommunBean();

			try {
				JSONObject jsonObject = new JSONObject(result);
				bean.setStatus(jsonObject.optInt("status"));
				bean.setBody(jsonObject.optString("body"));
				bean.setErrCode(jsonObject.optString("errCode"));
				bean.setErrMessage(jsonObject.optString("errMessage"));
				if (jsonObject.has("maxrow")) {
					bean.setMaxrow(jsonObject.getInt("maxrow"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				bean=null;
				// 解析失败返回null
			}

			return bean;

	}

	/**
	 * @Function: GsonUtils.java
	 * @Description: 数据解析、组装，此方法用于：两个对象json字符串中的数组件的拼接
	 *
	 * @param: @param orgJsonArray
	 * @param: @param newJsonArray
	 * @param: @return
	 * @param: @throws JSONException
	 * @return: JSONArray
	 * @throws
	 */
	public static JSONArray addAll(JSONArray orgJsonArray, JSONArray newJsonArray)
			throws JSONException {
		// Joins the two arrays as text: [1,2] and [3] give "[1,2" + "," + "3]", which is [1,2,3];
		// when the original is empty the comma is left out, giving "[" + "3]". A null or empty
		// second array returns the original object unchanged.
		if (newJsonArray != null && newJsonArray.length() > 0) {
			String orgStr = orgJsonArray.toString();
			String newStr = newJsonArray.toString();
			// 去掉原json字符串尾部value值
			orgStr = orgStr.substring(0, orgStr.lastIndexOf("]"));
			// 去掉新加json串头部
			newStr = newStr.substring(newStr.indexOf("[") + 1);
			// 原json字符串组装（原数组为空时不加逗号）
			orgJsonArray = new JSONArray(orgStr + (orgJsonArray.length() > 0 ? "," : "") + newStr);

		}

		return orgJsonArray;
	}

	/**
	 * @Function: GsonUtils.java
	 * @Description: 数据解析、组装，此方法用于：两个对象json字符串中的数组件的拼接
	 *
	 * @param: @param orgJsonArray
	 * @param: @param newJson
	 * @param: @return
	 * @param: @throws JSONException
	 * @return: JSONArray
	 * @throws
	 */
	public static JSONArray addAll(JSONArray orgJsonArray, String newJson) throws JSONException {
		// An empty newJson, including the text "null", leaves the original array unchanged.
		if (StringUtils.isNotEmpty(newJson)) {
			String orgStr = orgJsonArray.toString();

			orgStr = orgStr.substring(0, orgStr.lastIndexOf("]"));
			// 解析需要组装数据（去掉头部字符）
			newJson = newJson.substring(orgStr.indexOf("[") + 1);
			orgJsonArray = new JSONArray(orgStr + (orgJsonArray.length() > 0 ? "," : "") + newJson);
		}

		return orgJsonArray;
	}

	/**
	 * @Function: GsonUtils.java
	 * @Description: 对象转String工具方法
	 *
	 * @param: @param src
	 * @param: @return
	 * @return: String
	 * @throws
	 */
	public static String toJson(Object src) {
		String json = null;
		try {
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.registerTypeAdapter(Date.class, new DateTypeAdapter());
			Gson gson = gsonb.create();
			json = gson.toJson(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @Function: GsonUtils.java
	 * @Description: 对象转String工具方法
	 *
	 * @param: @param src
	 * @param: @return
	 * @return: String
	 * @throws
	 */
	public static String toJson(Object src, Type typeOfSrc) {
		String json = null;
		try {
			GsonBuilder gsonb = new GsonBuilder();
			gsonb.registerTypeAdapter(Date.class, new DateTypeAdapter());
			Gson gson = gsonb.create();
			// Passing typeOfSrc lets Gson write generic types such as List<Foo>, whose element
			// type is erased at runtime.
			json = gson.toJson(src, typeOfSrc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * @Function: GsonUtils.java
	 * @Description: 将json字符串转换为对象实体工具方法
	 *
	 * @param: @param json
	 * @param: @param clazz
	 * @param: @return
	 * @return: T
	 * @throws
	 */
	public T fromJsonToEntity(String json, Class<T> clazz) {
		T result = null;
		if ((json != null || !"".equals(json)) && clazz != null) {
			try {
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.registerTypeAdapter(Date.class, new DateTypeAdapter());
				Gson gson = gsonb.create();
				result = gson.fromJson(json, clazz);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @Function: GsonUtils.java
	 * @Description: 将json字符串转换为对象实体工具方法
	 *
	 * @param: @param json
	 * @param: @param type
	 * @param: @return
	 * @return: T
	 * @throws
	 */
	public T fromJsonToEntity(String json, Type type) {
		T result = null;
		if ((json != null || !"".equals(json)) && type != null) {
			try {
				GsonBuilder gsonb = new GsonBuilder();
				gsonb.registerTypeAdapter(Date.class, new DateTypeAdapter());
				Gson gson = gsonb.create();
				result = gson.fromJson(json, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * @Function: GsonUtils.java
	 * @Description: 将json字符串转换为对象列表工具方法
	 *
	 * @param: @param json
	 * @param: @param type
	 * @param: @return
	 * @return: List<T>
	 * @throws
	 */
	public List<T> fromJsonToList(String json, Type type) {
		// No DateTypeAdapter is registered here, so Date fields in list items use Gson's default
		// date handling.
		List<T> result = null;
		if (json != null || !"".equals(json)) {
			if (type != null) {
				try {
					GsonBuilder gsonb = new GsonBuilder();

					Gson gson = gsonb.create();
					result = gson.fromJson(json, type);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * @Function: GsonUtils.java
	 * @Description: 将json类型定义为yyyy-MM-dd HH:mm:ss
	 *
	 */
	private static class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
		/**
		 * There is one formatter per adapter instance; serialize is synchronized because
		 * SimpleDateFormat keeps mutable state while formatting.
		 */
		private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		{
			// Fixes written dates to GMT+8 whatever the device time zone is.
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		};

		public synchronized JsonElement serialize(Date date, Type type,
				JsonSerializationContext jsonSerializationContext) {

			return new JsonPrimitive(dateFormat.format(date));
		}

		@SuppressLint("UseValueOf")
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
				throws JsonParseException {
			// Reads only the millisecond form: for "/Date(1400000000000+0800)/", group 2 is
			// "1400000000000" and the offset in group 3 is dropped, so replaceAll leaves just the
			// digits. Text that does not match passes through unchanged into new Long, which
			// throws NumberFormatException for non-numeric input.
			String JSONDateToMilliseconds = "\\/(Date\\((.*?)(\\+.*)?\\))\\/";
			Pattern pattern = Pattern.compile(JSONDateToMilliseconds);
			String result = pattern
					.matcher(json.getAsJsonPrimitive().getAsString()).replaceAll("$2");
			return new Date(new Long(result));
		}
	};

	/**
	 * Copies each element's keys into a HashMap, keeping values as org.json types such as nested
	 * JSONObject or JSONArray; getJSONObject throws JSONException if an element is not an object.
	 */
	public static List<Map<String, Object>> toList(JSONArray array) throws Exception {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {

			JSONObject object = array.getJSONObject(i);
			Map<String, Object> map = new HashMap<String, Object>();
			@SuppressWarnings("unchecked")
			Iterator<String> iterator = object.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				Object value = object.get(key);
				map.put(key, value);
			}
			list.add(map);
		}
		return list;
	}

}
