/*
 * Turns the seek bar's position into the activity's static air-mouse factor, shows the matching
 * value in the tip text and saves the factor; touches starting or stopping on the bar do nothing.
 */
package com.zalletia.belnenex.tvremote;

import android.widget.SeekBar;

import com.mmxcanvasplus.R;

class AirMouseFactorListener implements SeekBar.OnSeekBarChangeListener {
    final NewRemoteMainActivity activity;

    AirMouseFactorListener(NewRemoteMainActivity newRemoteMainActivity) {
        this.activity = newRemoteMainActivity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Inverse of the mapping in bindViews: progress 44 gives factor 0.06 and tip (0.5 - 0.06)
        // × 2 = 0.88. Each change is saved at once.
        NewRemoteMainActivity.airMouseFactor = 0.5f - progress / 100.0f;
        // The shown value works out to progress / 50, two decimals after the localized label.
        this.activity.tipText.setText(String.format("%s%.2f", this.activity.getString(R.string.tip_airmouse_factor_msg_fromat), (0.5d - NewRemoteMainActivity.airMouseFactor) * 2.0d));
        this.activity.saveDeltaAccelerometer(NewRemoteMainActivity.airMouseFactor);
    }
}
