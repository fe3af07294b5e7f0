package keto.weightloss.diet.plan.imageSubmission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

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
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /** J48: the photo screen, started as the recipe page's gallery button starts it, opens the gallery and hands what it
     *  returns to the upload screen; a pick that brings no image back is refused and nothing is posted. */
    @Test
    public void galleryPickGoesToTheUploadAndAnEmptyOneIsRefused() {
        keto.weightloss.diet.plan.Activities.MainActivity recipes = Robolectric.buildActivity(keto.weightloss.diet.plan.Activities.MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), keto.weightloss.diet.plan.Activities.MainActivity.class)
                        .putExtra("deeplinkURL", "recipes.example/mealplan")).setup().get();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowActivity photo = shadowOf(Robolectric.buildActivity(MainActivity.class, new Intent(recipes, MainActivity.class)
                .putExtra("shortCode", "kr101").putExtra("userID", BaseValues.cookBkId)
                .putExtra("action", "gallery").putExtra("type", "imgupload")).setup().get());
        Intent gallery = photo.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        photo.receiveResult(gallery, Activity.RESULT_OK, new Intent());

        Intent upload = photo.getNextStartedActivity();
        assertEquals(ImageUploadActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals("kr101", upload.getStringExtra("shortCode"));
        ImageUploadActivity uploading = Robolectric.buildActivity(ImageUploadActivity.class, upload).setup().get();
        assertTrue(uploading.isFinishing());
        assertEquals(uploading.getString(R.string.sorry), ShadowToast.getTextOfLatestToast());
        assertFalse(ContentServer.requests().toString().contains("image_processor_aws.php"));
    }
}
