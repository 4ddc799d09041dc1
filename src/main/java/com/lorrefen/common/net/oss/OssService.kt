/*
 * Uploads a local file to Alibaba Cloud OSS in two stages. asyncPutFile or dlAsyncPutFile first
 * asks Repository for a bucket and temporary STS credentials, then hands them to asyncPutImage.
 * asyncPutImage checks that the file exists, names the object from the start time plus a random
 * UUID, builds a fresh OSSClient through initOss and starts an asynchronous put. Every outcome
 * reaches the caller only through UploadCallBack: progress while sending, and then uploadComplete
 * or uploadFail.
 */
package com.lorrefen.common.net.oss

import android.content.Context
import com.base.network.ServerConfig
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.OSSRequest
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.base.network.BaseGson
import com.base.util.LogUtil
import com.lorrefen.common.net.DLObserver
import com.lorrefen.common.net.Repository
import com.lorrefen.common.net.json.OssBucketBean
import com.lorrefen.common.util.StringUtil
import java.io.File
import java.util.UUID

/**
 * OSS 上传文件管理类
 * 提供文件异步上传的接口
 */
class OssService {

    /**
     * 创建阿里云OSS客户端
     *
     * @Context mContext       上下文
     * @String endpoint        上传服务器地址
     * @String accessKeyId     阿里云授权id
     * @String accessKeySecret 阿里云授权secret
     * @String securityToken   阿里云授权token验证
     */
    private fun initOss(mContext: Context, endpoint: String, accessKeyId: String, accessKeySecret: String,
                        securityToken: String): OSSClient {
        // Wraps the temporary key id, secret and token from the bucket response, so the client
        // signs its requests with these short-lived values.
        val credentialProvider = OSSStsTokenCredentialProvider(accessKeyId,
                accessKeySecret, securityToken)

        val configuration = ClientConfiguration()
        configuration.connectionTimeout = 15 * 1000    //连接超时15秒
        configuration.socketTimeout = 15 * 1000        //socket超时15秒
        configuration.maxConcurrentRequest = 5          //最大并发请求数5个
        // With 2 retries, a request that keeps failing is tried up to three times before the
        // failure callback runs.
        configuration.maxErrorRetry = 2                 //失败后重试2次
        return OSSClient(mContext, endpoint, credentialProvider, configuration)
    }

    /**
     * The upload methods return Unit, so this interface is the only way results reach the caller.
     * asyncPutImage may call uploadFail straight away, before any transfer starts, when the file
     * is missing.
     */
    interface UploadCallBack {
        // oss异步上传回调成功
        fun uploadComplete(request: PutObjectRequest, result: PutObjectResult)

        // oss异步上传回调失败
        fun uploadFail(errorMsg: String)

        // oss异步上传进度回调更新
        fun updateProgress(percent: String, currentSize: Long, totalSize: Long)
    }


    /**
     * 在项目中上传文件到阿里云,上传规则是Service端提供接口,APP端调用接口获取Key(一对一),再去上传到阿里OSS
     */
    fun asyncPutFile(mContext: Context, localFile: String, callBack: UploadCallBack) {
        // Credentials are fetched again on every call, so each upload gets its own token and its
        // own client.
        Repository.getOssBucket(object : DLObserver<OssBucketBean>() {
            override fun onSuccess(bucketBean: OssBucketBean, response: BaseGson<OssBucketBean>) {
                val endpoint = ServerConfig.url("https://oss-" + bucketBean.platformRegion) // 阿里云OSS服务器的区域
                val securityToken = bucketBean.credentials.securityToken // 阿里云临时授权token
                val accessKeySecret = bucketBean.credentials.accessKeySecret // 阿里云临时授权SecretKeyId
                val accessKeyId = bucketBean.credentials.accessKeyId // 阿里云临时授权AccessKeyId
                val httpBucket = bucketBean.platformBucket // 阿里云上传到Bucket地址
                asyncPutImage(mContext, endpoint, securityToken, accessKeySecret, accessKeyId,
                        httpBucket, localFile, callBack)
            }

            override fun onFailure(e: Throwable?, response: BaseGson<OssBucketBean>) {
                // A failed credential request ends the upload before the file is even checked. The
                // server's msg is passed on when present, otherwise the fixed text.
                callBack.uploadFail(response.msg ?: "oss获取鉴权信息失败")
            }
        })
    }

