/*
 * Shows a web page in a WebView inside a fragment and hides the host activity's bottom navigation
 * while the fragment is resumed. onCreateView builds the page address from a string resource,
 * parameters from BaseValues and fixed query fields. It then configures the WebView, installs a
 * DiabeticClient as its WebViewClient, queues the load and checks connectivity. When offline,
 * checkInternet hides the WebView, shows the progress bar and a retry dialog whose Retry button
 * reloads the same stored address. goBack and whenKeyboardHides call JavaScript functions of the
 * loaded page, and onResume and onPause slide the activity's navigation bar out and back in.
 */
package keto.weightloss.diet.plan.walking_files.diabetes.create_story;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.BrowserData;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

public class DiabeticStories extends Fragment {

    public DiabeticStories() {
        // Required empty public constructor
    }

    /**
     * Assigned only in onCreateView, so goBack and whenKeyboardHides check it for null in case
     * they run before the view exists.
     */
    WebView webView;
    /**
     * Built once in onCreateView and reused by the Retry button, so a retry reloads exactly the
     * first address.
     */
    String urlFirebase = "";
    public BaseValues mBaseValues;
    ProgressBar progressBar;
    BrowserData browserData;
    DiabeticClient diabeticClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_diabetic_stories, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);

        mBaseValues = new BaseValues(getActivity(), null);
        webView = (WebView) view.findViewById(R.id.diabeticWebView);
        // The BaseValues parameters are appended right after the "?", and the fixed fields follow
        // with "&". With base B and parameters P the address becomes
        // B/dailyLog.html?P&name=&email=&appname=logger&lang=en, with name and email left empty.
        urlFirebase = getString(R.string.onboarding_url)+"/dailyLog.html?";
        urlFirebase = urlFirebase + mBaseValues.append_UrlParameters();


        urlFirebase = urlFirebase + "&name=&email=&appname=logger&lang=en";
        Log.d("diabeticurl",urlFirebase);
        // Each setting has its own try so that one failing call does not skip the rest; the outer
        // try covers getSettings itself.
        try {
            WebSettings browserSettings = webView.getSettings();
            try{
                browserSettings.setJavaScriptEnabled(true);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                browserSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                browserSettings.setAllowContentAccess(true);
            }catch(Exception e){
                e.printStackTrace();
            }

            try {
                // The progress callback does nothing. Returning true from onConsoleMessage marks
                // each page console message as handled.
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView webView, int newProgress) {
                    }

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage cm) {

                        return true;
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                // Turns on DOM storage and file and content access, and sets the cache mode again.
                enableHTML5AppCache(webView);
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                // setMediaPlaybackRequiresUserGesture exists only from API 17, so the version
                // check keeps older devices from calling it; false lets the page start media
                // without a tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            try {
                webView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        try {
             // The client gets both the context and the activity; the WebView uses it for page
             // navigation callbacks.
             diabeticClient = new DiabeticClient(getContext(), getActivity());
            webView.setWebViewClient(diabeticClient);

            Toast.makeText(getActivity(),"Web Client set ",Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // post queues the load on the UI thread instead of running it inline, so the
            // checkInternet call below runs first and can already hide the WebView.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(urlFirebase);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            Toast.makeText(getActivity(),"start",Toast.LENGTH_SHORT).show();
            // The returned flag is ignored here; the call matters for switching visibility and
            // possibly showing the no-connection dialog.
            checkInternet();
            Log.d("diabeticurl","success");
        }catch(Exception e){
            Log.d("diabeticurl","error : "+e.getMessage());
            e.printStackTrace();
        }


        return view;
    }
    /**
     * applyDimension multiplies by the screen density, so 16 dp on a density-2.0 screen gives 32
     * px.
     */
    public float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    /**
     * Runs the page function showModal with the selector '.sureToExit'. Posting lets callers on
     * any thread use it, since the WebView must be driven from the UI thread.
     */
    public void goBack(){
        try{
            if(webView != null){
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:showModal('.sureToExit')");
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Tells the page through its keyboardDeactivated function; the post and null check follow the
     * same pattern as goBack.
     */
    public void whenKeyboardHides(){
        try{
            if(webView != null){
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:keyboardDeactivated()");
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        try{
            // The cast expects the host to be a SecondActivity with a nav_view. A different host
            // or a missing view throws, and the catch still lets super.onResume run.
            BottomNavigationView navView = ((SecondActivity)getActivity()).findViewById(R.id.nav_view);


                // Slides the bar 1500 px down over 800 ms; fillAfter keeps it at the end position,
                // then GONE removes it from layout and it stops taking clicks.
                Animation animationTo = new TranslateAnimation(0.0f, 0.0f, 0.0f, 1500f);
                animationTo.setDuration(800);
                animationTo.setFillAfter(true);
                navView.startAnimation(animationTo);
                navView.setVisibility(View.GONE);
                navView.setClickable(false);
        }catch(Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d("itcamehere","on pause ");
        try{

            // The bar is made VISIBLE before the animation starts, so the slide from 1500 px back
            // to 0 can be seen.
            BottomNavigationView bottomNavigationView = ((SecondActivity)getActivity()).findViewById(R.id.nav_view);
            bottomNavigationView.setVisibility(View.VISIBLE);
            Animation animationTo = new TranslateAnimation(0.0f, 0.0f, 1500f, 0);
            animationTo.setDuration(800);
            animationTo.setFillAfter(true);
            bottomNavigationView.startAnimation(animationTo);
            bottomNavigationView.setClickable(true);
        }catch(Exception e){
            e.printStackTrace();
        }

        super.onPause();
    }

    /**
     * Network types 0 and 1 are the platform's mobile and Wi-Fi types, and either one being
     * CONNECTED counts as online. If the mobile info is null, only Wi-Fi is checked. Any exception
     * returns false without changing the views or showing a dialog.
     */
    private boolean checkInternet(){
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            if(connectivityManager.getNetworkInfo(0) != null){
                if(connectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED
                        || connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED){
                    // Online: shows the page and hides the progress bar.
                    webView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    return true;
                }else{
                    Log.d("appdataupdate","not showing error here");
                    // Offline: the WebView stays in layout but is hidden, the progress bar shows,
                    // and the retry dialog opens.
                    webView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    AlertDialog alertDialog = makeAndShowDialogBox(getString(R.string.no_internet));
                    alertDialog.show();
                    return false;
                }
            }else if(connectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED){
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                return true;
            }else{
                Log.d("appdataupdate","not showing error");
                webView.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                AlertDialog alertDialog = makeAndShowDialogBox(getString(R.string.no_internet));
                alertDialog.show();
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * The dialog is not cancelable, so Back or an outside tap cannot close it and the user must
     * pick Retry or Cancel. The caller is the one that calls show on the returned dialog.
     */
    private AlertDialog makeAndShowDialogBox(String errorMessage){

        AlertDialog b = new AlertDialog.Builder(getActivity())

                .setCancelable(false)

                .setTitle(getString(R.string.no_connection))

                .setMessage(errorMessage)

                .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener()
                {

                    public void onClick(DialogInterface dialog, int whichButton)

                    {
                        try{
                            // Clicking a button closes this dialog. If the connection is still
                            // down, checkInternet opens a new dialog; otherwise the stored address
                            // is loaded again.
                            if(checkInternet()){
                                webView.setVisibility(View.VISIBLE);
                                try {
                                    webView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl(urlFirebase);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }

                })

                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton)

                    {

                        try{

                            // Cancel hands control to the activity's back handling instead of
                            // staying on a hidden page.
                            getActivity().onBackPressed();
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }

                })

                .create();
        return b;

    }

    /**
     * DOM storage lets the page use localStorage and sessionStorage. Exceptions here are swallowed
     * without logging, unlike the other setting blocks.
     */
    private  void enableHTML5AppCache(WebView webView) {
        try {
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAllowContentAccess(true);
        } catch (Exception e) {
        }
    }

}
