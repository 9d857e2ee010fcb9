package com.solvirix.tds.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solvirix.tds.entitys.ObvivexInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static Gson helpers. Each call builds its own Gson, so no instance is shared between calls or
 * threads.
 */
public class JsonUtils {
	private JsonUtils() {
		throw new UnsupportedOperationException();
	}

	public static <T> T fromJSON(String json, Class<T> classOfT) {
		Gson gson = new Gson();
		return gson.fromJson(json, classOfT);
	}

	public static <T> HashMap<String, T> getMapFromJSON(String json,
			Class<T> classOfT) {
		Gson gson = new Gson();
		return gson.fromJson(json,
				TypeToken.getParameterized(HashMap.class, String.class, classOfT).getType());
	}

	public static <T> List<T> getListFromJSON(String json, Class<T> classOfT) {
		Gson gson = new Gson();
		return gson.fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
	}
	
	public static String toJSON(Object obj) {
		Gson gson = new Gson();
		return gson.toJson(obj);
	}

	public static <T> String mapToJson(Map<String, T> map) {
		Gson gson = new Gson();
		return gson.toJson(map);

	}
	/**
	 * Reads only the object under the top-level "obvivex" key. A non-object root throws
	 * IllegalStateException, and a missing key hands null to Gson, which then returns null.
	 */
	public static <T> T fromGsonObvivex(String json, Class<T> classOfT)
            throws Exception {
        Gson gson = new Gson();
        return gson.fromJson(
                new JsonParser().parse(json).getAsJsonObject()
                        .getAsJsonObject("obvivex"), classOfT);
    }
	
	 /**
	  * Same as fromGsonObvivex, but the caller chooses the top-level key.
	  */
	 public static <T> T fromGsonHead(String json, String head, Class<T> classOfT) throws Exception {
	        Gson gson = new Gson();
	        JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
	        return gson.fromJson(obj.getAsJsonObject(head), classOfT);
	    }
	    /**
	     * Descends two levels, obvivex then responseBody. A missing "obvivex" makes the second lookup
	     * throw NullPointerException.
	     */
	    public static <T> T fromGsonBody(String json, Class<T> classOfT) throws Exception {
	        Gson gson = new Gson();
	        return gson.fromJson(new JsonParser().parse(json).getAsJsonObject().getAsJsonObject("obvivex").getAsJsonObject("responseBody"), classOfT);
	    }
	    public static ObvivexInfo getObvivex(String json) throws Exception{
			return JsonUtils.fromGsonObvivex(json, ObvivexInfo.class);		
			
	    }
}
