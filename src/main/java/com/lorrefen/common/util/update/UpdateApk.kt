/*
 * Checks the server for a newer app build, downloads its APK into the external cache directory,
 * and offers to install it once the file matches this app. checkoutPermission starts the flow
 * through updateAPPInfo, which sets the shared apkPath before the request; downLoadFile, isLatest
 * and the cached-file check later build paths from that field, so it must be set first. When the
 * server's version code is higher, an already-downloaded file named after that code goes straight
 * to the install popup; otherwise a confirm popup starts the download, and FileCallBack hands the
 * finished file to showInstallPopup. Installation is offered only when isSignedLikeApp accepts the
 * file's package name and signature set.
 */
package com.lorrefen.common.util.update

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.lxj.xpopup.XPopup

import com.base.network.BaseGson
import com.base.util.DownloadUtil
import com.base.util.FileUtil
import com.base.util.LogUtil
import com.base.util.ToastUtil
import com.valtenex.net.gson.AppUpdateGson
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.Repository
import com.lorrefen.common.util.PermissionsUtil

import com.blankj.utilcode.util.AppUtils

import java.io.File

object UpdateApk {
    /**
     * Holds the directory where APKs are saved and looked up; it stays empty until updateAPPInfo
     * assigns the external cache path.
     */
    var apkPath = ""

    /**
     * 检查版本
     * isLatest 为空版本已是最新版本时不需要给提示
     */
    fun checkoutPermission(context: Context, isLatest: String = "", type: String = "0") {
        updateAPPInfo(context, isLatest, type)
    }

    /**
     * 下载安装包
     */
    fun downLoadFile(context: Context, url: String, apkName: String) {
        PermissionsUtil.getPermissions(context, PermissionsUtil.readFile) {
            // The download starts only inside the permission callback; the file is saved as
            // apkName under apkPath, and completion is handled by FileCallBack.
            DownloadUtil.downlodeFile(url, apkName, apkPath, FileCallBack(context))
        }
    }

    /**
     * 已是最新版
     */
    fun isLatest(context: Context, isLatestStr: String, apkName: String = "") {
        // An empty apkName skips the delete, which is how the null-result branch of updateAPPInfo
        // shows a message without touching any file.
        if (apkName.isNotEmpty()) {
            deleteApk("$apkPath/$apkName") // 已经是最新版时检测版本时删除之前可能已下载的apk以免浪费空间
        }
        if (isLatestStr.isNotEmpty()) {
            ToastUtil.showShort(context, isLatestStr)
        }
    }

    /**
     * 获取版本信息
     * isLatest 为空版本已是最新版本时不需要给提示
     */
    private fun updateAPPInfo(context: Context, isLatest: String = "", type: String = "0") {
        val externalCacheDir = context.externalCacheDir
        // The path is stored before the request is sent so the response callbacks and later
        // download or delete calls can build file paths from it.
        apkPath = externalCacheDir!!.path
        Repository.updateAPPInfo(type, object : DLObserver<AppUpdateGson>() {


            override fun onFailure(e: Throwable?, response: BaseGson<AppUpdateGson>) {
                val msg = response.msg
                LogUtil.d("-----------" + (msg ?: "未知错误$response"))
            }

            override fun onSuccess(result: AppUpdateGson?, response: BaseGson<AppUpdateGson>) {
                if (result == null) {
                    // A null result is treated as already up to date; a non-empty prompt such as
                    // "X" is shown as "X。", and an empty prompt shows nothing.
                    if (isLatest.isNotEmpty()) {
                        isLatest(context, "$isLatest。")
                    }
                    return
                }
                val vCode = getVersionInfo(context)
                // The file name comes from the server version code, e.g. v = 42 gives "42.apk", so
                // a later check for the same version finds the earlier download by name.
                val fileName = result.v.toString() + ".apk"
                if (result.v > vCode) {
                    // If the file already exists, the download is skipped and the file goes
                    // straight to the package and signature check before the install prompt.
                    if (haveApk("$apkPath", fileName)) {
                        showInstallPopup(
                            context,
                            "$apkPath/" + fileName
                        )
                    } else {
                        val msg = result.msg
                        // isUpdate == 1 gives a popup with no cancel button that ignores back
                        // presses and outside taps; any other value gives a cancellable popup.
                        if (result.isUpdate == 1) {//升级 不可取消弹窗
                            XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asConfirm(
                                "新版本安装包", msg, null, "确定",
                                {
                                    //升级 点击确定按钮时调用
                                    downLoadFile(
                                        context,
                                        result.url,
                                        fileName
                                    )
                                },
                                null,
                                true
                            ).show()
                        } else {
                            XPopup.Builder(context).asConfirm(
                                "新版本安装包", msg, "取消", "确定",
                                {
                                    //可选升级 点击确定按钮时调用
                                    downLoadFile(
                                        context,
                                        result.url,
                                        fileName
                                    )
                                },
                                null,
                                false
                            ).show()
                        }
                    }
                } else {
                    // An equal or lower server version deletes any cached file named after that
                    // version and shows the isLatest message if it is non-empty.
                    isLatest(context, isLatest, fileName)
                }
            }
        })
    }

