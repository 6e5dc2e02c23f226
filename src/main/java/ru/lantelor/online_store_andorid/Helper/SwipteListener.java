/*
 * Detects a swipe on a view by comparing the touch position at ACTION_DOWN with the position at
 * ACTION_UP. Horizontal movement beyond MIN_DISTANCE takes priority over vertical movement, and
 * the direction selects one of four callbacks. By default these callbacks log and show a toast
 * through the context given to the constructor. Moves under the threshold on both axes are only
 * logged and not consumed.
 */
package ru.lantelor.online_store_andorid.Helper;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Класс обработки свайпов
 * При вызове конструктора передается контекст для показа сообщений
 */
public class SwipteListener implements View.OnTouchListener {
    static final String logTag = "ActivitySwipeDetector";
    /**
     * Threshold in the units of MotionEvent.getX and getY, that is pixels; a movement of exactly
     * 100 does not count as a swipe.
     */
    static final int MIN_DISTANCE = 100;
    /**
     * downX and downY are kept from a gesture's down event until its up event.
     */
    private float downX, downY, upX, upY;
    private Context context;

    public SwipteListener(Context context) {
        this.context = context;
    }

    public void onRightToLeftSwipe() {
        Log.i(logTag, "RightToLeftSwipe!");
        Toast.makeText(context, "RightToLeftSwipe", Toast.LENGTH_SHORT).show();
    }

    public void onLeftToRightSwipe() {
        Log.i(logTag, "LeftToRightSwipe!");
        Toast.makeText(context, "LeftToRightSwipe", Toast.LENGTH_SHORT).show();
    }

    public void onTopToBottomSwipe() {
        Log.i(logTag, "onTopToBottomSwipe!");
        Toast.makeText(context, "onTopToBottomSwipe", Toast.LENGTH_SHORT).show();
    }

    public void onBottomToTopSwipe() {
        Log.i(logTag, "onBottomToTopSwipe!");
        Toast.makeText(context, "onBottomToTopSwipe", Toast.LENGTH_SHORT).show();
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                // Consuming ACTION_DOWN is needed so the view keeps delivering the rest of the
                // gesture, including ACTION_UP, to this listener.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // A positive delta means the finger moved left or up. For example, down at x 300
                // and up at x 150 gives deltaX 150, which is over 100 and positive, so
                // onRightToLeftSwipe runs.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // horizontal swipe detection
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    // left or right
                    if (deltaX < 0) {
                        onLeftToRightSwipe();
                        return true;
                    }
                    if (deltaX > 0) {
                        onRightToLeftSwipe();
                        return true;
                    }
                } else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long horizontally, need at least " + MIN_DISTANCE);
                }

                // vertical swipe detection
                if (Math.abs(deltaY) > MIN_DISTANCE) {
                    // top or down
                    if (deltaY < 0) {
                        onTopToBottomSwipe();
                        return true;
                    }
                    if (deltaY > 0) {
                        onBottomToTopSwipe();
                        return true;
                    }
                } else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaY) + " long vertically, need at least " + MIN_DISTANCE);
                }

                // Reached only when neither axis passed the threshold, because any delta over 100
                // is nonzero and has already returned above.
                return false;
            }
        }
        // Other actions, such as ACTION_MOVE, are not consumed.
        return false;
    }

}
