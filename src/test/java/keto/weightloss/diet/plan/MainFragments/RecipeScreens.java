package keto.weightloss.diet.plan.MainFragments;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.R;

/** What the legacy recipe tests share: waiting for the content server's answers, and reading a list's texts. */
public final class RecipeScreens {
    private RecipeScreens() {
    }

    /** Idles the main looper (where loopj and the AsyncTasks deliver) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        // 300 rounds of 50 ms give roughly 15 seconds, plus idle time, before the test fails.
        for (int i = 0; i < 300; i++) {
            // Idling first delivers posted callbacks before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // The sleep gives background threads, such as network calls, time to post their
                // results.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a checked exception.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    public static <T> T current(MainActivity activity, Class<T> type) {
        // Pending commits are run first so the lookup sees the fragment that was opened last.
        activity.getSupportFragmentManager().executePendingTransactions();
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Returns null rather than throwing if another fragment type is shown.
        return type.isInstance(f) ? type.cast(f) : null;
    }

    /** The texts of every row of the list, scrolling each into view. */
    public static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view so it gets bound; a row that still has no holder is
            // skipped.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) collect(holder.itemView, texts);
        }
        return texts;
    }

    /** The row of the list whose heading (R.id.catHeading) reads heading, scrolled into view. */
    public static View row(RecyclerView list, String heading) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            TextView title = holder.itemView.findViewById(R.id.catHeading);
            if (title != null && title.getText().toString().equals(heading)) return holder.itemView;
        }
        throw new AssertionError("no row " + heading);
    }

    /** The home feed of a plainly started recipe app, once the content server's answer shows. */
    public static RecyclerView homeFeed(MainActivity activity) {
        RecyclerView feed = activity.findViewById(R.id.home_recycleView);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 3);
        return feed;
    }

    public static void collect(View view, List<String> texts) {
        // Views that are invisible or gone are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        // A nested list is read through its adapter so rows out of view count too; its laid-out
        // children are then not walked again.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            texts.addAll(texts((RecyclerView) view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
