/*
 * Keeps a registry of upload tasks and the futures of their submissions, keyed by task id, and
 * runs each task on a fixed pool of worker threads that all share one OkHttpClient. upload()
 * submits a task, or leaves an unfinished earlier submission of the same task instance running.
 * pause() only changes the task's status; the task's own loop reads that status before each chunk.
 * resume() looks the task up and passes it back through upload(), so it either reuses the pending
 * future or submits a new run.
 */
package app.upload;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class UploadManager {

    private ExecutorService executor;
    private OkHttpClient httpClient;

    /**
     * Read only once, in the constructor, to size the pool; changing it afterwards has no effect
     * on the executor.
     */
    private int maxThreads = 20; // 大文件同时上传的线程数

    private static Context appContext;

    private Observer statusObserver = null;

    private Map<String, UploadTask> tasks;

    private Map<String, Future> futures;

    public UploadManager(Context context) {
        appContext = context;
        initHttpClient();
        executor = Executors.newFixedThreadPool(maxThreads); // 创建线程池
        futures = new HashMap<>(); // uploadID和future的map
        tasks = new HashMap<>(); // uploadID和task的map
    }

    private void initHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // All three timeouts are 1000 seconds, so a stalled chunk request can hold a pool thread
        // for a long time before failing.
        builder.connectTimeout(1000, TimeUnit.SECONDS);
        builder.readTimeout(1000, TimeUnit.SECONDS);
        builder.writeTimeout(1000, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    private boolean isRunning(UploadTask task) {
        return task != null && task.getStatus() == UploadTask.STATUS_UPLOADING;
    }

    /**
     * Attaches a fresh builder that copies status, file name, url and id from the task; the task's
     * own fields are set only in its constructor, so only what getConfig returns changes.
     */
    private UploadTask  rebuildTask(UploadTask currTask) {
        currTask
                .setConfig(new UploadTask.UploadTaskBuilder()
                        .setStatus(currTask.getStatus())
                        .setFileName(currTask.getFileName())
                .setUrl(currTask.getUrl())
                .setId(currTask.getId()));

        return currTask;
    }

    public void upload(UploadTask uploadTask) {
        if (uploadTask == null) {
            return;
        }
        // A task whose status is UPLOADING is already inside its run loop, so a second submission
        // is skipped.
        if (isRunning(uploadTask)) {
            return;
        }
        Future pending = futures.get(uploadTask.getId());
        // Example: pause sets PAUSED while the loop is mid-request, then resume arrives here with
        // the future not done and the same instance registered; resetting to INIT lets the loop's
        // PAUSED check pass, so the same run sends the next chunk.
        if (pending != null && !pending.isDone() && tasks.get(uploadTask.getId()) == uploadTask) {
            // The earlier submission is still queued or running; let it carry on instead of
            // submitting a second one.
            uploadTask.setStatus(UploadTask.STATUS_INIT);
            return;
        }
        // Every submitted task uses the manager's client, replacing the one its constructor
        // created.
        uploadTask.setHttpClient(httpClient);
        uploadTask.setStatus(UploadTask.STATUS_INIT);
        tasks.put(uploadTask.getId(), uploadTask);
        Future future = executor.submit(uploadTask);
        futures.put(uploadTask.getId(), future);
    }

    public Observer getStatusObserver() {
        return statusObserver;
    }

    public UploadTask getTask(String uploadID) {
        // An unknown id gets a placeholder task built from an empty builder and registered under
        // that id, so this never returns null; resuming such a placeholder fails the argument
        // check in run.
        UploadTask task = tasks.get(uploadID);
        if (task == null) {
            task = new UploadTask.UploadTaskBuilder().build(); // new object
            task = rebuildTask(task); // init
            tasks.put(uploadID, task);
        }
        return task;
    }

    public boolean isUploading(String uploadID) {
        UploadTask task = getTask(uploadID);
        return isRunning(task);
    }

    public void pause(String uploadID) {
        UploadTask task = getTask(uploadID);
        if (task != null) {
            // The chunk request already in progress completes first; the loop stops before the
            // next chunk and then reports a pause.
            task.setStatus(UploadTask.STATUS_PAUSED);
        }
    }

    public void resume(String uploadID) {
        UploadTask task = getTask(uploadID);
        if (task != null) {
            upload(task);
        }
    }

    public void setStatusObserver(Observer fileStatusChangedObserver) {
        this.statusObserver = fileStatusChangedObserver;
    }

    public void updateTask(UploadTask task) {
        if (task == null) {
            return;
        }
        UploadTask currTask = getTask(task.getId());
        if (currTask == null) {
            return;
        }

        // Only the task map is replaced; the future map still holds whatever was last submitted
        // under this id.
        tasks.put(task.getId(), task);
    }
}
