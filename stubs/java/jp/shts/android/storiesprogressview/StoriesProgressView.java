// Stand-in for shts' StoriesProgressView (jp.shts.android.storiesprogressview), which no registry here serves.
// Not the library: a row of one bar per story that pages through the stories on a timer on the main thread,
// telling its listener about each next story, each step back and the end.
package jp.shts.android.storiesprogressview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class StoriesProgressView extends LinearLayout {

    public interface StoriesListener {
        void onNext();

        void onPrev();

        void onComplete();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable storyEnd = this::next;
    private StoriesListener storiesListener;
    private int storiesCount;
    private long storyDuration = 2000;
    private int current = -1;
    private long storyStartedAt;
    private long remaining;
    private boolean paused;

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesCount(int storiesCount) {
        this.storiesCount = storiesCount;
        removeAllViews();
        for (int i = 0; i < storiesCount; i++) {
            ProgressBar bar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
            bar.setMax(1);
            addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setStoryDuration(long storyDuration) {
        this.storyDuration = storyDuration;
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void startStories() {
        startStories(0);
    }

    public void startStories(int from) {
        show(from);
    }

    /** Ends the current story now, as its timer would. */
    public void skip() {
        if (current >= 0) next();
    }

    /** Goes back one story, or starts the first one again. */
    public void reverse() {
        if (current < 0) return;
        if (current == 0) {
            show(0);
            return;
        }
        show(current - 1);
        if (storiesListener != null) storiesListener.onPrev();
    }

    public void pause() {
        if (current < 0 || paused) return;
        paused = true;
        handler.removeCallbacks(storyEnd);
        remaining = Math.max(0, remaining - (SystemClock.uptimeMillis() - storyStartedAt));
    }

    public void resume() {
        if (current < 0 || !paused) return;
        paused = false;
        storyStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(storyEnd, remaining);
    }

    public void destroy() {
        handler.removeCallbacks(storyEnd);
        current = -1;
    }

    private void next() {
        if (current + 1 < storiesCount) {
            show(current + 1);
            if (storiesListener != null) storiesListener.onNext();
        } else {
            destroy();
            for (int i = 0; i < getChildCount(); i++) ((ProgressBar) getChildAt(i)).setProgress(1);
            if (storiesListener != null) storiesListener.onComplete();
        }
    }

    private void show(int index) {
        handler.removeCallbacks(storyEnd);
        current = index;
        paused = false;
        // Each bar here is either empty or full, so the current story's bar stays empty until that
        // story ends, while the library fills it gradually over the story's duration.
        for (int i = 0; i < getChildCount(); i++) ((ProgressBar) getChildAt(i)).setProgress(i < index ? 1 : 0);
        remaining = storyDuration;
        storyStartedAt = SystemClock.uptimeMillis();
        handler.postDelayed(storyEnd, storyDuration);
    }
}
