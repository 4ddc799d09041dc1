/*
 * Groups fixed values shared across screens into nested objects: numeric result codes, string keys
 * for intent extras and cached entries, feature switches and tag values. Every member is a
 * compile-time constant, so its value is copied into each place that uses it, and a change takes
 * effect only where that code is rebuilt.
 */
package org.quavirix.free

object ConstantMa {
    object ResultCode {
        const val ADD_SUBSCRIBE_CODE = 10001
        const val DELETE_ORDER_CODE = 10003
        const val UPDATE_ORDER_CODE = 10004
        const val CODE_GOODS_COLLECT = 10005
        const val GOODS_DETAIL = 10006
        const val APPLY_LIMIT_AGREE = 10007
        const val ADD_ADS_CODE = 10001
    }

    /**
     * Keys for values passed between screens; the sender and the receiver must use the same
     * constant, because the lookup matches the exact string, spaces included.
     */
    object IntentKey {
        const val MSG_TYPE = "msg type"
        const val MSG_TAG = "msg tag"
        const val SEARCH_TEXT = "search text"   // 搜索关键词
        const val GOODS_LIST = "goods list"
        const val GOODS_ID = "goods id"
        const val CARD_STATUS = "card status"
        const val SUBJECT_STATUS = "subject status" // 订阅状态
        const val ORDER_TYPE = "order type"      // 订单类型
        const val ORDER_STATUS = "order status"  // 订单状态
        const val ORDER_ADS = "order ads" // 订单地址
        const val ORDER_NUM = "order num"       // 订单编号
        const val ORDER_ID = "order id"
        const val GOODS_COLLECT_STATUS = "goods collect status"  // 收藏状态
        const val CIRCULATE_STATUS = "circulate status"
        const val ADS_BEAN = "address bean"
        const val ADDRESS_TAG = "address tag"
        const val APPLY_TYPE = "apply type" // 申请类型
        const val GOODS_DIRECT = "goods direct" // 商品方向
    }

    /**
     * Keys under which cached goods units and search history are stored and read back.
     */
    object CacheKey {
        const val GOODS_UNIT = "cache goods unit" // 商品单位缓存
        const val HISTORY_SEARCH = "cache history search"
    }

    object Config {
        const val SimpleGoodsPopupSave = false
        const val ReadAgreementTime = 10000
    }

    object Value {
        const val GOODS_TAG = 1
        const val GOODS_SHOPPING_TAG = 2
    }
}
