/*
 * Sees every touch before the list does and turns a mostly horizontal drag on a row into a left
 * slide of that row, clamped between zero and the width of the row's last child. ACTION_DOWN
 * records the start point and row and closes any other open row; ACTION_MOVE decides once per
 * touch whether it is a swipe, then scrolls the row; ACTION_UP snaps it open or shut.
 */
package com.zalvozo.saylove;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to reveal their last child, a delete view laid out beyond the
 * row's right edge. One row at a time is open; swiping it back to the right, touching another
 * row, or turnNormal() slides it back.
 */
public class SideslipListView extends ListView {

    /**
     * Pixels a finger must travel before a move can count as a swipe.
     */
    private int mTouchSlop;
    private int mDownX;
    private int mDownY;
    private View mPointChild;      // the row under the current touch
    private View mOpenChild;       // the row whose delete view shows
    private boolean isDeleteShown;
    private boolean isSliding;     // the current touch swipes a row
    private boolean isClosing;     // the current touch closed the open row

    public SideslipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * False while a row is open or while the current touch swipes or closes a row, so that touch
     * neither opens a note nor long-presses it.
     */
    public boolean isAllowItemClick() {
        return !isDeleteShown && !isSliding && !isClosing;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isSliding = false;
                mDownX = x;
                mDownY = y;
                int position = pointToPosition(x, y);
                // pointToPosition gives an adapter position but getChildAt takes an index among
                // visible rows, hence the subtraction; a touch off every row leaves mPointChild
                // null, so no swipe can start.
                mPointChild = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // Touching the open row itself keeps it open, so this touch can drag it back or
                // tap its delete view.
                isClosing = isDeleteShown && mPointChild != mOpenChild;
                if (isClosing) {
                    turnNormal();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = mDownX - x;
                if (!isSliding && mPointChild != null
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(y - mDownY)) {
                    isSliding = true;
                    // The list and the row's views stop handling this touch: no tap on the delete
                    // view, no scroll of the list.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (isSliding && mPointChild != null) {
                    int width = deleteWidth(mPointChild);
                    // An open row starts from fully slid, so a rightward drag (negative dx) closes
                    // it: width 120 and dx -50 give 70.
                    int start = mPointChild == mOpenChild ? width : 0;
                    mPointChild.scrollTo(Math.max(0, Math.min(width, start + dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSliding && mPointChild != null) {
                    // Past half the delete view the row opens fully, else it slides back; any
                    // other open row was already closed when this touch began.
                    int width = deleteWidth(mPointChild);
                    // With width 120, a scroll of exactly 60 gives 120 >= 120, so half counts as
                    // open.
                    isDeleteShown = mPointChild.getScrollX() * 2 >= width;
                    mPointChild.scrollTo(isDeleteShown ? width : 0, 0);
                    mOpenChild = isDeleteShown ? mPointChild : null;
                    // Consuming the UP keeps the list from treating the end of a swipe as a tap.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Slides the open row back so its delete view is hidden again.
     */
    public void turnNormal() {
        if (mOpenChild != null) {
            mOpenChild.scrollTo(0, 0);
        }
        mOpenChild = null;
        isDeleteShown = false;
    }

    private int deleteWidth(View row) {
        ViewGroup group = (ViewGroup) row;
        // Assumes each row is a ViewGroup whose last child is the delete view.
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }
}
