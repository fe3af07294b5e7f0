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

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final static String TAG = "RecipeRecyclerAdapter";

    private static final String TAG_ANALYTICS = "Recipe interactions";
    RecyclerView recipeRecyclerView;
    String[] userName, userImage;
    final ArrayList<Integer> loadPosition;
    final ArrayList<String> loadOrder;
    RecipeFragment recipeFragment;
    int pos;
    public boolean converterShowing = false;
    final Recipe mRecipe;
    final FloatingActionButton mFloatingActionButton;
    final int native_lang;
    boolean isToolTipShowing;
    private final Typeface typefaceNormal, typefaceBold, typefaceExtraBold, typefaceCondensed;
    private final Typeface typefaceRobotoRegular;
    private final FragmentManager transactionManager;
    private final BaseValues mBaseValues;
    ImageView likeflagbutton;
    private ImageLoader nostra_imageloader;
    DisplayImageOptions defaultOptions, defaultOptions2;
    boolean nativeadSHown, relatedShown;
    RelatedAdapter mRelatedAdapter;
    ArrayList<Boolean> inShoppingList;
    Boolean rec_exist, add_all_bool;
    boolean toolTipShown, calorieTried, isClick_convert, isClick_mealplan, isClick_share, isClick_print;
    //DB operations classs
    DB_Sqlite_Operations db_sqlite_operations;
    View transparentView;
    ArrayList<Recipe> relatedList;
    int relTry, pCount;
    Boolean notify;
    //Pattern constants
    private static final Pattern COMPILE = Pattern.compile(".", Pattern.LITERAL);
    private static final Pattern PATTERN = Pattern.compile(". ", Pattern.LITERAL);
    private static final Pattern COMPILE2 = Pattern.compile("\\*\\*");
    private static final Pattern COMPILE1 = Pattern.compile("'", Pattern.LITERAL);

    Activity activity;
    Context context;
    Boolean imported_recipe;
    ArrayList<Collection> collectionsList;
    ArrayList<String> collectionsNameList;
    boolean exploreShown;
    int add, infoPos, relatedPos, commentsPos, imagePos;
    boolean refreshComments;
    String newServes;

    boolean infoFetched;
    private UserComments userComments;
    private final CommentsDataSource datasource;
    String responseString;
    Boolean deleteFlag;
    String TAG_IMAGE = "img";
    int i, likeButtonCount, unlike_count;
    ArrayList<String> recipeImageLikesGlobalValue;
    String deviceScreenSize;
    // To check the like button status
    Boolean likeButtonStatus;
    ArrayList<String> recipeImageGlobalValue, imageLikesLocalList;
    String[] recipeImagesList, likes, likeflag;
    String[] likedImageUrl;
    int arrayListSize, likes_value, number_of_likes;
    String likestoString;
    Boolean load_recipe_Images, imagesLoaded, imageLoadingStarted, noimages,liked_satus;
    TextView likesCount_Textview;
    int length;

    boolean loadingComplete, isClick_servings;
    private Integer nativeadPositionsBanner = -1;
    public boolean itemPremium = false;
    boolean poolVal = false;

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

        rec_exist = datasource.checkRecipeInShoppingList(mRecipe.getRecipeName());
        final int size = mRecipe.getIngredientsArrayList().size();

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

    private static PdfDocument getPrintableDocument(final String mtitle, String time, String serves, String website, final Bitmap image, final ArrayList<String> mIngredients, final ArrayList<String> mDirections, Context mContext) {
        if (Build.VERSION.SDK_INT >= 19) {
            PrintAttributes attr = null;
            if (serves == null || serves.equals("-")) {
                serves = " ";
            }
            if (time == null || time.equals("-")) {
                time = " ";
            }
            attr = new PrintAttributes.Builder().setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("Examplesoft", "print", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            final PrintedPdfDocument pdfDocument = new PrintedPdfDocument(mContext, attr);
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
                Rect src = new Rect(x, 0, 800, 400);
                src.set(50, 20, 500, 360);
                canvas.drawBitmap(croped, null, src, p);
                y = 280;
            }

            int first_line = 30;
            int line_space = 40;


            p.setTextSize(18.0f);
            p.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Roboto-Regular.ttf"));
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

}
