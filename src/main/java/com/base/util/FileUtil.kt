/*
 * Storage and install helpers: one walks the storage volumes through reflection to find a
 * removable volume's path, and the other launches the system installer for an APK file. The
 * installer intent uses a FileProvider content URI on Android 7.0 and later and a plain file URI
 * before that. Both catch exceptions and only log them, so the volume lookup returns null when
 * storage isn't mounted, no removable volume exists or reflection fails.
 */
package com.base.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager

import androidx.core.content.FileProvider

import java.io.File
import java.lang.reflect.Array
import java.lang.reflect.Method

object FileUtil {
    /**
     * 获取外置SD卡的存储路径
     */
    fun getAppRootOfSdCardRemovable(context: Context): String? {
        // 得到当前外部存储设备的状态
        val flag = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
        // The check covers primary external storage only; if it isn't mounted, no volume is
        // scanned at all.
        if (!flag) {
            return null
        }

        // 使用反射获取StorageVolume
        val mSmMngr = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        var sVolumeClzz: Class<*>? = null
        var getVolumeListMthd: Method? = null
        var getPathMthd: Method? = null
        var isRemovableMthd: Method? = null
        var bRemoveable: Boolean
        try {
            // getVolumeList, getPath and isRemovable are looked up by name, so a missing method
            // throws and the catch below turns it into a null result.
            sVolumeClzz = Class.forName("android.os.storage.StorageVolume")

            // 获取方法
            getVolumeListMthd = mSmMngr.javaClass.getMethod("getVolumeList")
            getPathMthd = sVolumeClzz.getMethod("getPath")
            isRemovableMthd = sVolumeClzz.getMethod("isRemovable")
            val result = getVolumeListMthd.invoke(mSmMngr)
            // The volume list is a Java array, so java.lang.reflect.Array, imported here and
            // shadowing Kotlin's Array, reads its length and elements.
            val len = Array.getLength(result)
            var i = 0
            while (i < len) {
                val storageVolumeElement = Array.get(result, i)
                val path = getPathMthd.invoke(storageVolumeElement) as String
                bRemoveable = isRemovableMthd.invoke(storageVolumeElement) as Boolean
                // The first removable volume in list order wins, and any later removable volume is
                // ignored.
                if (bRemoveable) {
                    return path
                }
                i++
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 安装app
     */
    fun installApk(mContext: Context, filePath: String) {
        try {
            val file = File(filePath)
            // A missing file is logged, and the method returns without starting any activity.
            if (!file.exists()) {
                LogUtil.d("安装包不存在!!------")
                return
            }

            val install = Intent(Intent.ACTION_VIEW)
            // NEW_TASK lets the intent start from a non-Activity context, such as an application
            // context.
            install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 兼容安卓7.0回调的方式
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // 包名.FileProvider 需要跟配置配置清单的provider中android:authorities属性一致
                val mUri = FileProvider.getUriForFile(
                    mContext,
                    mContext.packageName + ".FileProvider",
                    file
                )
                install.setDataAndType(mUri, "application/vnd.android.package-archive")
            } else {
                // Before API 24 the installer receives a file URI built from the path, and no read
                // permission flag is added.
                install.setDataAndType(
                    Uri.parse("file://$file"),
                    "application/vnd.android.package-archive"
                )
            }
            // A failure here, such as no activity handling the intent, is caught below and only
            // logged.
            mContext.startActivity(install)
        } catch (e: java.lang.Exception) {
            LogUtil.e(("安装包异常!!---------$e"))
        }
    }
}
