/*
 * Applies polled playback state to the player's views on the thread that built the handler.
 * Background code first writes fields such as currentPosition and duration on the activity, then
 * sends an empty message whose code picks which fields are read and which views change. Message 1
 * matches no branch and changes nothing.
 */
package com.zalletia.belnenex;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalletia.escreen.util.LogUtil;

// 0: position update, 2: duration update, 3: seek finished, 4: show the pause button
class PlaybackHandler extends Handler
{
    final VideoPlayerActivity activity;

    PlaybackHandler(VideoPlayerActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        if(message.what == 0)
        {
            LogUtil.logError("current pos is " + activity.currentPosition);
            // Only positive positions move the seek bar and clear pendingSeekTime; zero and
            // negative values are left for the switch below.
            if(activity.currentPosition > 0)
            {
                activity.seekBar.setProgress(activity.currentPosition);
                activity.currentTimeText.setText(activity.formatTime(activity.currentPosition));
                activity.pendingSeekTime = -1L;
            }
            // Negative positions act as signals: -1, -3 and -9 close the player, and -2 moves to
            // the next playlist item.
            switch(activity.currentPosition)
            {
            default:
                break;

            case -9: 
                activity.finish();
                break;

            case -3: 
                activity.finish();
                break;

            case -1: 
                activity.finish();
                break;

            case -2: 
                activity.playNext();
                activity.pendingSeekTime = -1L;
                break;
            }
        } else
        
        if(message.what != 1)
        {
            if(message.what == 2)
            {
                // The bar maximum is set to the duration, so progress and positions share units; a
                // zero duration, such as the one playFile sets, is skipped.
                if(activity.previousDuration != activity.duration && activity.duration > 0)
                {
                    activity.seekBar.setMax(activity.duration);
                    activity.maxTimeText.setText(activity.formatTime(activity.duration));
                }
            } else
            if(message.what == 3)
            {
                activity.seekPending = false;
            } else
            if(message.what == 4)
            {
                activity.playButton.setVisibility(View.GONE);
                activity.pauseButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
