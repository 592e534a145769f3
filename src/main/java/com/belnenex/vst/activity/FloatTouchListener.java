/*
 * Lets the user drag a floating icon around the screen and tap it. Each drag step writes the new
 * position into the owner's layoutParams and offset fields and moves the window through the
 * owner's windowManager. On release the icon jumps to the left or right side of the screen. A
 * short press with little movement opens FloatController and removes the icon.
 */
package com.belnenex.vst.activity;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

class FloatTouchListener implements View.OnTouchListener {
    final FloatViewSmall owner;
    public FloatTouchListener(FloatViewSmall excursionFloatView){
        this.owner = excursionFloatView;
        // x and y end up holding the screen width and height as read at construction; nothing else
        // writes them, so later display changes are not seen.
        x = 0;
        y = 0;
        moveCount = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        owner.windowManager.getDefaultDisplay().getMetrics(metrics);
        x = metrics.widthPixels;
        y = metrics.heightPixels;
    }
    private int x;
    private int y;
    private int moveCount;

    private float rawX;
    private float rawY;
    private float downX;
    private float downY;
    private float pressRawX;
    private float pressRawY;

    private long pressTime;
    private long releaseTime;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Touch positions are measured from the right and bottom edges. For example, on a
        // 1080-wide screen a touch at raw x 1000 gives rawX 80.
        rawX = Math.abs(x - event.getRawX());
        rawY = Math.abs(y - event.getRawY());

        // 获取相对View的坐标，即以此View左上角为原点
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the move count and records where it started, in both
                // time and position.
                moveCount = 0;
                pressTime = System.currentTimeMillis();
                downX = currentX;
                downY = currentY;
                pressRawX = rawX;
                pressRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveCount++;
                // The new window position is the edge distance minus the finger's offset inside
                // the view, and it is copied into both owner.offsetX and the layout params.
                owner.offsetX = owner.layoutParams.x  = (int) (rawX - downX);
                owner.offsetY = owner.layoutParams.y = (int) (rawY - downY);
                // The window is moved only from the third move event on, so the first two tiny
                // moves after a press leave it in place.
                if (moveCount > 2) {
                    owner.windowManager.updateViewLayout(view, owner.layoutParams);
                }

                break;
            case MotionEvent.ACTION_UP:
                releaseTime = System.currentTimeMillis();
                downX = 0;
                downY = 0;
                // Snap the icon to the nearer screen edge
                if (owner.offsetX > x / 2) {
                    owner.offsetX  = owner.layoutParams.x = x;
                } else {
                    owner.offsetX = owner.layoutParams.x = 0;
                }
                owner.windowManager.updateViewLayout(view, owner.layoutParams);
                // A short press without much movement counts as a click
                if (Math.abs(rawX - pressRawX) < 15 && Math.abs(rawY - pressRawY) < 15 && releaseTime - pressTime < 200) {

                    Intent intent = new Intent(owner.context,
                            FloatController.class);
                    owner.context.startActivity(intent);
                    owner.removeIconView();
                }
                break;
        }

        // Every event is consumed, so this view receives the whole gesture.
        return true;

    }
}
