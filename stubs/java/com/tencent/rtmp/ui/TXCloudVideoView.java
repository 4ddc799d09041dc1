// Stand-in for Tencent LiteAV's com.tencent.rtmp.ui.TXCloudVideoView (not served): the video
// surface named in the rooms layouts. Plain: an empty frame, nothing is rendered into it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) { super(context); }
    public TXCloudVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
