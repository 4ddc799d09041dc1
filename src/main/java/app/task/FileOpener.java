/*
 * Opens a file on disk in another app. openFile picks a MIME type from the file name's extension,
 * builds a VIEW intent with one of the intent helpers, and starts it from the given Context.
 * getFileUri turns the file into the URI those intents carry, which is a FileProvider content URI
 * on API 24 and later. Any failure, including a missing file, is reported as false rather than
 * thrown.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class FileOpener {

    private static final String MIME_APK = "application/vnd.android.package-archive";
    private static final String MIME_VIDEO = "video/*";
    private static final String MIME_AUDIO = "audio/*";
    private static final String MIME_HTML = "text/html";
    private static final String MIME_IMAGE = "image/*";
    private static final String MIME_PPT = "application/vnd.ms-powerpoint";
    private static final String MIME_XLS = "application/vnd.ms-excel";
    private static final String MIME_DOC = "application/msword";
    private static final String MIME_CHM = "application/x-chm";
    private static final String MIME_TXT = "text/plain";
    private static final String MIME_PDF = "application/pdf";
    private static final String MIME_ANY = "*/*";


    /**
     * NEW_TASK lets the intent start from a Context that is not an Activity; the grant flags give
     * the receiving app access to the content URI from getFileUri.
     */
    private static Intent createFileIntent(Context mContext,String filePath,String mime){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = getFileUri(mContext, new File(filePath));
        intent.setDataAndType(uri,mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    private static Intent createHtmlIntent(String filePath){
        Uri uri=Uri.parse(filePath).buildUpon().encodedAuthority("com.android.htmlfileprovider").scheme("content").encodedPath(filePath).build();
        Intent intent = new  Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, MIME_HTML);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Works like createFileIntent, but also clears activities above a matching one and adds
     * oneshot and configchange extras set to 0 for the receiving player.
     */
    private static Intent createMediaIntent(Context mContext,String filePath,String mime){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("oneshot", 0);
        intent.putExtra("configchange", 0);
        Uri uri = getFileUri(mContext, new File(filePath));
        intent.setDataAndType(uri,mime);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * Returns false when the file does not exist or when any step throws, for example when
     * FileProvider rejects a path outside its configured roots or no app handles the intent; it
     * returns true only after startActivity returns.
     */
    public static boolean openFile(Context mContext, String filePath) {
        boolean result = true;
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                result = false;
            }else {
                String end = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase(Locale.getDefault());
                String type = "";
                if (end != null) {
                    type = end;
                }
                Intent intent;
                // Matching is exact, so "docx" or "xlsx" are not treated as doc or xls and end up
                // in the catch-all.
                if (type.equals("m4a") || type.equals("mp3") || type.equals("mid")
                        || type.equals("xmf") || type.equals("ogg") || type.equals("wav")) {
                    // Only the audio and video branches use createMediaIntent with its extra flags
                    // and extras.
                    intent = createMediaIntent(mContext, filePath, MIME_AUDIO);
                } else if (type.equals("3gp") || type.equals("mp4")) {
                    intent = createMediaIntent(mContext, filePath, MIME_VIDEO);
                } else if (type.equals("jpg") || type.equals("gif") || type.equals("png")
                        || type.equals("jpeg") || type.equals("bmp")) {
                    intent = createFileIntent(mContext, filePath, MIME_IMAGE);
                } else if (type.equals("apk")) {
                    intent = createFileIntent(mContext, filePath, MIME_APK);
                } else if (type.equals("html") || type.equals("htm")) {
                    // HTML goes through the ordinary file intent with a FileProvider URI, not
                    // through createHtmlIntent.
                    intent = createFileIntent(mContext, filePath, MIME_HTML);
                } else if (type.equals("ppt")) {
                    intent = createFileIntent(mContext, filePath, MIME_PPT);
                } else if (type.equals("xls")) {
                    intent = createFileIntent(mContext, filePath, MIME_XLS);
                } else if (type.equals("doc")) {
                    intent = createFileIntent(mContext, filePath, MIME_DOC);
                } else if (type.equals("pdf")) {
                    intent = createFileIntent(mContext, filePath, MIME_PDF);
                } else if (type.equals("chm")) {
                    intent = createFileIntent(mContext, filePath, MIME_CHM);
                } else if (type.equals("txt")) {
                    intent = createFileIntent(mContext, filePath, MIME_TXT);
                } else {
                    intent = createFileIntent(mContext, filePath, MIME_ANY);
                }
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            Log.w(FileOpener.class.getSimpleName(), e);
            result = false;
        }
        return result;
    }

    public static Uri getFileUri(Context mContext, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            fileUri = FileProvider.getUriForFile(mContext.getApplicationContext(), mContext.getPackageName() + ".FileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

}
