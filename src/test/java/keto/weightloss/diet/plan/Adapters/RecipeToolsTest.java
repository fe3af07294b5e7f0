/*
 * Opens a recipe in MainActivity by deep link and exercises the tools on its recipe page against
 * the content server that the rule runs. row() finds one row of the page's RecyclerView by its
 * kind through the adapter's loadOrder and scrolls it into view; tap() clicks a round button and
 * advances the clock so the delayed action runs; openedPage() reports the URL the resulting
 * WebViewFragment loaded. Tests that need a signed-in user set logged_in before opening the
 * recipe, and tests that open several tools press back between them so the recipe fragment is
 * current again for row(). Recipe data used in expectations is read back from
 * ContentServer.data().
 */
package keto.weightloss.diet.plan.Adapters;

import static keto.weightloss.diet.plan.MainFragments.RecipePages.texts;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.FullScreen.myWebClient_generic;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.MainFragments.ShoppingListTest;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class RecipeToolsTest {
    /**
     * ContentServer.awaitRequest and ContentServer.data() below work against the server this rule
     * manages.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private MainActivity activity;

    /**
     * setup() takes the activity through create, start and resume, so the recipe fragment from the
     * link is on screen when this returns; the tag is left empty.
     */
    private void openRecipe(String code) {
        activity = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deeplinkURL", "recipes.example/recipe/" + code).putExtra("tag", "")).setup().get();
    }

    /** The recipe page's row of that kind, scrolled into view. */
    private View row(String kind) {
        // current() gives the RecipeFragment on show; its adapter may not be set yet, so the wait
        // comes first.
        RecyclerView page = current(activity, RecipeFragment.class).getView().findViewById(R.id.recycler_recipe);
        waitFor(() -> page.getAdapter() != null);
        int position = ((RecipeRecyclerAdapter) page.getAdapter()).loadOrder.indexOf(kind);
        // A RecyclerView only binds holders for rows near the visible range, so the row is
        // scrolled to and the holder is awaited before its itemView is returned.
        page.scrollToPosition(position);
        waitFor(() -> page.findViewHolderForAdapterPosition(position) != null);
        return page.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap on the page's round buttons: they fade, then act. */
    private static void tap(View button) {
        button.performClick();
        // One simulated second covers the fade before the button's action runs; a bare
        // performClick would leave that action pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String openedPage() {
        WebView web = current(activity, WebViewFragment.class).getView().findViewById(R.id.webView_main);
        // The page must use myWebClient_generic; the tests then match only the start of the
        // returned URL with startsWith.
        assertTrue(shadowOf(web).getWebViewClient() instanceof myWebClient_generic);
        return shadowOf(web).getLastLoadedUrl();
    }

    /** A signed-in user (as the app's sign-in leaves it). */
    private static void signIn() {
        // logged_in is stored in the preferences file named after the package; it must be set
        // before openRecipe so the page is built for a signed-in user.
        RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getPackageName(), 0)
                .edit().putBoolean("logged_in", true).apply();
    }

    /** The converter (for the ingredient picked), cooking mode and the report open their pages for the recipe's code;
     *  its comments show, and "view all" opens their page. */
    @Test
    public void eachToolOpensItsPageForTheRecipe() throws Exception {
        signIn();
        openRecipe("kr101");
        // The comments row is re-read until both names and both comment texts from the server
        // appear in it.
        waitFor(() -> texts(row("comments")).containsAll(List.of("Maria", "Quick and filling, I add a few olives.", "Tom", "My go-to breakfast now.")));
        row("comments").performClick();
        assertTrue(openedPage().startsWith("https://recipeserver.example/RIA/comments.php?type=get&code=kr101"));

        // Back pops the web page so the recipe fragment is current again for the next row() call.
        activity.onBackPressed();

        tap(row("mainImg").findViewById(R.id.converter_button_layout));
        // The converter button opens a dialog listing the ingredients; the item view at position 1
        // is built from its adapter and clicked, and the URL is expected to name spinach in its
        // ing parameter and kr101 as its code.
        ListView ingredients = ShadowDialog.getLatestDialog().findViewById(R.id.listView_ingredients);
        ingredients.getAdapter().getView(1, null, ingredients).performClick();
        String converter = openedPage();
        assertTrue(converter, converter.startsWith("https://cookbook.ai/assistant/converter.php?hidetoolbar=true&backstack=true&enableappcache=true&ing=")
                && converter.contains("spinach") && converter.contains("&code=kr101"));

        activity.onBackPressed();
        // In the optionsStartCooking row, favourite_button_layout is the button that opens cooking
        // mode.
        tap(row("optionsStartCooking").findViewById(R.id.favourite_button_layout));
        assertTrue(openedPage().startsWith("https://cookbookapp.in/RIA/cooking-mode.php?code=kr101&hidetoolbar=true"));

        activity.onBackPressed();
        // The report page is reached through report_rel in the dmca row.
        row("dmca").findViewById(R.id.report_rel).performClick();
        assertTrue(openedPage().startsWith("https://cookbookapp.in/RIA/report.php?code=kr101"));
    }

    /** 4 servings picked on the 2-serving recipe double each amount (the server's scaler) with "Servings changed",
     *  and its lines in the shopping list are rescaled too. */
    @Test
    public void servingsRescaleTheAmountsAndTheShoppingList() throws Exception {
        openRecipe("kr201");
        // The recipe is first put on the shopping list through the meal-plan row's favourite
        // button, confirmed by ShoppingListTest.yes(), so there are list lines for the rescale to
        // update.
        row("optionsMealPlan").findViewById(R.id.favourite_button_layout).performClick();
        ShoppingListTest.yes();

        tap(row("mainImg").findViewById(R.id.servings_button_layout));
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.number_picker)).setValue(4);
        // card_view confirms the picked 4; the app must then request the scaler with adjust=4 and
        // code=kr201, which awaitRequest waits for.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_view).performClick();
        ContentServer.awaitRequest("recipes.example/RIA/frames/recipe-scaler.php?ajax&scaleOnly&adjust=4&code=kr201", 10_000);
        // Expected lines come from the server's own kr201 ingredients: qty × 2, the unit followed
        // by a space only when it is non-empty, then the name; qty 2, unit "tbsp", name "oil"
        // gives "4 tbsp oil", and with an empty unit "4 oil".
        List<String> doubled = new ArrayList<>();
        for (JsonElement e : ContentServer.data().recipe("kr201").getAsJsonArray("ingredients")) {
            JsonObject i = e.getAsJsonObject();
            doubled.add(i.get("qty").getAsInt() * 2 + " " + (i.get("unit").getAsString().isEmpty() ? "" : i.get("unit").getAsString() + " ") + i.get("name").getAsString());
        }
        waitFor(() -> {  // the page's earlier snackbars give way as the clock runs
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
            return message != null && message.getText().toString().equals("Servings changed , shopping list updated");
        });
        // The recipe page now lists every doubled line.
        assertTrue(texts((RecyclerView) current(activity, RecipeFragment.class).getView().findViewById(R.id.recycler_recipe)).containsAll(doubled));

        // The shopping list reads as the recipe name in capitals followed by the doubled lines in
        // the same order, so whole lists are compared.
        doubled.add(0, "GRILLED CHICKEN CAESAR SALAD");
        assertEquals(doubled, ShoppingListTest.rows(activity));
    }

    /** The dish photos row of a recipe with none yet offers a signed-in user the upload screen for the recipe
     *  (here from the gallery). */
    @Test
    public void photoRowOpensTheUploadScreen() {
        signIn();
        openRecipe("kr201");

        // A recipe with no photos yet shows only the "Upload photo" text in this row.
        waitFor(() -> texts(row("imageUploads")).equals(List.of("Upload photo")));
        row("imageUploads").findViewById(R.id.card_view).performClick();
        // After the row is clicked, btn_cancel on the dialog that appears leads to the upload
        // activity being started with action gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Intent upload = shadowOf(activity).getNextStartedActivity();
        // The upload screen is the MainActivity of the imageSubmission package, named in full to
        // tell it from the Activities one.
        assertEquals(keto.weightloss.diet.plan.imageSubmission.MainActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("kr201", upload.getStringExtra("shortCode"));
        assertEquals("gallery", upload.getStringExtra("action"));
    }

    /** Share hands the recipe's name and link to the app the user picks. */
    @Test
    public void shareSendsTheRecipesNameAndLink() {
        // One share target is registered for text/plain ACTION_SEND, so the package manager
        // resolves the share to exactly this app.
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "com.example.messenger.Share";
        messenger.nonLocalizedLabel = "Messenger";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
        openRecipe("kr201");

        // In the optionsMealPlan row, converter_button_layout is the share button.
        tap(row("optionsMealPlan").findViewById(R.id.converter_button_layout));
        // The started activity wraps the real send intent in EXTRA_INTENT, already aimed at the
        // registered package.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.example.messenger", send.getComponent().getPackageName());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Grilled chicken Caesar salad") && text.contains("http://recipebox.example/recipe/kr201"));
    }

    /** The device's PDF writer (Skia's), which the host lacks: pages are drawn on a plain canvas, the file is a bare PDF. */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        @Implementation
        protected long nativeCreateDocument() {
            // A fixed handle of 1; the other replacements here ignore the handle they receive.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long document, int pageWidth, int pageHeight, int left, int top, int right, int bottom) {
            return 1;
        }

        @Implementation
        protected void nativeFinishPage(long document) {
        }

        /**
         * Only a PDF header line and end marker are written, enough for the check on the first
         * four bytes.
         */
        @Implementation
        protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }

        @Implementation
        protected void nativeClose(long document) {
        }
    }

    /** Save as PDF writes the recipe to the app's downloads and opens that file through the app's FileProvider. */
    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void pdfIsSavedAndOpensThroughTheFileProvider() throws Exception {
        openRecipe("kr201");
        // as on a device, the app's external files (<storage>/Android/data/<package>) lie within the external storage,
        // the provider's external-path
        ShadowEnvironment.setExternalStorageDirectory(activity.getExternalFilesDir(null).toPath().getParent().getParent().getParent());

        // In the optionsMealPlan row, servings_button_layout opens a choice dialog; its negative
        // button is pressed and a different dialog is then awaited.
        tap(row("optionsMealPlan").findViewById(R.id.servings_button_layout));
        android.app.Dialog choice = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) choice).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != choice);
        // Anything started before this point is discarded so the next started activity is the one
        // the PDF step starts.
        shadowOf(activity).clearNextStartedActivities();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        Uri pdf = view.getData();
        // The URI's authority is the package name plus .provider, the app's FileProvider.
        assertEquals("keto.weightloss.diet.plan.provider", pdf.getAuthority());
        // Reading through the content resolver checks that the provider URI leads back to the file
        // that was written.
        try (InputStream in = activity.getContentResolver().openInputStream(pdf)) {
            assertEquals("%PDF", new String(in.readNBytes(4)));
        }
    }
}