    /**
     * 异步执行oss上传
     *
     * @Context mContext       上下文
     * @String endpoint        上传服务器地址
     * @String accessKeyId     阿里云授权id
     * @String accessKeySecret 阿里云授权secret
     * @String securityToken   阿里云授权token验证
     * @String httpBucket      阿里云上传到Bucket地址
     * @String localFile       本地文件地址
     */
    fun asyncPutImage(mContext: Context, endpoint: String, securityToken: String, accessKeySecret: String,
                      accessKeyId: String, httpBucket: String, localFile: String, callBack: UploadCallBack) {
        // The start time is part of the object name and the base for the logged upload duration.
        val uploadPre = System.currentTimeMillis()
        LogUtil.d("upload start")
        // The file check runs before any client is built, so a missing file causes no OSS traffic,
        // only the earlier credential request.
        if (!(File(localFile)).exists()) {
            LogUtil.d("AsyncPutImage", "FileNotExist---->>>LocalFile:$localFile")
            callBack.uploadFail("未找到文件路径")
            return
        }
        LogUtil.d("create PutObjectRequest ")
        // The suffix only decides the extension of the object key, after checkImgType has filtered
        // it.
        val endType = StringUtil.substringEndS(localFile, ".")
        // The key is time-based with a random UUID suffix, e.g. start 1234 and suffix "jpg" give
        // "android/1234_<uuid>.jpg"; other suffixes become png.
        val uploadUrl = "android/" + uploadPre + "_" + UUID.randomUUID() + "." + checkImgType(endType)
        // The request holds the path, not the bytes, so the file has to stay readable until the
        // asynchronous upload has finished with it.
        val put = PutObjectRequest(httpBucket, uploadUrl, localFile)
        // Asks the SDK to verify the transfer with a CRC-64 checksum.
        put.crC64 = OSSRequest.CRC64Config.YES

        // Multiplying by 100 before the Long division keeps small fractions from truncating to 0.
        // For example, 512 of 2048 bytes gives 51200 / 2048 = 25, reported as "25%".
        put.progressCallback = OSSProgressCallback<PutObjectRequest> { putRequest, currentSize, totalSize ->
            // 设置上传进度回调
            callBack.updateProgress((100 * currentSize / totalSize).toInt().toString() + "%", currentSize, totalSize)
        }

        LogUtil.d(" asyncPutObject ")
        // A new client is built for each upload because the credentials also arrive per upload; it
        // is held only in this local.
        val oss = initOss(mContext, endpoint, accessKeyId, accessKeySecret, securityToken)
        val resultCallback = object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                // Subtracting the start time and dividing by 1000F logs the duration in seconds,
                // so 2500 ms is logged as 2.5.
                val uploadFinished = System.currentTimeMillis()
                // The caller is notified before the log line runs, so an exception thrown in
                // uploadComplete skips the log.
                callBack.uploadComplete(request, result)
                LogUtil.d("""
                        PutObject:UploadSuccess->>>>>>>>>>
                        Bucket: $httpBucket
                        upload time: ${(uploadFinished - uploadPre) / 1000F}
                        filePath: ${request.objectKey}
                        ETag: ${result.eTag}
                        RequestId: ${result.requestId}
                        Callback: ${result.serverCallbackReturnBody}
                        """.trimIndent())
            }

            override fun onFailure(request: PutObjectRequest,
                                   clientException: ClientException?,
                                   serviceException: ServiceException?) {
                // Both exception types can be present at once. The service exception is checked
                // second, so its text replaces the client one in the message passed on.
                var errorMsg = ""

                // Request exception
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace()
                    errorMsg = clientException.toString()
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtil.e("ErrorCode", serviceException.errorCode)
                    LogUtil.e("RequestId", serviceException.requestId)
                    LogUtil.e("HostId", serviceException.hostId)
                    LogUtil.e("RawMessage", serviceException.rawMessage)
                    errorMsg = serviceException.toString()
                }
                callBack.uploadFail(errorMsg)
            }

        }
        oss.asyncPutObject(put, resultCallback)
    }

    /**
     * 是否是oss识别的文件类型
     * 其他的都返回png
     *
     * @param type 文件后缀名
     * @return 返回oss识别的文件类型
     */
    private fun checkImgType(type: String): String {
        // Matching is exact and case-sensitive: "jpg" stays jpg, but "JPG" or "webp" becomes png.
        // The key's extension can therefore differ from the file's real type.
        return when (type) {
            "png" -> type
            "jpg" -> type
            "jpeg" -> type
            "gif" -> type
            else -> "png"
        }
    }

    /**
     * 在项目中上传文件到阿里云,上传规则是Service端提供接口,APP端调用接口获取Key(一对一),再去上传到阿里OSS
     */
    fun dlAsyncPutFile(mContext: Context, localFile: String, callBack: UploadCallBack) {
        // Same flow as asyncPutFile, but the bucket and credentials come from getDLOssBucket.
        Repository.getDLOssBucket(object : DLObserver<OssBucketBean>() {
            override fun onSuccess(bucketBean: OssBucketBean, response: BaseGson<OssBucketBean>) {
                val endpoint = bucketBean.platformRegion // 阿里云OSS服务器的区域
                val securityToken = bucketBean.credentials.securityToken // 阿里云临时授权token
                val accessKeySecret = bucketBean.credentials.accessKeySecret // 阿里云临时授权SecretKeyId
                val accessKeyId = bucketBean.credentials.accessKeyId // 阿里云临时授权AccessKeyId
                val httpBucket = bucketBean.platformBucket // 阿里云上传到Bucket地址
                asyncPutImage(mContext, endpoint, securityToken, accessKeySecret, accessKeyId,
                        httpBucket, localFile, callBack)
            }

            // Failure handling matches asyncPutFile: the server's msg, or the fixed text when it
            // is absent.
            override fun onFailure(e: Throwable?, response: BaseGson<OssBucketBean>) {
                callBack.uploadFail(response.msg ?: "oss获取鉴权信息失败")
            }
        })
    }
}
