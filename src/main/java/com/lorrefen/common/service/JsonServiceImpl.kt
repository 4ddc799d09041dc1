/*
 * Handles ARouter's object conversion with a single Gson instance. object2Json turns an extra into
 * a JSON string, and json2Object or parseObject rebuilds it from a Class or a generic Type.
 */
package com.lorrefen.common.service

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * The SerializationService that the `$$ARouter$$Autowired` injectors ask ARouter for: objects in
 * route extras travel as JSON (Gson).
 */
@Route(path = "/service/json")
class JsonServiceImpl : SerializationService {
    private val gson = Gson()

    /**
     * Nothing to set up, since Gson is created along with the instance.
     */
    override fun init(context: Context?) {
    }

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T = gson.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    /**
     * Takes a Type, so generic targets such as a list of beans keep their element type.
     */
    override fun <T> parseObject(input: String?, clazz: Type?): T = gson.fromJson(input, clazz)
}
