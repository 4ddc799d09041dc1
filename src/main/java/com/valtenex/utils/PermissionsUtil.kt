/*
 * Requests runtime permissions through XXPermissions and runs the success callback only when every
 * requested permission is granted. The two arrays are ready-made permission groups that callers
 * pass as cameraRead. On denial a toast is shown, and when the denial is permanent the permission
 * settings screen for the denied permissions is also opened.
 */
package com.valtenex.utils

import android.Manifest
import android.content.Context

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import com.base.util.ToastUtil

object PermissionsUtil {
    val phoneStart = arrayOf(Manifest.permission.READ_PHONE_STATE)
    val cameraAudio = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    fun getPermissions(context: Context, cameraRead: Array<String>, success: () -> Unit) {
        XXPermissions.with(context).permission(*cameraRead).request(object : OnPermissionCallback {
            override fun onGranted(permissions: List<String>?, all: Boolean) {
                // A partial grant does nothing, so success runs only when all were granted.
                if (all) {
                   success()
                }
            }

            override fun onDenied(permissions: List<String>?, never: Boolean) {
                // never is true when the user blocked further prompts, so only the settings screen
                // can grant them.
                if (never) {
                    ToastUtil.showShort(context, "权限被永久拒绝，请授予")
                    XXPermissions.startPermissionActivity(context, permissions)
                } else {
                    ToastUtil.showShort(context, "获取权限失败")
                }
            }
        })
    }
}
