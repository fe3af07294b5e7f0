// Stand-in for kofigyan's StateProgressBar (com.kofigyan.stateprogressbar), which no registry here serves.
// Not the library: a row of numbered states that keeps which one is current (or that all are completed)
// and draws the states reached so far as filled circles.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxStateNumber = 5;
    private int currentStateNumber = 1;
    private boolean allStatesCompleted;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentStateNumber(StateNumber state) {
        currentStateNumber = state.getValue();
        invalidate();
    }

    public void setAllStatesCompleted(boolean allStatesCompleted) {
        this.allStatesCompleted = allStatesCompleted;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = getWidth() / (float) maxStateNumber;
        float radius = Math.min(step, getHeight()) / 3f;
        for (int i = 1; i <= maxStateNumber; i++) {
            boolean reached = allStatesCompleted || i <= currentStateNumber;
            paint.setStyle(reached ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(reached ? Color.rgb(76, 175, 80) : Color.LTGRAY);
            canvas.drawCircle(step * (i - 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
