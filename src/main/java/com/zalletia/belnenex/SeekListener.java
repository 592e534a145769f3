/*
 * Stops position polling while the user drags the seek bar, then sends a seek to the dropped
 * position, resumes polling, tells the remote player to play and shows the pause button.
 */
package com.zalletia.belnenex;

import android.view.View;
import android.widget.SeekBar;

class SeekListener
    implements SeekBar.OnSeekBarChangeListener
{
	final VideoPlayerActivity activity;

    SeekListener(VideoPlayerActivity activity)
    {
    	this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
    }

    public void onStartTrackingTouch(SeekBar seekbar)
    {
    	activity.updatePosition = false;
    }

    public void onStopTrackingTouch(SeekBar seekbar)
    {
    	activity.seekTo(seekbar.getProgress());
    	activity.updatePosition = true;
    	VideoPlayerActivity.relayMediaControl(activity, "play");
    	activity.playButton.setVisibility(View.GONE);
    	activity.pauseButton.setVisibility(View.VISIBLE);

    }
}
