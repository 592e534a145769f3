/*
 * Shows a string repeated 200 times as large centred text in a scrollable page, and keeps the
 * built string across recreation through the saved state bundle.
 */
package com.belnenex.vst.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

public final class TestFragment extends Fragment {
    private static final String CONTENT_KEY = "TestFragment:Content";
    /**
     * Shown as is when the fragment is created without newInstance and no saved content exists.
     */
    private String content = "???";

    public static TestFragment newInstance(String content) {
        TestFragment fragment = new TestFragment();
        StringBuilder builder = new StringBuilder();
        // Example: "A" becomes "A A ... A", 200 copies with one space between each, once the
        // trailing space is deleted below; an empty string gives 199 spaces.
        for (int i = 0; i < 200; i++) {
            builder.append(content).append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        fragment.content = builder.toString();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(content);
        // The size is 20 times the screen density, e.g. 40 at density 2.0, passed in setTextSize's
        // default unit of scaled pixels.
        text.setTextSize(20 * getResources().getDisplayMetrics().density);
        // Padding is in raw pixels and is not scaled by density.
        text.setPadding(20, 20, 20, 20);

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER);
        layout.addView(text);

        ScrollView scroller = new ScrollView(getActivity());
        scroller.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroller.setVerticalScrollBarEnabled(true);
        scroller.addView(layout);
        return scroller;
    }

    // Restores the content stored by e(Bundle)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((savedInstanceState != null) && savedInstanceState.containsKey(CONTENT_KEY)) {
            content = savedInstanceState.getString(CONTENT_KEY);
        }
    }

    // Saves the content into the state bundle
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(CONTENT_KEY, content);
    }
}
