package app.ui.widget;

import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

import com.squareup.picasso.Picasso;

/**
 * 图片下载加载器类
 **/
public class ImageLoader {
    private static final String TAG = "f";

    /**
     * 构造函数1
     *
     * @param DEFAULT_CACHED_SDCARD_PATH 图片SDcard缓存路径
     */
    public ImageLoader(String DEFAULT_CACHED_SDCARD_PATH) {

    }

    /**
     * 构造函数2
     *
     * @param DEFAULT_CACHED_SDCARD_PATH 图片SDcard缓存路径
     * @param maxMemory                  图片内存缓存最大内存数
     */
    public ImageLoader(String DEFAULT_CACHED_SDCARD_PATH, int maxMemory) {

    }

    /**
     * 下载并加载图片
     *
     * @param imageView        --当前绑定的界面图片控件
     * @param imageURL         --图片下载地址
     * @param placeholderImgId --图片加载时正在显示的图片资源ID
     * @param errorImgId       --图片加载失败时显示的图片资源ID
     */
    public static void load(final ImageView imageView, final String imageURL, final int placeholderImgId, final int errorImgId) {
        // Passing a null callback and -1 sizes means no callback and no resize in loadImage.
        loadImage(imageView, imageURL, null, placeholderImgId, errorImgId, null, -1, -1);
    }

    /**
     * 下载并加载图片
     *
     * @param imageView        --当前绑定的界面图片控件
     * @param imageURL         --图片下载地址
     * @param imageFileName    --图片文件名称
     * @param placeholderImgId --图片加载时正在显示的图片资源ID
     * @param errorImgId       --图片加载失败时显示的图片资源ID
     */
    public static void loadWithFileName(final ImageView imageView, final String imageURL, final String imageFileName, final int placeholderImgId, final int errorImgId) {
        loadImage(imageView, imageURL, imageFileName, placeholderImgId, errorImgId, null, -1, -1);
    }

    /**
     * 下载并加载图片(带回调参数)
     *
     * @param imageView        --当前绑定的界面图片控件
     * @param imageURL         --图片下载地址
     * @param imageFileName    --图片文件名称
     * @param placeholderImgId --图片加载时正在显示的图片资源ID
     * @param errorImgId       --图片加载失败时显示的图片资源ID
     * @param imageCallBack    --回调参数
     */
    public static void loadWithCallback(final ImageView imageView, final String imageURL, final String imageFileName, final int placeholderImgId, final int errorImgId, final Callback imageCallBack) {
        loadImage(imageView, imageURL, imageFileName, placeholderImgId, errorImgId, imageCallBack, -1, -1);
    }

    /**
     * 下载并加载图片
     *
     * @param imageView        --当前绑定的界面图片控件
     * @param imageURL         --图片下载地址
     * @param imageFileName    --图片文件名称
     * @param placeholderImgId --图片加载时正在显示的图片资源ID
     * @param errorImgId       --图片加载失败时显示的图片资源ID
     * @param imageCallBack    --回调参数
     * @param reqWidth         --图片显示的期望宽度
     * @param reqHeight        --图片显示的期望高度
     */
    public static void loadImage(final ImageView imageView, final String imageURL, final String imageFileName, final int placeholderImgId, final int errorImgId, final Callback imageCallBack, final int reqWidth, final int reqHeight) {
        Log.d(TAG, "【ABL2】======================图片" + imageURL + "(" + imageFileName + ")载入中======================");
        //1、判断参数是否合法
        String strImagePath = imageURL;
        // An empty URL is treated like a missing one, so both take the same null path below.
        if (strImagePath == null || strImagePath.isEmpty())
            strImagePath = null;
        // Resizing needs both dimensions positive; -1, or only one positive side, leaves the size
        // unset.
        boolean isSetSize = reqWidth > 0 && reqHeight > 0;
        //2、图片载入
        RequestCreator requestCreator = Picasso.get().load(strImagePath);
        // The cache key is set only when there is a URL, and it is the URL itself.
        if (strImagePath != null)
            requestCreator.stableKey(strImagePath);
        // -1 means no placeholder; any other value is passed on as a resource ID.
        if (placeholderImgId != -1)
            requestCreator.placeholder(placeholderImgId);
        // Likewise, -1 means no error image.
        if (errorImgId != -1)
            requestCreator.error(errorImgId);
        //3、是否设置显示的大小
        if (isSetSize)
            requestCreator.resize(reqWidth, reqHeight);
        //4、回调函数
        if (imageCallBack != null)
            requestCreator.into(imageView, imageCallBack);
        else
            requestCreator.into(imageView);
    }
}
