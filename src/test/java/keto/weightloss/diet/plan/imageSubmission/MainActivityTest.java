package keto.weightloss.diet.plan.imageSubmission;

import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.current;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Requests the screens make go to this server, which later checks read.
     */
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private keto.weightloss.diet.plan.Activities.MainActivity recipes;

    /** The recipe app open, then the photo screen started as the recipe page's gallery button does; gives back the
     *  upload screen it starts with what the gallery returned. */
    private ImageUploadActivity pick(Intent picked) {
        // The recipe app is opened first: the photo screen is started from it, and its drawer
        // opens My Photos later.
        recipes = Robolectric.buildActivity(keto.weightloss.diet.plan.Activities.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), keto.weightloss.diet.plan.Activities.MainActivity.class)
                        .putExtra("deeplinkURL", "recipes.example/mealplan")).setup().get();
        // The device reports a camera while the photo screen runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowActivity photo = shadowOf(Robolectric.buildActivity(MainActivity.class, new Intent(recipes, MainActivity.class)
                .putExtra("shortCode", "kr101").putExtra("userID", BaseValues.cookBkId)
                .putExtra("action", "gallery").putExtra("type", "imgupload")).setup().get());
        // The "gallery" action makes the photo screen ask for an image with ACTION_PICK, expecting
        // a result.
        Intent gallery = photo.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The pick's result is fed back as the gallery would return it.
        photo.receiveResult(gallery, Activity.RESULT_OK, picked);
        Intent upload = photo.getNextStartedActivity();
        assertEquals(ImageUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("kr101", upload.getStringExtra("shortCode"));
        return Robolectric.buildActivity(ImageUploadActivity.class, upload).setup().get();
    }

    /** A photo picked for a recipe is posted to the image server and shows in the user's own photos. The picked
     *  image is one of the app's resources: Robolectric's ImageDecoder reads none through a file descriptor, as a file or
     *  content URI would need for the preview. */
    @Test
    public void pickedPhotoIsPostedAndListedInMyPhotos() throws Exception {
        ImageUploadActivity upload = pick(new Intent().setData(Uri.parse("android.resource://keto.weightloss.diet.plan/drawable/banner_default")));

        // Waits up to 10 s for the upload POST. The upload screen then finishes on its own.
        ContentServer.awaitRequest("POST api.recipes.example/testing/image_processor_aws.php", 10_000);
        waitFor(upload::isFinishing);
        assertEquals(upload.getString(R.string.image_uploaded), ShadowToast.getTextOfLatestToast());

        // My Photos is opened through the drawer item, as a user would open it.
        recipes.navigationView.getMenu().performIdentifierAction(R.id.nav_imageUploads, 0);
        RecyclerView photos = current(recipes, StagGridFragment.class).getView().findViewById(R.id.recycler_view);
        // The photo list gets its adapter only after the photos arrive, so the count is read after
        // that.
        waitFor(() -> photos.getAdapter() != null);
        assertEquals(1, photos.getAdapter().getItemCount());
    }

    /** A pick that brings no image back is refused: nothing is posted. */
    @Test
    public void emptyPickIsRefused() {
        // An empty Intent carries no data URI.
        ImageUploadActivity upload = pick(new Intent());

        assertTrue(upload.isFinishing());
        assertEquals(upload.getString(R.string.sorry), ShadowToast.getTextOfLatestToast());
        // Nothing reached the image server.
        assertFalse(ContentServer.requests().toString().contains("image_processor_aws.php"));
    }
}
