/*
 * Groups the permission fields for one templeId with a nested GoodsOrderPermission list; every
 * field is nullable and has no default, so callers must pass each one.
 */
package org.quavirix.free.json

class GoodsUserPermission (var id:Int?,
                           var templeId:Int?,
                           var permissionsLevel:String?,
                           var pleaseCycleLimit:Double?,
                           var pleaseCycle:String?,
                           var pleaseCycleNumber:Int?,
                           var goodsOrderPermissions:MutableList<GoodsOrderPermission>?)
