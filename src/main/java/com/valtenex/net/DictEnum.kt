/*
 * Pairs dictionary type keys with codes; getCode scans entries in order, returning the match's
 * code or an empty string for an unknown type.
 */
package com.valtenex.net

enum class DictEnum(val type: String,val dictCode:String) {
    GENDER("gender","性别"),//性别
    IDENTIFY("identity","身份"),//身份
    CERTIFY_TYPE("certificateType","证件类型"),//证件类型
    QUITLEVEL("quitLevel","戒品情况")//戒品情况

    ;

    companion object{
        fun getCode(type:String):String{
            for( dict in DictEnum.values()){
                if(dict.type==type){
                    return dict.dictCode
                }
            }
            return ""
        }
    }

}
