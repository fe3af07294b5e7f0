/*
 * Runs the app's onboarding inside a ViewPager whose swiping is disabled, so pages change only
 * through code. Without a "signUp" argument of "true", CustomPagerAdapter shows three pages:
 * intro, a topic chip picker and sign-in. With it, SignUpPagerAdapter shows the sign-in page
 * alone. In the three-page flow, onCreateView starts LoadTopChipValues, which fills
 * mCatListArrayList and the noTopChips status, and wait_for_topchips polls that status before
 * opening the chip page. Each chip tap updates mSelectedTopChips and sends a follow or unfollow
 * request through asyncFollowingExecute. skipAction ends the flow, either by going back or by
 * setting the "onboarding" preference and restarting MainActivity.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.login.widget.LoginButton;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pnikosis.materialishprogress.ProgressWheel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.ModelClasses.CatList;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.util.CustomViewPager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnboardingSlideFragment extends Fragment {
    /**
     * Inflated once and cached, so later onCreateView calls return the same view without repeating
     * the setup or starting another chip fetch.
     */
    View rootView;
    /**
     * Public, with paging switched off in onCreateView; only setCurrentItem calls in the click
     * handlers, wait_for_topchips and backPress move it.
     */
    public CustomViewPager heroViewPager;
    DisplayImageOptions defaultOptionsHero;
    BaseValues mBaseValues;
    ImageLoader nostra_imageloader;
    CustomPagerAdapter customPagerAdapter;
    SignUpPagerAdapter signUpPagerAdapter;
    /**
     * Set from the "signUp" fragment argument. It picks the adapter, skips the chip fetch, and
     * makes skipAction go back instead of restarting MainActivity.
     */
    public boolean signUp = false;
    Snackbar mSnack;
    ImageLoader imgImageLoader;
    /**
     * Load status shared between the HTTP callbacks and wait_for_topchips: 0 while the request is
     * pending, 1 once at least one top chip has been parsed, 2 when the request failed, parsing
     * threw or the array was empty.
     */
    int noTopChips = 0;
    boolean values_set = false;
    /**
     * Keeps smartLogin to one call per fragment instance, whether it is reached by selecting page
     * 2 or by building the sign-up page.
     */
    boolean smartLockAttempted = false;
    int position;
    String title;
    String desc;
    String[] tutorial_webUrls;
    /**
     * Starts at 10. When the response holds a "topChips" array it is reset to 0 and recomputed as
     * the number of child categories across every top chip.
     */
    int totalChips = 10;
    /**
     * Smallest number of selected chips that lets the user move past the chip page. It stays at 5
     * unless the parsed chip total is below 16. For example, 3 headings with 4 children each give
     * 12, which drops it to 3.
     */
    int minChips = 5;
    /**
     * Remains null until a response parses. While it is null or empty, page 1 shows its progress
     * wheel instead of chips.
     */
    ArrayList<CatList> mCatListArrayList = null;
    /**
     * Category db names the user has picked or already follows. Every add is guarded by contains,
     * so a name appears at most once.
     */
    ArrayList<String> mSelectedTopChips = new ArrayList<>();
    ArrayList<String> mPreviousTopChips = new ArrayList<>();

    public static Typeface getTypeface(Context context) {
        // Each call builds a new Typeface from the bundled asset file, with no caching.
        return Typeface.createFromAsset(
                context.getAssets(), "Roboto-Medium.ttf");
    }

    //return Roboto-Light.ttf' typeface
    public static Typeface getTypeface_details(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
    }


    //receives the pager values
    public void setvalues(String[] tutorial_webUrls,String title, String desc, int position, ImageLoader imgImageLoader) {
        // Stores the values handed in by the caller and sets values_set to record that they were
        // supplied.
        this.position=position;
        this.title=title;
        this.tutorial_webUrls=tutorial_webUrls;
        this.desc=desc;
        this.imgImageLoader=imgImageLoader;
        values_set = true;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the "lang" value from the private preferences file named after the package,
        // defaulting to "en". Any other code is applied through MainActivity.fixupLocale before
        // inflation, so the layouts resolve their strings in that language.
        try {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    getActivity().getPackageName(), Context.MODE_PRIVATE);
            String languageToLoad = sharedPreferences.getString("lang", "en");
            Locale locale = new Locale(languageToLoad);
            if(!languageToLoad.equals("en"))
                MainActivity.fixupLocale(getActivity(),locale);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The build-once guard: every step down to paging being disabled runs only on the first
        // onCreateView.
        if (rootView == null) {

            rootView = inflater
                    .inflate(R.layout.onboarding_viewpager, container, false);
            try{
                if (nostra_imageloader==null)
                    nostra_imageloader = ImageLoader.getInstance();
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // Indefinite snackbar anchored to MainActivity's floating action button.
                // wait_for_topchips shows it while chips are pending and dismisses it once the
                // status is known. If the host is not MainActivity the cast throws, mSnack stays
                // null, and later uses sit inside try blocks.
                mSnack = Snackbar
                        .make(((MainActivity)getActivity()).mFloatingActionButton, R.string.pls_wait_recomendations, Snackbar.LENGTH_INDEFINITE);
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // Prefers the host activity's shared BaseValues. It builds a fresh instance when
                // that one is null or when the cast fails.
                mBaseValues = ((MainActivity) getActivity()).mBaseValues;
                if (mBaseValues==null)
                    mBaseValues = new BaseValues(getActivity(),null);
            }catch (Exception e){
                mBaseValues = new BaseValues(getActivity(), null);
            }



            try {
                // Options for the hero images: disk and memory caching, an 800 ms fade-in, and the
                // ImageView cleared before each load.
                defaultOptionsHero = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true).cacheInMemory(true)
                        .displayer(new FadeInBitmapDisplayer(800, true, false, false))
                        .resetViewBeforeLoading(true)
                        .build();
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // signUp becomes true only when the argument is exactly the string "true". With no
                // arguments bundle the lookup throws, the empty catch swallows it, and signUp
                // stays false.
                if (getArguments().containsKey("signUp") && getArguments().getString("signUp")!=null
                        && getArguments().getString("signUp").equals("true")){
                    signUp = true;
                }
            }catch (Exception e){
            }
            // Chips are fetched only for the three-page flow. When offline, the retry dialog
            // re-checks connectivity and starts the fetch itself once online.
            if (!signUp){
                try{
                    if (BaseValues.isOnline(getContext(),true))
                        new LoadTopChipValues().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        makeAndShowDialogBox().show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            try{
                // Built in both modes, because it also serves as the fallback adapter when
                // SignUpPagerAdapter setup throws.
                customPagerAdapter = new CustomPagerAdapter(getContext());
            }catch (Exception e){
                e.printStackTrace();
            }



            try{
                BaseValues.logAnalytics("On boarding","On boarding page shown",BaseValues.selected_language,true);
            }catch (Exception e){
                e.printStackTrace();
            }

            heroViewPager =  (CustomViewPager) rootView.findViewById(R.id.viewpager);

                if(!signUp){
                    heroViewPager.setAdapter(customPagerAdapter);
                    heroViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i2) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            try{
                                // Index 2 is the sign-in page. Arriving there while logged out
                                // attempts a smart login once.
                                if (i==2&&!smartLockAttempted && !BaseValues.logged_in){
                                    ((MainActivity)getActivity()).smartLogin();
                                    smartLockAttempted = true;
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                }else{
                    try{
                        signUpPagerAdapter = new SignUpPagerAdapter(getContext());
                        heroViewPager.setAdapter(signUpPagerAdapter);
                        heroViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i2) {

                            }

                            @Override
                            public void onPageSelected(int i) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                        // Falls back to the three-page adapter if creating or attaching the
                        // sign-up adapter failed.
                        heroViewPager.setAdapter(customPagerAdapter);
                    }

                }
            try{
                // With paging off, a swipe does nothing. Page changes come only from the "get
                // started" and "next" handlers, wait_for_topchips and backPress.
                heroViewPager.setPagingEnabled(false);
            }catch (Exception e){
                e.printStackTrace();
            }

        }//if rootview null
        return rootView;
    }

    /**
     * This and the following WorkSans and Roboto helpers create a new Typeface on every call. They
     * need the fragment to be attached, because getActivity() is dereferenced.
     */
    public Typeface getTypefaceExtraBold(){
        return  Typeface.createFromAsset(getActivity().getAssets(), "WorkSans-ExtraBold.ttf");
    }

    public Typeface getTypefaceBold(){
        return  Typeface.createFromAsset(getActivity().getAssets(), "WorkSans-Bold.ttf");
    }

    //return WorkSans-Medium.ttf' typeface
    public Typeface getTypefaceNormal(){
        return  Typeface.createFromAsset(getActivity().getAssets(), "WorkSans-Medium.ttf");
    }

    //return Roboto-Regular.ttf' typeface
    public Typeface getTypeface(){
        return  Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
    }

    //return RobotoCondensed_Bold.ttf' typeface
    public Typeface getTypefaceCondensed(){
        return  Typeface.createFromAsset(getActivity().getAssets(), "RobotoCondensed_Bold.ttf");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides MainActivity's toolbar and search box, checks the home navigation item, collapses
        // the app bar without animation and removes the up arrow. The outer try covers a host that
        // is not MainActivity.
        try {
            ((MainActivity)getActivity()).toolbar.setVisibility(View.GONE);
            ((MainActivity)getActivity()).mSearchBox.setVisibility(View.GONE);
            ((MainActivity)getActivity()).navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
            // A separate try, so a failed app bar collapse still lets setDisplayHomeAsUpEnabled
            // run.
            try {
                ((MainActivity) getActivity()).appBarLayout.setExpanded(false,false);
            }catch (Exception e){
                e.printStackTrace();
            }
            ((MainActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            // The tabs view is looked up on the activity in its own try, so a layout without it
            // does not affect the toolbar steps above.
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {

        super.onPause();

    }

    /**
     * Builds the no-connection dialog for a follow or unfollow that could not be sent, and returns
     * it unshown for the caller to show. Retry resends the same request once online. If still
     * offline, it shows the chip-loading dialog from makeAndShowDialogBox, whose retry reloads
     * chips rather than resending this request.
     */
    public AlertDialog makeAndShowDialogBox2(final boolean follow, final String catDBName,final String catName){
        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            if (!BaseValues.isOnline(getActivity(),true))
                                makeAndShowDialogBox().show();
                            else {
                                asyncFollowingExecute(follow, catDBName, catName);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            // Exit closes the whole host activity, not just this fragment.
                            getActivity().finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        try{
                            // The dialog is cancelable, so back or an outside tap lands here and
                            // runs the activity's back handling.
                            getActivity().onBackPressed();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .create();

        return d;
    }

    /**
     * Steps the pager back one page when it is past the first. On page 0, or if anything throws
     * (for example a null pager), it hands control to the activity's back handling.
     */
    public void backPress(){
        try{
            if (heroViewPager.getCurrentItem()>0){
                heroViewPager.setCurrentItem(heroViewPager.getCurrentItem()-1);
            }else{
                getActivity().onBackPressed();
            }
        }catch (Exception e){
            e.printStackTrace();
            getActivity().onBackPressed();
        }
    }

    /**
     * Builds the offline dialog for the chip fetch, returned unshown. Each retry while still
     * offline creates and shows a fresh dialog. Once online it starts a new LoadTopChipValues on
     * the thread pool.
     */
    public AlertDialog makeAndShowDialogBox(){
        final AlertDialog d = new AlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTitle(getString(R.string.no_connection))
                .setMessage(getString(R.string.no_internet))
                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            if (!BaseValues.isOnline(getActivity(),true))
                                makeAndShowDialogBox().show();
                            else {
                                new LoadTopChipValues().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            getActivity().finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        try{
                            getActivity().onBackPressed();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .create();

        return d;
    }

    /**
     * Fetches the onboarding top chips on a pool thread. The HTTP handler writes
     * mCatListArrayList, totalChips, minChips and noTopChips. onPostExecute then refreshes the
     * three-page adapter so the chip page can be rebuilt from the new data.
     */
    public class LoadTopChipValues extends AsyncTask<Void,Void,Void>{

        @Override
        protected void onPostExecute(Void aVoid) {
            try{
                // Because getItemPosition returns POSITION_NONE, this makes the pager recreate its
                // live pages, so a chip page already showing the spinner gets rebuilt with chips.
                customPagerAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                // The base endpoint is stored Base64-encoded and decoded at run time. The fixed
                // query parameters page=home and type=onboard are appended to it.
                String api_url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvZ3JpZC5waHA=",0))+"?page=home&type=onboard";
                try {
                    // Adds the shared URL parameters from BaseValues. If that throws, the request
                    // goes out with only the fixed query.
                    api_url = api_url + mBaseValues.append_UrlParameters();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Resets the status to pending before the request, so wait_for_topchips keeps
                // polling until a callback sets 1 or 2.
                noTopChips = 0;

                // Prepares a Looper only when this pool thread has none yet, because
                // Looper.prepare throws if the thread already has one.
                if (Looper.myLooper() == null)
                    Looper.prepare();
                // Sends the request through BaseValues' get_syncObj client with the activity as
                // context. The handler below fills the shared fields.
                mBaseValues.get_syncObj().get(getActivity(), api_url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        try {
                            // Expected shape: a root object with "home", holding a "topChips"
                            // array. Each entry has "name" and "children", and each child has
                            // "name" and "category". A missing "home" or "topChips" throws to the
                            // outer catch.
                            String response = new String(responseBody);

                            JSONObject jsonObj = new JSONObject(response);

                            //Getting the top chips JSON array node from home object
                            JSONObject home = jsonObj.getJSONObject("home");
                            JSONArray jsonArray = home.getJSONArray("topChips");
                            // A new list replaces any earlier result, so a retried fetch does not
                            // append duplicate headings.
                            mCatListArrayList = new ArrayList<CatList>();
                            if (jsonArray!=null){
                                // The chip total restarts at 0 only when the array exists, then
                                // grows by each heading's child count.
                                totalChips = 0;
                                for (int i=0;i<jsonArray.length();i++) {
                                    CatList singleCat = new CatList();
                                    JSONObject topChip = jsonArray.getJSONObject(i);
                                    singleCat.setName(topChip.getString("name"));
                                    // A heading uses its "name" as both display name and db name.
                                    singleCat.setDbName(topChip.getString("name"));
                                    ArrayList<Category> childCategories = new ArrayList<Category>();
                                    JSONArray childChips = topChip.getJSONArray("children");
                                    for (int j = 0; j < childChips.length(); j++) {
                                        // A child missing "name" or "category" is skipped alone
                                        // and its siblings are kept. For example, two children
                                        // where the second lacks "category" yield one Category.
                                        try {
                                            Category mCategory = new Category();
                                            mCategory.setName(childChips.getJSONObject(j).getString("name"));
                                            // The child's "category" value is the key kept in
                                            // mSelectedTopChips, checked against the local
                                            // following table and sent in follow requests.
                                            mCategory.setDbname(childChips.getJSONObject(j).getString("category"));
                                            childCategories.add(mCategory);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    singleCat.setChildCatArrayList(childCategories);
                                    try{
                                        totalChips = totalChips + childCategories.size();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    mCatListArrayList.add(singleCat);
                                    // Marks success as soon as one heading is added, even if its
                                    // children list is empty.
                                    noTopChips = 1;
                                }

                            }
                            // An empty "topChips" array leaves the status at 0, so it is turned
                            // into 2 here.
                            if (noTopChips==0)
                                noTopChips = 2;
                            try{
                                // Lowers the selection minimum for small catalogues. A total of 15
                                // gives minChips 3, while 16 or more leaves it at its current
                                // value, which starts at 5.
                                if (totalChips<16)
                                    minChips = 3;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            // Any parse error marks the load as failed. This overwrites a 1 set by
                            // headings parsed before the error, although those headings stay in
                            // mCatListArrayList.
                            noTopChips = 2;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        try {
                            // An HTTP failure also ends in status 2, which makes wait_for_topchips
                            // finish onboarding without showing the chip page.
                            noTopChips = 2;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });


            }catch (Exception e){
                e.printStackTrace();
            }
            // Returns no result. onPostExecute then runs on the UI thread to refresh the adapter.
            return null;
        }
    }

    /**
     * Sends one follow or unfollow for a category and, on a positive reply, records the state in
     * the local following table. When offline, it shows makeAndShowDialogBox2, whose retry calls
     * back into this method with the same arguments.
     */
    private void asyncFollowingExecute(final boolean follow, final String catDBName, final String catName){

        try{
            String url ;
            // The follow flag is sent twice: once as followCat in the base query and again in
            // params. For example, follow=false with db name "low carb" yields
            // "?followCat=false&category=low+carb&follow=false" followed by the shared parameters,
            // since URLEncoder turns spaces into "+".
            String params = "&follow=true";
            if(!follow)
                params = "&follow=false";
            if (follow)
                url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT))
                        +"?followCat=true&category="+ URLEncoder.encode(catDBName)+params
                        + mBaseValues.append_UrlParameters();
            else
                url = new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw", Base64.DEFAULT))
                        +"?followCat=false&category="+ URLEncoder.encode(catDBName)+params
                        + mBaseValues.append_UrlParameters();
            // Connectivity is re-checked here as well as by callers, so a tap made while offline
            // opens the retry dialog instead of sending a request.
            if (BaseValues.isOnline(getContext(),true)){
                // Sent through BaseValues' get_asyncObj client. The result arrives in the
                // callbacks below.
                mBaseValues.get_asyncObj().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        // called before request is started
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] bites, byte[] responseBody) {


                        try{
                            String response = new String(responseBody);
                            // Any body containing "true", in any letter case, counts as success.
                            // Only then is the follow state written locally.
                            if(response.toLowerCase().contains("true")){
                                // The table is opened writable for the single insertFollowing
                                // call, which stores db name, display name and follow flag, and is
                                // then closed.
                                mBaseValues.db_sqlite_operations_clearables.openWritable();
                                mBaseValues.db_sqlite_operations_clearables.insertFollowing(catDBName,catName,follow);
                                mBaseValues.db_sqlite_operations_clearables.close();

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    // On failure nothing is written locally. The chip's on-screen state and
                    // mSelectedTopChips stay as the tap left them.
                    @Override
                    public void onFailure(int statusCode, Header[] labels, byte[] responseBody, Throwable error) {
                    }

                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                    }
                });
            }else{
                makeAndShowDialogBox2(follow,catDBName,catName).show();
            }


        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Three pages: 0 is the intro with terms and privacy links and a "get started" card, 1 is the
     * chip picker, and 2 is sign-in with skip, Facebook and Google options. Each page's root view
     * is also its key, matched by identity in isViewFromObject.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        private Context mContext;

        public CustomPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup rootView = null;
            // Each case inflates its layout, adds it to the container and then wires it. If
            // inflation throws, rootView stays null and each later block fails inside its own try.
            switch (position){
                case  0:
                    try{
                        rootView = (ViewGroup) LayoutInflater.from(mContext)
                                .inflate(R.layout.onbarding_layout0, container, false);


                        container.addView(rootView);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        // The intro hero image URL is the decoded base endpoint plus
                        // onboarding=home and the shared parameters. It loads into largeImg with
                        // the fade-in options.
                        nostra_imageloader.displayImage(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw",0))
                                        +"?onboarding=home"+mBaseValues.append_UrlParameters(),
                                (ImageView) rootView.findViewById(R.id.largeImg),defaultOptionsHero);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        TextView our_new = (TextView) rootView.findViewById(R.id.our_newTxt);
                        TextView cookbooktxt = (TextView) rootView.findViewById(R.id.cookbooktxt);
                        TextView textSmall1 = (TextView) rootView.findViewById(R.id.textSmall1);
                        TextView textSmall11 = (TextView) rootView.findViewById(R.id.textSmall11);
                        TextView textSmall12 = (TextView) rootView.findViewById(R.id.textSmall12);
                        TextView textSmall2 = (TextView) rootView.findViewById(R.id.textSmall2);
                        cookbooktxt.setTypeface(getTypefaceCondensed());
                        our_new.setTypeface(getTypefaceCondensed());
                        textSmall1.setTypeface(getTypeface());
                        textSmall11.setTypeface(getTypeface());
                        textSmall12.setTypeface(getTypeface());
                        textSmall2.setTypeface(getTypeface());
                        // The heading text is replaced by app_name unless the running package name
                        // equals the single name compared here.
                        if (!getContext().getPackageName().equals("com.riatech.cookbook"))
                            cookbooktxt.setText( getContext().getString(R.string.app_name));
                        // ORs the underline flag onto existing paint flags, so the two link texts
                        // keep their other paint settings.
                        textSmall1.setPaintFlags(textSmall12.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        textSmall12.setPaintFlags(textSmall12.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        textSmall1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    // The page title comes from the termsofuse string. The link,
                                    // with BaseValues.getUrlParameters appended, is opened through
                                    // MainActivity.openDeepLink using the activity's fragment
                                    // manager.
                                    String tutorial_url = getString(R.string.termsofuse);
                                    ((MainActivity) getActivity()).openDeepLink("http://appsite.example/openurl/https://appsite.example/terms.php"+mBaseValues.getUrlParameters(), tutorial_url,getActivity().getSupportFragmentManager(),false);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                try{
                                    BaseValues.logAnalytics("On boarding","terms of use clicked",BaseValues.selected_language,false);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        textSmall12.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    // Works like the terms link, using the privacy_policy string
                                    // as the title.
                                    String tutorial_url = getString(R.string.privacy_policy);
                                    ((MainActivity) getActivity()).openDeepLink("http://appsite.example/openurl/https://appsite.example/privacy.php"+mBaseValues.getUrlParameters(), tutorial_url,getActivity().getSupportFragmentManager(),false);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                try{
                                    BaseValues.logAnalytics("On boarding","privacy policy clicked",BaseValues.selected_language,false);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    try{
                        TextView cattitletext1 = (TextView) rootView.findViewById(R.id.cattitletext1);
                        cattitletext1.setTypeface(getTypefaceCondensed());
                        CardView cardSingleList = (CardView) rootView.findViewById(R.id.cardSingleList);
                        // The "get started" card does not move the pager itself. wait_for_topchips
                        // decides, once the chip status is known, whether to open page 1 or finish
                        // onboarding.
                        cardSingleList.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try{
                                    wait_for_topchips();

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // The chip picker page. It is rebuilt on every adapter refresh, which re-reads
                // mCatListArrayList and the current selection.
                case  1:
                    try{
                        LayoutInflater inflater = LayoutInflater.from(mContext);
                        rootView = (ViewGroup) inflater.inflate(R.layout.onbarding_layout1, container, false);
                        // The scroll view and the single-line bar are captured for the scroll step
                        // run on the first chip selection. mLinearLayout receives one heading view
                        // per top chip.
                        final ScrollView mScrollView = (ScrollView) rootView.findViewById(R.id.scrollViewChips);
                        final LinearLayout mLinearLayout = (LinearLayout) rootView.findViewById(R.id.banner_rel_main);
                        final LinearLayout mLinearLayoutSingleLine = (LinearLayout) rootView.findViewById(R.id.linSingleList);
                        container.addView(rootView);
                        try{
                            TextView our_new = (TextView) rootView.findViewById(R.id.our_newTxt);
                            final TextView cattitletext1 = (TextView) rootView.findViewById(R.id.cattitletext1);
                            final TextView subheader1 = (TextView) rootView.findViewById(R.id.subheader1);
                            TextView subheadNew = (TextView) rootView.findViewById(R.id.subheadNew);
                            final CardView cardSingleList = (CardView) rootView.findViewById(R.id.cardSingleList);
                            our_new.setTypeface(getTypefaceExtraBold());
                            cattitletext1.setTypeface(getTypefaceCondensed());
                            subheader1.setTypeface(getTypefaceNormal());
                            subheadNew.setTypeface(getTypefaceNormal());
                            // Sets the prompt from the selection count. With minChips 5: none
                            // selected shows "select at least 5" and a grey button, 2 selected
                            // shows "please select 3 more", and 5 or more clears the prompt and
                            // turns the button red.
                            int noChips = minChips - mSelectedTopChips.size();
                            if (mSelectedTopChips.size()==0) {
                                subheader1.setText(getString(R.string.select_atleast)+" "+minChips+" "+getString(R.string.collections_from_above));
                                cattitletext1.setBackgroundColor(Color.parseColor("#999999"));
                            }else if (mSelectedTopChips.size()> minChips-1) {
                                subheader1.setText("");
                                cattitletext1.setBackgroundColor(Color.parseColor("#FD525A"));
                            } else{
                                subheader1.setText(getString(R.string.please_sel)+" " + noChips + " " + getString(R.string.more_txt));
                                cattitletext1.setBackgroundColor(Color.parseColor("#999999"));
                            }
                            cardSingleList.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try{
                                        // Recounted at tap time, because selections change after
                                        // the page is built.
                                        int noChips = minChips - mSelectedTopChips.size();
                                        if (noChips<=0) {
                                            // Waits 500 ms before acting. A logged-out user is
                                            // sent to sign-in on page 2, while a logged-in user
                                            // finishes onboarding through skipAction(true,true),
                                            // which records it as completed.
                                            new CountDownTimer(500, 500) {

                                                public void onTick(long millisUntilFinished) {

                                                }

                                                public void onFinish() {
                                                    try{
                                                        if (!BaseValues.logged_in) {
                                                            try {
                                                                heroViewPager.setCurrentItem(2);
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                            try{

                                                                BaseValues.logAnalytics("On boarding","next clicked",BaseValues.selected_language,false);
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                        }else{
                                                            try{
                                                                skipAction(true,true);
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }.start();
                                        }else{
                                            // Below the minimum, the page stays and a toast gives
                                            // the number still needed, for example "please select
                                            // 2 more" with 3 of 5 chosen.
                                            Toast.makeText(getContext(),getString(R.string.please_sel)+" " + noChips + " " + getString(R.string.more_txt),Toast.LENGTH_SHORT).show();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // Headings are built only once chips have loaded. Otherwise the
                            // spinner shows until onPostExecute triggers a rebuild.
                            if (mCatListArrayList !=null && mCatListArrayList.size()>0){

                                for (int i = 0;i< mCatListArrayList.size();i++){
                                    try{

                                        // Inflated with rootView as parent only for layout
                                        // parameters, without being attached. It is added to
                                        // mLinearLayout after all its chips are in place.
                                        ViewGroup viewHeading = (ViewGroup) inflater.inflate(R.layout.onboard_topchip_wrap_view, rootView, false);
                                        final CatList mCatList = mCatListArrayList.get(i);
                                        try{
                                            TextView our_newTxtL = (TextView) viewHeading.findViewById(R.id.our_newTxt);
                                            our_newTxtL.setText(mCatList.getName());
                                            our_newTxtL.setTypeface(getTypefaceBold());
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                        FlexboxLayout flexLayout = (FlexboxLayout) viewHeading.findViewById(R.id.flexibox);
                                        // a failing chip drops the whole heading
                                        for (int j = 0;j< mCatList.getChildCatArrayList().size();j++){

                                            // Every chip click listener captures its own Category,
                                            // so each toggle targets that chip's db name.
                                            final Category mCategory = mCatList.getChildCatArrayList().get(j);

                                            // Each chip is inflated against the heading's
                                            // FlexboxLayout, so chips wrap across lines inside
                                            // their heading.
                                            final ViewGroup viewChips = (ViewGroup) inflater.inflate(R.layout.onboard_topchip_new_chips, flexLayout, false);
                                            TextView title = (TextView) viewChips.findViewById(R.id.topchiptext);
                                            title.setText(mCategory.getName());
                                            title.setTypeface(getTypefaceCondensed());
                                            try{
                                                // Preselects chips the local table already marks as
                                                // followed, so earlier choices show as picked. The
                                                // contains check runs first, which skips the
                                                // database lookup and prevents a duplicate entry.
                                                if (!mSelectedTopChips.contains(mCategory.getDbname()) && mBaseValues.db_sqlite_operations_clearables.isFollowing(mCategory.getDbname())){
                                                    mSelectedTopChips.add(mCategory.getDbname());
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                            // A selected chip gets white text on the red
                                            // highlight. Unselected chips keep the layout's
                                            // default colours.
                                            if (mSelectedTopChips.contains(mCategory.getDbname())){
                                                title.setBackgroundColor(Color.parseColor("#FD525A"));
                                                title.setTextColor(Color.parseColor("#FFFFFF"));

                                            }
                                            CardView cardView = (CardView) viewChips.findViewById(R.id.topchipview);
                                            cardView.setCardBackgroundColor(Color.parseColor("#e4e4e4"));
                                            final TextView finalTitle = title;
                                            viewChips.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try{
                                                        // Toggles the chip. Adding highlights it and sends a
                                                        // follow request, removing restores grey colours and
                                                        // sends an unfollow. The request goes out on every
                                                        // tap, not when leaving the page.
                                                        if (!mSelectedTopChips.contains(mCategory.getDbname())) {
                                                            mSelectedTopChips.add(mCategory.getDbname());
                                                            finalTitle.setBackgroundColor(Color.parseColor("#FD525A"));
                                                            finalTitle.setTextColor(Color.parseColor("#FFFFFF"));
                                                            asyncFollowingExecute(true,mCategory.getDbname(),mCategory.getName());
                                                            try{
                                                                BaseValues.logAnalytics("On boarding","top chip selected",BaseValues.selected_language,false);
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                            try{
                                                                // Only on the first selection and only on phones,
                                                                // the chip list scrolls down by the height of the
                                                                // single-line bar.
                                                                if (mSelectedTopChips.size()==1 && BaseValues.isPhone)
                                                                    mScrollView.smoothScrollBy(0,mLinearLayoutSingleLine.getHeight());
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }


                                                        }else {
                                                            // Removes the one entry for this db name. At most
                                                            // one exists because adds are guarded by contains.
                                                            mSelectedTopChips.remove(mCategory.getDbname());
                                                            finalTitle.setBackgroundColor(Color.parseColor("#DDDDDD"));
                                                            finalTitle.setTextColor(Color.parseColor("#5A5A5A"));
                                                            asyncFollowingExecute(false,mCategory.getDbname(),mCategory.getName());
                                                            try{
                                                                BaseValues.logAnalytics("On boarding","top chip removed",BaseValues.selected_language,false);
                                                            }catch (Exception e){
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        // Repeats the prompt and button-colour rule used
                                                        // when the page is built, now with the updated
                                                        // count.
                                                        int noChips = minChips - mSelectedTopChips.size();
                                                        if (mSelectedTopChips.size()==0) {
                                                            subheader1.setText(getString(R.string.select_atleast)+" "+minChips+" "+getString(R.string.collections_from_above));
                                                            cattitletext1.setBackgroundColor(Color.parseColor("#999999"));
                                                        }else if (mSelectedTopChips.size()> minChips-1) {
                                                            subheader1.setText("");
                                                            cattitletext1.setBackgroundColor(Color.parseColor("#FD525A"));
                                                        } else {
                                                            subheader1.setText(getString(R.string.please_sel)+" " + noChips + " " + getString(R.string.more_txt));
                                                            cattitletext1.setBackgroundColor(Color.parseColor("#999999"));
                                                        }

                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            flexLayout.addView(viewChips);

                                        }
                                        mLinearLayout.addView(viewHeading);

                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                                // Chips are built, so the loading spinner is hidden.
                                try{
                                    ((ProgressWheel) rootView.findViewById(R.id.progress_wheel))
                                            .setVisibility(View.INVISIBLE);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                            }else{
                                // top chips not loaded yet
                                try{
                                    ((ProgressWheel) rootView.findViewById(R.id.progress_wheel))
                                            .setVisibility(View.VISIBLE);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                // The sign-in page of the three-page flow. It is reached from page 1's "next" when
                // the user is logged out.
                case  2:
                    try{
                        rootView = (ViewGroup) LayoutInflater.from(mContext)
                                .inflate(R.layout.onbarding_layout2, container, false);
                        container.addView(rootView);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        // The same decoded base endpoint as the intro image, with
                        // onboarding=signup selecting this page's hero image.
                        nostra_imageloader.displayImage(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw",0))
                                        +"?onboarding=signup"+mBaseValues.append_UrlParameters(),
                                (ImageView) rootView.findViewById(R.id.largeImg),defaultOptionsHero);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        TextView our_new = (TextView) rootView.findViewById(R.id.our_newTxt);
                        TextView cookbooktxt = (TextView) rootView.findViewById(R.id.cookbooktxt);
                        TextView textSmall1 = (TextView) rootView.findViewById(R.id.textSmall1);
                        TextView textSmall11 = (TextView) rootView.findViewById(R.id.textSmall11);
                        TextView textSmall12 = (TextView) rootView.findViewById(R.id.textSmall12);
                        TextView textSmall2 = (TextView) rootView.findViewById(R.id.textSmall2);
                        cookbooktxt.setTypeface(getTypefaceExtraBold());
                        our_new.setTypeface(getTypefaceCondensed());
                        textSmall1.setTypeface(getTypeface());
                        textSmall11.setTypeface(getTypeface());
                        textSmall12.setTypeface(getTypeface());
                        textSmall2.setTypeface(getTypefaceNormal());
                        // The skip text calls skipAction(false,true). Outside sign-up mode, this
                        // asks for confirmation before finishing onboarding.
                        textSmall2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try{
                                    skipAction(false,true);
                                    BaseValues.logAnalytics("On boarding","skip clicked",BaseValues.selected_language,false);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }



                    try{
                        TextView fbTxt = (TextView) rootView.findViewById(R.id.fbTxt);
                        final CardView cardFacebook = (CardView) rootView.findViewById(R.id.cardFacebook);
                        try{
                            fbTxt.setTypeface(getTypefaceCondensed());
                            // Taps on cardFacebook are forwarded to this LoginButton through
                            // performClick, so the Facebook SDK login starts from the card.
                            final LoginButton facebook_signin_button = (LoginButton) rootView.findViewById(R.id.authButton);
                            try{
                                facebook_signin_button.setReadPermissions("email");
                                facebook_signin_button.setReadPermissions("user_friends");
                                facebook_signin_button.setReadPermissions("public_profile");
                                facebook_signin_button.setReadPermissions("user_birthday");
                                facebook_signin_button.setReadPermissions("user_location");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            // The list form requests all five read permissions together.
                            facebook_signin_button.setReadPermissions(Arrays.asList("public_profile", "user_friends", "email","user_location","user_birthday"));
                            cardFacebook.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        facebook_signin_button.performClick();
                                        try{
                                            BaseValues.logAnalytics("On boarding","fb signin clicked",BaseValues.selected_language,false);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }catch (Exception e){
                                        try{
                                            e.printStackTrace();
                                        }catch (Exception e2){
                                            e2.printStackTrace();
                                        }


                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }



                    try{
                        TextView googleTxt = (TextView) rootView.findViewById(R.id.googleTxt);
                        googleTxt.setTypeface(getTypefaceCondensed());
                        CardView cardGoogle = (CardView) rootView.findViewById(R.id.cardGoogle);
                        cardGoogle.performClick();
                        // Google sign-in is started through MainActivity.signInWithGplus. The tap
                        // is logged only if that call returns without throwing.
                        cardGoogle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ((MainActivity)getActivity()).signInWithGplus();
                                    try{
                                        BaseValues.logAnalytics("On boarding","google sign in clicked",BaseValues.selected_language,false);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    break;
            }
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The fixed page count. Pages 0 to 2 match the switch cases above.
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page reports its position as gone, so notifyDataSetChanged always recreates
            // the visible pages rather than reusing them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * One page reusing the sign-in layout. It also reflects the current login state: a logged-in
     * provider's card stays, the other is hidden, and the Google card signs out when already
     * signed in. Its analytics events are filed under "Sign in page".
     */
    private class SignUpPagerAdapter extends PagerAdapter {

        private Context mContext;

        public SignUpPagerAdapter(Context context) {
            mContext = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup rootView = null;
            switch (position){

                case  0:
                    try{
                        try{
                            // Building the page triggers the one smart-login attempt, because this
                            // mode never selects a page index 2.
                            if (!smartLockAttempted && !BaseValues.logged_in){
                                ((MainActivity)getActivity()).smartLogin();
                                smartLockAttempted = true;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // If inflation or the view lookups below throw, the outer catch skips the
                        // remaining wiring, including the login-state visibility step.
                        rootView = (ViewGroup) LayoutInflater.from(mContext)
                                .inflate(R.layout.onbarding_layout2, container, false);
                        container.addView(rootView);
                        try{
                            nostra_imageloader.displayImage(new String(Base64.decode("aHR0cHM6Ly9jb29rYm9va2FwcC5pbi9SSUEvbm9sYW5BcGkucGhw",0))
                                            +"?onboarding=signup"+mBaseValues.append_UrlParameters(),
                                    (ImageView) rootView.findViewById(R.id.largeImg),defaultOptionsHero);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            TextView our_new = (TextView) rootView.findViewById(R.id.our_newTxt);
                            TextView cookbooktxt = (TextView) rootView.findViewById(R.id.cookbooktxt);
                            TextView textSmall1 = (TextView) rootView.findViewById(R.id.textSmall1);
                            TextView textSmall11 = (TextView) rootView.findViewById(R.id.textSmall11);
                            TextView textSmall12 = (TextView) rootView.findViewById(R.id.textSmall12);
                            TextView textSmall2 = (TextView) rootView.findViewById(R.id.textSmall2);
                            cookbooktxt.setTypeface(getTypefaceExtraBold());
                            our_new.setTypeface(getTypefaceCondensed());
                            textSmall1.setTypeface(getTypeface());
                            textSmall11.setTypeface(getTypeface());
                            textSmall12.setTypeface(getTypeface());
                            textSmall2.setTypeface(getTypefaceNormal());
                            textSmall2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try{
                                        // In sign-up mode, skipAction(false,true) just goes back.
                                        skipAction(false,true);
                                        BaseValues.logAnalytics("Sign in page","skip clicked",BaseValues.selected_language,false);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        TextView fbTxt = (TextView) rootView.findViewById(R.id.fbTxt);
                        final CardView cardFacebook = (CardView) rootView.findViewById(R.id.cardFacebook);

                        try{
                            fbTxt.setTypeface(getTypefaceCondensed());
                            final LoginButton facebook_signin_button = (LoginButton) rootView.findViewById(R.id.authButton);
                            try{
                                facebook_signin_button.setReadPermissions("email");
                                facebook_signin_button.setReadPermissions("user_friends");
                                facebook_signin_button.setReadPermissions("public_profile");
                                facebook_signin_button.setReadPermissions("user_birthday");
                                facebook_signin_button.setReadPermissions("user_location");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            facebook_signin_button.setReadPermissions(Arrays.asList("public_profile", "user_friends", "email","user_location","user_birthday"));
                            cardFacebook.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The card relays its tap to the Facebook LoginButton, as
                                        // on page 2 of the three-page flow.
                                        facebook_signin_button.performClick();
                                        try{
                                            BaseValues.logAnalytics("Sign in page","fb signin clicked",BaseValues.selected_language,false);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }catch (Exception e){
                                        try{
                                            e.printStackTrace();
                                        }catch (Exception e2){
                                            e2.printStackTrace();
                                        }


                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }





                        TextView googleTxt = (TextView) rootView.findViewById(R.id.googleTxt);
                        final CardView cardGoogle = (CardView) rootView.findViewById(R.id.cardGoogle);

                        try{
                            googleTxt.setTypeface(getTypefaceCondensed());

                            cardGoogle.performClick();
                            cardGoogle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The tap toggles: sign in when google_logged_in is false,
                                        // sign out when it is true.
                                        if (!mBaseValues.google_logged_in)
                                            ((MainActivity)getActivity()).signInWithGplus();
                                        else
                                            ((MainActivity)getActivity()).signOutFromGplus();
                                        try{
                                            BaseValues.logAnalytics("Sign in page","google sign in clicked",BaseValues.selected_language,false);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }


                        // Facebook takes precedence: if both flags are set, only the Facebook card
                        // stays visible. With neither set, both cards show.
                        if (mBaseValues.google_logged_in || mBaseValues.fb_logged_in){
                            if (mBaseValues.fb_logged_in){
                                cardFacebook.setVisibility(View.VISIBLE);
                                cardGoogle.setVisibility(View.INVISIBLE);
                                fbTxt.setText(R.string.logout_fb);
                            }else if (mBaseValues.google_logged_in){
                                cardFacebook.setVisibility(View.INVISIBLE);
                                cardGoogle.setVisibility(View.VISIBLE);
                                googleTxt.setText(R.string.logout_fb);
                            }
                        }else{
                            cardFacebook.setVisibility(View.VISIBLE);
                            cardGoogle.setVisibility(View.VISIBLE);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // The single sign-in page.
            return 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE lets updateUI rebuild the page after a login change, so card
            // visibility and texts are redone.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    /**
     * Ends or leaves onboarding. followClicked=false (the skip links) asks for confirmation
     * outside sign-up mode. followClicked=true finishes at once. completeAll controls only whether
     * completion is logged: "next" passes true and a chip-load failure passes false. In sign-up
     * mode both paths just go back.
     */
    public void skipAction(final boolean followClicked, boolean completeAll){
        try{
            // Rebuilds the sign-up page first, so its cards match the latest login state, before
            // any navigation.
            updateUI();
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            if (!followClicked){
                if (signUp){
                    try {
                        getActivity().onBackPressed();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    // The confirmation dialog offers "skip", which finishes onboarding, and
                    // "signup2", which only closes the dialog.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialogBuilder.setMessage(R.string.skip_signup)
                            .setPositiveButton(R.string.skip,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try{
                                                // Writes "onboarding" as true, then finishes this
                                                // activity and starts a fresh MainActivity with
                                                // target "none", using NEW_TASK and CLEAR_TOP.
                                                BaseValues.prefs.edit().putBoolean("onboarding", true).apply();
                                                Intent i = new Intent(getActivity(), MainActivity.class);
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                i.putExtra("target","none");
                                                getActivity().finish();
                                                startActivity(i);

                                                try{
                                                    BaseValues.logAnalytics("On boarding","completed",BaseValues.selected_language,false);
                                                    BaseValues.logAnalytics("On boarding","signup skipped",BaseValues.selected_language,false);
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }catch(Exception e2){
                                                e2.printStackTrace();
                                            }
                                        }
                                    });


                    alertDialogBuilder.setNegativeButton(R.string.signup2,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // Cancelling keeps the user on the sign-in page.
                                    dialog.cancel();


                                }
                            });

                    alertDialogBuilder.show();
                }

            }else {
                if (signUp){
                    try {
                        getActivity().onBackPressed();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    try{
                        // The same finish sequence as the dialog's skip button, but with no
                        // confirmation. Completion is logged only when completeAll is true.
                        BaseValues.prefs.edit().putBoolean("onboarding", true).apply();
                        Intent i = new Intent(getActivity(), MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("target","none");
                        getActivity().finish();
                        startActivity(i);
                        try{
                            if (completeAll) {
                                BaseValues.logAnalytics("On boarding","completed",BaseValues.selected_language,false);
                                BaseValues.logAnalytics("On boarding","signup completed",BaseValues.selected_language,false);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Has effect only in sign-up mode. There, the POSITION_NONE rebuild redraws the single page
     * with the current login flags.
     */
    public void updateUI(){
        try{
            if (signUp) {
                signUpPagerAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Checks the chip status every 500 ms. Status 1 dismisses the snackbar and opens page 1.
     * Status 2 dismisses it and finishes onboarding via skipAction(true,false). Status 0 shows the
     * snackbar and schedules another check. For example, a reply after 1.2 s shows the snackbar at
     * the 0.5 s and 1.0 s checks and opens page 1 at 1.5 s.
     */
    void wait_for_topchips(){
        try{

            // Start the timer
            new CountDownTimer(500, 500) {

                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    try{
                        if (noTopChips==1){

                            try{
                                mSnack.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try{
                                heroViewPager.setCurrentItem(1);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            try{
                                BaseValues.logAnalytics("On boarding","get started clicked",BaseValues.selected_language,false);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else if (noTopChips==2){
                            try{
                                mSnack.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            skipAction(true,false);

                        }else if (noTopChips==0){
                            try{
                                mSnack.show();
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            // A new timer is started for each pending check. Polling repeats with
                            // no limit until a callback sets the status to 1 or 2.
                            wait_for_topchips();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }.start();



        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
