/*
 * Hosts a VideoListFragment in a plain AppCompatActivity and checks the diet list it builds. The
 * first test lets the fragment fetch from the server run by ContentServerRule and polls until the
 * RecyclerView has an adapter. It then matches each card against the server's English diets and
 * checks the premium gate on a tap. The second test seeds a same-day kept list in shared
 * preferences and expects the list ready right after the commit, with no polling. The holder
 * helper forces a layout so view holders exist for the positions read.
 */
package keto.weightloss.diet.plan.walking_files.video_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.dialog.PremiumDialogMain;
import keto.weightloss.diet.plan.walking_files.video_home.VideoHomeActivity;

/** The Videos tab, shown the way SecondActivity shows it: a new VideoListFragment in the hub's container. */
@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** The tab lists the server's diets; a free user's tap offers premium, a subscriber's opens the diet's videos. */
    @Test
    public void listsTheServersDietVideos() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the lookup on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new VideoListFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.dietListRv);
        // Polls up to 500 times, 20 ms apart, about ten seconds in all, idling the main looper
        // each time so work posted there can set the adapter. If it never does, getAdapter stays
        // null and the count below throws.
        for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<JsonObject> diets = new ArrayList<>();
        for (JsonElement d : ContentServer.data().array("diets")) {
            // Only diets whose langs contain the quoted token "en" are expected; matching the
            // quotes too means a code such as "eng" would not count.
            if (d.getAsJsonObject().get("langs").toString().contains("\"en\"")) diets.add(d.getAsJsonObject());
        }
        // Position 0 is not a diet card, so the count is the diet count plus one and diet i sits
        // at position i + 1.
        assertEquals(diets.size() + 1, list.getAdapter().getItemCount());
        for (int i = 0; i < diets.size(); i++) {
            DietListAdapter.dietListVh card = (DietListAdapter.dietListVh) holder(list, i + 1);
            assertEquals(diets.get(i).get("name").getAsString(), card.dietName.getText().toString());
            assertEquals(diets.get(i).get("desc").getAsString(), card.dietDesc.getText().toString());
        }

        DietListAdapter.dietListVh first = (DietListAdapter.dietListVh) holder(list, 1);
        // With no subscription stored, the tap shows the premium dialog and starts no activity.
        first.dietCard.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PremiumDialogMain);
        assertNull(shadowOf(host).getNextStartedActivity());

        // apply updates the in-memory preferences at once, so the very next click already sees the
        // monthly subscription.
        host.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putBoolean("monthlySubscribed", true).apply();
        first.dietCard.performClick();
        Intent videos = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoHomeActivity.class.getName(), videos.getComponent().getClassName());
        // The started intent carries the diet's app field as appName, its name as dietName, and
        // the whole diet object as JSON in dietData.
        assertEquals(diets.get(0).get("app").getAsString(), videos.getStringExtra("appName"));
        assertEquals(diets.get(0).get("name").getAsString(), videos.getStringExtra("dietName"));
        assertEquals(diets.get(0).get("name").getAsString(),
                JsonParser.parseString(videos.getStringExtra("dietData")).getAsJsonObject().get("name").getAsString());
    }

    /** A malformed entry of the kept list is skipped and the diets after it are still listed. */
    @Test
    public void skipsAMalformedKeptDiet() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // This list is kept in the preference file named after the package, not prefs.xml, and
        // dietListSeed holds today's date as dd-MMM-yyyy in the default locale.
        host.getSharedPreferences(host.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("dietListJson", "{\"home\": {\"diets\": [\"broken\", {\"name\": \"Keto\"}, {\"name\": \"Paleo\"}]}}")
                .putString("dietListSeed", new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date())).apply();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new VideoListFragment()).commitNow();
        RecyclerView list = host.findViewById(R.id.dietListRv);

        // The string "broken" is not an object and is dropped, leaving Keto and Paleo plus the
        // extra row at position 0: three items.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Keto", ((DietListAdapter.dietListVh) holder(list, 1)).dietName.getText().toString());
        assertEquals("Paleo", ((DietListAdapter.dietListVh) holder(list, 2)).dietName.getText().toString());
    }

    /**
     * Measures and lays out the list at 2000 by 50000 pixels so rows are bound for the positions
     * read here; findViewHolderForAdapterPosition gives null for a position with no bound holder.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 2000, 50000);
        return rv.findViewHolderForAdapterPosition(position);
    }
}
