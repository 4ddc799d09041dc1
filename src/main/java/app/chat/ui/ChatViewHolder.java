/*
 * Holds the views of one chat list item for MessageViewHelper's binders. Fields start null and
 * viewType starts at 0 until the item's builder fills them. contentView is cast to a TextView or
 * an ImageView depending on the message type.
 */
package app.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ChatViewHolder {
    public TextView titleView;

    /** 气泡的容器布局 */
    public ViewGroup bubbleContainer;
    /** 消息的内容 */
    public View contentView;

    public ImageView imageView;
    public TextView dialogueView;
    public TextView priceView;

    public ImageView fileIconView;
    public TextView fileSizeView;

    public ImageView videoThumbView;

    public ImageView headIconView;
    public TextView uidView;

    public ImageView locationPreviewView;
    public TextView locationDetailView;

    public int viewType = 0;

    public ImageView auxImageView2 = null;
    public ImageView auxImageView1 = null;
    public TextView auxTextView = null;
    public View.OnClickListener clickListener = null;
    public View.OnClickListener secondClickListener = null;
    public View.OnClickListener thirdClickListener = null;
    /**
     * The progress binders dereference sendStatusLayout, progressBar and progressTextView without
     * a null check, so layouts that use them must set them.
     */
    public View sendStatusLayout = null;
    public TextView progressTextView = null;
    public ImageView auxImageView3 = null;
    public ProgressBar progressBar = null;
}