    /**
     * 删除已下載好的安装包
     */
    fun deleteApk(apkFile: String) {
        val file = File(apkFile)
        // Only regular files are deleted; a missing path or a directory is ignored, and the result
        // of delete is not checked.
        if (file.exists() && file.isFile)
            file.delete()
    }

    /**
     * 获取app的versionCode
     */
    fun getVersionInfo(context: Context): Int {
        var packageInfo: PackageInfo
        // Stays 1 if the package lookup throws NameNotFoundException.
        var versionCode = 1
        try {
            packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionCode = packageInfo.versionCode
            val versionName: String? = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }

    /**
     * 判断apk是否下载
     */
    fun haveApk(apkPath: String, apkName: String): Boolean {
        val file = File("$apkPath/$apkName")
        return file.exists()
    }

    /**
     * 下载完成后弹出安装框
     */
    fun showInstallPopup(mContext: Context, filePath: String) {
        // A rejected file is deleted so the next check downloads it again instead of reusing it
        // through haveApk.
        if (!isSignedLikeApp(mContext, filePath)) {
            deleteApk(filePath)
            ToastUtil.showShort(mContext, "安装包校验失败请重试")
            return
        }
        val desc = XPopup.Builder(mContext).asConfirm(
            "下载成功", "是否安装新版" + AppUtils.getAppName(), "取消", "确定",
            {
                FileUtil.installApk(mContext, filePath)
            }, null, false)
        desc.show()
    }

    /**
     * 判断安装包与当前应用包名及签名是否一致
     */
    private fun isSignedLikeApp(context: Context, filePath: String): Boolean {
        return try {
            val pm = context.packageManager
            // The archive must parse and carry the same package name as the running app.
            val archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != context.packageName) return false
            val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures ?: return false
            val installedSigs = installed.signatures ?: return false
            // Signatures are compared as sets of char strings, so order and duplicates do not
            // matter; an empty archive set is rejected, and any exception above yields false.
            archiveSigs.isNotEmpty() &&
                archiveSigs.map { it.toCharsString() }.toSet() == installedSigs.map { it.toCharsString() }.toSet()
        } catch (e: Exception) {
            false
        }
    }

    class FileCallBack(val context: Context?) : DownloadUtil.HttpCallBackListener {
        override fun onSuccess(filePath: String?) {
            // A success with both a context and a path goes to the signature check and install
            // popup; otherwise a toast is shown.
            if (context != null && filePath != null) {
                showInstallPopup(context, filePath)
            } else {
                ToastUtil.showShort(context, "路径异常请重试")
            }
        }

        override fun onError(e: Exception?) {

        }

    }
}
