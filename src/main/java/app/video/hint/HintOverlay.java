/*
 * Controls the short video player's no-video hint. The constructor looks up the hint layout, icon,
 * progress bar and text in the activity's views once, and each setter returns this so calls can be
 * chained.
 */
package app.video.hint;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatec.android.shortvideo.ShortVideoPlayerActivity;
import com.renvovan.rainbowchat.R;

public class HintOverlay {
    private ShortVideoPlayerActivity activity = null;
    private ViewGroup noVideoLayout = null;
    private ImageView hintIcon = null;
    private ProgressBar progressBar = null;
    private TextView hintText = null;

    public HintOverlay(ShortVideoPlayerActivity activity) {
        super();
        this.activity = activity;
        // Views are looked up here, so the activity's content view must already be set for these
        // fields to be non-null.
        findViews();
    }

    private void findViews() {
        noVideoLayout = (ViewGroup) activity.findViewById(R.id.common_short_video_player_ac_noVideoLL);
        hintIcon = (ImageView) activity.findViewById(R.id.common_short_video_player_ac_viewHintIco);
        progressBar = (ProgressBar) activity.findViewById(R.id.common_short_video_player_ac_progressBar);
        hintText = (TextView) activity.findViewById(R.id.common_short_video_player_ac_viewHintText);
    }

    public HintOverlay setHintIcon(int resid) {
        this.hintIcon.setImageResource(resid);
        return this;
    }

    /**
     * Sets the bar's value without changing its visibility.
     */
    public HintOverlay setProgress(int progress) {
        this.progressBar.setProgress(progress);
        return this;
    }

    public HintOverlay setHintText(String text) {
        this.hintText.setText(text);
        return this;
    }

    public HintOverlay showNoVideo(boolean show) {
        // Showing the hint also hides the activity's video view; hiding the hint only hides the
        // layout and leaves the video view as it is.
        if (show) {
            activity.videoView.setVisibility(View.GONE);
            noVideoLayout.setVisibility(View.VISIBLE);
        } else {
            noVideoLayout.setVisibility(View.GONE);
        }
        return this;
    }

    public HintOverlay showHint(boolean hint, boolean progressBar) {
        // The first flag drives showNoVideo, and the second sets only the progress bar's
        // visibility.
        showNoVideo(hint);
        if (progressBar) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }
        return this;
    }
}
