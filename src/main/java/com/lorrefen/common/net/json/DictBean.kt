package com.lorrefen.common.net.json

import java.io.Serializable

/**
 * 数字键值对应实体
 */
class DictBean(var dictValue: Int, var dictName: String, var dictCode: String?) : Serializable
