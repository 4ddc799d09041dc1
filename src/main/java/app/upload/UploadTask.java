/*
 * Uploads one file to a URL as a series of multipart POST requests, one per chunk, sent
 * synchronously on the executor thread that calls run. run validates the settings, picks a chunk
 * size from the file length, then loops from the 1-based currentChunk, reading each slice with
 * readChunk and advancing only after a successful response. The status field is shared with
 * callers: setting PAUSED or FAILED from outside ends the loop before the next chunk. Each
 * progress, pause, failure or success is posted as a Message to a main-looper Handler, which calls
 * the UploadListener there. Instances are created through UploadTaskBuilder, whose values the
 * constructor copies once.
 */
package app.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import app.util.StringUtils;

import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadTask implements Runnable {

    /**
     * 250 KB is 256000 bytes and the large size is 1048576 bytes; run picks one per file.
     */
    public static final int SMALL_CHUNK_SIZE= 1024 * 250; // 一个片的大小，250KB
    public static final int LARGE_CHUNK_SIZE= 1024 * 1024;
    private static final String TAG = UploadTask.class.getSimpleName();
    public static final int STATUS_INIT =0; // 等待状态
    public static final int STATUS_UPLOADING = 1;// 上传中
    public static final int STATUS_PAUSED = 2; // 暂停
    public static final int STATUS_SUCCESS = 3; // 上传成功,就是正常结束
    public static final int STATUS_FAILED = -1;// 上传失败

    /**
     * Fixed once at class load; MULTIPART_TYPE embeds it and is used only as the content type of
     * the chunk's file part.
     */
    public static String BOUNDARY = "----------" + System.currentTimeMillis();
    public static final MediaType MULTIPART_TYPE = MediaType.parse("multipart/form-data;boundary=" + BOUNDARY);

    /**
     * Holds the HTTP code of the last non-successful chunk response; it is passed to onFailure,
     * and when the failure comes from an exception it still holds its earlier value, 0 if none.
     */
    private int lastResponseCode;
    private String url;
    /**
     * 1-based index of the next chunk to send; it is incremented only after a successful response,
     * so after a pause it points at the first chunk not yet sent.
     */
    private int currentChunk;
    private int totalChunks;
    private UploadListener listener;
    private HashMap<String, String> userProperties;
    private String fileName;
    private String fileMd5;
    private String filePath;
    private OkHttpClient httpClient;
    private String id;


    /**
     * html表单的数据情形
     * @param builder
     * @param map
     */
    private void addParams(MultipartBody.Builder builder, Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                // Each entry becomes its own text/plain part named by the key.
                builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + key +"\""),
                        RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), map.get(key)));
            }
        }
    }

    public UploadTaskBuilder getConfig() {
        return config;
    }

    public int getCurrentChunk() {
        return currentChunk;
    }

    public int getTotalChunks() {
        return totalChunks;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        // When no id was given, the url becomes the id and is stored, so tasks without ids that
        // share a url share a key in the manager.
        if (TextUtils.isEmpty(id)) {
            this.id = url;
        }

        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void run() {
        try {
            // A start chunk below 1 also fails this check; the builder's default of 0 therefore
            // must be overridden. The thrown exception is caught below and reported as a failure.
            if (StringUtils.isEmpty(this.id, true) || StringUtils.isEmpty(this.url, true) || StringUtils.isEmpty(this.fileName, true)
                || StringUtils.isEmpty(this.filePath, true) || StringUtils.isEmpty(this.fileMd5, true) || (this.currentChunk < 1)
            ) {
                String s="[id=" + id + ", url=" + url + ", fileName=" + fileName + ", filePath=" + filePath + ", fileMd5=" + fileMd5 + ", chunck=" + currentChunk + "]";
                Log.i(TAG, "【大文件上传】各参数值：" + s);
                throw new IllegalArgumentException("【大文件上传】无效的参数：" + s);
            }

            // 循环正常结束（块已传完或状态不再允许继续）即视为成功
            boolean isUploadOk = true;
            File file = new File(this.filePath);
            if (file.length()<=0) {
                throw new IllegalArgumentException("无效的文件大小：fileName=" + this.fileName + ", filePath=" + filePath + ", id=" + id);
            }

            // 自动决定使用哪个截块大小
            int blockSize = 0;
            // Example: a 5,000,000-byte file exceeds 2,097,152 bytes and uses 1048576-byte chunks,
            // while a 600,000-byte file uses 256000-byte chunks.
            if (file.length() > UploadTask.LARGE_CHUNK_SIZE * 2) {
                blockSize = UploadTask.LARGE_CHUNK_SIZE;
            } else {
                blockSize = UploadTask.SMALL_CHUNK_SIZE;
            }

            // 按最终的块大小才计算分块数
            if (file.length() % blockSize == 0)
                totalChunks = (int) (file.length() / blockSize);
            else {
                // With those sizes: 5,000,000 / 1048576 is 4 remainder 807,696, giving 5 chunks;
                // 600,000 / 256000 is 2 remainder 88,000, giving 3 chunks.
                totalChunks = (int) (file.length() / blockSize) + 1;
            }

            Log.i(TAG, "【大文件上传】本文要上传的文件：" + this.filePath + "，文件大小：" + file.length() + ", 分块数：" + totalChunks + ", 默认每块大小：" + blockSize);

            // 发送请求
            while (this.currentChunk <= totalChunks && this.status != STATUS_PAUSED && this.status != STATUS_FAILED) {
                // Set on every pass, which also overwrites the INIT that the manager sets when it
                // reuses a pending run.
                this.status = STATUS_UPLOADING;  // 标记为上传中
                // 构建请求
                MyApplication myApp = MyApplication.getInstance();
                RosterElementEntity currentLoginUser = myApp.getUserManager().getLocalUserInfo();
                // Rebuilt on every chunk; token and user id are sent only when a logged-in user is
                // found.
                Map<String, String> params = new HashMap<>();
                params.put("name", fileName);
                params.put("chunks", "" + totalChunks);
                params.put("chunk", "" + currentChunk);
                params.put("totalLength", "" + file.length());
                if (fileMd5 != null && fileMd5.length() > 0) {
                    params.put("totalFileMd5", fileMd5); // optional info for post parameters.
                }
                if (currentLoginUser != null) {
                    params.put("token", currentLoginUser.getToken());
                    params.put("user_uid", currentLoginUser.getUser_uid());
                }
                if (userProperties != null) {
                    Set<String> keys = userProperties.keySet();
                    // Added last, so a user property with the same key as a standard field
                    // replaces it.
                    for (String key : keys) {
                        params.put(key, userProperties.get(key));
                    }
                }

                // 读取指定分块的文件数据
                byte[] chunkBuff = readChunk((long) (currentChunk - 1) * blockSize, file, blockSize);
                // Null means nothing could be read at that offset or reading failed; the run then
                // ends as a failure.
                if (chunkBuff == null) {
                    isUploadOk = false;
                    break;
                }

                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                addParams(multipartBuilder, params);
                RequestBody fileBody = RequestBody.create(MULTIPART_TYPE, chunkBuff);
                // describe the post file info.
                multipartBuilder.addFormDataPart("mFile", fileName, fileBody);// mFile是后台接口的参数名

                // 同步发送数据
                Request request = new Request.Builder().url(url).post(multipartBuilder.build()).build();
                // Blocks this worker thread until the response arrives; an IOException goes to the
                // catch block and is reported as a failure.
                Response response = httpClient.newCall(request).execute();

                // 返回响应
                boolean ok = response.isSuccessful();
                // Reads the whole response body into memory, and does so for failed responses too.
                String result = response.body().string();
                if (ok) {
                    Log.i(TAG, "【大文件上传】大文件第" + currentChunk + "\"块\"上传成功完成。(code=" + response.code() + ",result=" + result + ")");
                    // 更新进度，进度计算用到了currentChunk，所以必须在其递增前调用
                    notifyProgress(computeProgress());
                    currentChunk++;
                } else {
                    Log.w(TAG, "【大文件上传】大文件上传失败：(code=" + response.code() + ",result=" + result + ")");
                    status = STATUS_FAILED; // 上传中失败出错
                    // The code is stored before notifying, so the handler can pass it to
                    // onFailure; the branch after the loop sends a second FAILED message.
                    lastResponseCode = response.code();
                    notifyProgress(computeProgress());
                    isUploadOk = false;
                    break;
                }
            }

            // isUploadOk is still true here when the loop stopped because the status was set from
            // outside; any unsent chunk left means the run reports a pause.
            if (isUploadOk && this.currentChunk <= totalChunks) { // 被暂停，还有分块未上传
                this.status = STATUS_PAUSED;
                notifyProgress(computeProgress()); // 更新进度，上传暂停
            } else if (isUploadOk) { // 上传成功
                Log.i(TAG, "【大文件上传】【！成功完成】文件" + fileName + "上传完成，chunck=" + (currentChunk - 1) + ", chuncks=" + totalChunks + ", uploadStatus=" + status);
                this.status = STATUS_SUCCESS;
                notifyProgress(computeProgress()); // 更新进度，上传成功
            } else { // 上传中途失败
                Log.e(TAG, "【大文件上传】【！失败中断】文件" + fileName + "上传失败，chunck=" + (currentChunk - 1) + ", chuncks=" + totalChunks + ", uploadStatus=" + status);
                this.status = STATUS_FAILED; // 上传中失败出错
                notifyProgress(computeProgress()); // 更新进度，上传失败
            }
        } catch (Exception e) {
            // Any exception, including a failed argument check, ends here; if it happens before
            // the chunk count is known, totalChunks is 0 and the failure carries progress 100.
            Log.w(TAG, "【大文件上传】大文件上传中出错了，原因：" + e.getMessage(), e);
            this.status = STATUS_FAILED; // 上传中失败出错
            notifyProgress(computeProgress()); // 更新进度，上传失败
            Log.e(TAG, e.getMessage(), e);
        }
    }

    public void setConfig(UploadTaskBuilder config) {
        this.config = config;
    }

    public void setHttpClient(OkHttpClient uploadClient) {
        this.httpClient = uploadClient;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // region handler
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what carries the status at send time; a message whose what is INIT has no case and
            // calls nothing.
            switch (msg.what) {
                case STATUS_UPLOADING: // 如果是上传中的数据则走这里
                    int progress = msg.arg1;
                    listener.onProgress(fileName, fileMd5, filePath, progress, currentChunk, totalChunks);
                    break;
                case STATUS_PAUSED: // 如果暂停则走这里
                    listener.onPause(fileName, fileMd5, filePath, currentChunk, totalChunks);
                    break;
                case STATUS_FAILED: // 如果是上传失败的则走这里
                    listener.onFailure(fileName, fileMd5, filePath, lastResponseCode, currentChunk, totalChunks);
                    break;
                case STATUS_SUCCESS: // 如果是上传成功的则走这里
                    listener.onSuccess(fileName, fileMd5, filePath, currentChunk, totalChunks);
                    break;
            }
        }
    };
    // endregion

    // region variable
    private UploadTaskBuilder config;
    private int status;

    private UploadTask(UploadTaskBuilder builder) {
        this.config = builder;
        // This client is only a default; UploadManager.upload replaces it with the shared one.
        this.httpClient = new OkHttpClient();
        this.id = UploadTaskBuilder.getId(config);
        this.url = UploadTaskBuilder.getUrl(config);
        this.fileName = UploadTaskBuilder.getFileName(config);
        this.filePath = UploadTaskBuilder.getFilePath(config);
        this.fileMd5 = UploadTaskBuilder.getFileMd5(config);
        this.userProperties = UploadTaskBuilder.getProperties(config);
        // status and currentChunk come from the builder, so a task rebuilt with a saved start
        // chunk resumes from that chunk.
        this.status = UploadTaskBuilder.getStatus(config);
        this.currentChunk = UploadTaskBuilder.getStartChunk(config);
        this.setListener(UploadTaskBuilder.getListener(config));
    }

    public static class UploadTaskBuilder {
        private String id;
        private String url;
        private String fileName;
        private String fileMd5;
        private String filePath;
        private int startChunk;

        public static String getId(UploadTaskBuilder config) {
            return config.id;
        }

        public static String getUrl(UploadTaskBuilder config) {
            return   config.url;
        }

        public static String getFileName(UploadTaskBuilder config) {
            return config.fileName;
        }

        public static String getFilePath(UploadTaskBuilder config) {
            return config.filePath;
        }

        public static String getFileMd5(UploadTaskBuilder config) {
            return config.fileMd5;
        }

        public static HashMap getProperties(UploadTaskBuilder config) {
            return   config.userProperties;
        }

        public static int getStatus(UploadTaskBuilder config) {
            return config.status;
        }

        public static int getStartChunk(UploadTaskBuilder config) {
            return   config.startChunk;
        }

        public static UploadListener getListener(UploadTaskBuilder config) {
            return     config.listener;
        }

        private UploadListener listener;
        private HashMap<String, String> userProperties;

        /**
         * New builders start in INIT; startChunk stays 0 unless set, and run rejects 0.
         */
        private int status = UploadTask.STATUS_INIT;

        public UploadTask build() {
            return new UploadTask(this);
        }

        public UploadTaskBuilder setStartChunk(int chunck) {
            startChunk = chunck;
            return this;
        }

        public UploadTaskBuilder setFileMd5(String fileMd5) {
            this.fileMd5 = fileMd5;
            return this;
        }

        public UploadTaskBuilder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public UploadTaskBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public UploadTaskBuilder setId(String id) {
            this.id = id;
            return this;
        }

        public UploadTaskBuilder setListener(UploadListener listener) {
            this.listener = listener;
            return this;
        }

        public UploadTaskBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public UploadTaskBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public  UploadTaskBuilder setProperties(HashMap<String, String> arg) {
            this.userProperties = arg;
            return this;
        }
    }

    private int computeProgress() {
        int p = 0;
        // Also returns 100 when totalChunks is still 0, since any non-negative chunk index is at
        // least that.
        if (currentChunk >= totalChunks) {
            p = 100;
        } else {
            double e = (totalChunks * 1.0);
            if (e > 0) {
                p = (int) ((currentChunk * 1.0 / e) * 100);
            }
        }

        return p;
    }

    // 通知监听者数据
    private void notifyProgress(int progress) {
        // what is the status at send time and arg1 the percentage; the handler chooses the
        // listener method from what.
        Message message  =new Message();
        message.what = status;
        message.arg1 = progress;
        handler.sendMessage(message);
    }
    // endregion


    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * 读取文件指定位置的内容
     *
     * @param readBeginPosition 读取文件的起始位置
     * @param file 文件
     * @return 文件的指定位置的内容
     */
    private static byte[] readChunk(long readBeginPosition , File file, int blockSize){
        // One buffer of the full chunk size is allocated per call, so large chunks need 1 MB of
        // memory each time.
        byte[] buff = new byte[blockSize];
        int readLength;
        RandomAccessFile inAndOut = null;
        try {
            inAndOut = new RandomAccessFile(file, "r");
            inAndOut.seek(readBeginPosition);
            // 返回实际读取的字节数
            readLength = inAndOut.read(buff);

            // -1 means the offset is at or past the end of the file.
            if (readLength == -1) {
                return null;
            } else if (readLength == blockSize) {
                return buff;
            } else {
                // A short read is copied into an exact-length array, so the last chunk is not
                // padded; for the 600,000-byte file, chunk 3 yields 88,000 bytes.
                byte[] byteNew = new byte[readLength];
                System.arraycopy(buff, 0, byteNew, 0, readLength);
                return byteNew;
            }
        }
        catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        catch (OutOfMemoryError e) {
            // An allocation failure is also turned into null, which the run loop treats as a
            // failed upload.
            Log.e(TAG, e.getMessage(), e);
            return null;
        }
        finally {
            try {
                // Closed on every path, including the early null returns.
                if (inAndOut != null)
                    inAndOut.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }
}
