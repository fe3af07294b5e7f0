/*
 * Builds the detail page for one recipe as a RecyclerView whose rows are sections named in
 * loadOrder. Each position is also its own view type, so onCreateViewHolder and onBindViewHolder
 * look up the section name and choose the layout and binding from it. The constructor reads the
 * shopping-list state of every ingredient into inShoppingList. When the device is online it also
 * starts background tasks that fetch comments and attribute info. Their results land in shared
 * fields and are shown by refreshing the row positions recorded when those rows were created
 * (commentsPos, infoPos, relatedPos, imagePos). Click handlers change the local databases for
 * favourites, collections and the shopping list, then send the change to the server. Helper
 * methods draw a printable PDF, post a wearable notification, share the recipe and show a strip of
 * user images with like actions.
 */
package keto.weightloss.diet.plan.Adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import java.util.ArrayList;
import java.util.regex.Pattern;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Collection;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.ModelClasses.UserComments;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.shawnlin.numberpicker.NumberPicker;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import keto.weightloss.diet.plan.Activities.ImportActivity;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.MainFragments.CollectionsFragment;
import keto.weightloss.diet.plan.MainFragments.ShoppingList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.OtherFragments.AddToMealPlannerFragment;
import keto.weightloss.diet.plan.OtherFragments.Tutorial_Slider;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.walking_files.dialog.BuyPremiumDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.pm.LabeledIntent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import cz.msebera.android.httpclient.Header;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import net.cachapa.expandablelayout.ExpandableLayout;
import org.json.JSONArray;
import org.json.JSONObject;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import cz.msebera.android.httpclient.StatusLine;

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final static String TAG = "RecipeRecyclerAdapter";

    private static final String TAG_ANALYTICS = "Recipe interactions";
    RecyclerView recipeRecyclerView;
    /**
     * Parallel arrays with the uploader's name and avatar URL for each uploaded image. They start
     * with 100 slots and are replaced by arrays of the exact returned length in
     * DownloadImagesFromServer.onPostExecute.
     */
    String[] userName, userImage;
    /**
     * Maps an adapter position to an ingredient index for "ingredients" rows. That index is used
     * both for getIngredientsArrayList and for inShoppingList, so the two lists must stay aligned.
     */
    final ArrayList<Integer> loadPosition;
    /**
     * Section name for each adapter position. Its size is the item count, and because
     * getItemViewType returns the position, onCreateViewHolder reads this list with the viewType
     * it receives.
     */
    final ArrayList<String> loadOrder;
    RecipeFragment recipeFragment;
    /**
     * Index of the uploaded image currently open in the popup. imagePopupWindow, likeimage and
     * unlikeimage all read and write likes[pos] and likeflag[pos] through it.
     */
    int pos;
    /**
     * Set to true when an ingredient row in the converter dialog opens the converter page.
     */
    public boolean converterShowing = false;
    final Recipe mRecipe;
    final FloatingActionButton mFloatingActionButton;
    final int native_lang;
    /**
     * While true, the async tasks skip refreshing their rows, and the main image binding does not
     * reload the picture.
     */
    boolean isToolTipShowing;
    private final Typeface typefaceNormal, typefaceBold, typefaceExtraBold, typefaceCondensed;
    private final Typeface typefaceRobotoRegular;
    private final FragmentManager transactionManager;
    private final BaseValues mBaseValues;
    ImageView likeflagbutton;
    private ImageLoader nostra_imageloader;
    /**
     * defaultOptions shows the default recipe drawable while an image is loading, when the URI is
     * empty and when loading fails. defaultOptions2 has no placeholder and is used for the docked
     * ad image.
     */
    DisplayImageOptions defaultOptions, defaultOptions2;
    boolean nativeadSHown, relatedShown;
    RelatedAdapter mRelatedAdapter;
    /**
     * One flag per ingredient index, in the order of getIngredientsArrayList, telling whether that
     * ingredient is currently in the shopping list. The constructor fills it; the ingredient rows,
     * the add-all/remove-all actions and serving_async update it.
     */
    ArrayList<Boolean> inShoppingList;
    /**
     * rec_exist tells whether the shopping list holds any rows for this recipe name. add_all_bool
     * is true when every ingredient is in the list, and it decides whether the options row offers
     * "add all" or "remove all".
     */
    Boolean rec_exist, add_all_bool;
    /**
     * Two-pass click flags. The first tap sets a flag and calls animateView, which clicks the view
     * again when the fade ends; that second pass sees the flag set, clears it and runs the action.
     */
    boolean toolTipShown, calorieTried, isClick_convert, isClick_mealplan, isClick_share, isClick_print;
    //DB operations classs
    DB_Sqlite_Operations db_sqlite_operations;
    View transparentView;
    ArrayList<Recipe> relatedList;
    /**
     * relTry makes the related-recipes load start at most once. pCount is the portion count used
     * to multiply nutrition values and fill the smart-recipe row; 0 means no multiplier.
     */
    int relTry, pCount;
    /**
     * Becomes true after the first time getRelatedAsync refreshes the related row, so later runs
     * do not refresh it again.
     */
    Boolean notify;
    //Pattern constants
    private static final Pattern COMPILE = Pattern.compile(".", Pattern.LITERAL);
    private static final Pattern PATTERN = Pattern.compile(". ", Pattern.LITERAL);
    private static final Pattern COMPILE2 = Pattern.compile("\\*\\*");
    // Apostrophes are stripped from ingredients before they are stored in the shopping list
    private static final Pattern COMPILE1 = Pattern.compile("'", Pattern.LITERAL);
    /**
     * Flag value 16 is Pattern.LITERAL, so this matches a single apostrophe literally, like
     * COMPILE1. mAddAllingr uses it to clean ingredient text before storing it.
     */
    private static final Pattern APOSTROPHE_PATTERN = Pattern.compile("'", 16);

    Activity activity;
    Context context;
    Boolean imported_recipe;
    /**
     * collectionsList holds every collection shown in the favourites bottom sheet.
     * collectionsNameList holds the names of the collections that contain this recipe; the card
     * click handlers edit it and it is sent to the server as a comma-separated list.
     */
    ArrayList<Collection> collectionsList;
    ArrayList<String> collectionsNameList;
    boolean exploreShown;
    /**
     * add is 1 only while the new-collection text field holds a usable name. The four positions
     * stay -1 until onCreateViewHolder creates the matching row, and the async tasks use them with
     * notifyItemChanged.
     */
    int add, infoPos, relatedPos, commentsPos, imagePos;
    /**
     * Set when the user opens the full comments page, so that the next bind of the comments row
     * fetches the comments again.
     */
    boolean refreshComments;
    /**
     * Total servings text for the smart-recipe row. That row parses it as an integer to work out
     * how many portions are left for tomorrow.
     */
    String newServes;

    boolean infoFetched;
    private UserComments userComments;
    private final CommentsDataSource datasource;
    /**
     * Last HTTP response body, or an error text, written by DownloadImagesFromServer, LikesStatus
     * and unLikeStatus. All three return it from their uploadFile method.
     */
    String responseString;
    Boolean deleteFlag;
    String TAG_IMAGE = "img";
    /**
     * i is the loop counter of imageLoader, kept as a field. likeButtonCount and unlike_count
     * start at zero.
     */
    int i, likeButtonCount, unlike_count;
    ArrayList<String> recipeImageLikesGlobalValue;
    /**
     * Screen size class written by checkScreenSize as "small", "normal", "large", "xlarge" or
     * "undefined". imagePopupWindow uses it to choose the popup layout.
     */
    String deviceScreenSize;
    // To check the like button status
    Boolean likeButtonStatus;
    /**
     * recipeImageGlobalValue collects the URL of each image opened in the popup, and LikesStatus
     * and unLikeStatus post every entry in it. imageLikesLocalList records the like count after
     * each like or unlike.
     */
    ArrayList<String> recipeImageGlobalValue, imageLikesLocalList;
    /**
     * Parallel arrays indexed by image position: image URL, like count as text, and like flag,
     * where "1" means already liked and "0" means not liked.
     */
    String[] recipeImagesList, likes, likeflag;
    String[] likedImageUrl;
    /**
     * number_of_likes is the count parsed from likes[pos] before a like or unlike. likes_value is
     * the count after a like.
     */
    int arrayListSize, likes_value, number_of_likes;
    String likestoString;
    /**
     * Image-strip state: load_recipe_Images makes DownloadImagesFromServer send its form fields,
     * imageLoadingStarted keeps the download to one start, and imagesLoaded and noimages choose
     * between the strip and the upload card.
     */
    Boolean load_recipe_Images, imagesLoaded, imageLoadingStarted, noimages,liked_satus;
    TextView likesCount_Textview;
    /**
     * Number of images returned by the server. It bounds the loop in imageLoader.
     */
    int length;

    /**
     * loadingComplete is set when imageLoader fills the strip, so later binds do not add the same
     * images again.
     */
    boolean loadingComplete, isClick_servings;
    private Integer nativeadPositionsBanner = -1;
    /**
     * When true, tapping favourite or start cooking opens the purchase dialog instead of running
     * the action.
     */
    public boolean itemPremium = false;
    /**
     * When true, the smart-recipe row hides the "tomorrow" card.
     */
    boolean poolVal = false;

    /**
     * Keeps every collaborator passed in and resets all state flags. It then reads the
     * shopping-list state of each ingredient from the comments data source and builds the image
     * display options. When the device is online it starts the comments and info fetches, which
     * refresh their rows once those rows exist.
     */
    public RecipeRecyclerAdapter(Context context, Recipe recipe, ArrayList<Integer> loadPos, ArrayList<String> loadOrd,
                                 int natLang, BaseValues baseValues, Boolean imported_r, FloatingActionButton floatingActionButton, Typeface typefaceNormalLight,
                                 Typeface typefaceBold, Typeface typefaceExtraBold, Typeface typeCondensed, Typeface robotoRegular,
                                 FragmentManager tranManager, ImageLoader nostra_im, View transAdView, RecipeFragment fragmentRecipe, boolean isPremium, RecyclerView mRecyclerView,
                                 Activity mActivity, int piecesCount, String serves, boolean isTried) {

        collectionsList = new ArrayList<>();
        collectionsNameList = new ArrayList<>();
        recipeImagesList = new String[100];
        length = 0;
        userImage = new String[100];
        userName = new String[100];
        toolTipShown = false;
        isToolTipShowing = false;
        add = 0;
        calorieTried = false;
        add_all_bool = false;
        inShoppingList = new ArrayList<>();
        rec_exist = false;
        nativeadSHown = false;
        relatedShown = false;
        relTry = 0;
        notify = false;
        infoPos = -1;
        relatedPos = -1;
        commentsPos = -1;
        imagePos = -1;

        refreshComments = false;

        infoFetched = false;

        responseString = null;
        deleteFlag = false;

        i = 0;
        likeButtonCount = 0;
        unlike_count = 0;
        recipeImageLikesGlobalValue = new ArrayList<String>(2);

        deviceScreenSize = "normal";
        likeButtonStatus = false;

        arrayListSize = 0;
        load_recipe_Images = false;
        imagesLoaded = false;
        imageLoadingStarted = false;
        noimages = false;

        likedImageUrl = null;
        likes_value = 0;
        number_of_likes = 0;
        likestoString = null;

        recipeImageGlobalValue = new ArrayList<String>(2);
        imageLikesLocalList = new ArrayList<String>(21);

        liked_satus = false;
        exploreShown = false;
        pCount = 0;
        loadingComplete = false;
        nativeadPositionsBanner = -1;

        userComments = null;
        this.itemPremium = false;
        isClick_servings = false;
        newServes = "";
        poolVal = false;
        this.context = context;
        transparentView = transAdView;
        recipeFragment = fragmentRecipe;

        native_lang = natLang;
        imported_recipe = imported_r;

        this.loadPosition = loadPos;
        this.loadOrder = loadOrd;
        mBaseValues = baseValues;
        mRecipe = recipe;
        this.typefaceBold = typefaceBold;
        this.typefaceNormal = typefaceNormalLight;
        this.typefaceExtraBold = typefaceExtraBold;
        this.typefaceCondensed = typeCondensed;
        this.typefaceRobotoRegular = robotoRegular;
        this.transactionManager = tranManager;
        mFloatingActionButton = floatingActionButton;
        relatedList = new ArrayList<>();
        nostra_imageloader = nostra_im;
        itemPremium = isPremium;
        recipeRecyclerView = mRecyclerView;
        activity = mActivity;
        pCount=piecesCount;
        this.newServes = serves;
        this.poolVal = isTried;
        //datasource for comments.
        datasource = new CommentsDataSource(context);
        datasource.open();

        db_sqlite_operations = baseValues.db_sqlite_operations;

        // Recipe name is the key for shopping-list rows, so recipes with the same name share this
        // state.
        rec_exist = datasource.checkRecipeInShoppingList(mRecipe.getRecipeName());
        final int size = mRecipe.getIngredientsArrayList().size();

        // Imported recipes get a "-fork" suffix on the code used for collections. Collection rows
        // and collection sync calls are keyed by this value rather than by the plain short code.
        try {
            if(imported_recipe){
                mRecipe.setShort_code_original(mRecipe.getShortCode()+"-fork");
            }else {
                mRecipe.setShort_code_original(mRecipe.getShortCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //sets the inShoppingList values.
        if (rec_exist) {
            try {
                boolean add_mul = false;
                for (int i = 0; i < size; i++) {
                    // Apostrophes are removed before lookup because ingredients are stored in the
                    // list without them.
                    if (datasource.checkDuplicate((COMPILE1.matcher(mRecipe.getIngredientsArrayList().get(i)).replaceAll("")), mRecipe.getRecipeName())) {
                        inShoppingList.add(i, true);
                    } else {
                        inShoppingList.add(i, false);
                        add_mul = true;
                    }
                }
                if (!add_mul) {
                    add_all_bool = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                for (int i = 0; i < size; i++) {
                    inShoppingList.add(false);
                }
            }
        } else {
            for (int i = 0; i < size; i++) {
                inShoppingList.add(false);
            }
        }

        datasource.close();

        try {
            // Images are cached in memory and on disk, and the view is cleared before each load.
            // FadeInBitmapDisplayer(800, true, false, false) fades in over 800 ms only for images
            // that come from the network.
            defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true)
                    .showImageForEmptyUri(R.drawable.recipe_default2)
                    .showImageOnFail(R.drawable.recipe_default2)
                    .showImageOnLoading(R.drawable.recipe_default2).build();

            defaultOptions2 = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).cacheInMemory(true)
                    .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                    .resetViewBeforeLoading(true).build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both fetches run on the thread-pool executor so they can run at the same time instead of
        // one after the other on the serial executor.
        if (BaseValues.isOnline(context, false)) {
            try {
                new getComments_async().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                new info_async().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the recipe as an A4 PrintedPdfDocument: optional square-cropped image, title,
     * duration, servings, ingredients, a "Directions for Preparation" heading and the steps, with
     * new pages as the text grows. The footer text and logo go on the last page only. It returns
     * null below KitKat, and the caller must close the document, which saveFile does.
     */
    private static PdfDocument getPrintableDocument(final String mtitle, String time, String serves, String website, final Bitmap image, final ArrayList<String> mIngredients, final ArrayList<String> mDirections, Context mContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintAttributes attr = null;
            // Missing values and "-" become a single space so drawText always gets a non-null
            // string.
            if (serves == null || serves.equals("-")) {
                serves = " ";
            }
            if (time == null || time.equals("-")) {
                time = " ";
            }
            attr = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("Examplesoft", "print", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            final PrintedPdfDocument pdfDocument = new PrintedPdfDocument(mContext, attr);
            // Integer division comes first. For A4 at 11690 by 8270 mils, this gives 11 × 72 = 792
            // by 8 × 72 = 576 points.
            int height = attr.getMediaSize().getHeightMils() / 1000 * 72;
            int width = attr.getMediaSize().getWidthMils() / 1000 * 72;
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(width, height, 1).create();
            PdfDocument.Page page = pdfDocument.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            int x = 50, y = 80;
            Paint p = new Paint();
            p.setColor(Color.BLACK);
            if (image != null) {
                // Draw the image
                Bitmap croped;
                // Center-crops to a square. Example: an 800×600 image uses x from 400 − 300 = 100
                // and a 600×600 square; a 600×800 image uses y from 100 instead.
                if (image.getWidth() >= image.getHeight()) {
                    croped = Bitmap.createBitmap(
                            image,
                            image.getWidth() / 2 - image.getHeight() / 2,
                            0,
                            image.getHeight(),
                            image.getHeight());
                } else {
                    croped = Bitmap.createBitmap(
                            image,
                            0,
                            image.getHeight() / 2 - image.getWidth() / 2,
                            image.getWidth(),
                            image.getWidth());
                }
                // The rectangle is reset to (50, 20, 500, 360), so the whole cropped square is
                // scaled into a 450×340 area. The text then starts at y = 280 instead of 80.
                Rect src = new Rect(x, 0, 800, 400);
                src.set(50, 20, 500, 360);
                canvas.drawBitmap(croped, null, src, p);
                y = 280;
            }

            int first_line = 30;
            int line_space = 40;


            p.setTextSize(18.0f);
            p.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
            // The title uses 18 pt Roboto; the labels and values below use 14 pt and 12 pt with a
            // fixed 70-point indent for the values.
            canvas.drawText(mtitle, x, y, p);
            y = y + line_space;
            p.setTextSize(14.0f);
            canvas.drawText("Duration - ", x, y, p);
            x = x + 70;
            p.setTextSize(14.0f);
            canvas.drawText(time, x, y, p);
            x = 50;
            y = y + first_line;

            p.setTextSize(14.0f);
            canvas.drawText("Serves   - ", x, y, p);
            x = x + 70;
            p.setTextSize(12.0f);
            canvas.drawText(serves, x, y, p);
            x = 50;
            y = y + line_space;


            p.setTextSize(16.0f);
            canvas.drawText("Ingredients required", x, y, p);

            y = y + 10;

            // Ingredients, a marker heading and directions are drawn from one list. The marker is
            // recognised by its text, so an ingredient with exactly that text would also be drawn
            // as a heading.
            final ArrayList<String> value_list = new ArrayList<>();
            value_list.addAll(mIngredients);
            value_list.add("Directions for Preparation");
            value_list.addAll(mDirections);

            int y_check = 690;
            for (int i = 0; i < value_list.size(); i++) {
                try {
                    if (value_list.get(i).equals("Directions for Preparation")) {
                        {
                            p.setTextSize(16.0f);
                            y = y + 44;
                            canvas.drawText(value_list.get(i), x, y, p);
                            y = y + 10;
                        }
                        continue;
                    }
                    // A new page starts when y passes 690, or passes 635 on the last item, which
                    // leaves the space from 690 to 770 for the footer. Text on the new page
                    // continues from y = 30.
                    if (y > y_check || ((y > 635) && value_list.size() == (i + 1))) {
                        pdfDocument.finishPage(page);
                        page = pdfDocument.startPage(pageInfo);
                        canvas = page.getCanvas();
                        y = 30;
                    }
                    if (value_list.get(i).length() <= 70) {
                        y = y + 28;
                        {
                            {
                                p.setTextSize(14.0f);
                                canvas.drawText(value_list.get(i), x, y, p);
                            }
                        }
                    } else {
                        int start = 0, end = 70, line_limit = 0, line_count = (value_list.get(i).length() / 70) + 1;
                        while (line_limit < line_count) {
                            if (line_limit == 0) {
                                y = y + 28;
                            } else {
                                y = y + 20;
                            }
                            line_limit++;
                            String block;
                            if (line_limit != line_count) {
                                block = value_list.get(i).substring(start, end) + "-";

                            } else {
                                block = value_list.get(i).substring(start);
                            }

                            {
                                {
                                    p.setTextSize(14.0f);
                                    canvas.drawText(block, x, y, p);
                                    start = start + 70;
                                    end = end + 70;
                                }
                            }

                        }
                    }

                } catch (Exception ex2) {
                }
            }
            // The footer is drawn on whichever page is current after the loop, so only the last
            // page gets the website text and the launcher-icon logo in the 260–320 by 690–750 box.
            p.setTextSize(14.0f);
            canvas.drawText(website, 155, 770, p);
            try {
                Bitmap logo = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                canvas.drawBitmap(logo, null, new Rect(260, 690, 320, 750), null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            pdfDocument.finishPage(page);
            return pdfDocument;
        }
        return null;
    }

    /**
     * Inflates the layout for the section named by loadOrder at this position; viewType equals the
     * position. It records where the related, imageUploads, comments, info and native-ad rows live
     * so the async tasks can refresh them. "related" and "explore" share one layout and holder. An
     * unknown name returns null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder vh;
        switch (loadOrder.get(viewType)){
            case "mainImg":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_detailed_img_layout, parent, false);
                vh = new RecipeRecyclerAdapter.mainImgViewHolder(v);
                return vh;
            case "mainVideo":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.detailed_img_layout_video, parent, false);
                vh = new RecipeRecyclerAdapter.mainVideoViewHolder(v);
                return vh;
            case "multiplycount":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nutrition_info_title, parent, false);
                vh = new RecipeRecyclerAdapter.nutritionTitleViewHolder(v);
                return vh;
            case "ingredients":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ingredient_text_layout, parent, false);
                vh = new RecipeRecyclerAdapter.ingredientsViewHolder(v);
                return vh;
            case "composition":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.composition_strip, parent, false);
                vh = new compositionViewHolder(v);
                return vh;
            case "calorie":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calorie_strip, parent, false);
                vh = new calorieViewHolder(v);
                return vh;
            case "optionsStartCooking":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_like_to_cook, parent, false);
                vh = new optionsStartCookingViewHolder(v);
                return vh;
            case "optionsMealPlan":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_recipe_button_set2, parent, false);
                vh = new optionsMealPlanViewHolder(v);
                return vh;
            case "ingredientsTitle":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_ingredients_list, parent, false);
                vh = new RecipeRecyclerAdapter.ingredientTitleViewHolder(v);
                return vh;
            case "directionsTitle":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_directions_list, parent, false);
                vh = new directionsTitleViewHolder(v);
                return vh;
            case "directions":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.directions_text_layout, parent, false);
                vh = new directionsViewHolder(v);
                return vh;
            case "RelatedTitle":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_title, parent, false);
                vh = new relatedTitleViewHolder(v);
                return vh;
            case "related":
                relatedPos = viewType;
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recipes_list, parent, false);
                vh = new catListViewHolder(v);
                return vh;
            case "share":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_recipe, parent, false);
                vh = new shareViewHolder(v);
                return vh;
            case "dmca":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_layout, parent, false);
                vh = new dmcaViewHolder(v);
                return vh;
            case "smartRecipe":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.smart_recipe, parent, false);
                vh = new SmartRecipeViewHolder(v);
                return vh;
            case "explore":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_recipes_list, parent, false);
                vh = new catListViewHolder(v);
                return vh;
            case "imageUploads":
                imagePos = viewType;
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.imageslide, parent, false);
                vh = new imageSliderViewHolder(v);
                return vh;
            case "comments":
                commentsPos = viewType;
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_layout, parent, false);
                vh = new commentsViewHolder(v);
                return vh;
            case "info":
                infoPos = viewType;
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipeinfo_layout, parent, false);
                vh = new infoViewHolder(v);
                return vh;
            case "nativeAdmobAd":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recipe_page_nativead, parent, false);
                vh = new recipeNativeADViewHolder(v);
                try{
                    nativeadPositionsBanner = viewType;

                }catch (Exception e){
                    e.printStackTrace();
                }
                return vh;
            case "nativead":
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nativead_popuplike, parent, false);
                vh = new nativeadHolder(v);
                return vh;
        }
        return null;
    }

    // Each row is bound according to the section name stored for its position in loadOrder.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int positionFinal) {

        // Falls back to the shared ImageLoader instance when none was passed in.
        try {
            if (nostra_imageloader == null) {
                nostra_imageloader = ImageLoader.getInstance();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (loadOrder.get(positionFinal)) {

            case "mainImg":
                final mainImgViewHolder mTitleHolder = (mainImgViewHolder) holder;

                try {
                    mTitleHolder.title.setText(mRecipe.getRecipeName());
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (imported_recipe) {
                }
                // Builds the subtitle. Example: duration "20 min" and servings "4" give "20 min |
                // Serves 4". Servings "-", empty or "null" leave just the duration. When both
                // values are null or empty, or a call throws, the app name is shown.
                try {
                    mTitleHolder.timeText.setText(mRecipe.getDuration());
                    if(mRecipe.getServings() != null && !mRecipe.getServings().equals("-") && !mRecipe.getServings().isEmpty() && !mRecipe.getServings().toLowerCase().equals("null")){
                        if(mRecipe.getDuration() != null && !mRecipe.getDuration().equals("")){
                            mTitleHolder.timeText.setText(mRecipe.getDuration()+" | "+context.getString(R.string.Serves)+" "+mRecipe.getServings());
                        }
                        else{
                            mTitleHolder.timeText.setText(context.getString(R.string.Serves)+" "+mRecipe.getServings());
                        }
                    }
                    if((mRecipe.getDuration() == null || mRecipe.getDuration().equals("")) && (mRecipe.getServings() == null || mRecipe.getServings().equals(""))){
                        mTitleHolder.timeText.setText(context.getString(R.string.app_name));
                    }
                } catch (Exception e) {
                    mTitleHolder.timeText.setText(context.getString(R.string.app_name));
                    e.printStackTrace();
                }

                // The heart icon reflects the favourite state in the local database, read with its
                // own open and close.
                db_sqlite_operations.openReadable();
                if (db_sqlite_operations.isFavourited(mRecipe)) {
                    mTitleHolder.imgheart.setImageResource(R.drawable.favred);
                } else {
                    mTitleHolder.imgheart.setImageResource(R.drawable.favwhite);
                }
                db_sqlite_operations.close();
                try {
                    mTitleHolder.mRating.setRating(mRecipe.getRating());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTitleHolder.imgheart.setTag("favfav");
                // Premium-locked recipes open the purchase dialog. Otherwise the first tap
                // animates and the second pass toggles the favourite: an existing favourite opens
                // the collections sheet with a remove option, and a new one is saved and opens the
                // sheet for picking collections.
                mTitleHolder.favs.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(itemPremium){
                            try {
                                BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context,recipeRecyclerView,activity);
                                buyPremiumDialog.create();
                                buyPremiumDialog.show();
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            try {
                                if (!isClick_convert) {
                                    isClick_convert = true;
                                    animateView(view);
                                } else {

                                    try {
                                        // The heart stays disabled while the database and bottom
                                        // sheet work runs, and is enabled again after it.
                                        mTitleHolder.imgheart.setEnabled(false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // These static flags tell other screens to reload their
                                        // favourites and collections.
                                        MainActivity.favsUpdated = true;
                                        MainActivity.collectionsUpdated = true;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // A tap dismisses a showing tooltip and puts the main image
                                    // back from the recipe URL.
                                    if (isToolTipShowing) {
                                        try {
                                            isToolTipShowing = false;
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            nostra_imageloader.displayImage(mRecipe.getImgUrl(), mTitleHolder.img_main, defaultOptions);
                                            mTitleHolder.img_main.setTag(mRecipe.getImgUrl());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    try {
                                        db_sqlite_operations.openWritable();
                                        if (db_sqlite_operations.isFavourited(mRecipe)) {
                                            // already a favourite: show its collections with the option to remove it
                                            try {
                                                // Already a favourite: the bottom sheet is rebuilt
                                                // from scratch, cleared and scrolled to the start,
                                                // and its action button reads "remove".
                                                LinearLayout linearLayout = (LinearLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.linCollections);
                                                try {
                                                    linearLayout.removeAllViews();
                                                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.horizontal_scroll1);
                                                    horizontalScrollView.scrollTo(0,0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                TextView tv_heading = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading);
                                                tv_heading.setTypeface(typefaceBold);
                                                TextView catHeading2 = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading2);
                                                RelativeLayout relativeLayout = (RelativeLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.cat_rel22);
                                                catHeading2.setTypeface(typefaceCondensed);
                                                catHeading2.setText(R.string.remove);

                                                final LayoutInflater inflater = LayoutInflater.from(context);

                                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // When the recipe is still in at least one
                                                        // collection and the button reads Done, the tap only
                                                        // closes the sheet. Otherwise it asks for
                                                        // confirmation before removing the favourite.
                                                        boolean keepFavourite = false;
                                                        try {
                                                            if (mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original()).size() > 0
                                                                    && catHeading2.getText().toString().equals(context.getString(R.string.done_label))) {
                                                                keepFavourite = true;
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        try {
                                                            if (!keepFavourite) {
                                                                new AlertDialog.Builder(context)
                                                                        .setTitle(R.string.remove_from_favs)
                                                                        .setMessage(R.string.sure_to_Remove_favs)
                                                                        .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                try {
                                                                                    mTitleHolder.imgheart.setImageResource(R.drawable.favwhite);
                                                                                    // Local unfavourite first, then the server call. The
                                                                                    // remove-from-all-collections call below sends a
                                                                                    // null list, which becomes an empty collections
                                                                                    // parameter.
                                                                                    db_sqlite_operations.insertFavourite(mRecipe, 0, 0);
                                                                                    Snackbar.make(mFloatingActionButton, context.getString(R.string.fav_unset_message), Snackbar.LENGTH_SHORT).show();
                                                                                    BaseValues.refresh_favourites = true;
                                                                                    asyncFavouriteExecute(0, mRecipe);

                                                                                    // remove all collections of recipe
                                                                                    mBaseValues.db_sqlite_operations_collections.deleteRecipeFromAllCollections(mRecipe.getShort_code_original());
                                                                                    String collection_timestamp = String.valueOf(System.currentTimeMillis());
                                                                                    asyncCollectionsExecute(mRecipe, null, "", 0, collection_timestamp);
                                                                                    try {
                                                                                        BaseValues.logAnalytics("Recipe interactions", "Recipe Un-Favourited", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        })
                                                                        .setNegativeButton(context.getString(R.string.share_no), null)
                                                                        .show();
                                                            }
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                                try {
                                                    // Names of the collections that already contain this
                                                    // recipe; null is replaced by an empty list so
                                                    // contains and add are safe below.
                                                    collectionsNameList = mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (collectionsNameList == null) {
                                                    collectionsNameList = new ArrayList<>();
                                                }
                                                // Collections
                                                collectionsList = mBaseValues.db_sqlite_operations_collections.readAllCollections(true, mRecipe.getShort_code_original());

                                                try {
                                                    // The first card always offers to create a new
                                                    // collection. It closes this sheet and opens the
                                                    // second sheet built by createNewCollection.
                                                    ViewGroup addCollectionsLayout = (ViewGroup) inflater.inflate(R.layout.collections_card, linearLayout, false);
                                                    addCollectionsLayout.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((TextView) addCollectionsLayout.findViewById(R.id.dishname)).setText(context.getString(R.string.createNewCollection));
                                                    ((TextView) addCollectionsLayout.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    addCollectionsLayout.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    addCollectionsLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                                createNewCollection(collectionsNameList);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linearLayout.addView(addCollectionsLayout);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                for (int j = 0; j < collectionsList.size(); j++) {
                                                    final ViewGroup newView = (ViewGroup) inflater.inflate(R.layout.collections_card, linearLayout, false);
                                                    try {
                                                        // A value that looks like a URL (contains ".jpg",
                                                        // ".webp" or "http") is loaded by URL. Any other
                                                        // value is treated as a drawable resource name, and
                                                        // the collection's own image resource is used if
                                                        // that throws.
                                                        if (collectionsList.get(j).getImgUrl() != null && !collectionsList.get(j).getImgUrl().isEmpty() && (collectionsList.get(j).getImgUrl().toLowerCase().contains(".jpg") || collectionsList.get(j).getImgUrl().toLowerCase().contains(".webp") || collectionsList.get(j).getImgUrl().toLowerCase().contains("http"))) {
                                                            nostra_imageloader.displayImage(collectionsList.get(j).getImgUrl(), (ImageView) newView.findViewById(R.id.thumb1));
                                                        } else {
                                                            try {
                                                                int id = context.getResources().getIdentifier(collectionsList.get(j).getImgUrl(), "drawable", context.getPackageName());
                                                                ((ImageView) newView.findViewById(R.id.thumb1)).setImageResource(id);
                                                            } catch (Exception ex) {
                                                                // default image
                                                                ((ImageView) newView.findViewById(R.id.thumb1)).setImageResource(collectionsList.get(j).getImgResource());
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    ((TextView) newView.findViewById(R.id.dishname)).setText(collectionsList.get(j).getName());
                                                    ((TextView) newView.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    newView.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                    // Collections that already contain the recipe show a
                                                    // tick over a grey layer.
                                                    if (collectionsNameList.contains(collectionsList.get(j).getName())) {
                                                        newView.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                        newView.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    }
                                                    final int finalJ = j;
                                                    newView.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                int addValue;
                                                                String collection_timestamp = String.valueOf(System.currentTimeMillis());
                                                                // Toggles membership in this collection, in memory
                                                                // and in the database, then sends the full updated
                                                                // name list. addValue is 1 for an add and 0 for a
                                                                // removal.
                                                                if (collectionsNameList.contains(collectionsList.get(finalJ).getName())) {
                                                                    collectionsNameList.remove(collectionsList.get(finalJ).getName());
                                                                    ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    newView.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collectionsList.get(finalJ).getName(), mRecipe.getShort_code_original());
                                                                    addValue = 0;
                                                                } else {
                                                                    collectionsNameList.add(collectionsList.get(finalJ).getName());
                                                                    ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    newView.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.insertRecipeToCollection(collectionsList.get(finalJ).getName(), mRecipe.getShort_code_original(), mRecipe.getImgUrl(), mRecipe.getRecipeName(), collection_timestamp);
                                                                    addValue = 1;
                                                                }
                                                                asyncCollectionsExecute(mRecipe, collectionsNameList, collectionsList.get(finalJ).getName(), addValue, collection_timestamp);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            // The button reads Remove when the recipe is in no
                                                            // collection and Done otherwise; the remove handler
                                                            // above checks this text.
                                                            try {
                                                                if (collectionsNameList.size() == 0) {
                                                                    catHeading2.setText(R.string.remove);
                                                                } else {
                                                                    catHeading2.setText(R.string.done_label);
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linearLayout.addView(newView);
                                                }
                                                ((MainActivity) context).toggleBottomSheet(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // mark as favourite
                                            mTitleHolder.imgheart.setImageResource(R.drawable.favred);
                                            // Not yet a favourite: it is saved locally with
                                            // favourite status 1, and the server call follows.
                                            db_sqlite_operations.insertFavourite(mRecipe, 1, 0);
                                            String FavouriteMsg;
                                            // The message differs while fewer than two favourites
                                            // have been counted; after that the standard message
                                            // is used.
                                            if (BaseValues.favcount < 2) {
                                                FavouriteMsg = context.getString(R.string.save_fav_offline);
                                            } else {
                                                FavouriteMsg = context.getString(R.string.fav_set_message);
                                            }

                                            BaseValues.IncrFavCount();
                                            asyncFavouriteExecute(1,mRecipe);
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                                BaseValues.logAnalytics("Recipe interactions", "Recipe Favourited" + "  country-" + BaseValues.simcountry, mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            //setup collections layout
                                            try {
                                                LinearLayout linearLayout = (LinearLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.linCollections);
                                                try {
                                                    linearLayout.removeAllViews();
                                                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.horizontal_scroll1);
                                                    horizontalScrollView.scrollTo(0,0);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                TextView tv_heading = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading);
                                                tv_heading.setTypeface(typefaceBold);
                                                TextView catHeading2 = (TextView) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.catHeading2);
                                                RelativeLayout relativeLayout = (RelativeLayout) ((MainActivity) context).layoutBottomSheet.findViewById(R.id.cat_rel22);
                                                catHeading2.setTypeface(typefaceCondensed);
                                                // For a new favourite the sheet button reads Cancel.
                                                // Tapping it closes the sheet and shows a snackbar
                                                // whose action opens the collections screen.
                                                catHeading2.setText(R.string.cancel);

                                                final LayoutInflater inflater = LayoutInflater.from(context);

                                                String finalFavouriteMsg = FavouriteMsg;
                                                relativeLayout.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        try {
                                                            ((MainActivity) context).toggleBottomSheet(true);
                                                            Snackbar.make(mTitleHolder.img_main, finalFavouriteMsg, Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_all), new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    try {
                                                                        FragmentTransaction tx = transactionManager.beginTransaction();
                                                                        Fragment fragment = new CollectionsFragment();
                                                                        Bundle args = new Bundle();
                                                                        Category fav_category = new Category();
                                                                        fav_category.setDbname(context.getString(R.string.collections));
                                                                        fav_category.setName(context.getString(R.string.collections));
                                                                        args.putSerializable("category", fav_category);
                                                                        args.putString("type", "collections");
                                                                        fragment.setArguments(args);
                                                                        try {
                                                                            tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                        tx.replace(R.id.frame_container, fragment, context.getString(R.string.fav_tiles));
                                                                        tx.addToBackStack(fav_category.getName());
                                                                        tx.commit();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }).show();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });

                                                try {
                                                    collectionsNameList = mBaseValues.db_sqlite_operations_collections.getCollectionsofRecipe(mRecipe.getShort_code_original());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (collectionsNameList == null) {
                                                    collectionsNameList = new ArrayList<>();
                                                }
                                                // Collections
                                                collectionsList = mBaseValues.db_sqlite_operations_collections.readAllCollections(true, mRecipe.getShort_code_original());

                                                try {
                                                    ViewGroup addCollectionsLayout = (ViewGroup) inflater.inflate(R.layout.collections_card, linearLayout, false);
                                                    addCollectionsLayout.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                    ((TextView) addCollectionsLayout.findViewById(R.id.dishname)).setText(R.string.createNewCollection);
                                                    ((TextView) addCollectionsLayout.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    addCollectionsLayout.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    addCollectionsLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                ((MainActivity) context).toggleBottomSheet(true);
                                                                createNewCollection(collectionsNameList);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linearLayout.addView(addCollectionsLayout);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                for (int j = 0; j < collectionsList.size(); j++) {
                                                    final ViewGroup newView = (ViewGroup) inflater.inflate(R.layout.collections_card, linearLayout, false);
                                                    try {
                                                        if (collectionsList.get(j).getImgUrl() != null && !collectionsList.get(j).getImgUrl().isEmpty() && (collectionsList.get(j).getImgUrl().toLowerCase().contains(".jpg") || collectionsList.get(j).getImgUrl().toLowerCase().contains(".webp") || collectionsList.get(j).getImgUrl().toLowerCase().contains("http"))) {
                                                            nostra_imageloader.displayImage(collectionsList.get(j).getImgUrl(), (ImageView) newView.findViewById(R.id.thumb1));
                                                        } else {
                                                            try {
                                                                int id = context.getResources().getIdentifier(collectionsList.get(j).getImgUrl(), "drawable", context.getPackageName());
                                                                ((ImageView) newView.findViewById(R.id.thumb1)).setImageResource(id);
                                                            } catch (Exception ex) {
                                                                // default image
                                                                ((ImageView) newView.findViewById(R.id.thumb1)).setImageResource(collectionsList.get(j).getImgResource());
                                                                ex.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    ((TextView) newView.findViewById(R.id.dishname)).setText(collectionsList.get(j).getName());
                                                    ((TextView) newView.findViewById(R.id.dishname)).setTypeface(typefaceNormal);
                                                    newView.findViewById(R.id.plusimg).setVisibility(View.GONE);
                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                    if (collectionsNameList.contains(collectionsList.get(j).getName())) {
                                                        newView.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                        ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                        newView.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                    }
                                                    final int finalJ = j;
                                                    newView.findViewById(R.id.thumb1_card).setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            try {
                                                                // Any card tap in this sheet changes the button text
                                                                // to Done.
                                                                catHeading2.setText(R.string.done_label);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            try {
                                                                int addValue;
                                                                String collection_timestamp = String.valueOf(System.currentTimeMillis());
                                                                if (collectionsNameList.contains(collectionsList.get(finalJ).getName())) {
                                                                    collectionsNameList.remove(collectionsList.get(finalJ).getName());
                                                                    ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    newView.findViewById(R.id.plusimg).setVisibility(View.INVISIBLE);
                                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.INVISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.deleteRecipeFromCollection(collectionsList.get(finalJ).getName(), mRecipe.getShort_code_original());
                                                                    addValue = 0;
                                                                } else {
                                                                    collectionsNameList.add(collectionsList.get(finalJ).getName());
                                                                    ((ImageView) newView.findViewById(R.id.plusimg)).setImageResource(R.drawable.tick);
                                                                    newView.findViewById(R.id.plusimg).setVisibility(View.VISIBLE);
                                                                    newView.findViewById(R.id.greyLayer).setVisibility(View.VISIBLE);
                                                                    mBaseValues.db_sqlite_operations_collections.insertRecipeToCollection(collectionsList.get(finalJ).getName(), mRecipe.getShort_code_original(), mRecipe.getImgUrl(), mRecipe.getRecipeName(), collection_timestamp);
                                                                    addValue = 1;
                                                                }
                                                                asyncCollectionsExecute(mRecipe, collectionsNameList, collectionsList.get(finalJ).getName(), addValue, collection_timestamp);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    linearLayout.addView(newView);
                                                }
                                                ((MainActivity) context).toggleBottomSheet(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {
                                                // Counts favourites in the app's preferences,
                                                // stopping at 10. The in-app review flow is
                                                // requested when the count reaches 1 and again at 5.
                                                // Example: a stored 4 becomes 5 and triggers the
                                                // request; a stored 10 is never incremented.
                                                if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) < 10) {
                                                    int count = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt("recipeFavCount", 0) + 1;
                                                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("recipeFavCount", count).apply();
                                                    if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).
                                                            getInt("recipeFavCount", 0) == 5 ||
                                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).
                                                                    getInt("recipeFavCount", 0) == 1) {
                                                        ReviewManager manager = ReviewManagerFactory.create(context);
                                                        manager.requestReviewFlow().addOnCompleteListener(task1 -> {
                                                            if (task1.isSuccessful()) {
                                                                // We got the ReviewInfo object
                                                                ReviewInfo reviewInfo = task1.getResult();
                                                                manager.launchReviewFlow(activity, reviewInfo).addOnCompleteListener(task2 -> {
                                                                });
                                                            }
                                                        });
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        db_sqlite_operations.close();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mTitleHolder.imgheart.setEnabled(true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


                // The image view's tag holds the URL last shown. The image reloads only when the
                // tag differs from the large variant, made by replacing every "-m" in getImgUrl
                // with "-l". No reload happens while a tooltip is showing.
                try {
                    if (mTitleHolder.img_main.getTag() != null) {
                        if (!mTitleHolder.img_main.getTag().equals(mRecipe.getImgUrl().replace("-m", "-l"))) {
                            if (!isToolTipShowing) {
                                // Offline and the large image not in the disk cache: the thumbnail
                                // URL with every "-s" replaced by "-l" is shown instead, and it is
                                // also saved as the recipe's image URL.
                                if (!BaseValues.isOnline(context, false) && DiskCacheUtils.findInCache(mRecipe.getImgUrl().replace("-m", "-l"), nostra_imageloader.getDiscCache()) == null) {
                                    nostra_imageloader.displayImage(mRecipe.getThumb_url().replace("-s", "-l"), mTitleHolder.img_main, defaultOptions);
                                    try {
                                        mRecipe.setImgUrl(mRecipe.getThumb_url().replace("-s", "-l"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    mTitleHolder.img_main.setTag(mRecipe.getThumb_url().replace("-s", "-l"));
                                } else {
                                    nostra_imageloader.displayImage(mRecipe.getImgUrl().replace("-m", "-l"), mTitleHolder.img_main, defaultOptions);
                                    mTitleHolder.img_main.setTag(mRecipe.getImgUrl().replace("-m", "-l"));
                                }
                            }
                        }
                    } else {
                        if (!isToolTipShowing) {
                            if (!BaseValues.isOnline(context, false) && DiskCacheUtils.findInCache(mRecipe.getImgUrl().replace("-m", "-l"), nostra_imageloader.getDiscCache()) == null) {
                                nostra_imageloader.displayImage(mRecipe.getThumb_url().replace("-s", "-l"), mTitleHolder.img_main, defaultOptions);
                                try {
                                    mRecipe.setImgUrl(mRecipe.getThumb_url().replace("-s", "-l"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                mTitleHolder.img_main.setTag(mRecipe.getThumb_url().replace("-s", "-l"));
                            } else {
                                nostra_imageloader.displayImage(mRecipe.getImgUrl().replace("-m", "-l"), mTitleHolder.img_main, defaultOptions);
                                mTitleHolder.img_main.setTag(mRecipe.getImgUrl().replace("-m", "-l"));
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Servings keep only their digits. Example: "4 people" gives 4 and "2-3" gives 23.
                // Text with no digits makes parseInt throw, so servings_found becomes false and
                // serves stays 1.
                boolean servings_found = true;
                int serves = 1;
                try {
                    serves = Integer.parseInt(mRecipe.getServings().replaceAll("[^0-9]", ""));
                } catch (Exception e) {
                    servings_found = false;
                }

                // The servings button is hidden unless the language is English, a number was found
                // and that number is not zero.
                if (!BaseValues.selected_language.equals("en") || !servings_found || serves == 0) {
                    mTitleHolder.servings.setVisibility(View.INVISIBLE);
                }

                // hide serving button for languages other than English
                if (!BaseValues.selected_language.equals("en")) {
                    mTitleHolder.servings.setVisibility(View.INVISIBLE);
                }

                // Two-pass click: the first tap animates, and the second pass opens the ingredient
                // converter dialog.
                mTitleHolder.convert.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!isClick_convert) {
                                try {
                                    isClick_convert = true;
                                    animateView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_convert = false;
                                showConverterDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                // Opens the meal-planner screen with the recipe passed as a serializable argument.
                // The two branches differ only in their transition animation, chosen by
                // BaseValues.newTransition.
                mTitleHolder.mealplan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            if (!isClick_mealplan) {
                                try {
                                    isClick_mealplan = true;
                                    animateView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_mealplan = false;
                                try {
                                    if (BaseValues.newTransition) {
                                        FragmentTransaction tx = transactionManager.beginTransaction();
                                        Fragment fragment = new AddToMealPlannerFragment();
                                        Bundle args = new Bundle();
                                        args.putSerializable("recipe", mRecipe);
                                        fragment.setArguments(args);
                                        tx.replace(R.id.frame_container, fragment);

                                        try {
                                            tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        tx.addToBackStack(BaseValues.sheduleMealTitle);
                                        tx.commit();
                                    } else {

                                        FragmentTransaction tx = transactionManager.beginTransaction();
                                        Fragment fragment = new AddToMealPlannerFragment();
                                        Bundle args = new Bundle();
                                        args.putSerializable("recipe", mRecipe);
                                        fragment.setArguments(args);
                                        tx.replace(R.id.frame_container, fragment);

                                        try {
                                            tx.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        tx.addToBackStack(BaseValues.sheduleMealTitle);
                                        tx.commit();
                                        Log.e("fragmenttransaction", "fragmenttransaction");
                                    }
                                    try {
                                        BaseValues.logAnalytics("Recipe interactions", "Meal Plan opened", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                final boolean finalServings_found = servings_found;
                final int finalServe = serves;
                // Opens a number picker preset to the parsed servings. Picking a different value
                // starts serving_async. Picking 1 when no servings were found also starts it,
                // because finalServe is only the fallback value 1 in that case.
                mTitleHolder.servings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (!isClick_servings) {
                                try {
                                    isClick_servings = true;
                                    animateView(view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                isClick_servings = false;
                                final Dialog serves_dialog = new Dialog(context);
                                try {
                                    serves_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                serves_dialog.setCancelable(true);
                                serves_dialog.setContentView(R.layout.serves_dialog);
                                try {
                                    TextView catHeading1 = (TextView) serves_dialog.findViewById(R.id.catHeading);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final NumberPicker mNumberPicker = (NumberPicker) serves_dialog.findViewById(R.id.number_picker);
                                CardView selectbutton = (CardView) serves_dialog.findViewById(R.id.card_view);

                                selectbutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            int servings_final = mNumberPicker.getValue();
                                            if (finalServe != servings_final || (finalServe == 1 && !finalServings_found)) {
                                                new keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter.serving_async(servings_final).execute();
                                                serves_dialog.cancel();
                                            } else if (finalServe == servings_final) {
                                                serves_dialog.cancel();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                mNumberPicker.setValue(finalServe);
                                serves_dialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            break;
            case "multiplycount":
                try {
                    final nutritionTitleViewHolder titleHolder = (nutritionTitleViewHolder) holder;
                    titleHolder.multiply_count.setTypeface(typefaceNormal);

                    // The portion count is shown only when pCount is nonzero; otherwise the label
                    // is removed from the layout.
                    if (pCount != 0) {
                        String count = pCount + " " + context.getResources().getString(R.string.portions);
                        titleHolder.multiply_count.setText(count);
                    } else {
                        titleHolder.multiply_count.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "comments": {
                final commentsViewHolder titleHolder = (commentsViewHolder) holder;

                // The comments row is filled only when online. Its click handler checks the
                // connection again at tap time.
                if (BaseValues.isOnline(context, false)) {
                    try {
                        titleHolder.commentMainLayout.setVisibility(View.VISIBLE);
                        titleHolder.commentWriteNew.setTypeface(typefaceRobotoRegular);
                        titleHolder.commentHeaderTitle.setTypeface(typefaceExtraBold);
                        try {
                            // The comments tooltip is shown at most once per adapter, and the
                            // preference is cleared so it does not return.
                            if (!toolTipShown && !isToolTipShowing) {
                                if (BaseValues.showToolTip("comments")) {
                                    toolTipShown = true;
                                    isToolTipShowing = true;
                                    BaseValues.prefs.edit().putBoolean("showCommentsTip", false).apply();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        titleHolder.commentMainLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    // if offline show snackbar
                                    if (!BaseValues.isOnline(context, true)) {
                                        Snackbar.make(mFloatingActionButton, context.getString(R.string.currently_offline), Snackbar.LENGTH_LONG).show();

                                        // if online show comments
                                    } else {
                                        // check if user logged in
                                        if (BaseValues.logged_in) {
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "View all comments", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Fragment fragment2 = new WebViewFragment();
                                            Bundle args2 = new Bundle();
                                            args2.putString("url", "https://recipeserver.example/RIA/comments.php?type=get&code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters());
                                            args2.putString("title", context.getString(R.string.comments));
                                            fragment2.setArguments(args2);
                                            FragmentTransaction tx2 = transactionManager.beginTransaction();
                                            tx2.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                            tx2.replace(R.id.frame_container, fragment2, "View all comments");
                                            tx2.addToBackStack("View all comments");
                                            tx2.commit();

                                            refreshComments = true;
                                        } else {
                                            if (BaseValues.isOnline(context, false)) {
                                                try {
                                                    ((MainActivity) context).LogInDialog();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        try {
                            // userComments is filled by getComments_async and may still be empty
                            // on this bind. Up to three comments are shown, each only when its
                            // text is not empty, and the header shows the total count.
                            if (userComments != null) {
                                if (userComments.isCommentsSet()) {
                                    titleHolder.comment1.setTypeface(typefaceRobotoRegular);
                                    titleHolder.comment2.setTypeface(typefaceRobotoRegular);
                                    titleHolder.comment3.setTypeface(typefaceRobotoRegular);
                                    titleHolder.commentsUser1.setTypeface(typefaceRobotoRegular);
                                    titleHolder.commentsUser2.setTypeface(typefaceRobotoRegular);
                                    titleHolder.commentsUser3.setTypeface(typefaceRobotoRegular);
                                    titleHolder.commentHeader.setTypeface(typefaceRobotoRegular);
                                    try {
                                        if (userComments.getComment(0) != null && !userComments.getComment(0).isEmpty()) {
                                            titleHolder.comment1.setText(userComments.getComment(0));
                                            titleHolder.commentsUser1.setText(userComments.getUsername(0));
                                            titleHolder.commentsLayout1.setVisibility(View.VISIBLE);
                                            titleHolder.commentHeader.setVisibility(View.VISIBLE);
                                            titleHolder.commentHeader.setText(context.getString(R.string.comments_viewall) + userComments.getTotal_count() + context.getString(R.string.comments));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (userComments.getCommentSize() > 1) {
                                        try {
                                            if (userComments.getComment(1) != null && !userComments.getComment(1).isEmpty()) {
                                                titleHolder.comment2.setText(userComments.getComment(1));
                                                titleHolder.commentsUser2.setText(userComments.getUsername(1));
                                                titleHolder.commentsLayout2.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    if (userComments.getCommentSize() > 2) {
                                        try {
                                            if (userComments.getComment(2) != null && !userComments.getComment(2).isEmpty()) {
                                                titleHolder.comment3.setText(userComments.getComment(2));
                                                titleHolder.commentsUser3.setText(userComments.getUsername(2));
                                                titleHolder.commentsLayout3.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the user returns from the full comments page, so new comments
                        // are fetched again.
                        if (refreshComments) {
                            refreshComments = false;
                            try {
                                new getComments_async().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
            break;

            case "ingredientsTitle":
                final ingredientTitleViewHolder titleHolder = (keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter.ingredientTitleViewHolder) holder;
                break;

            case "ingredients":
                final ingredientsViewHolder ingredientsHolder = (ingredientsViewHolder) holder;
                // The row's ingredient index comes from loadPosition. Even indices get the
                // alternate background color.
                if (inShoppingList.get(loadPosition.get(positionFinal))) {
                    ingredientsHolder.shopping_but.setImageResource(R.drawable.mt_shoppingadded);
                } else {
                    ingredientsHolder.shopping_but.setImageResource(R.drawable.mt_shoppingadd);
                }
                ingredientsHolder.ingr.setText(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)));
                if (loadPosition.get(positionFinal) % 2 == 0)
                    ingredientsHolder.rel_ingretextBg.setBackgroundColor(context.getResources().getColor(R.color.new_even_color));
                // Toggles this ingredient in the shopping list. The database is checked rather
                // than inShoppingList, and the icon, database, flag and server copy are all
                // updated. The data source is closed after the try, so it is closed even when a
                // step throws.
                ingredientsHolder.rel_ingretext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            datasource.open();
                            if (datasource.checkDuplicate(COMPILE1.matcher(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal))).replaceAll(""), mRecipe.getRecipeName())) {
                                // delete
                                ingredientsHolder.shopping_but.setImageResource(R.drawable.mt_shoppingadd);
                                datasource.deleteComment(mRecipe.getRecipeName(), COMPILE1.matcher(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal))).replaceAll(""));
                                inShoppingList.set(loadPosition.get(positionFinal), false);
                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_removed), Snackbar.LENGTH_SHORT).show();
                                try {
                                    mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Removed from ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // add
                                ingredientsHolder.shopping_but.setImageResource(R.drawable.mt_shoppingadded);
                                datasource.createComment(COMPILE1.matcher(mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal))).replaceAll(""), mRecipe.getRecipeName(), mRecipe.getShortCode());
                                inShoppingList.set(loadPosition.get(positionFinal), true);
                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_added), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        FragmentTransaction tx = transactionManager.beginTransaction();
                                        Fragment fragment = new ShoppingList();
                                        try {
                                            tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        tx.replace(R.id.frame_container, fragment);
                                        tx.addToBackStack(BaseValues.shoppingListTitle);
                                        tx.commit();
                                    }
                                }).show();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Added to ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), mRecipe.getIngredientsArrayList().get(loadPosition.get(positionFinal)), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        datasource.close();
                    }
                });
                break;

            case "optionsStartCooking":
                final optionsStartCookingViewHolder optionsStartHolder = (optionsStartCookingViewHolder) holder;

                // Premium-locked recipes open the purchase dialog. Otherwise cooking mode opens in
                // a web view built from an encoded base URL, the recipe code, a toolbar-hiding
                // flag and the shared URL parameters.
                optionsStartHolder.cardStartCooking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if(itemPremium){
                                try {
                                    BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context,recipeRecyclerView,activity);
                                    buyPremiumDialog.create();
                                    buyPremiumDialog.show();
                                } catch (Exception e){
                                    e.printStackTrace();
                                }

                            }else{
                                Log.d("itempremium","recipe start cooking");
                                Fragment cookingmodeFragment = new WebViewFragment();
                                Bundle cookingmodeArgs = new Bundle();
                                cookingmodeArgs.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + "&hidetoolbar=true" + mBaseValues.append_UrlParameters());
                                cookingmodeArgs.putString("title", mRecipe.getRecipeName());
                                cookingmodeArgs.putBoolean("cookingmode", true);
                                cookingmodeFragment.setArguments(cookingmodeArgs);
                                FragmentTransaction cookingmodeTranscation = transactionManager.beginTransaction();
                                cookingmodeTranscation.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                cookingmodeTranscation.replace(R.id.frame_container, cookingmodeFragment, "Cooking mode");
                                cookingmodeTranscation.addToBackStack("Cooking mode");
                                cookingmodeTranscation.commit();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Start cooking", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }} catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                optionsStartHolder.cardStartCooking.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(itemPremium){
                            try {
                                BuyPremiumDialog buyPremiumDialog = new BuyPremiumDialog(context,recipeRecyclerView,activity);
                                buyPremiumDialog.create();
                                buyPremiumDialog.show();
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                        }else{
                            try {
                                Log.d("itempremium","recipe start cooking");
                                Fragment cookingmodeFragment = new WebViewFragment();
                                Bundle cookingmodeArgs = new Bundle();
                                cookingmodeArgs.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvY29va2luZy1tb2RlLnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + "&hidetoolbar=true" + mBaseValues.append_UrlParameters());
                                cookingmodeArgs.putString("title", mRecipe.getRecipeName());
                                cookingmodeArgs.putBoolean("cookingmode", true);
                                cookingmodeFragment.setArguments(cookingmodeArgs);
                                FragmentTransaction cookingmodeTranscation = transactionManager.beginTransaction();
                                cookingmodeTranscation.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                cookingmodeTranscation.replace(R.id.frame_container, cookingmodeFragment, "Cooking mode");
                                cookingmodeTranscation.addToBackStack("Cooking mode");
                                cookingmodeTranscation.commit();
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Start cooking", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
                // Starts a fork of the recipe through ImportActivity, with the short code and an
                // isnative flag. On the very first fork a prompt offers the tutorial: Yes opens
                // the tutorial slider, No goes straight to the fork. Both choices clear the
                // first-fork flag.
                optionsStartHolder.cardEditRecipe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (BaseValues.first_fork) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_tutorial_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork_tutorial_promt));
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.share_no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            alertDialog.cancel();
                                            BaseValues.setFirstFork(false);
                                            final Map<String, Object> params = new HashMap<>();
                                            params.put("recipe name", mRecipe.getRecipeName());
                                            params.put("recipe url", mRecipe.getShortCode());
                                            params.put("country", BaseValues.simcountry);
                                            try {
                                                BaseValues.logAnalytics("Forking", "New native fork Invoked", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Intent intent = new Intent(context, ImportActivity.class);
                                            intent.putExtra("title", context.getString(R.string.import_edit_title));
                                            intent.putExtra("source", "nativeImport");
                                            intent.putExtra("url", mRecipe.getShortCode() + "&isnative=1");
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            BaseValues.setFirstFork(false);
                                            Intent intent = new Intent(context, Tutorial_Slider.class);
                                            context.startActivity(intent);
                                            alertDialog.cancel();
                                            BaseValues.logAnalytics("Tutorials", "Forks tutorials opened from recipe page", BaseValues.selected_language, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.setIcon(R.drawable.fork2);
                                alertDialog.setCancelable(false);
                                alertDialog.show();
                            } else {
                                final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                alertDialog.setTitle(context.getString(R.string.fork_promt_title));
                                alertDialog.setMessage(context.getString(R.string.fork__promt));
                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.continueButton), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.cancel();

                                        final Map<String, Object> params = new HashMap<>();
                                        params.put("recipe name", mRecipe.getRecipeName());
                                        params.put("recipe url", mRecipe.getShortCode());
                                        params.put("country", BaseValues.simcountry);
                                        try {
                                            BaseValues.logAnalytics("Forking", "New native fork Invoked", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent(context, ImportActivity.class);
                                        intent.putExtra("title", context.getString(R.string.import_edit_title));
                                        intent.putExtra("source", "nativeImport");
                                        intent.putExtra("url", mRecipe.getShortCode() + "&isnative=1");
                                        context.startActivity(intent);
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            alertDialog.cancel();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                alertDialog.setCancelable(false);
                                alertDialog.setIcon(R.drawable.fork2);
                                alertDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                break;


            case "directionsTitle":
                final directionsTitleViewHolder dirHolder = (directionsTitleViewHolder) holder;


                // This row only records that the directions section has been reached.
                try {
                    if (!nativeadSHown) {
                        nativeadSHown = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            case "explore": {
                final catListViewHolder exploreViewHolder = (catListViewHolder) holder;
                try {
                    // The explore row is filled once per adapter and only when more than two
                    // categories are loaded. The shared static category list is shuffled in place,
                    // so other users of that list see the new order.
                    if (MainActivity.categories_ArrayList_final != null && !exploreShown && MainActivity.categories_ArrayList_final.size() > 2) {
                        exploreShown = true;
                        try {
                            exploreViewHolder.catHeaderText.setText(context.getString(R.string.new_explore_recipes));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exploreViewHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        exploreViewHolder.catRecyclerView.setNestedScrollingEnabled(false);
                        try {
                            Collections.shuffle(MainActivity.categories_ArrayList_final);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        exploreViewHolder.catRecyclerView.setAdapter(new ExploreRecyclerAdapter(MainActivity.categories_ArrayList_final));
                    } else if (!exploreShown) {
                        try {
                            exploreViewHolder.catRelativeLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    try {
                        exploreViewHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
            }
            break;


            case "calorie":
                try {

                    calorieViewHolder calorieHolder = (calorieViewHolder) holder;

                    calorieHolder.calorie.setTypeface(typefaceNormal);
                    calorieHolder.carbs.setTypeface(typefaceNormal);
                    calorieHolder.fat.setTypeface(typefaceNormal);
                    calorieHolder.protein.setTypeface(typefaceNormal);
                    calorieHolder.calorieVal.setTypeface(typefaceExtraBold);
                    calorieHolder.proteinVal.setTypeface(typefaceExtraBold);
                    calorieHolder.fatVal.setTypeface(typefaceExtraBold);
                    calorieHolder.carbsVal.setTypeface(typefaceExtraBold);

                    // Each nutrient is multiplied by pCount when that is nonzero. Example:
                    // calories "250" with pCount 2 show "500". A value such as "12.5" fails to
                    // parse and is shown unchanged. A missing value hides its text view.
                    if (mRecipe.getCalValue() != null && !mRecipe.getCalValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calorieHolder.calorieVal.setText("" + Integer.parseInt(mRecipe.getCalValue()) * pCount);
                            } catch (NumberFormatException nEx) {
                                calorieHolder.calorieVal.setText((mRecipe.getCalValue()));
                                nEx.printStackTrace();
                            }
                        } else {
                            calorieHolder.calorieVal.setText((mRecipe.getCalValue()));
                        }
                    } else {
                        calorieHolder.calorieVal.setVisibility(View.GONE);
                    }

                    if (mRecipe.getProtValue() != null && !mRecipe.getProtValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calorieHolder.proteinVal.setText("" + Integer.parseInt(mRecipe.getProtValue()) * pCount);
                            } catch (NumberFormatException nEx) {
                                calorieHolder.proteinVal.setText(mRecipe.getProtValue());
                                nEx.printStackTrace();
                            }
                        } else {
                            calorieHolder.proteinVal.setText(mRecipe.getProtValue());
                        }
                    } else {
                        calorieHolder.proteinVal.setVisibility(View.GONE);
                    }

                    if (mRecipe.getFatValue() != null && !mRecipe.getFatValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calorieHolder.fatVal.setText("" + Integer.parseInt(mRecipe.getFatValue()) * pCount);
                            } catch (NumberFormatException nEx) {
                                calorieHolder.fatVal.setText(mRecipe.getFatValue());
                                nEx.printStackTrace();
                            }
                        } else {
                            calorieHolder.fatVal.setText(mRecipe.getFatValue());
                        }
                    } else {
                        calorieHolder.fatVal.setVisibility(View.GONE);
                    }

                    if (mRecipe.getCarbValue() != null && !mRecipe.getCarbValue().isEmpty()) {
                        if (pCount != 0) {
                            try {
                                calorieHolder.carbsVal.setText("" + Integer.parseInt(mRecipe.getCarbValue()) * pCount);
                            } catch (NumberFormatException nEx) {
                                calorieHolder.carbsVal.setText((mRecipe.getCarbValue()));
                                nEx.printStackTrace();
                            }
                        } else {
                            calorieHolder.carbsVal.setText((mRecipe.getCarbValue()));
                        }
                    } else {
                        calorieHolder.carbsVal.setVisibility(View.GONE);
                    }

                    try {
                        // Only two specific package names show the extra nutrient card, labelled
                        // Sugar or Sodium; sodium also gets a " mg" suffix.
                        if (BaseValues.packageName.equals("diabetes.apps.sugar.tracker.log") || BaseValues.packageName.equals("dash.diet.meal.plan")) {
                            if (mRecipe.getSugValue() != null && !mRecipe.getSugValue().isEmpty()) {
                                calorieHolder.sugVal.setText(mRecipe.getSugValue());
                                calorieHolder.sug.setTypeface(typefaceNormal);
                                calorieHolder.sugVal.setTypeface(typefaceExtraBold);
                                if (BaseValues.packageName.equals("diabetes.apps.sugar.tracker.log")) {
                                    calorieHolder.sug.setText("Sugar");
                                } else if (BaseValues.packageName.equals("dash.diet.meal.plan")) {
                                    calorieHolder.sug.setText("Sodium");
                                    calorieHolder.sugVal.setText(mRecipe.getSugValue() + " mg");
                                }
                                calorieHolder.card_sug.setVisibility(View.VISIBLE);
                            } else {
                                calorieHolder.card_sug.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            case "composition":
                try{
                    // Turns grams into energy at 4 per gram for carbs and protein and 9 per gram
                    // for fat. Example: 10, 20 and 10 grams give 40, 80 and 90, a total of 210:
                    // carbs 4000/210 = 19%, protein 8000/210 = 38%, fat 100 − 57 = 43%.
                    int carbVal=0,protVal=0,fatVal=0;
                    boolean carbAvl=false,protAval=false,fatAval=true;
                    compositionViewHolder compositionHolder = (compositionViewHolder) holder;

                    compositionHolder.carbsPercentageVal.setTypeface(typefaceNormal);
                    compositionHolder.protienPercentageVal.setTypeface(typefaceNormal);
                    compositionHolder.fatPercentageVal.setTypeface(typefaceNormal);


                    if (mRecipe.getCarbValue() != null && !mRecipe.getCarbValue().isEmpty()) {
                        Log.d("compoCarb", "carb val: "+mRecipe.getCarbValue());
                        carbVal = Integer.parseInt(mRecipe.getCarbValue()) * 4;
                        carbAvl = true;
                    }
                    if (mRecipe.getProtValue() != null && !mRecipe.getProtValue().isEmpty()) {
                        protVal = Integer.parseInt(mRecipe.getProtValue()) * 4;
                        protAval = true;
                    }
                    if (mRecipe.getFatValue() != null && !mRecipe.getFatValue().isEmpty()) {
                        fatVal = Integer.parseInt(mRecipe.getFatValue()) * 9;
                    } else {
                        fatAval = false;
                    }
                    // With all three values zero the division throws, and the outer catch leaves
                    // the row unfilled. A value like "12.5" makes parseInt throw in the same way.
                    int totalVal = carbVal+protVal+fatVal;
                    if(carbAvl){
                        int carbPer = (carbVal*100)/totalVal;
                        compositionHolder.carbsPercentageVal.setText(carbPer+"%");
                        compositionHolder.carbProgress.setProgress(carbPer);
                    }
                    if(protAval){
                        int protienPer = (protVal*100)/totalVal;
                        compositionHolder.protienPercentageVal.setText(protienPer+"%");
                        compositionHolder.protienProgress.setProgress(protienPer);
                    }
                    if(fatAval){
                        // Fat is the remainder, so the three integer percentages always add up to
                        // 100 even after truncation.
                        int fatPer = 100-(carbVal*100/totalVal+protVal*100/totalVal);
                        compositionHolder.fatPercentageVal.setText(fatPer+"%");
                        compositionHolder.fatProgress.setProgress(fatPer);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            case "smartRecipe":
                try {
                    SmartRecipeViewHolder smartRecipeViewHolder = (SmartRecipeViewHolder) holder;
                    smartRecipeViewHolder.eat_today_val.setTypeface(typefaceNormal);
                    smartRecipeViewHolder.store_tomorrow_Val.setTypeface(typefaceNormal);
                    smartRecipeViewHolder.total_portion_Val.setTypeface(typefaceNormal);
                    try {
                        // Eat today shows pCount, total shows newServes, and tomorrow shows their
                        // difference. Example: newServes "6" and pCount 2 give 4 portions to
                        // store, and the tomorrow card is shown.
                        if (pCount != 0) {
                            smartRecipeViewHolder.eat_today_val.setText(pCount + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (!newServes.equals("")) {
                            smartRecipeViewHolder.total_portion_Val.setText(newServes);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (pCount != 0) {
                            Log.d("servesval", newServes);
                            smartRecipeViewHolder.store_tomorrow_Val.setText((Integer.parseInt(newServes) - pCount) + "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The tomorrow card is hidden when poolVal is set or when nothing is left
                    // over. If newServes is not an integer, the parse here throws to the outer
                    // catch and the expand setup below is skipped.
                    if (poolVal) {
                        smartRecipeViewHolder.tomorrow_card.setVisibility(View.GONE);
                    } else {
                        if (Integer.parseInt(newServes) - pCount > 0) {
                            smartRecipeViewHolder.tomorrow_card.setVisibility(View.VISIBLE);
                        } else {
                            smartRecipeViewHolder.tomorrow_card.setVisibility(View.GONE);
                        }
                    }
                    // Held in a one-element array so the click listener can change the captured
                    // state.
                    final boolean[] dataExpanded = {true};

                    try {
                        // The row starts expanded on the first 10 binds, counted across app runs,
                        // and collapsed afterwards. The counter is read before it is incremented,
                        // so binds with stored counts 0 to 9 expand.
                        dataExpanded[0] = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("smartRecipeShowCount", 0) < 10;

                        int count = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getInt("smartRecipeShowCount", 0)+1;
                        context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putInt("smartRecipeShowCount",count).apply();
                    } catch (Exception e){
                        e.printStackTrace();
                    }


                    try {

                        if (dataExpanded[0]) {
                            smartRecipeViewHolder.expandArrow.animate().rotation(270).setDuration(500).start();
                            smartRecipeViewHolder.expandable_layout.setExpanded(true);
                        } else {
                            smartRecipeViewHolder.expandArrow.animate().rotation(90).setDuration(500).start();
                            smartRecipeViewHolder.expandable_layout.setExpanded(false);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    smartRecipeViewHolder.expandButtonLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                if (dataExpanded[0]) {
                                    dataExpanded[0] = false;
                                    smartRecipeViewHolder.expandArrow.animate().rotation(90).setDuration(500).start();
                                    smartRecipeViewHolder.expandable_layout.collapse();
                                    smartRecipeViewHolder.expandable_layout.setExpanded(false);
                                } else {
                                    dataExpanded[0] = true;
                                    smartRecipeViewHolder.expandArrow.animate().rotation(270).setDuration(500).start();
                                    smartRecipeViewHolder.expandable_layout.expand();
                                    smartRecipeViewHolder.expandable_layout.setExpanded(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d("itemPremium", "newServes error: " + e.getMessage());
                    e.printStackTrace();
                }
                break;
            case "optionsMealPlan":
                final optionsMealPlanViewHolder optionsHolderMealPlan = (optionsMealPlanViewHolder) holder;
                // The shopping-list action flips between remove all and add all according to
                // add_all_bool. Each action updates the database and inShoppingList, then rebinds
                // every row so the ingredient icons change too.
                if (add_all_bool) {
                    optionsHolderMealPlan.textAddAll.setText(context.getString(R.string.remove_ingredients_from_shoppinglist));
                    optionsHolderMealPlan.cardAddAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.remove_all_ing))
                                    .setMessage(context.getString(R.string.shoppinglist_remove_all_confirm))
                                    .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                datasource.open();
                                                int adapterPos = 0;
                                                // Removes each ingredient by its apostrophe-free
                                                // text. The position counter walks inShoppingList in
                                                // the same order as the ingredients list.
                                                for (String op : mRecipe.getIngredientsArrayList()) {

                                                    datasource.deleteComment(mRecipe.getRecipeName(), COMPILE1.matcher(op).replaceAll(""));
                                                    inShoppingList.set(adapterPos, false);
                                                    adapterPos++;
                                                }
                                                datasource.close();
                                                add_all_bool = false;

                                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_remove_all), Snackbar.LENGTH_SHORT).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                RecipeRecyclerAdapter.this.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "Remove all from shoppinglist", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The value "1" is sent in place of a single
                                                // ingredient for the whole-list change.
                                                mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), "1", false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.share_no), null)
                                    .create();
                            alertDialog.show();
                        }
                    });


                } else {
                    optionsHolderMealPlan.textAddAll.setText(context.getString(R.string.add_ingredients_to_shoppinglist));
                    optionsHolderMealPlan.cardAddAll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog alertDialog = new AlertDialog.Builder(context)
                                    .setTitle(context.getString(R.string.add_all_ing))
                                    .setMessage(context.getString(R.string.shoppinglist_add_all_confirm))
                                    .setPositiveButton(context.getString(R.string.share_yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            try {
                                                datasource.open();
                                                int adapterPos = 0;
                                                for (String op : mRecipe.getIngredientsArrayList()) {
                                                    // Only ingredients not already in the list are
                                                    // added, so no duplicate rows are created.
                                                    if (!inShoppingList.get(adapterPos)) {
                                                        datasource.createComment(COMPILE1.matcher(op).replaceAll(""), mRecipe.getRecipeName(), mRecipe.getShortCode());
                                                        inShoppingList.set(adapterPos, true);
                                                    }
                                                    adapterPos++;
                                                }
                                                datasource.close();
                                                add_all_bool = true;

                                                Snackbar.make(mFloatingActionButton, context.getString(R.string.shoppinglist_add_all), Snackbar.LENGTH_LONG).setAction(context.getString(R.string.view_shop_list), new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        try {
                                                            FragmentTransaction tx = transactionManager.beginTransaction();
                                                            Fragment fragment = new ShoppingList();
                                                            try {
                                                                tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            tx.replace(R.id.frame_container, fragment);
                                                            tx.addToBackStack(BaseValues.shoppingListTitle);
                                                            tx.commit();
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).show();

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                RecipeRecyclerAdapter.this.notifyDataSetChanged();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                BaseValues.logAnalytics("Recipe interactions", "Add All to ShoppingList", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                mBaseValues.sendShoppingListData(context, mRecipe.getShortCode(), "1", true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    })
                                    .setNegativeButton(context.getString(R.string.share_no), null)
                                    .create();
                            alertDialog.show();
                        }
                    });
                }

                // Two-pass click: the first tap animates, and the second shares the recipe and
                // logs a share event.
                optionsHolderMealPlan.cardShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isClick_share) {
                            try {
                                isClick_share = true;
                                animateView(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isClick_share = false;
                            try {
                                shareImageText();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Middle share Button", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                Bundle params = new Bundle();
                                params.putString("content_type", "recipe");
                                params.putString("item_id", mRecipe.getRecipeName());
                                ((MainActivity) context).mFirebaseAnalytics.logEvent("share", params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });


                //showing watch notification
                optionsHolderMealPlan.cardWatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The first use shows an explanation dialog; Continue clears the flag
                            // for good. A notification is posted only when the POST_NOTIFICATIONS
                            // permission is granted and the "notification" preference is on, which
                            // it is by default. The first use goes through createWearNotification
                            // and later taps through createWearNotificationNew.
                            if (BaseValues.firstWearNotification) {
                                AlertDialog alertDialog = new AlertDialog.Builder(context)
                                        .setTitle(context.getString(R.string.open_on_watch))
                                        .setMessage(context.getString(R.string.watch_tutorial))
                                        .setPositiveButton(R.string.continueButton,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        BaseValues.prefs.edit().putBoolean("firstWearNotification", false).apply();
                                                        BaseValues.firstWearNotification = false;
                                                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("notification", true)) {
                                                            createWearNotification();
                                                        }
                                                    }
                                                }
                                        )
                                        .setNegativeButton(R.string.cancel,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                }
                                        )
                                        .setIcon(R.drawable.watch)
                                        .show();
                            } else {
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED && context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("notification", true)) {
                                    createWearNotificationNew();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics("Recipe interactions", "Android Wear Button", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                optionsHolderMealPlan.cardPrint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isClick_print) {
                            try {
                                isClick_print = true;
                                animateView(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            isClick_print = false;

                            try {
                                // Asks for storage permission with request code 331, then shows
                                // the print/PDF choice right away without waiting for the answer.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions((MainActivity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 331);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            AlertDialog myQuittingDialogBox = new AlertDialog.Builder(context)
                                    .setCancelable(true)
                                    .setMessage( context.getString(R.string.you_can_options_print))
                                    .setPositiveButton( context.getString(R.string.print),
                                            new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        BaseValues.logAnalytics("Improvements", "print clicked", mRecipe.getRecipeName(), false);
                                                    } catch (Exception e) {
                                                        try {
                                                            e.printStackTrace();
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                            return;
                                                        }
                                                    }
                                                    try {


                                                        // Premium users, and builds with no premium option,
                                                        // generate the document directly. Everyone else sees
                                                        // a trial dialog with the number of trials left.
                                                        if (BaseValues.premium || !BaseValues.premiumOptionAvailable) {
                                                            try {
                                                                generatePDF("print");
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                        } else {
                                                            boolean debugging = false;
                                                            try {
                                                                debugging = BaseValues.debugging;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            AlertDialog nativeAddDialog = new AlertDialog
                                                                    .Builder(context)
                                                                    .setCancelable(true)
                                                                    .setTitle(R.string.premiumFeature)
                                                                    .setMessage(context.getString(R.string.youHave) + " " + BaseValues.trialLeftPrint + " " + context.getString(R.string.youHave2))
                                                                    .setPositiveButton(context.getString(R.string.trytxt),
                                                                            new DialogInterface.OnClickListener() {

                                                                                @Override

                                                                                public void onClick(DialogInterface di, int i) {
                                                                                    try {
                                                                                        // A trial is used only if some remain, and the
                                                                                        // counter goes down after the PDF task has started.
                                                                                        if (BaseValues.trialLeftPrint != 0) {
                                                                                            generatePDF("print");
                                                                                            BaseValues.DecrementTrialsCountPrint();
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .setNegativeButton(context.getString(R.string.upgrade),
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    try {
                                                                                        dialog.cancel();
                                                                                        ((MainActivity) context).openDeepLink("premiumapp.example/premium", context.getString(R.string.premium_title), transactionManager, false);
                                                                                        try {
                                                                                            BaseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from print recipe trial", false);
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .create();

                                                            nativeAddDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                                @Override
                                                                public void onShow(DialogInterface dialog) {
                                                                    try {
                                                                        // With no trials left, the try button is disabled as
                                                                        // soon as the dialog appears.
                                                                        if (BaseValues.trialLeftPrint == 0) {
                                                                            AlertDialog dialog2 = (AlertDialog) dialog;
                                                                            Button buttonPositive = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                                                                            buttonPositive.setEnabled(false);
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            });
                                                            nativeAddDialog.show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }


                                                }
                                            })
                                    .setNegativeButton( context.getString(R.string.downloadPDF),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        BaseValues.logAnalytics("Improvements", "save as pdf clicked", mRecipe.getRecipeName(), false);
                                                    } catch (Exception e) {
                                                        try {
                                                            e.printStackTrace();
                                                        } catch (Exception e1) {
                                                            e1.printStackTrace();
                                                            return;
                                                        }
                                                    }
                                                    try {

                                                        // Same gating as the print choice, but the task is
                                                        // started with "save", so the saved file is offered
                                                        // for opening instead of being printed.
                                                        if (BaseValues.premium || !BaseValues.premiumOptionAvailable) {
                                                            try {
                                                                generatePDF("save");
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }


                                                        } else {
                                                            boolean debugging = false;
                                                            try {
                                                                debugging = BaseValues.debugging;
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                            AlertDialog nativeAddDialog = new AlertDialog
                                                                    .Builder(context)
                                                                    .setCancelable(true)
                                                                    .setTitle(R.string.premiumFeature)
                                                                    .setMessage(context.getString(R.string.youHave) + " " + BaseValues.trialLeftPrint + " " + context.getString(R.string.youHave2))
                                                                    .setPositiveButton(context.getString(R.string.trytxt),
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    try {
                                                                                        generatePDF("save");
                                                                                        BaseValues.DecrementTrialsCountPrint();
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .setNegativeButton(context.getString(R.string.upgrade),
                                                                            new DialogInterface.OnClickListener() {
                                                                                public void onClick(DialogInterface dialog, int which) {
                                                                                    try {
                                                                                        dialog.cancel();
                                                                                        ((MainActivity) context).openDeepLink("premiumapp.example/premium", context.getString(R.string.premium_title), transactionManager, false);
                                                                                        try {
                                                                                            BaseValues.logAnalytics("Improvements", "Upgrade to premium button clicked", "from save as pdf trial", false);
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            })
                                                                    .create();

                                                            nativeAddDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                                                @Override
                                                                public void onShow(DialogInterface dialog) {
                                                                    try {
                                                                        if (BaseValues.trialLeftPrint == 0) {
                                                                            AlertDialog dialog2 = (AlertDialog) dialog;
                                                                            Button buttonPositive = dialog2.getButton(AlertDialog.BUTTON_POSITIVE);
                                                                            buttonPositive.setEnabled(false);
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            });
                                                            nativeAddDialog.show();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            }

                                    )
                                    .create();
                            myQuittingDialogBox.show();
                        }
                    }
                });

                break;
            case "share":
                // The bottom share row shares the recipe at once, without the two-pass animation,
                // and logs where the share came from.
                final shareViewHolder shareHolder = (shareViewHolder) holder;
                shareHolder.ingr.setTypeface(typefaceRobotoRegular);

                shareHolder.shareView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            shareImageText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            BaseValues.logAnalytics("Recipe interactions", "Recipe share invoked", "Bottom share Button", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            Bundle params = new Bundle();
                            params.putString("content_type", "recipe");
                            params.putString("item_id", mRecipe.getRecipeName());
                            ((MainActivity) context).mFirebaseAnalytics.logEvent("share", params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "nativead":
                try {

                    final nativeadHolder nativeadholderHolder = (nativeadHolder) holder;

                    nostra_imageloader.displayImage(recipeFragment.adImg, nativeadholderHolder.mImageView, defaultOptions2);
                    nativeadholderHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            try {
                                String deeplink = recipeFragment.adDeeplink;
                                // For the cooking-mode ad the recipe code is added to the deep
                                // link. Example: a link "x?y=1" becomes "x?y=1&code=ABC", while
                                // "x" becomes "x?code=ABC".
                                if (recipeFragment.adPackage != null && recipeFragment.adPackage.equals("cookingmode") && deeplink != null) {
                                    if (deeplink.contains("?"))
                                        deeplink = deeplink + "&code=" + mRecipe.getShortCode();
                                    else
                                        deeplink = deeplink + "?code=" + mRecipe.getShortCode();

                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "opened", "from docked", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "deeplink", recipeFragment.adDeeplink, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("Cooking mode", "imageurl", recipeFragment.adImg, true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                ((MainActivity) context).openDeepLink(deeplink, mRecipe.getRecipeName(), ((MainActivity) context).getSupportFragmentManager(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "info":
                final infoViewHolder infoViewHolder = (keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter.infoViewHolder) holder;
                try {
                    // The attribute object comes from info_async. getString throws for a missing
                    // key, and the catch then leaves that field hidden. The layout, divider and
                    // click handler are shown when at least one of name, desc or title is present.
                    if (mRecipe.getInfoJsonArray() != null) {
                        boolean infoPresent = false;

                        try {
                            if (mRecipe.getInfoJsonArray().getString("name") != null) {
                                infoViewHolder.infoName.setText(mRecipe.getInfoJsonArray().getString("name"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);
                                infoViewHolder.infoName.setVisibility(View.VISIBLE);

                                infoPresent = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (mRecipe.getInfoJsonArray().getString("desc") != null) {
                                infoViewHolder.infoDesc.setText(mRecipe.getInfoJsonArray().getString("desc"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);

                                infoViewHolder.infoDesc.setVisibility(View.VISIBLE);
                                infoPresent = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (mRecipe.getInfoJsonArray().getString("title") != null) {
                                infoViewHolder.infoType.setText(mRecipe.getInfoJsonArray().getString("title"));
                                infoViewHolder.infoMainLayout.setVisibility(View.VISIBLE);

                                infoViewHolder.infoType.setVisibility(View.VISIBLE);
                                infoPresent = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (infoPresent) {
                            try {
                                infoViewHolder.infoMainLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (mRecipe.getInfoJsonArray().getString("deeplink") != null) {
                                                ((MainActivity) context).openDeepLink(mRecipe.getInfoJsonArray().getString("deeplink"), "", transactionManager, false);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                infoViewHolder.mViewLine.setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "directions":
                final keto.weightloss.diet.plan.Adapters.RecipeRecyclerAdapter.directionsViewHolder dirViewHolder = (directionsViewHolder) holder;
                // Direction steps are added to the holder's layout only once, numbered from 1. A
                // holder that already has children is left as it is.
                if (dirViewHolder.mLinear.getChildCount() > 0) {
                    // linear is already loaded
                } else {
                    dirViewHolder.mLinear.removeAllViews();
                    for (int i = 0; i < mRecipe.getDirectionsArrayList().size(); i++) {
                        ViewGroup newView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.new_directions_text_single, dirViewHolder.mLinear, false);
                        TextView dirText = (TextView) newView.findViewById(R.id.ingretextPOP1212);
                        TextView dirCount = (TextView) newView.findViewById(R.id.ingreCount);
                        dirText.setText(mRecipe.getDirectionsArrayList().get(i));
                        dirCount.setText(String.valueOf(i + 1));
                        dirViewHolder.mLinear.addView(newView);
                    }
                }
                break;
            case "dmca":
                try {
                    final dmcaViewHolder dmcaHolder = (dmcaViewHolder) holder;
                    // Opens the report page in a web view, with the recipe code and the shared URL
                    // parameters added to an encoded base URL.
                    dmcaHolder.rel_report.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                try {
                                    BaseValues.logAnalytics("Recipe interactions", "Recipe Reported", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Fragment fragment2 = new WebViewFragment();
                                Bundle args2 = new Bundle();
                                args2.putString("url", new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvcmVwb3J0LnBocA==", Base64.DEFAULT)) + "?code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters());
                                fragment2.setArguments(args2);
                                FragmentTransaction tx2 = transactionManager.beginTransaction();
                                tx2.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                tx2.replace(R.id.frame_container, fragment2, "Report recipe");
                                tx2.addToBackStack("Report recipe");
                                tx2.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case "RelatedTitle":
                relatedTitleViewHolder titleRelatedHolder = (relatedTitleViewHolder) holder;

                // The related heading is visible only when at least one related recipe is loaded.
                if (relatedList != null) {
                    if (relatedList.size() > 0) {
                        titleRelatedHolder.txtRelatedTitle.setVisibility(View.VISIBLE);
                    } else {
                        titleRelatedHolder.txtRelatedTitle.setVisibility(View.GONE);
                    }
                } else {
                    titleRelatedHolder.txtRelatedTitle.setVisibility(View.GONE);
                }
                break;
            case "related":
                final catListViewHolder relatedViewHolder = (catListViewHolder) holder;
                try {

                    // The first bind with no related recipes starts the local lookup. The child
                    // adapter gets the list object that exists at bind time, and the task later
                    // replaces relatedList with a new list, so this row must be bound again to
                    // show the results.
                    if ((relatedList == null || relatedList.size() == 0) && relTry == 0) {
                        relTry = 1;
                        new getRelatedAsync().execute();
                    }

                    if (!relatedShown) {
                        relatedViewHolder.catRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                        relatedViewHolder.catRecyclerView.setNestedScrollingEnabled(false);
                        relatedViewHolder.catRecyclerView.setAdapter(new HorizondalScrollRecyclerAdapter(relatedList));
                        relatedViewHolder.catHeaderText.setTypeface(typefaceExtraBold);
                    }
                } catch (Exception e) {
                    try {
                        relatedViewHolder.catRelativeLayout.setVisibility(View.GONE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            case "imageUploads":
                final imageSliderViewHolder imageSliderHolder = (imageSliderViewHolder) holder;
                try {
                    imageSliderHolder.uploadTxt.setTypeface(typefaceCondensed);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Uploading needs a logged-in user. When not logged in and online, the login
                // dialog appears instead.
                imageSliderHolder.cardviewUpload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (BaseValues.logged_in) {
                                try {
                                    initiatePopupComplete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    BaseValues.logAnalytics("image upload", "add image button", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (BaseValues.isOnline(context, false)) {
                                    try {
                                        ((MainActivity) context).LogInDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


                if (BaseValues.isOnline(context, false)) {
                    try {
                        // The first online bind picks the screen size class and starts the image
                        // download. Later binds fill the strip once the images are in, or show the
                        // upload card when the server returned none.
                        if (!imageLoadingStarted) {
                            checkScreenSize();
                            load_recipe_Images = true;
                            imageLoadingStarted = true;
                            new DownloadImagesFromServer().execute();
                        }
                        if (imagesLoaded) {
                            if (!loadingComplete) {
                                imageSliderHolder.cardviewUpload.setVisibility(View.GONE);
                                imageSliderHolder.userimagestitle.setVisibility(View.GONE);
                                imageSliderHolder.hScrollView.setVisibility(View.VISIBLE);
                                imageLoader(recipeImagesList, userImage, userName, imageSliderHolder);
                            }
                        } else {
                            if (noimages) {
                                imageSliderHolder.cardviewUpload.setVisibility(View.VISIBLE);
                                imageSliderHolder.hScrollView.setVisibility(View.GONE);
                                imageSliderHolder.userimagestitle.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


                break;

        }
    }

    /**
     * One row per section name in loadOrder.
     */
    @Override
    public int getItemCount() {
        return loadOrder.size();
    }

    /**
     * Opens a chooser of every app that accepts plain-text ACTION_SEND, each given its own
     * explicit intent. Packages whose names contain certain substrings are skipped. Mail apps also
     * get a subject and the message/rfc822 type. If nothing matches, intentSet.get(0) throws and
     * nothing is shown.
     */
    public void shareImageText() {

        try {
            final Resources resources = context.getResources();
            String mUrl = "http://recipebox.example/recipe/" + mRecipe.getShortCode();
            String mRecipeText;
            String mRecipeText_original = mRecipe.getRecipeName() + " \n" + context.getString(R.string.share_recipe_message) + " " + context.getString(R.string.app_name) + " \n" + mUrl + " \n #recipebox";
            mRecipeText = mRecipeText_original;
            // English users get a shorter message; other languages use the translated template
            // with the recipe link.
            if (BaseValues.selected_language.equals("en")) {
                mRecipeText = "Enjoy '" + mRecipe.getRecipeName() + "' from " + context.getString(R.string.app_name) + ".  #recipebox \n" + mUrl;
            }

            String mText_old = mRecipe.getRecipeName() + " " + context.getString(R.string.app_name) + " #recipebox";
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            final PackageManager pm = context.getPackageManager();
            final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
            Intent best;

            final List<LabeledIntent> intentSet = new ArrayList<LabeledIntent>();


            try {
                DiskCacheUtils.findInCache(mRecipe.getImgUrl(), nostra_imageloader.getDiscCache());

            } catch (Exception e) {
                e.printStackTrace();

            }
            for (int i = 0; i < matches.size(); i++) {
                final ResolveInfo info = matches.get(i);
                final String applicationName = info.activityInfo.packageName;

                if (applicationName.contains("riatech") || applicationName.contains("translate") || applicationName.contains("nfc"))
                    continue;

                final Intent intent = new Intent();
                intent.setComponent(new ComponentName(applicationName, info.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);


                if (applicationName.contains("facebook"))//facebook
                {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, mRecipeText);
                } else if (applicationName.contains("twitter"))//twitter
                {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, mRecipeText);
                } else if (applicationName.contains("android.apps.inbox") || applicationName.contains("android.gm"))//inbox, gmail
                {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, mRecipeText);
                    intent.putExtra(Intent.EXTRA_SUBJECT, mText_old);
                    intent.setType("message/rfc822");
                } else {
                    try {
                        intent.setType("text/plain");
                    } catch (Exception e) {
                        intent.setType("text/plain");
                        e.printStackTrace();
                    }

                    intent.putExtra(Intent.EXTRA_TEXT, mRecipeText);
                }

                // Ordering: a Bluetooth target goes to the front, known messaging packages are
                // inserted at index 1 once the list is not empty, and all others are appended. The
                // first entry becomes the chooser's main intent and the rest are passed as initial
                // intents.
                if (applicationName.contains("bluetooth")) {
                    intentSet.add(0, new LabeledIntent(intent, applicationName, info.loadLabel(pm), info.icon));
                } else if (intentSet.size() > 0 && (applicationName.contains("messaging") || applicationName.contains("whatsapp") || applicationName.contains("android.talk") || applicationName.contains("com.facebook.orca") || applicationName.contains("telegram.messenger") || applicationName.contains("com.bsb.hike") || applicationName.contains("viber.voip") || applicationName.contains("com.tencent.mm") || applicationName.contains("line.android") || applicationName.contains(".android.talk"))) {
                    intentSet.add(1, new LabeledIntent(intent, applicationName, info.loadLabel(pm), info.icon));
                } else
                    intentSet.add(new LabeledIntent(intent, applicationName, info.loadLabel(pm), info.icon));
            }

            best = intentSet.get(0);
            final Intent chooserIntent = Intent.createChooser(best, resources.getString(R.string.share_Recipe));
            intentSet.remove(0);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentSet.toArray(new LabeledIntent[intentSet.size()]));
            context.startActivity(chooserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the favourite status (1 set, 0 unset) for the recipe's short code to the server. On
     * success the favourite is written again locally with a third argument of 1. Failures and
     * retries are ignored.
     */
    private void asyncFavouriteExecute(final int fav, final Recipe mRecipe) {
        String mUrlToFavourite = new String(android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=", android.util.Base64.DEFAULT)) + "?type=setFavourite&page=" + mRecipe.getShortCode() + "&favstatus=" + fav + mBaseValues.append_UrlParameters();
        AsyncHttpClient mAsyncHttpClient = mBaseValues.get_asyncObj();
        mAsyncHttpClient.get(mUrlToFavourite, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] _Response) {
                // called when response HTTP status is "200 OK"
                try {
                    db_sqlite_operations.openWritable();
                    db_sqlite_operations.insertFavourite(mRecipe, fav, 1);
                    db_sqlite_operations.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // called when response HTTP status is "4XX" (eg. 401, 403, 404)
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
            }
        });
    }

    /**
     * Sends the recipe's collection names to the server as one comma-separated parameter. Example:
     * ["Keto", "Dinner"] becomes "Keto,Dinner", and a null or empty list sends an empty value.
     * Every parameter is URL-encoded. On success, an insert (insert == 1) is also recorded locally
     * through insertSyncedCollections.
     */
    private void asyncCollectionsExecute(final Recipe mRecipe, ArrayList<String> mArrayretrievalinfo, final String collectionName, final int insert, String addedTime) {
        try {
            String csvVal = "";
            if (mArrayretrievalinfo != null)
                if (mArrayretrievalinfo.size() > 0) {
                    for (int i = 0; i < mArrayretrievalinfo.size(); i++) {
                        try {
                            if (i != 0)
                                csvVal += ",";
                            csvVal += mArrayretrievalinfo.get(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            String mUrlToCollections = new String(android.util.Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", android.util.Base64.DEFAULT)) + "?code=" + URLEncoder.encode(mRecipe.getShort_code_original()) + "&added_time=" + URLEncoder.encode(addedTime) + mBaseValues.append_UrlParameters() + "&collections=" + URLEncoder.encode(csvVal);
            AsyncHttpClient mAsyncHttpClient = mBaseValues.get_asyncObj();
            mAsyncHttpClient.get(mUrlToCollections, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] _Response) {
                    // called when response HTTP status is "200 OK"
                    try {
                        if (insert == 1) {
                            mBaseValues.db_sqlite_operations_collections.openWritable();
                            mBaseValues.db_sqlite_operations_collections.insertSyncedCollections(collectionName, mRecipe.getShort_code_original());
                            mBaseValues.db_sqlite_operations_collections.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    // called when response HTTP status is "4XX" (eg. 401, 403, 404)
                }

                @Override
                public void onRetry(int retryNo) {
                    // called when request is retried
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a notification with the recipe title and, when the thumbnail is in the memory cache,
     * its bitmap as the large icon. It adds one wearable page per direction step and a last page
     * with a share action. It uses ID 1, so it replaces any earlier recipe notification.
     */
    private void createWearNotificationNew() {
        try {
            String url = mRecipe.getThumb_url();
            ArrayList<String> dirList = mRecipe.getDirectionsArrayList();
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                    .setContentTitle(mRecipe.getRecipeName())
                    .setContentText("Short message");
            try {
                List<Bitmap> bmList;
                bmList = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
                notificationBuilder.setLargeIcon(bmList.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }


            ArrayList<Notification> notifArray = new ArrayList<Notification>();
            Notification page2;
            // One big text page per direction step
            for (int i = 0; i < dirList.size(); i++) {
                NotificationCompat.BigTextStyle secondPageStyle = new NotificationCompat.BigTextStyle();
                secondPageStyle.setBigContentTitle("Step " + i + " of " + dirList.size()).bigText(dirList.get(i));
                page2 = new NotificationCompat.Builder(context)
                        .setStyle(secondPageStyle)
                        .build();
                notifArray.add(page2);
            }

            final Intent intent_share = new Intent(android.content.Intent.ACTION_SEND);
            intent_share.setFlags(intent_share.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_share.setType("text/plain");
            intent_share.putExtra(android.content.Intent.EXTRA_TEXT, "#cookbook https://links.example/recipebox #recipebox");

            final PendingIntent shareIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

            Notification lastPage = new NotificationCompat.Builder(context)
                    .addAction(R.drawable.share_middle, "share", shareIntent)
                    .build();
            notifArray.add(lastPage);

            Notification twoPageNotification =
                    notificationBuilder
                            .extend(new NotificationCompat.WearableExtender().addPages(notifArray))
                            .build();

            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(context);

            // Issue the notification with notification manager.
            notificationManager.notify(1, twoPageNotification);

            Snackbar.make(mFloatingActionButton, context.getString(R.string.available_on_watch), Snackbar.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Posts a high-priority notification with a 500 ms vibration and one wearable page per step,
     * titled from 1. Example: three steps give "Step 1 of 3" to "Step 3 of 3". It uses the same ID
     * 1 as createWearNotificationNew, so either one replaces the other.
     */
    private void createWearNotification() {
        try {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            ArrayList<Notification> notifArray = new ArrayList<Notification>();
            int listSize = mRecipe.getDirectionsArrayList().size();

            final Intent intent_share = new Intent(android.content.Intent.ACTION_SEND);
            intent_share.setFlags(intent_share.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_share.setType("text/plain");
            intent_share.putExtra(android.content.Intent.EXTRA_TEXT, "#cookbook https://links.example/recipebox #recipebox");

            PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);


            for (int i = 0; i < listSize; i++) {
                // One big text page per direction step
                NotificationCompat.BigTextStyle secondPageStyle = new NotificationCompat.BigTextStyle();
                secondPageStyle.bigText(mRecipe.getDirectionsArrayList().get(i));
                secondPageStyle.setBigContentTitle(String.format("Step %1$d of %2$d", i + 1, listSize));
                secondPageStyle.setSummaryText("");
                NotificationCompat.Builder myBuilder = new NotificationCompat.Builder(context);
                myBuilder.setStyle(secondPageStyle);
                Notification callPage = myBuilder.build();
                notifArray.add(callPage);

            }

            NotificationCompat.Builder notification = new NotificationCompat.Builder(context);

            notification.setVibrate(new long[]{0, 500});
            String url = mRecipe.getThumb_url();
            List<Bitmap> bmList;
            try {
                bmList = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
                notification.setLargeIcon(bmList.get(0));
            } catch (Exception e) {
                e.printStackTrace();
            }
            notification.setContentTitle(mRecipe.getRecipeName()).setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook);
            notification.setPriority(NotificationCompat.PRIORITY_HIGH);
            notification = notification.extend(new NotificationCompat.WearableExtender().addPages(notifArray));

            int notificationId = 1;


            notificationManager.notify(notificationId, notification.build());

            Snackbar.make(mFloatingActionButton, context.getString(R.string.available_on_watch), Snackbar.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Public version of the add-all action. Every ingredient not yet in the list is stored without
     * apostrophes, flagged and redrawn. Unlike the button path it sends nothing to the server.
     */
    public void mAddAllingr() {

        try {
            int i = 0;
            datasource.open();
            for (String temp_perc : mRecipe.getIngredientsArrayList()) {

                if (!inShoppingList.get(i)) {
                    datasource.createComment(APOSTROPHE_PATTERN.matcher(temp_perc).replaceAll(""), mRecipe.getRecipeName(), mRecipe.getShortCode());
                    inShoppingList.set(i, true);

                }
                i++;
            }
            datasource.close();
            add_all_bool = true;
            notifyDataSetChanged();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sends a PDF to the system print service on Android M and newer. The adapter's onWrite copies
     * the file that saveFile wrote, named after the title in the app's external Downloads folder,
     * into the print destination 1024 bytes at a time. So saveFile must have run first with the
     * same title.
     */
    public void printDocument(final Context mContext, final String mContentTitle) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
                PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {

                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
                        // A cancelled layout pass is reported right away and nothing is written.
                        if (cancellationSignal.isCanceled()) {
                            callback.onLayoutCancelled();
                            return;
                        }


                        // create a new document info and return...
                        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder("Name of file").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                        callback.onLayoutFinished(pdi, true);
                    }

                    @Override
                    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {

                        InputStream input = null;
                        OutputStream output = null;

                        try {

                            File pdfFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mContentTitle + ".pdf");
                            input = new FileInputStream(pdfFile);
                            output = new FileOutputStream(destination.getFileDescriptor());

                            byte[] buf = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});

                        } catch (FileNotFoundException ee) {
                            //Catch exception
                        } catch (Exception e) {
                            //Catch exception
                        } finally {
                            try {
                                if (input != null)
                                    input.close();
                                if (output != null)
                                    output.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };

                printManager.print(mContext.getString(R.string.app_name) + " " + mContentTitle, printAdapter, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Logs the request, then builds the PDF off the main thread with printAsync on Android M and
     * newer; filePath is the mode, "print" or "save". Older versions get a not-available message.
     */
    public void generatePDF(String filePath) {

        try {
            BaseValues.logAnalytics("Improvements", filePath + " pdf generated", mRecipe.getRecipeName(), false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Snackbar.make(mFloatingActionButton, context.getString(R.string.pleasewait), Snackbar.LENGTH_SHORT).show();
                new printAsync(filePath).execute();
            } else
                Snackbar.make(mFloatingActionButton, context.getString(R.string.featurenotavailable), Snackbar.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the document to the app's external Downloads folder as name plus ".pdf" and closes
     * it. It returns false below M or when the write throws.
     */
    public boolean saveFile(String pdfName, PdfDocument document) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // write the document content
            try {
                Log.d("RecipeRecyclerAdapter", "saving to disc");
                File pdfFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), pdfName + ".pdf");
                document.writeTo(new FileOutputStream(pdfFile));
                // close the document
                document.close();
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    /**
     * After a successful save, asks whether to open the saved PDF; Yes calls openFolder.
     */
    public void openAlertMessage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            try {
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                builder.setTitle("Recipe Saved to Downloads.");
                builder.setMessage("Do you want to open the file ?");
                builder.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                try {

                                    openFolder();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                androidx.appcompat.app.AlertDialog alert = builder.create();
                alert.show();
            } catch (Exception ex) {
            }
    }

    /**
     * Opens the saved PDF through a FileProvider URI whose authority is the package name plus
     * ".provider". Read permission is granted to each activity that can handle the view intent, so
     * the viewer can read the file even without the intent flag.
     */
    public void openFolder() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            try {
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mRecipe.getRecipeName() + ".pdf");
                Uri mImageUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        file);

                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(mImageUri, "application/pdf");
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(pdfIntent, PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(pdfIntent);
            } catch (Exception ex) {

            }
    }

    /**
     * Masks the layout bits to a size class, stores it as a word in deviceScreenSize and returns
     * it. If the mask matches no case, the previous value stays.
     */
    public String checkScreenSize() {
        try {
            int screenSize = context.getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK;

            switch (screenSize) {
                case Configuration.SCREENLAYOUT_SIZE_LARGE:
                    deviceScreenSize = "large";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                    deviceScreenSize = "normal";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_SMALL:
                    deviceScreenSize = "small";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                    deviceScreenSize = "xlarge";
                    break;
                case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
                    deviceScreenSize = "undefined";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceScreenSize;
    }

    /**
     * Fills the image strip once per adapter; loadingComplete is set first so a rebind does not
     * add the images again. An upload icon goes first, followed by one view per image up to
     * length.
     */
    public void imageLoader(final String[] imageURL, final String[] userImages, final String[] userName, imageSliderViewHolder holder) {

        try {

            loadingComplete = true;

            context.getResources();

            LinearLayout mSlidingLinearLayout = holder.mSlidingLinearLayout;

            i = 0;
            while (i < length) {

                if (i == 0) {

                    final View viewUpload = LayoutInflater
                            .from(context)
                            .inflate(R.layout.upload_small_icon, null);

                    mSlidingLinearLayout.addView(viewUpload);
                    try {
                        final TextView uploadTxt = viewUpload.findViewById(R.id.textView);
                        uploadTxt.setTypeface(typefaceCondensed);
                    }catch (Exception e){e.printStackTrace();}

                    viewUpload.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        if (BaseValues.logged_in) {
                                            try{
                                                initiatePopupComplete();
                                            }catch (Exception e){e.printStackTrace();}

                                            try{
                                                BaseValues.logAnalytics("image upload","add image button",mRecipe.getRecipeName()+" #"+mRecipe.getShortCode(),false);
                                            }catch (Exception e){e.printStackTrace();}
                                        }
                                        else{
                                            if (BaseValues.isOnline(context,false))
                                                try{
                                                    ((MainActivity)context).LogInDialog();
                                                }catch (Exception e){e.printStackTrace();}
                                        }

                                    }catch (Exception e){e.printStackTrace();}
                                }
                            }

                    );

                }


                final View view = LayoutInflater
                        .from(context)
                        .inflate(R.layout.upload_img, null);
                final ImageView imageView = view.findViewById(R.id.imageView5);
                try {
                    nostra_imageloader.displayImage(imageURL[i], imageView);
                }catch (Exception e){e.printStackTrace();}
                final HorizontalScrollView hScrollView = holder.hScrollView;

                // The view id holds the image index for the click handler
                imageView.setId(i);

                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        try {

                            // Opens the popup for one image. Its URL and like count are also
                            // appended to the global lists, so later like calls send every image
                            // opened so far.
                            int index = arg0.getId();
                            pos = index;

                            ArrayList<String> imageLocationLocalList = new ArrayList<>();
                            imageLocationLocalList.add(imageURL[index]);

                            ArrayList<String> imageUserLocalList = new ArrayList<>();
                            imageUserLocalList.add(userImages[index]);

                            ArrayList<String> imageTitleLocalList = new ArrayList<>();
                            imageTitleLocalList.add(userName[index]);

                            ArrayList<String> imageLocationLocalList1 = new ArrayList<>();
                            imageLocationLocalList1.add(likes[index]);

                            ArrayList<String> imageLocationLocalList2 = new ArrayList<>();
                            imageLocationLocalList2.add(likeflag[index]);

                            recipeImageGlobalValue.add(imageURL[index]);
                            recipeImageLikesGlobalValue.add(likes[index]);

                            imagePopupWindow(context,imageLocationLocalList, imageUserLocalList, imageTitleLocalList, imageLocationLocalList1, imageLocationLocalList2);

                            try{BaseValues.logAnalytics("image upload","user viewing image",imageURL[index],false);}catch (Exception e){e.printStackTrace();}

                        }catch (Exception ignored){}
                    }
                });


                mSlidingLinearLayout.addView(view);
                i++;
            }
        }catch (Exception e){e.printStackTrace();}

    } //End Method


    /**
     * Shows a full-screen popup with one uploaded image, its uploader and like count. The lists
     * hold a single entry built by imageLoader. It copies the like data back into likes[pos] and
     * likeflag[pos], and a touch outside the window dismisses it.
     */
    public void imagePopupWindow(final Context context, final ArrayList<String> imageLocationLocalList, ArrayList<String> imageUserLocalList, ArrayList<String> imageTitleLocalList, ArrayList<String> imageLocationLocalList1, ArrayList<String> imageLocationLocalList2) {
        try {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout;

            // Screens that are not small, normal or large, such as xlarge or undefined, get the
            // large-screen layout. The values are the string literals set by checkScreenSize.
            if ((deviceScreenSize != "small") && (deviceScreenSize != "normal") && (deviceScreenSize != "large")) {
                layout = inflater.inflate(R.layout.popupmenu_large_screen, (ViewGroup) ( (Activity) (context)).findViewById(R.id.popup_element));
            } else {
                layout = inflater.inflate(R.layout.popupmenu, (ViewGroup) ((Activity) (context)).findViewById(R.id.popup_element));
            }

            likesCount_Textview = layout.findViewById(R.id.likeButtonText);

            final PopupWindow pwindotwo = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

            final ImageView imgView2 = layout.findViewById(R.id.imgView2);

            final ImageView imgView3 = layout.findViewById(R.id.imgView3);

            String[] imageLocationPopup = new String[imageLocationLocalList.size()];
            String[] imageUserPopup = new String[imageUserLocalList.size()];
            String[] imageTitlePopup = new String[imageTitleLocalList.size()];

            for (int j = 0; j<imageLocationLocalList.size(); j++) {
                try{
                    imageLocationPopup[j] = imageLocationLocalList.get(j);
                    imageUserPopup[j] = imageUserLocalList.get(j);
                    imageTitlePopup[j] = imageTitleLocalList.get(j);
                    likes[pos] = imageLocationLocalList1.get(j);
                    likeflag[pos] = imageLocationLocalList2.get(j);
                    if (likeflag[pos].equals("0"))
                    {
                        likeflagbutton = layout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.liked);
                    }
                    else
                    {
                        likeflagbutton = layout.findViewById(R.id.likeButton);
                        likeflagbutton.setImageResource(R.drawable.liked);
                    }

                }catch (Exception e ){break;}

            }

            for (int j = 0; j<imageLocationLocalList.size(); j++) {
                try {

                    nostra_imageloader.displayImage(imageLocationPopup[j], imgView2);

                    try {
                        nostra_imageloader.displayImage(imageUserPopup[j], imgView3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TextView imgTitle = layout.findViewById(R.id.username);
                    imgTitle.setText(imageTitlePopup[j]);

                    try{
                        TextView count = layout.findViewById(R.id.likeButtonText);
                        count.setText(likes[pos]);
                    }catch (Exception e){}

                }
                catch (Exception e){}
            }

            ImageView likebutton= layout.findViewById(R.id.likeButton);
            likebutton.setOnClickListener(new View.OnClickListener(){
                public void onClick(View v){
                    try {
                        // A count that cannot be parsed leaves number_of_likes unchanged. Flag "0"
                        // likes the image, "1" unlikes it, and any other value does nothing.
                        number_of_likes = Integer.parseInt(likes[pos]);
                    }catch(NumberFormatException ne)
                    {
                        ne.printStackTrace();
                    }
                    if(likeflag[pos].equals("0")){
                        likeimage();
                    }
                    else    if(likeflag[pos].equals("1"))
                    {
                        unlikeimage();
                    }
                }

            });

            ImageView imageButton= layout.findViewById(R.id.overflow_button);
            imageButton.setVisibility(View.INVISIBLE);

            ImageView closepopmenu= layout.findViewById(R.id.closepopup);
            closepopmenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pwindotwo.dismiss();
                }
            });

            pwindotwo.setOutsideTouchable(true);

            Drawable d = new ShapeDrawable();
            pwindotwo.setBackgroundDrawable(d);

            pwindotwo.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        pwindotwo.dismiss();

                        return true;
                    }

                    return false;
                }
            });
            pwindotwo.showAtLocation(layout, Gravity.CENTER_VERTICAL, 0, 0);
            pwindotwo.showAsDropDown(layout);
            pwindotwo.setFocusable(true);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Example: likes[pos] "4" becomes "5", the flag becomes "1", the popup count updates and
     * LikesStatus sends the like.
     */
    public void likeimage(){

        likes_value=number_of_likes+1;
        likesCount_Textview.setText(String.valueOf(likes_value));

        likeflag[pos]="1";

        likestoString=String.valueOf(likes_value);
        likes[pos]= likestoString;

        imageLikesLocalList.add(likes[pos]);
        new LikesStatus().execute();

        try {
            Toast.makeText(context, R.string.image_liked, Toast.LENGTH_SHORT).show();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: number_of_likes 5 becomes 4, the flag returns to "0" and unLikeStatus sends the
     * change.
     */
    public void unlikeimage(){

        number_of_likes=number_of_likes-1;
        likesCount_Textview.setText(String.valueOf(number_of_likes));
        likeflag[pos]="0";

        likestoString=String.valueOf(number_of_likes);
        likes[pos]= likestoString;

        imageLikesLocalList.add(likes[pos]);
        new unLikeStatus().execute();

    }

    /**
     * Asks for confirmation before deleting an image. Button IDs -1 and -2 are
     * DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE. YES sets deleteFlag, runs the image
     * request again and closes the popup; NO closes both.
     */
    public void showAlertDialogPopup(final PopupWindow popupWindowImageView) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Dialog).create();
        alertDialog.setTitle("Image will be permanantly deleted ?");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Are you sure you want to delete this Image?");
        alertDialog.setButton(-1, "YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                deleteFlag = true;

                new DownloadImagesFromServer().execute();

                popupWindowImageView.dismiss();

            }
        });

        alertDialog.setButton(-2, "NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                alertDialog.dismiss();
                popupWindowImageView.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Asks for storage permission, then offers two ways to add a photo. Both buttons open the
     * image submission activity with the short code and user ID. The upload button passes action
     * "camera" and the other button passes "gallery".
     */
    public void initiatePopupComplete() {
        try{
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        331);
            }
        } catch (Exception e){e.printStackTrace();}

        try {
            final Dialog alert = new Dialog(context);
            alert.setCancelable(true);

            try{
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }catch (Exception e){e.printStackTrace();}

            alert.setContentView(R.layout.popupmenu2);
            alert.setTitle(context.getString(R.string.uploadPhoto));

            Button dialogButton = alert.findViewById(R.id.btn_upload);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {

                        Intent i = new Intent(context, keto.weightloss.diet.plan.imageSubmission.MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("shortCode", mRecipe.getShortCode());
                        bundle.putString("userID", BaseValues.cookBkId);
                        bundle.putString("action", "camera");
                        bundle.putString("type", "imgupload");
                        i.putExtras(bundle);
                        context.startActivity(i);

                        alert.cancel();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        BaseValues.logAnalytics("image upload", "camera opened", mRecipe.getRecipeName()+" #"+mRecipe.getShortCode(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            Button dialogButton2 = alert.findViewById(R.id.btn_cancel);
            dialogButton2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    try {

                        Intent i = new Intent(context, keto.weightloss.diet.plan.imageSubmission.MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("shortCode", mRecipe.getShortCode());
                        bundle.putString("userID", BaseValues.cookBkId);
                        bundle.putString("action", "gallery");
                        bundle.putString("type", "imgupload");
                        i.putExtras(bundle);
                        context.startActivity(i);

                        alert.cancel();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        BaseValues.logAnalytics("image upload", "gallery opened", mRecipe.getRecipeName()+" #"+mRecipe.getShortCode(), false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            alert.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the ingredients in a dialog; tapping one opens the unit converter for that ingredient
     * through MyConvertionAdapter.
     */
    public void showConverterDialog() {
        try {

            // custom dialog
            final Dialog dialog = new Dialog(context);
            try{
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }catch (Exception e){e.printStackTrace();}
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.converter_chooser_list);

            try {
                TextView catHeading = (TextView) dialog.findViewById(R.id.catHeading);
                catHeading.setTypeface(typefaceBold);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ListView listView_ingredients;

            listView_ingredients = dialog.findViewById(R.id.listView_ingredients);


            MyConvertionAdapter myConvertionAdapter = new MyConvertionAdapter(context, 1, mRecipe.getIngredientsArrayList(), mRecipe.getIngredientsArrayList().size(), dialog);
            listView_ingredients.setAdapter(myConvertionAdapter);

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the second bottom sheet, which makes a new collection that already holds this recipe.
     * The typed name enables Done only when it is not empty and does not match an existing name.
     * Done saves it, adds the name to the adapter's collectionsNameList and syncs. Either choice
     * closes the sheet.
     */
    private void createNewCollection(final ArrayList<String> collectionsNameList) {
        try {

            final ArrayList<String> collectionsNameListlocal = mBaseValues.db_sqlite_operations_collections.getAllCollectionNames();
            add = 0;

            LinearLayout collectionView = (LinearLayout) ((MainActivity)context).layoutBottomSheet2
                    .findViewById(R.id.linCollections);

            try {
                collectionView.removeAllViews();
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView tvTitle = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.catHeading);
            tvTitle.setTypeface(typefaceBold);

            try{
                ImageView createNewCollectionImageview = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.newCollectionImageView);
                nostra_imageloader.displayImage(mRecipe.getImgUrl(), createNewCollectionImageview);
            }catch (Exception e){
                e.printStackTrace();
            }

            final TextView addCard = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.moreButton);
            final TextView catHeading = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.catHeading);
            final CardView topChipCardView = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.moreCardView);

            try{
                topChipCardView.setCardBackgroundColor(
                        context.getResources().getIntArray(R.array.topchip_colors)[3]
                );
            }catch (Exception e){e.printStackTrace();}

            final EditText editText = ((MainActivity)context).layoutBottomSheet2.findViewById(R.id.newCollectionEdittext);

            try{
                editText.setVisibility(View.VISIBLE);
            }catch (Exception e){e.printStackTrace();}


            catHeading.setTypeface(typefaceBold);
            addCard.setTypeface(typefaceBold);

            LayoutInflater.from(context);

            topChipCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if (add==1) {
                            Collection collection = new Collection();
                            collection.setName(editText.getText().toString());

                            String dateString = String.valueOf(System.currentTimeMillis());

                            mBaseValues.db_sqlite_operations_collections.insertCollection(collection,
                                    mRecipe.getImgUrl(), mRecipe.getShort_code_original(), mRecipe.getRecipeName()
                                    , dateString);

                            RecipeRecyclerAdapter.this.collectionsNameList.add(collection.getName());

                            asyncCollectionsExecute(mRecipe,RecipeRecyclerAdapter.this.collectionsNameList,collection.getName(),1,dateString);

                        }
                        ((MainActivity)context).toggleBottomSheet2(true);
                    }catch (Exception e){e.printStackTrace();}
                }
            });


            editText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The check compares the typed text and its lowercase form with existing
                    // names. Example: with "dinner" saved, typing "Dinner" matches the lowercase
                    // form and keeps Cancel.
                    if (s.toString().isEmpty() || collectionsNameListlocal.contains(s.toString()) || collectionsNameListlocal.contains(s.toString().toLowerCase())) {

                        try{
                            addCard.setText(R.string.cancel);//Cancel
                        }catch (Exception e){e.printStackTrace();}

                        try{
                            add = 0;
                            topChipCardView.setCardBackgroundColor(
                                    context.getResources().getIntArray(R.array.topchip_colors)[3]
                            );
                        }catch (Exception e){e.printStackTrace();}


                    } else {

                        try{
                            addCard.setText(R.string.done_label);//Done
                        }catch (Exception e){e.printStackTrace();}

                        try{
                            add = 1;
                            topChipCardView.setCardBackgroundColor(
                                    context.getResources().getIntArray(R.array.topchip_colors)[0]
                            );
                        }catch (Exception e){e.printStackTrace();}

                    }
                }
            });

            ((MainActivity)context).toggleBottomSheet2(false);

            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    // The keyboard request is posted so it runs after the focus change has been
                    // handled.
                    editText.post(new Runnable() {
                        @Override
                        public void run() {try {
                            InputMethodManager s = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            s.showSoftInput(editText,InputMethodManager.SHOW_IMPLICIT);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }}
                    });
                }
            });

            try{
                editText.requestFocus();
            }catch (Exception e){e.printStackTrace();}

        }catch (Exception e){e.printStackTrace();}
    }

    // Fades the view briefly, then performs its click once the fade ends.
    void animateView(final View v) {
        try {
            // Fades from full to one-quarter opacity over 200 ms.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.25f);
            alphaAnimation.setDuration(200);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        // callOnClick runs the view's listener a second time. This is why the
                        // click handlers keep isClick_* flags: the first pass animates, and the
                        // second pass performs the action.
                        v.callOnClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            v.startAnimation(alphaAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every position is its own view type, so holders are never reused across different sections,
     * and onCreateViewHolder maps the type back through loadOrder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Fetches the recipe's comment summary and stores it in userComments, then refreshes the
     * comments row unless a tooltip is showing.
     */
    public class getComments_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (!isToolTipShowing)
                    notifyItemChanged(commentsPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The response handler is created on this worker thread, which is given a Looper
                // first if it has none.
                if (Looper.myLooper() == null)
                    Looper.prepare();
                // A fresh object replaces the old one before the request, so a bind during the
                // fetch sees no comments.
                userComments = new UserComments();

                String source = "https://recipes.example/RIA/comments.php?type=json&code=" + mRecipe.getShortCode() +
                        mBaseValues.append_UrlParameters();

                mBaseValues.get_syncObj().get(source, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        if (response != null) {
                            try {
                                String response_str = new String(response);
                                JSONObject mainJsonObject = new JSONObject(response_str);
                                // The response must hold "count" and a "comments" array whose
                                // items have "name" and "value". A parse error keeps whatever was
                                // stored before it.
                                String totalComments = mainJsonObject.getString("count");
                                userComments.setTotal_count(totalComments);

                                JSONArray commentsJsonArray = mainJsonObject.getJSONArray("comments");

                                for (int j = 0; j < commentsJsonArray.length(); j++) {
                                    JSONObject jsonObject = commentsJsonArray.getJSONObject(j);
                                    String name = jsonObject.getString("name");
                                    String msg = jsonObject.getString("value");
                                    userComments.setUserComment(name, msg, j);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Fetches the recipe's attribute object and stores it on the recipe as a JSON string, then
     * refreshes the info row unless a tooltip is showing.
     */
    public class info_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                if (!isToolTipShowing)
                    notifyItemChanged(infoPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                if (Looper.myLooper() == null)
                    Looper.prepare();
                String domain = "aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=";
                String decode = new String(Base64.decode(domain, Base64.DEFAULT));

                String source = decode + "?page=" + mRecipe.getShortCode() +"&type=attr" +
                        mBaseValues.append_UrlParameters();

                mBaseValues.get_syncObj().get(source, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            String response_str = new String(response);
                            JSONObject mainJsonObject = new JSONObject(response_str);
                            JSONObject infoJsonObject = mainJsonObject.getJSONObject("attr");
                            mRecipe.setInfoJsonArray(infoJsonObject.toString());
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Holder for the header row: title, subtitle, main image, heart icon, rating and the
     * favourite, meal-plan, servings and converter buttons.
     */
    public static class mainImgViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView timeText;
        public ImageView img_main;
        public ImageView imgheart;
        View convert;
        View servings;
        View mealplan;
        View favs;
        RatingBar mRating;

        public mainImgViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.category_name);
            img_main = (ImageView) view.findViewById(R.id.mainimg);
            imgheart = (ImageView) view.findViewById(R.id.recipe_img);
            timeText = (TextView) view.findViewById(R.id.time_text_grid);
            favs = view.findViewById(R.id.favourite_button_layout);
            mealplan = view.findViewById(R.id.mealplan_button_layout);
            servings = view.findViewById(R.id.servings_button_layout);
            convert = view.findViewById(R.id.converter_button_layout);
            mRating = view.findViewById(R.id.ratingBar);
        }
    }

    public static class recipeNativeADViewHolder extends RecyclerView.ViewHolder {
        public ImageView appinstall_app_icon;
        public TextView appinstall_headline;
        public TextView appinstall_price;
        public RatingBar appinstall_stars;
        public Button appinstall_call_to_action;
        public LinearLayout adviewLinearLayout;
        public CardView moreCardView;

        public recipeNativeADViewHolder(View view) {
            super(view);
            appinstall_app_icon = (ImageView) view.findViewById(R.id.appinstall_app_icon);
            appinstall_headline = (TextView) view.findViewById(R.id.appinstall_headline);
            appinstall_price = (TextView) view.findViewById(R.id.appinstall_price);
            appinstall_stars = (RatingBar) view.findViewById(R.id.appinstall_stars);
            moreCardView = (CardView) view.findViewById(R.id.moreCardView);
            appinstall_call_to_action = (Button) view.findViewById(R.id.appinstall_call_to_action);
            adviewLinearLayout = (LinearLayout) view.findViewById(R.id.adviewLinear);
        }
    }

    public static class mainVideoViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView timeText;
        public ImageView imgheart;

        public mainVideoViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.maintitle);
            imgheart = (ImageView) view.findViewById(R.id.imagefav1sd);
            timeText = (TextView) view.findViewById(R.id.timetext);
        }
    }

    public static class SmartRecipeViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout expandDataLayout;
        public RelativeLayout expandButtonLayout;
        public TextView total_portion_Val;
        public TextView eat_today_val;
        public TextView store_tomorrow_Val;
        public CardView total_card;
        public CardView today_card;
        public CardView tomorrow_card;
        public ExpandableLayout expandable_layout;
        public ImageView expandArrow;

        public SmartRecipeViewHolder(View view) {
            super(view);
            total_portion_Val = (TextView) view.findViewById(R.id.total_portion_Val);
            eat_today_val = (TextView) view.findViewById(R.id.eat_today_val);
            store_tomorrow_Val = (TextView) view.findViewById(R.id.store_tomorrow_Val);
            total_card = (CardView) view.findViewById(R.id.total_card);
            today_card = (CardView) view.findViewById(R.id.today_card);
            tomorrow_card = (CardView) view.findViewById(R.id.tomorrow_card);
            expandDataLayout = (LinearLayout) view.findViewById(R.id.expandDataLayout);
            expandButtonLayout = (RelativeLayout) view.findViewById(R.id.expandButtonLayout);
            expandArrow = (ImageView) view.findViewById(R.id.expandArrow);
            expandable_layout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);

        }
    }

    public static class compositionViewHolder extends RecyclerView.ViewHolder {
        public TextView carbsPercentageVal;
        View card_sug;
        public ProgressBar carbProgress;
        public TextView protienPercentageVal;
        public ProgressBar protienProgress;
        public TextView fatPercentageVal;
        public ProgressBar fatProgress;
        public TextView compositionText;
        public CardView carbCard;
        public CardView protienCard;
        public CardView fatCard;

        public compositionViewHolder(View view) {
            super(view);
            carbsPercentageVal = (TextView) view.findViewById(R.id.carbs_perentage);
            carbProgress = (ProgressBar) view.findViewById(R.id.carbsProgressBar);
            protienPercentageVal = (TextView) view.findViewById(R.id.protein_perentage);
            protienProgress = (ProgressBar) view.findViewById(R.id.proteinProgressBar);
            fatPercentageVal = (TextView) view.findViewById(R.id.fat_perentage);
            fatProgress = (ProgressBar) view.findViewById(R.id.fatProgressBar);
            compositionText = (TextView) view.findViewById(R.id.compositionText);
            carbCard = (CardView) view.findViewById(R.id.carbs_card);
            protienCard = (CardView) view.findViewById(R.id.protein_card);
            fatCard = (CardView) view.findViewById(R.id.fat_card);

        }
    }

    public static class nutritionTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView multiply_count;

        public nutritionTitleViewHolder(View view) {
            super(view);
            multiply_count = (TextView) view.findViewById(R.id.multiply_count);
        }
    }

    public static class calorieViewHolder extends RecyclerView.ViewHolder {
        View card_sug;
        public TextView carbs;
        public TextView carbsVal;
        public TextView protein;
        public TextView proteinVal;
        public TextView calorie;
        public TextView calorieVal;
        public TextView fatVal;
        public TextView fat;
        public TextView sugVal;
        public TextView sug;

        public calorieViewHolder(View view) {
            super(view);
            calorieVal = (TextView) view.findViewById(R.id.val_cal);
            calorie = (TextView) view.findViewById(R.id.text_cal);
            fatVal = (TextView) view.findViewById(R.id.val_fat);
            fat = (TextView) view.findViewById(R.id.text_fat);
            proteinVal = (TextView) view.findViewById(R.id.val_protien);
            protein = (TextView) view.findViewById(R.id.text_protien);
            carbsVal = (TextView) view.findViewById(R.id.val_carbs);
            carbs = (TextView) view.findViewById(R.id.text_carbs);
            sug = (TextView) view.findViewById(R.id.text_sug);
            sugVal = (TextView) view.findViewById(R.id.val_sug);
            card_sug = (View) view.findViewById(R.id.card_sug);
        }
    }

    public static class optionsStartCookingViewHolder extends RecyclerView.ViewHolder {
        CardView cardStartCooking;
        CardView cardEditRecipe;
        TextView textStartCooking;
        TextView textForks;

        public optionsStartCookingViewHolder(View view) {
            super(view);
            textStartCooking = (TextView) view.findViewById(R.id.recipe_count_label);
            textForks = (TextView) view.findViewById(R.id.fork_count_label);
            cardStartCooking = (CardView) view.findViewById(R.id.favourite_button_layout);
            cardEditRecipe = (CardView) view.findViewById(R.id.fork_button_layout);
        }
    }

    public static class ingredientTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;

        public ingredientTitleViewHolder(View view) {
            super(view);
            sub = (TextView) view.findViewById(R.id.subtitle);
        }
    }

    /**
     * Holder for one ingredient row: its text, the shopping-list icon and the tappable area with
     * its background.
     */
    public static class ingredientsViewHolder extends RecyclerView.ViewHolder {
        public ImageView shopping_but;
        public TextView ingr;
        public RelativeLayout rel_ingretext;
        public LinearLayout rel_ingretextBg;

        public ingredientsViewHolder(View view) {
            super(view);
            shopping_but = (ImageView) view.findViewById(R.id.imagePlus);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP);
            rel_ingretext = (RelativeLayout) view.findViewById(R.id.rel_ingretext);
            rel_ingretextBg = (LinearLayout) view.findViewById(R.id.rel_ingretextBG);
        }
    }

    /**
     * Holder for the second options row. The ID names do not match their use here: the converter
     * layout is the share button, servings is print, follow is watch and favourite is add-all.
     */
    public static class optionsMealPlanViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout cardShare;
        RelativeLayout cardPrint;
        RelativeLayout cardWatch;
        RelativeLayout cardAddAll;
        TextView textAddAll;
        ImageView mShoppingImg;

        public optionsMealPlanViewHolder(View view) {
            super(view);
            textAddAll = (TextView) view.findViewById(R.id.recipe_count_label);
            cardShare = (RelativeLayout) view.findViewById(R.id.converter_button_layout);
            cardWatch = (RelativeLayout) view.findViewById(R.id.follow_button_layout);
            cardPrint = (RelativeLayout) view.findViewById(R.id.servings_button_layout);
            cardAddAll = (RelativeLayout) view.findViewById(R.id.favourite_button_layout);
            mShoppingImg = (ImageView) view.findViewById(R.id.recipe_img);
        }
    }

    public static class commentsViewHolder extends RecyclerView.ViewHolder {
        public TextView commentHeader;
        public TextView commentWriteNew;
        public TextView commentHeaderTitle;
        LinearLayout commentMainLayout;
        public TextView comment1;
        public TextView comment2;
        public TextView comment3;
        public RelativeLayout commentsLayout1;
        public RelativeLayout commentsLayout2;
        public RelativeLayout commentsLayout3;
        public TextView commentsUser1;
        public TextView commentsUser3;
        public TextView commentsUser2;

        public commentsViewHolder(View view) {
            super(view);
            comment1 = (TextView) view.findViewById(R.id.commentscomment1);
            commentsUser1 = (TextView) view.findViewById(R.id.commentsUser1);
            comment2 = (TextView) view.findViewById(R.id.commentscomment2);
            commentsUser2 = (TextView) view.findViewById(R.id.commentsUser2);
            comment3 = (TextView)view.findViewById(R.id.commentscomment3);
            commentsUser3 = (TextView) view.findViewById(R.id.commentsUser3);
            commentHeader = (TextView) view.findViewById(R.id.commentsHeader);
            commentHeaderTitle = (TextView) view.findViewById(R.id.commentsTitle);
            commentWriteNew = (TextView) view.findViewById(R.id.commentsWriteNew);
            commentsLayout1 = (RelativeLayout) view.findViewById(R.id.comments_layout1);
            commentsLayout2 = (RelativeLayout) view.findViewById(R.id.comments_layout2);
            commentsLayout3 = (RelativeLayout) view.findViewById(R.id.comments_layout3);
            commentMainLayout = (LinearLayout) view.findViewById(R.id.comment_rel);

        }
    }

    public static class infoViewHolder extends RecyclerView.ViewHolder {
        public TextView infoDesc;
        public TextView infoType;
        public TextView infoName;
        LinearLayout infoMainLayout;
        View mViewLine;

        public infoViewHolder(View view) {
            super(view);
            infoType = (TextView) view.findViewById(R.id.commentsTitle);
            infoName = (TextView) view.findViewById(R.id.commentsWriteNew);
            infoDesc = (TextView) view.findViewById(R.id.infoTitleDesc);
            infoMainLayout = (LinearLayout) view.findViewById(R.id.comment_rel);
            mViewLine = (View) view.findViewById(R.id.cus_view_dir);
        }
    }

    public static class directionsTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;

        public directionsTitleViewHolder(View view) {
            super(view);
            sub = (TextView) view.findViewById(R.id.subtitledir);
        }
    }

    public static class directionsViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLinear;
        public TextView ingr;

        public directionsViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP1212);
            mLinear = (LinearLayout) view.findViewById(R.id.lindir);
        }
    }

    public static class relatedTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView txtRelatedTitle;

        public relatedTitleViewHolder(View view) {
            super(view);
            txtRelatedTitle = (TextView) view.findViewById(R.id.subtitledir);
        }
    }

    public static class catListViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView catRecyclerView;
        public TextView catHeaderText;
        public RelativeLayout catRelativeLayout;
        public RelativeLayout catRel2;
        public LinearLayout catLinContainer;
        public CardView moreCardView;

        public catListViewHolder(View view) {
            super(view);
            catHeaderText = (TextView) view.findViewById(R.id.catHeading);
            catRelativeLayout = (RelativeLayout) view.findViewById(R.id.catRelLayout);
            catRel2 = (RelativeLayout) view.findViewById(R.id.cat_rel2);
            catLinContainer = (LinearLayout) view.findViewById(R.id.lin_cards_container);
            moreCardView = (CardView) view.findViewById(R.id.moreCardView);
            catRecyclerView = (RecyclerView) view.findViewById(R.id.catlist_recycleView);

        }
    }


    public static class shareViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout shareView;
        public TextView ingr;

        public shareViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.sharerecipe_1);
            shareView = (RelativeLayout) view.findViewById(R.id.shareView);
        }

    }

    public static class dmcaViewHolder extends RecyclerView.ViewHolder {
        public TextView ingr;
        public LinearLayout rel_report;

        public dmcaViewHolder(View view) {
            super(view);
            ingr = (TextView) view.findViewById(R.id.ingretextPOP1212);
            rel_report = (LinearLayout) view.findViewById(R.id.report_rel);
        }
    }

    public static class imageSliderViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout mSlidingLinearLayout;
        public CardView cardviewUpload;
        public TextView uploadTxt;
        public TextView userimagestitle;
        public HorizontalScrollView hScrollView;

        public imageSliderViewHolder(View view) {
            super(view);
            mSlidingLinearLayout = (LinearLayout) view.findViewById(R.id.linear);
            cardviewUpload = (CardView) view.findViewById(R.id.card_view);
            uploadTxt = (TextView) view.findViewById(R.id.textView);
            userimagestitle =(TextView) view.findViewById(R.id.imagesTitle);
            hScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_scroll);
        }
    }

    public static class nativeadHolder extends RecyclerView.ViewHolder {
        public RelativeLayout mRelativeLayout;
        public ImageView mImageView;

        public nativeadHolder(View view) {
            super(view);
            mRelativeLayout = (RelativeLayout) view.findViewById(R.id.relTapNativeAd);
            mImageView = (ImageView) view.findViewById(R.id.nativeAdImg);
        }
    }

    /**
     * Loads related recipes from the local database for this recipe's short code. Each entry needs
     * "code" and "name", and a missing "img" becomes an empty string. Entries missing code or name
     * are skipped.
     */
    public class getRelatedAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {

            try {
             
                // The first related refresh happens once only, when the list is not empty and no
                // tooltip is showing. notifyItemChanged rebinds the related row so it attaches the
                // newly created list.
                if (mRelatedAdapter == null) {
                    mRelatedAdapter = new RelatedAdapter();
                    relatedShown = false;
                }

                if (relatedList != null && relatedList.size() > 0 && !notify && !isToolTipShowing) {
                 
                    notify = true;

                    mRelatedAdapter.notifyDataSetChanged();
                    notifyItemChanged(relatedPos);
                  
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
            
                if (relatedList == null || relatedList.size() <= 0) {
                    try {

                        db_sqlite_operations.openReadable();
                        String selectedRelated = db_sqlite_operations.selectRelatedList(mRecipe.getShortCode());

                        db_sqlite_operations.close();

                        // The stored value may be null, empty or the text "null"; all three mean
                        // there are no related recipes.
                        if (selectedRelated != null && !selectedRelated.isEmpty() && !selectedRelated.equals("null")) {

                            JSONObject jsonObject = new JSONObject(selectedRelated);
                            JSONArray jsonArray = jsonObject.getJSONArray("relatedRecipes");

                            relatedList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                jsonObject = jsonArray.getJSONObject(i);

                                Recipe recipeClass = new Recipe();

                                try {
                                    recipeClass.setShortCode(jsonObject.getString("code"));
                                    recipeClass.setRecipeName(jsonObject.getString("name"));

                                    try {
                                        recipeClass.setImgUrl(jsonObject.getString("img"));
                                    } catch (Exception e) {
                                        recipeClass.setImgUrl("");
                                        e.printStackTrace();
                                    }

                                    relatedList.add(recipeClass);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Horizontal strip of related recipe cards showing the uppercase name and image.
     */
    public class HorizondalScrollRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final ArrayList<Recipe> childArrayList;

        public HorizondalScrollRecyclerAdapter(ArrayList<Recipe> childArrayList) {
            this.childArrayList = childArrayList;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;

            try {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rellist_single_card, parent, false);
                holder = new ViewHolder_2Grid(itemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return holder;

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            try {

                ((ViewHolder_2Grid) holder).single_card.setVisibility(View.VISIBLE);

                try {
                    nostra_imageloader.displayImage(childArrayList.get(position).getImgUrl(), ((ViewHolder_2Grid) holder).imageView);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {

                    ((ViewHolder_2Grid) holder).mainTitle.setText(childArrayList.get(position).getRecipeName().toUpperCase());
                    ((ViewHolder_2Grid) holder).mainTitle.setTypeface(typefaceBold);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((ViewHolder_2Grid) holder).single_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            try {

                                // A short code containing a fixed host string is opened as a deep
                                // link. Any other opens a new RecipeFragment for the recipe at the
                                // same position in relatedList, which also gets the current pop-in
                                // ad data.
                                if (childArrayList.get(position).getShortCode().contains("recipes.example")) {
                                    ((MainActivity) context).openDeepLink(childArrayList.get(position).getShortCode(), childArrayList.get(position).getRecipeName(), transactionManager, false);
                                } else {

                                    FragmentTransaction transaction = null;
                                    Fragment fragment = null;

                                    try {

                                        transaction = transactionManager.beginTransaction();
                                        fragment = new RecipeFragment();

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    try {
                                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        Bundle args = new Bundle();

                                            Recipe mRecipe = relatedList.get(position);

                                            try {
                                                mRecipe.setmPopInAdString(recipeFragment.mPopInAdObject.toString());
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }

                                            args.putSerializable("recipe", mRecipe);
                                            fragment.setArguments(args);
                                          
                                            transaction.replace(R.id.frame_container, fragment);
                                            transaction.addToBackStack(mRecipe.getRecipeName());
                                        try {
                                            BaseValues.logAnalytics("Recipe interactions", "Related recipe loaded", "Language- " + BaseValues.selected_language + " country- " + BaseValues.simcountry, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        transaction.commit();

                                      
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public int getItemCount() {
            return childArrayList.size();
        }

        class ViewHolder_2Grid extends RecyclerView.ViewHolder {

            final TextView mainTitle, subHeader;
            final ImageView imageView;
             

            final CardView single_card;
            final LinearLayout MainLinearLayout;

            public ViewHolder_2Grid(View view) {
                super(view);

                mainTitle = (TextView) view.findViewById(R.id.cattitletext1);
                subHeader = (TextView) view.findViewById(R.id.catfavstext1);
                imageView = (ImageView) view.findViewById(R.id.catimageView1);
                 
                single_card = (CardView) view.findViewById(R.id.cardSingleList);
                MainLinearLayout = (LinearLayout) view.findViewById(R.id.mMainLinCards);


            }
        }

    }


    /**
     * Posts the recipe ID, flag and user ID to the image service and parses the JSON array it
     * returns into the parallel image arrays. Then it refreshes the image row.
     */
    private class DownloadImagesFromServer extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... args) {

            try {
              
                return uploadFile(mRecipe.getShortCode(),"getrecipeimages",BaseValues.cookBkId);
               
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        private String uploadFile(String recipeId,String flag,String userId) {

            try {
                HttpClient httpClient = new DefaultHttpClient();

                HttpPost HttpPost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", Base64.DEFAULT)));

                @SuppressWarnings("unused")
                String[] arraylist = recipeImageGlobalValue.toArray(new String[recipeImageGlobalValue.size()]);

                // The form fields are attached only while load_recipe_Images is true. After a
                // successful parse that flag is cleared.
                if (load_recipe_Images) {

                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                    nameValuePairs.add(new BasicNameValuePair("recipeid", recipeId));
                    nameValuePairs.add(new BasicNameValuePair("flag", flag));
                    nameValuePairs.add(new BasicNameValuePair("userid", userId));
                    HttpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                }

                HttpResponse response = httpClient.execute(HttpPost);

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {

                    HttpEntity entity = response.getEntity();
                    responseString = EntityUtils.toString(entity);

                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {

                e.printStackTrace();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }

            return responseString;
        }

        @Override
        protected void onPostExecute(String image_data) {
                
            if (load_recipe_Images) {
                try {

                    JSONArray listJsonArray = new JSONArray(image_data);
                   length = listJsonArray.length();
                    arrayListSize = listJsonArray.length();
                    recipeImagesList = new String[length];
                    userImage = new String[length];
                    userName = new String[length];
                    likes = new String[length];
                    likeflag = new String[length];

                    for (int i = 0; i < length; i++) {
                        JSONObject json = listJsonArray.getJSONObject(i);
                        recipeImagesList[i] = json.getString(TAG_IMAGE);
                        userImage[i] = json.getString("userimage");
                        userName[i] = json.getString("username");
                        likes[i] = json.getString("likes");
                        likeflag[i] = json.getString("likeflag");
                        // A zero count that is already liked is shown as 1, so the user's own like
                        // is counted.
                        if (likes[i].equals("0") && likeflag[i].equals("1")) {
                            likes[i] = "1";
                        }

                    }
                   
                    load_recipe_Images = false;
                    // An empty array sets noimages so the upload card appears. A body that is not
                    // a JSON array, such as the error text, also sets noimages.
                    imagesLoaded = length > 0;
                    noimages = length == 0;
                } catch (Exception e) {
                    noimages = true;

                }
            }
                
            try {
                            notifyItemChanged(imagePos);
            } catch (Exception e) {
                            e.printStackTrace();
            }

               
        }

    }

    /**
     * Builds the recipe PDF in the background and saves it. Afterwards "print" hands the saved
     * file to printDocument and "save" offers to open it. Nothing follows when the save fails.
     */
    public class printAsync extends AsyncTask<Void, Void, Void> {
        boolean savedFile = false;
        String type = "";
        PdfDocument document;

        public printAsync(String type) {
            this.type = type;
        }

        protected void onPreExecute() {

        }

    
        protected void onPostExecute(Void result) {
            try {
                if (savedFile) {
                    if (type.equals("print")) {
                        printDocument(context, mRecipe.getRecipeName());

                    } else if (type.equals("save")) {
                        openAlertMessage();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        protected Void doInBackground(Void... params) {
            try {

                Bitmap bitmap = null;

                if (type.equals("save1")) {
                    try {
                        List<Bitmap> spinnerFlags = MemoryCacheUtils.findCachedBitmapsForImageUri(mRecipe.getImgUrl(), ImageLoader.getInstance().getMemoryCache());

                        bitmap = spinnerFlags.get(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The document goes straight to saveFile, which closes it. printDocument later
                // reads the file from disk, not this object.
                document = getPrintableDocument(mRecipe.getRecipeName(), mRecipe.getDuration(), mRecipe.getServings(), "http://recipes.example/recipe/" + mRecipe.getShortCode(), bitmap, mRecipe.getIngredientsArrayList(), mRecipe.getDirectionsArrayList(), context);

                if ((document) != null)
                    savedFile = saveFile(mRecipe.getRecipeName(), document);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

    }

/**
 * Horizontal strip of category chips, name only with the image hidden.
 */
public class ExploreRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<Category> childArrayList;

    public ExploreRecyclerAdapter(ArrayList<Category> childArrayList) {
        this.childArrayList = childArrayList;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        try {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.new_grid_card_explore, parent, false);
            holder = new ViewHolder_2Grid(itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {

            ((ViewHolder_2Grid) holder).single_card.setVisibility(View.VISIBLE);

            try {

                Log.e("exploreitem","name: "+childArrayList.get(position).getName());
                Log.e("exploreitem","db name: "+childArrayList.get(position).getDbname());
                ((ViewHolder_2Grid) holder).imageView.setVisibility(View.GONE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ((ViewHolder_2Grid) holder).mainTitle.setText(childArrayList.get(position).getName());

            } catch (Exception e) {
                e.printStackTrace();
            }

            ((ViewHolder_2Grid) holder).single_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                            try {
                                // Without any subscription or purchase the category is opened as a premium item
                                if (!context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("cookbookPremiumTest", false) &&
                                        !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) &&
                                        !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false) &&
                                        !context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getBoolean("purchased", false)) {
                                    try {
                                        Intent st = new Intent(context, MainActivity.class);
                                        st.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Both branches restart MainActivity with a category deep
                                        // link and the category name. Only the branch without any
                                        // purchase flag adds itemPremium.
                                        st.putExtra("deeplinkURL", "recipes.example/recipecategory/" + childArrayList.get(position).getDbname());
                                        st.putExtra("tag", childArrayList.get(position).getName());
                                        st.putExtra("itemPremium", true);
                                        context.startActivity(st);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        Intent st = new Intent(context, MainActivity.class);
                                        st.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        st.putExtra("deeplinkURL", "recipes.example/recipecategory/" + childArrayList.get(position).getDbname());
                                        st.putExtra("tag", childArrayList.get(position).getName());
                                        context.startActivity(st);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    public int getItemCount() {
        try {
            return childArrayList.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    class ViewHolder_2Grid extends RecyclerView.ViewHolder {

        final TextView mainTitle;
        final ImageView imageView;
        final CardView single_card;

        public ViewHolder_2Grid(View view) {
            super(view);

            mainTitle = (TextView) view.findViewById(R.id.recipe_count_label);
            imageView = (ImageView) view.findViewById(R.id.recipe_img);
            single_card = (CardView) view.findViewById(R.id.favourite_button_layout);
        }
    }

}

    /**
     * Sends a like for the images opened in the popup. Every URL in recipeImageGlobalValue is
     * posted as an "img" field, along with the likeaction flag and the user ID. The arguments
     * passed to uploadFile are not used.
     */
    private class LikesStatus extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected String doInBackground(Void... params) {
            String files = "";
            try {
                files = uploadFile("YOUR_API_KEY", "getrecipeimages");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return files;
        }

        private String uploadFile(String APIKEY, String flag_string) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", 0)));
                String userId = BaseValues.cookBkId;
                String[] photosid_array = recipeImageGlobalValue.toArray(new String[recipeImageGlobalValue.size()]);
                List nameValuePairs = new ArrayList();
                for (int i = 0; i < photosid_array.length; ++i) {
                    nameValuePairs.add(new BasicNameValuePair("img", photosid_array[i]));
                }

                nameValuePairs.add(new BasicNameValuePair("flag", "likeaction"));
                nameValuePairs.add(new BasicNameValuePair("userid", userId));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseString = EntityUtils.toString(entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }
    }


    /**
     * Sends an unlike. The request it builds is the same as LikesStatus, with every opened image
     * URL, the likeaction flag and the user ID.
     */
    private class unLikeStatus extends AsyncTask<Void, Integer, String> {
        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected String doInBackground(Void... params) {
            String files = "";
            try {
                files = uploadFile("YOUR_API_KEY", "getrecipeimages");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return files;
        }

        private String uploadFile(String APIKEY, String flag_string) {
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(new String(Base64.decode("aHR0cHM6Ly90ZXN0LmNvb2tib29rcmVjaXBlcy5pbi90ZXN0aW5nL2ltYWdlX3Byb2Nlc3Nvcl9hd3MucGhw", 0)));
                String userId = BaseValues.cookBkId;
                String[] photosid_array = recipeImageGlobalValue.toArray(new String[recipeImageGlobalValue.size()]);
                List nameValuePairs = new ArrayList();
                for (int i = 0; i < photosid_array.length; ++i) {
                    nameValuePairs.add(new BasicNameValuePair("img", photosid_array[i]));
                }

                nameValuePairs.add(new BasicNameValuePair("flag", "likeaction"));
                nameValuePairs.add(new BasicNameValuePair("userid", userId));
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    responseString = EntityUtils.toString(entity);
                } else {
                    responseString = "Error occurred! Http Status Code: " + statusCode;
                }


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }
    }


    /**
     * List adapter for the converter dialog. It shows count_full rows, tints even rows, and hides
     * the plus icon on each row.
     */
    public class MyConvertionAdapter extends ArrayAdapter<String> {
        ArrayList<String> ingredients;
        Dialog serves_dialog;
        final int count_full;

        public MyConvertionAdapter(Context context, int textViewResourceId, ArrayList<String> objects, int count1, Dialog dialog) {
            super(context, textViewResourceId, objects);
            count_full = count1;
            ingredients = objects;
            serves_dialog = dialog;
        }

        @Override
        public int getCount() {
            return count_full;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated fresh because convertView is never reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v1 = new View(context);
            v1 = inflater.inflate(R.layout.converter_text_layout, null);
            String dir_txt;
            try {
                dir_txt = ingredients.get(position);

                TextView ingreText = (TextView) v1.findViewById(R.id.ingretextPOP);

                try {
                    v1.findViewById(R.id.imagePlus).setVisibility(View.INVISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                ingreText.setTypeface(typefaceRobotoRegular);
                ingreText.setText(dir_txt);

                if (position % 2 == 0) {
                    v1.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }
                // Closes the dialog and opens the converter web page. The ingredient text is
                // URL-encoded as UTF-8 and added with the recipe code and shared parameters.
                // converterShowing is set afterwards.
                v1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            serves_dialog.cancel();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            Fragment frag;
                            frag = new WebViewFragment();
                            Bundle args = new Bundle();
                            String convert_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9vay5haS9hc3Npc3RhbnQvY29udmVydGVyLnBocD9oaWRldG9vbGJhcj10cnVlJmJhY2tzdGFjaz10cnVlJmVuYWJsZWFwcGNhY2hlPXRydWU=", 0));
                            convert_url = convert_url + "&ing=" + URLEncoder.encode(dir_txt, "UTF-8");
                            convert_url = convert_url + "&code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters();
                            try {
                                boolean debugging = BaseValues.debugging;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            args.putString("url", convert_url);
                            args.putString("title", context.getString(R.string.convert));

                            frag.setArguments(args);
                            FragmentTransaction transaction = transactionManager.beginTransaction();
                            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
                            // Replace whatever is in the fragment_container view with this
                            // fragment,
                            // and add the transaction to the back stack so the user can navigate
                            // back
                            transaction.replace(R.id.frame_container, frag, "Convert");
                            transaction.addToBackStack("Convert");
                            // Commit the transaction
                            transaction.commit();
                            converterShowing = true;
                            try {
                                BaseValues.logAnalytics("Recipe interactions", "Convert", mRecipe.getRecipeName() + " #" + mRecipe.getShortCode(), false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return v1;
        }
    }


    /**
     * Asks the server to rescale the ingredients to servingValue. On success it saves the new
     * ingredients and servings, rebuilds the recipe's shopping-list rows and redraws every
     * section.
     */
    public class serving_async extends AsyncTask<Void, Void, Void> {
        int servingValue;
        boolean succesServes = false;

        public serving_async(int valueScale) {
            servingValue = valueScale;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                String serves_toast = context.getString(R.string.serves_changed);
                try {
                    if (succesServes) {
                        datasource.open();
                        rec_exist = datasource.checkRecipeInShoppingList(mRecipe.getRecipeName());
                        datasource.close();
                        try {
                            mBaseValues.db_sqlite_operations.openWritable();
                            mBaseValues.db_sqlite_operations.updateIngredientsServings(mRecipe.getIngredients(), mRecipe.getServings(), mRecipe.getShortCode());
                            mBaseValues.db_sqlite_operations.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Existing shopping-list rows for this recipe are deleted and created
                        // again from the scaled ingredients, for the indices flagged in
                        // inShoppingList. This relies on the scaled list keeping the same order
                        // and count.
                        if (rec_exist) {
                            // Rebuild the shopping list entries with the rescaled ingredients
                            try {
                                serves_toast = serves_toast + " , " + context.getString(R.string.shoplist_updated);
                                datasource.open();
                                try {
                                    datasource.deleteAllComments(mRecipe.getRecipeName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                int counter3 = 0;
                                for (String ingrd : mRecipe.getIngredientsArrayList()) {
                                    if (inShoppingList.get(counter3)) {
                                        datasource.createComment(COMPILE1.matcher((ingrd)).replaceAll(""), mRecipe.getRecipeName(), mRecipe.getShortCode());
                                    }
                                    counter3++;
                                }
                                datasource.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ((MainActivity) context).showSnackBar(serves_toast, false, null, "", "");
                    } else {
                        ((MainActivity) context).showSnackBar("Sorry, Failed to update servings", false, null, "", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                ((MainActivity) context).showSnackBar(context.getString(R.string.calculating), false, null, "", "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // A "recipe.scaler" system property, when set, replaces the encoded default base
                // URL. The adjust value and recipe code are then added.
                final String url = System.getProperty("recipe.scaler", new String(Base64.decode("aHR0cDovLzUyLjkxLjI0My4xOTQvUklBL2ZyYW1lcy9yZWNpcGUtc2NhbGVyLnBocD9hamF4JnNjYWxlT25seQ==", 0))) + "&adjust=" + servingValue + "&code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters();
                try {
                    mBaseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String result = new String(responseBody);
                                final JSONObject obj = new JSONObject(result);
                                // setNewIngredientsServing reports whether the recipe accepted the
                                // scaled ingredients. onPostExecute reads that result.
                                succesServes = outerAdapter().mRecipe.setNewIngredientsServing(obj.getString("ingredients"), servingValue);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Gives the anonymous response handler an explicit reference to the enclosing adapter.
         */
        final RecipeRecyclerAdapter outerAdapter() {
            return RecipeRecyclerAdapter.this;
        }


    }

    /**
     * Grid-style adapter for the related recipes. A recycled convertView is returned as it is,
     * without binding new data.
     */
    public class RelatedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (relatedList != null) {
                return relatedList.size();
            } else
                return 0;
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                View v1 = new View(context);
                v1 = inflater.inflate(R.layout.catlist_single_card, null);
                TextView titleText = (TextView) v1.findViewById(R.id.cattitletext1);
                try {
                    titleText.setText(relatedList.get(position).getRecipeName().toUpperCase());
                    titleText.setTypeface(typefaceNormal);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ImageView imgView = (ImageView) v1.findViewById(R.id.catimageView1);
                try {
                    nostra_imageloader.displayImage(relatedList.get(position).getImgUrl(), imgView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return v1;
            }
            return convertView;
        }
    }


    /**
     * Fetches nutrition data for the recipe. The first list item supplies the calorie value,
     * unless it is "0" or empty, and the servings, but only when the recipe has none or "-". Then
     * every row is redrawn unless a tooltip is showing.
     */
    public class nutritional_async extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (!isToolTipShowing) {
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                final String url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va3JlY2lwZXMuaW4vc2VjdXJlLnBocD9zcmNsb2M9bnV0cml0aW9uYWxfdXJsJnVybD0=", 0)) + mRecipe.getShortCode();
                try {
                    mBaseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String result = new String(responseBody);
                                final JSONObject obj = new JSONObject(result);
                                JSONArray jsonArray = obj.getJSONArray("list");
                                JSONObject jsnobj = jsonArray.getJSONObject(0);
                                String cal = jsnobj.getString("calorie");
                                if (cal != null && !cal.equals("0") && !cal.isEmpty()) {
                                    mRecipe.setCalorieValue(cal);
                                }
                                String recipeserves = mRecipe.getServings();
                                if (recipeserves == null || recipeserves.isEmpty() || recipeserves.equals("-")) {
                                    mRecipe.setServings(jsnobj.getString("serving"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public static class mealPlanViewHolder extends RecyclerView.ViewHolder {
        public TextView sub;
        public ImageView add_all_img;
        public RelativeLayout mealplanRipple;

        public mealPlanViewHolder(View itemView) {
            super(itemView);
            sub = (TextView) itemView.findViewById(R.id.mealplanner_text);
            add_all_img = (ImageView) itemView.findViewById(R.id.mealplanner_button);
            mealplanRipple = (RelativeLayout) itemView.findViewById(R.id.rel_mealplanner);
        }
    }


    public static class optionsViewHolder extends RecyclerView.ViewHolder {
        TextView nut_title;
        TextView serving_title;
        TextView share_txt;
        TextView wear_txt;
        RelativeLayout rel_calorie;
        RelativeLayout rel_serving;
        RelativeLayout rel_wear;
        RelativeLayout rel_share;

        public optionsViewHolder(View itemView) {
            super(itemView);
            nut_title = (TextView) itemView.findViewById(R.id.Nutrition_title);
            serving_title = (TextView) itemView.findViewById(R.id.Servings_title);
            share_txt = (TextView) itemView.findViewById(R.id.share_txt);
            wear_txt = (TextView) itemView.findViewById(R.id.wear_txt);


            rel_calorie = (RelativeLayout) itemView.findViewById(R.id.lin_calorie);
            rel_serving = (RelativeLayout) itemView.findViewById(R.id.lin_serving);
            rel_wear = (RelativeLayout) itemView.findViewById(R.id.lin_wear);
            rel_share = (RelativeLayout) itemView.findViewById(R.id.lin_share);
        }
    }


    public static class RelatedViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView related_grid;

        public RelatedViewHolder(View itemView) {
            super(itemView);
            related_grid = itemView.findViewById(R.id.catlist_recycleView);
        }
    }
}
