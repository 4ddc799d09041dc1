/*
 * Static helpers that convert between JSON strings and objects using one shared Gson instance.
 */
package com.base.network.net;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

/**
 * @Des: Json转换操作类
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    /**
     * 将json转为bean
     *
     * @param gsonStr json
     * @param cls     对应类对象
     * @param <T>     泛型
     * @return 所要转换成的实体
     */
    public static <T> T toObject(String gsonStr, Class<T> cls) {
        T entity = null;
        try {
            // Only JsonSyntaxException is caught, giving null; other exceptions propagate.
            entity = gson.fromJson(gsonStr, cls);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 将bean转为json
     *
     * @param object 要转换成json对象
     * @return json
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * 将json串转化为Map
     */
    public static Map getResultMap(String json) {
        Map map = null;
        // An empty string returns null without parsing.
        if (json.isEmpty()) {
            return null;
        }
        try {
            // Gson fills a raw Map with nested maps and lists, and JSON numbers come back as
            // Double.
            map = new Gson().fromJson(json, Map.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
