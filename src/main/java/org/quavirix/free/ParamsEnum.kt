/*
 * Maps backend codes to Chinese display labels through enums, each entry holding its code and its
 * text. Each companion lookup scans values() in declaration order and returns the first entry
 * whose code matches. A code missing from an enum gets a fixed fallback: an empty string for the
 * subscription, help and dictionary lookups, and the text 其他原因 for the order and cancel lookups.
 * Callers therefore always get a String back, never null.
 */
package org.quavirix.free

object ParamsEnum {
    enum class SubscribeStatus(val type:Int,val desc:String){
        WAIT(0,"待审核"),ADOPT(1,"审核通过"),REJECT(2,"驳回");
        companion object{
            /**
             * Example: getStatus(1) returns 审核通过, while getStatus(3) matches nothing and returns
             * an empty string.
             */
            fun getStatus(type:Int):String{
                for(status in SubscribeStatus.values()){
                    if (type==status.type){
                        return status.desc
                    }
                }
                return ""
            }
        }
    }
    /**
     * Each tab is addressed by both a position index and a type string, so a caller can chain
     * getDesc(getType(i)); index 1 gives guide and then 操作指南.
     */
    enum class HelpList(val index:Int,val type:String,val desc:String){
        NOTICE(0,"notice",desc = "恭请须知"),
        GUIDE(1,"guide",desc = "操作指南"),
        QUESTION(2,"question",desc = "常见问题");
        companion object{
            fun getDesc(type:String):String{
                for(status in HelpList.values()){
                    if (type==status.type){
                        return status.desc
                    }
                }
                return ""
            }
            /**
             * An index outside 0..2 returns an empty string, and getDesc then maps that to an
             * empty string as well.
             */
            fun getType(index:Int):String{
                for(status in HelpList.values()){
                    if (index==status.index){
                        return status.type
                    }
                }
                return ""
            }
        }
    }
    /**
     * type is a var on an enum constant, so assigning it changes the value every user of that
     * constant sees for the rest of the process.
     */
    enum class MsgEnum(var type:String,private val desc:String){
        SYSTEM("system","系统消息"), CONTACT("contact","聊天消息"), ORDER("order","订单物流");
    }
    /**
     * The codes skip 3 and 8, so getStatus(3) falls through to 其他原因.
     */
    enum class OrderStatus(val type: Int,val desc:String){
        ALL(-1, "全部"),
        BE_CONFIRMED(0, "待确认"),
        WAITING(1, "待发货"),
        BE_RECEIVED(2, "待收货"),
        BE_FEEDBACK(4, "待反馈"),
        COMPLETE(5, "已完成"),
        CANCEL(6, "已取消"),
        REFUSED(7, "已驳回"),
        UPDATE_ADS(9, "修改收货地址"),
        DELETE_ORDER(10, "删除订单");
        companion object{
            fun getStatus(type:Int):String{
                for(status in OrderStatus.values()){
                    if (type==status.type){
                        return status.desc
                    }
                }
                return "其他原因"
            }
        }
    }
    enum class CancelReason(val type:Int,val desc:String){
        AD_ERROR(1,"地址填写错误"),
        NO(2,"不想要了"),
        GOODS_ERROR(3,"法宝错选/多选"),
        GOODS_NO(4,"法宝无货"),
        OTHER(5,"其他原因");
        companion object{
            /**
             * Any type outside 1..5 gets the same text as OTHER, so the label alone does not show
             * whether the code was 5 or unknown.
             */
            fun getStatus(type:Int):String{
                for(status in CancelReason.values()){
                    if (type==status.type){
                        return status.desc
                    }
                }
                return "其他原因"
            }
        }
    }

    /**
     * Here type is the display label and dictCode is the dictionary key, so lookups run from label
     * to code.
     */
    enum class DictReason(val type:String,val dictCode:String){
        IN_WARE_TYPE("入库类型","inWareType"),
        PREFIX("法宝前缀","goodsPrefix"),
        GOODS_LABEL("法宝标签","goodsLabel"),
        SERIES("法宝系列","goodsSeries"),
        USE("法宝用途","goodsUse"),
        UNIT("法宝单位","goodsUnit"),
        OPEN_TYPE("拆单状态","splitStatus"),
        REGULAR_TYPE("归整状态","toIntStatus"),
        LIST_TYPE("清单状态","listStatus"),
        OUT_WARE_STATUS("出库状态","outWareStatus"),
        ORDER_STATUS("订单状态","orderStatus"),
        ORDER_TASK("订单任务","orderTask"),
        ORDER_LEVEL("订单优先级","orderLevel"),
        ORDER_LABEL("订单标签","orderLabel"),
        USER_TYPE("用户类型","userType"),
        ORDER_PARAM("订单参数","orderParam"),
        ORDER_TAG("订单标记","orderTag"),
        PRINT_ORDER_STATUS("打单状态","printOrderStatus"),
        WARE_TYPE("仓库类型","wareType"),
        IN_WAREE_STATUS("入库状态","inWareeStatus"),
        ALLOT_STATUS("调拨状态","allotStatus"),
        APPLY_STATUS("申领状态","applyStatus"),
        ISSU_METHOD("法宝出版方式","issuWay"),
        PRODUCT_STATUS("法宝生产状态","goodsProductStatus"),
        PACK_METHOD("法宝封装方式","goodsPackWay"),
        OUT_WARE_TYPE("出库类型","outWareType"),
        ORDER_EXAMINE("订单审核状态","orderCheckStatus"), //订单审核状态
        AUTH_STATUS("申领送货方式","applyDeliveryWay"), //申领送货方式
        LOGISTICS("物流状态","logisticsStatus"), //物流状态

        SUBCOUNT("订阅份数","subjectCount"),
        KNOWMETHOD("结缘方式","knowMethod"),
        BODYTYPE("主体类型","bodyType");
        companion object {
            /**
             * Matches the label exactly, with no trimming: getCode("法宝单位") returns goodsUnit, and
             * an unlisted label returns an empty string.
             */
            fun getCode(type:String):String{
                for(reason in DictReason.values()){
                    if (type==reason.type){
                        return reason.dictCode
                    }
                }
                return ""
            }
        }
    }
}
