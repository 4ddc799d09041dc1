package app.upload;

/**
 * 文件上传监听接口
 */
public interface UploadListener {

    /**
     * 上传失败
     */
    void onFailure(String fileName,
                           String totalFileMd5,
                           String fileLocalFullPath,
                           int errorcode, /* 错误码或http的response code之类 */
                           int currentChunkIndex, /* 基1索引 */
                           int totalChunks);

    /**
     * 上传进度
     */
    void onProgress(String fileName,
                    String totalFileMd5,
                    String fileLocalFullPath,
                    int progress,
                    int currentChunkIndex, /* 基1索引 */
                    int totalChunks);

    /**
     * 上传暂停
     */
    void onPause(String fileName,
                 String totalFileMd5,
                 String fileLocalFullPath,
                 int currentChunkIndex, /* 基1索引 */
                 int totalChunks);


    /**
     * 上传成功
     */
    void onSuccess(String fileName,
                   String totalFileMd5,
                   String fileLocalFullPath,
                   int currentChunkIndex, /* 基1索引 */
                   int totalChunks);
}
