/*
 * Wires WebView file downloads into a confirm-then-download flow that saves into a fixed folder
 * under the public Downloads directory. getSettings returns settings whose downloader only accepts
 * URLs containing one of two substrings and asks for the read-file permission. It then uses
 * UrlCanDownload to choose between an error toast and a confirm dialog. Confirming deletes any
 * copy at UrlToFile's path and hands off to the default pipeline, which builds the request in
 * createResourceRequest and reports progress through taskEnqueue's listener. UrlToFile and
 * UrlCanDownload derive the same target path from the URL's last path segment.
 */
package com.lorrefen.common.util

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.DownloadListener
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.FileUtils
import com.download.library.DownloadImpl
import com.download.library.DownloadListenerAdapter
import com.download.library.DownloadingListener
import com.download.library.ResourceRequest
import com.lxj.xpopup.XPopup
import com.base.util.ToastUtil
import com.download.library.Extra
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultDownloadImpl
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.WebListenerManager
import com.lorrefen.common.R
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

object WebFileManager {
    // Marker results returned by UrlCanDownload
    val FILE_DOWNLOAD = File("success")
    /**
     * Callers tell these markers apart from a real target by File equality, which compares paths;
     * a real target is an absolute path under Downloads, so it never equals either relative
     * marker.
     */
    val FILE_DOWNLOADURL_WARN = File("url error")
    /**
     * Percent-decodes a URL segment as UTF-8; URLDecoder also turns '+' into a space, so
     * "a+b%20c.pdf" becomes "a b c.pdf".
     */
    private fun asciiToNative(asciicode: String?): String {
        var nativeCode = if (asciicode == null || asciicode.isEmpty()) "" else asciicode
        try {
            // If decoding throws UnsupportedEncodingException or IllegalArgumentException, the raw
            // input is returned.
            nativeCode = URLDecoder.decode(asciicode, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        return nativeCode
    }

    /**
     * Reduces a decoded segment to a bare file name: "x%2Fy.pdf" decodes to "x/y.pdf" and keeps
     * only "y.pdf", while "." or ".." map to an empty string, which UrlCanDownload treats as an
     * invalid URL.
     */
    private fun fileNameOf(segment: String): String {
        val name = File(asciiToNative(segment)).name
        return if (name == "." || name == "..") "" else name
    }

    /**
     * mContext is used for the download request and toasts, context for the permission request and
     * activity as the confirm dialog's owner.
     */
    fun getSettings(
        mContext: AppCompatActivity?,
        context: Context,
        activity: Activity?
    ): IAgentWebSettings<*> {
        return object : AbsAgentWebSettings() {
            /**
             * setDownloader reads the permission interceptor from mAgentWeb, so this assignment
             * has to happen before it.
             */
            override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                mAgentWeb = agentWeb
            }

            override fun setDownloader(
                webView: WebView,
                downloadListener: DownloadListener?
            ): WebListenerManager {
                return super.setDownloader(
                    webView,
                    object : DefaultDownloadImpl(
                        mContext,
                        webView,
                        mAgentWeb.getPermissionInterceptor()
                    ) {
                        override fun createResourceRequest(url: String): ResourceRequest<*> {
                            val file: File = UrlToFile(url)
                            // mContext!! throws if getSettings received a null mContext, so
                            // starting a download needs a non-null one; the target is the same
                            // path UrlToFile gives the confirm step.
                            return DownloadImpl.with(mContext!!)
                                .url(url)
                                .quickProgress()
                                .target(file)
                                .addHeader("", "")
                                .setUniquePath(true)
                                .autoOpenIgnoreMD5()
                                .setRetry(5)
                                .setBlockMaxTime(100000)
                        }

                        override fun preDownload(url: String?) {
                            // Only URLs containing either substring go on; anything else,
                            // including null, gets a warning toast and no download.
                            if (null == url || !(url.contains("exampleco") || url.contains(
                                    "sampleco"
                                ))
                            ) {
                                ToastUtil.showShort(mContext, R.string.common_str_down_warn)
                                return
                            }
                            PermissionsUtil.getPermissions(
                                context,
                                PermissionsUtil.readFile,
                                {
                                    // UrlCanDownload yields the error marker for an unusable name,
                                    // FILE_DOWNLOAD when the target already exists, or else the
                                    // not-yet-existing target file.
                                    val file: File = UrlCanDownload(url)
                                    if (file != FILE_DOWNLOADURL_WARN) {
                                        val content: String
                                        val tips: String
                                        val params: String
                                        // An existing file gets dialog text asking whether to
                                        // delete it and download again; otherwise a plain download
                                        // prompt is shown.
                                        if (file == FILE_DOWNLOAD) {
                                            content = "文件已下载"
                                            tips = "是否删除原文件并下载"
                                            params = "确定下载"
                                        } else {
                                            content = "提示"
                                            tips = "是否下载"
                                            params = "确认"
                                        }
                                        val anyDialog =
                                            XPopup.Builder(activity)
                                        anyDialog.asConfirm(content, tips, "取消", params, {
                                            // The target is deleted before the default preDownload
                                            // starts the download, so an existing copy is replaced
                                            // rather than kept; the cancel action does nothing.
                                            FileUtils.delete(UrlToFile(url))
                                            super.preDownload(url)
                                        }, {}, false).show()
                                    } else {
                                        ToastUtil.showShort(
                                            mContext,
                                            "下载地址异常"
                                        )
                                    }
                                }
                            )

                        }

                        // Enqueues the request with a listener that shows a toast when the
                        // download starts and again when it completes.
                        override fun taskEnqueue(resourceRequest: ResourceRequest<*>) {
                            resourceRequest.enqueue(object :
                                DownloadListenerAdapter() {
                                @DownloadingListener.MainThread
                                override fun onProgress(
                                    url: String,
                                    downloaded: Long,
                                    length: Long,
                                    usedTime: Long
                                ) {
                                    super.onProgress(url, downloaded, length, usedTime)
                                    // Completion is taken as the downloaded byte count reaching
                                    // the reported length; the path shown and scanned is
                                    // recomputed from the URL with UrlToFile.
                                    if (downloaded == length) {
                                        val file: File = UrlToFile(url)
                                        ToastUtil.showShort(
                                            mContext,
                                            "下载完成" + file.path
                                        )
                                        // Asks the system to scan the new file so it appears in
                                        // media and file listings.
                                        FileUtils.notifySystemToScan(file)
                                    }
                                }

                                override fun onResult(
                                    throwable: Throwable,
                                    path: Uri,
                                    url: String,
                                    extra: Extra
                                ): Boolean {
                                    // Adds nothing to the adapter's own result handling.
                                    return super.onResult(throwable, path, url, extra)
                                }

                                override fun onStart(
                                    url: String,
                                    userAgent: String,
                                    contentDisposition: String?,
                                    mimetype: String,
                                    contentLength: Long,
                                    extra: Extra
                                ) {
                                    super.onStart(
                                        url,
                                        userAgent,
                                        contentDisposition,
                                        mimetype,
                                        contentLength,
                                        extra
                                    )
                                    ToastUtil.showShort(
                                        mContext,
                                        "开始下载..."
                                    )
                                }
                            })
                        }
                    }
                )
            }
        }
    }

    fun UrlToFile(url: String): File {
        var url = url
        val split = url.split("/".toRegex()).toTypedArray()
        url = if (split[split.size - 1].isEmpty()) "" else fileNameOf(split[split.size - 1])
        val path: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/ExampleCo/" + url
        return File(path)
    }

    /**
     * Uses the same path derivation as UrlToFile. It returns FILE_DOWNLOADURL_WARN when the last
     * segment is empty or has no usable name, and FILE_DOWNLOAD when a file already exists at the
     * target.
     */
    fun UrlCanDownload(url: String): File {
        var url = url
        val split = url.split("/".toRegex()).toTypedArray()
        if (split[split.size - 1].isEmpty()) return FILE_DOWNLOADURL_WARN
        url = fileNameOf(split[split.size - 1])
        if (url.isEmpty()) return FILE_DOWNLOADURL_WARN
        val path: String =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                .toString() + "/ExampleCo/" + url
        val file = File(path)
        return if (file.exists()) FILE_DOWNLOAD else file
    }
}
