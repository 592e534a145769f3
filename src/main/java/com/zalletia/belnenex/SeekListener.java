package com.zalletia.belnenex;

import android.view.View;
import android.widget.SeekBar;

class SeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
	final VideoPlayerActivity activity;

    SeekListener(VideoPlayerActivity videoplayeractivity)
    {
    	activity = videoplayeractivity;
    }

    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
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
