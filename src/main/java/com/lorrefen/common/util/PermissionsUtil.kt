/*
 * Requests a permission group through XXPermissions and runs success only when every requested
 * permission is granted; a partial grant runs nothing. cameraAudio and readFile are ready-made
 * groups to pass as the cameraRead argument.
 */
package com.lorrefen.common.util

import android.content.Context

import com.hjq.permissions.XXPermissions
import com.hjq.permissions.OnPermissionCallback

import com.base.util.ToastUtil

object PermissionsUtil {
    val cameraAudio = arrayOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
    val readFile = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

    fun getPermissions(context: Context, cameraRead: Array<String>, success: () -> Unit) {
        XXPermissions.with(context)
                .permission(cameraRead)
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                        if (all) {
                            success()
                        }
                    }

                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                        // never is true when the system will no longer show its prompt, so the
                        // settings page is the only route left; a denial that is not permanent
                        // only shows a failure toast.
                        if (never) {
                            ToastUtil.showShort(context, "权限被永久拒绝，请授予")
                            // 引导用户前往设置页开启权限
                            XXPermissions.startPermissionActivity(context, permissions)
                        } else {
                            ToastUtil.showShort(context, "获取权限失败")
                        }
                    }
                })
    }
}
