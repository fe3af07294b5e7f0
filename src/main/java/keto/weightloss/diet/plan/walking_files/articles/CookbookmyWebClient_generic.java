/*
 * Turns link clicks inside an app WebView into native actions instead of page loads.
 * shouldOverrideUrlLoading tests the clicked URL against an ordered chain of host and path
 * markers. Each matched marker runs one action: voice search, a story reader, a premium screen, a
 * screenshot share, a Firebase short link, a share sheet or an in-app deep link. A URL that
 * matches nothing loads normally when the device is online or the page is cached offline;
 * otherwise the WebView is hidden behind a retry dialog. url_passed holds the last clicked URL for
 * that retry, and shortUrlForShare carries a created short link over to a later share request.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.GetPersonData;
import com.rentavik.onetimepurchase.GetPremium;
import keto.weightloss.diet.plan.walking_files.MainActivity;
import keto.weightloss.diet.plan.walking_files.community.EffectObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookbookmyWebClient_generic extends WebViewClient {

	/**
	 * Used to build the Intents for the premium and openurl branches and to start the openurl deep
	 * link.
	 */
	Activity mActivity;
    /**
     * Used for preferences, strings and dialogs, and cast to ArticleRead or to the Activities
     * MainActivity by the branches that need that activity.
     */
    Context mContext;
    WebView mWebVIew;
    /**
     * When true, unmatched URLs load and the retry button reloads even without a connection.
     */
    boolean cachedOffline;
    /**
     * Static, so it is shared by every instance; this class only ever sets it to true, from the
     * constructor or from a click on a player/play.html URL.
     */
    static boolean newPlayer = false;
    /**
     * Starts as the URL given to the constructor and is overwritten on every click; the retry
     * button reloads whatever it holds.
     */
    String url_passed = null;
    /**
     * Empty until a generateshortlink request succeeds, so a newshare before that shares the text
     * followed only by a newline.
     */
    String shortUrlForShare = "";
    ProgressWheel progress_material;
	BaseValues mBaseValues;

    /**
     * Only stores its arguments; a null url_passedp is allowed and leaves newPlayer as it was.
     */
    public CookbookmyWebClient_generic(Context mContext, Activity mActivity, String url_passedp, WebView mWebVIew, ProgressWheel progress_material, boolean cachedOffline,BaseValues baseValues) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        url_passed = url_passedp;
        try {
            if (url_passed != null && url_passed.contains("player/play.html")) {
                newPlayer = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mWebVIew = mWebVIew;
        this.progress_material = progress_material;
        this.cachedOffline = cachedOffline;
        mBaseValues = baseValues;
    }

    /**
     * The body is empty and the progress wheel is not touched at page start; only onPageFinished
     * hides it.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A null progress wheel throws here, and the catch only prints the exception.
        try {
            progress_material.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        try {
            // Logs the page that is currently shown, not the clicked url; a null getUrl() makes
            // decode throw, and the catch only logs it.
            Log.d("itcamehere", "Clicked url genric : " + URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            Log.d("itcamehere", "" + e.getMessage());
            e.printStackTrace();
        }

        // Stored before matching, so the retry dialog reloads the clicked URL rather than the
        // start URL.
        url_passed = url;
        try {
            if (url_passed != null && url_passed.contains("player/play.html")) {
                newPlayer = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app")) && !url_passed.contains("food.recipebook.example") && !url_passed.contains("/openurl/") && (url_passed.contains("/activatesearch") || url_passed.contains("/activateVoiceSearch"))) {
                // The voice path simulates a tap on the search box's mic image, so mContext must
                // be the Activities MainActivity; otherwise the cast fails, is printed, and the
                // URL is still consumed.
                if (url_passed.contains("/activateVoiceSearch")) {
                    try {
                        BaseValues.logAnalytics("Voice assistant", " open deeplink- " + url_passed, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        ((keto.weightloss.diet.plan.Activities.MainActivity) mContext).mSearchBox.onClick(((keto.weightloss.diet.plan.Activities.MainActivity) mContext).mSearchBox.findViewById(R.id.search_imageView_mic));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        BaseValues.logAnalytics("Voice assistant", " open deeplink- " + url_passed, "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app")) && !url_passed.contains("food.recipebook.example") && url_passed.contains("/checkVideoFav/")) {
                try {
                    // The payload is everything after the marker, URL-decoded and parsed as a JSON
                    // object. For example, checkVideoFav/ followed by the encoded form of
                    // {"title":"A","id":"7"} calls checkFavs("A","7"). A URL ending right at the
                    // marker leaves no index 1, so the split throws and the catch prints it.
                    JSONObject jsonObject = new JSONObject(URLDecoder.decode(url_passed.split("checkVideoFav/")[1], "UTF-8"));
                    try {
                        checkFavs(jsonObject.getString("title"), jsonObject.getString("id"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app") || url_passed.contains("applinks.example")) && !url_passed.contains("food.recipebook.example") && url_passed.contains("/toggleVideoFav/")) {
                try {
                    JSONObject jsonObject = new JSONObject(URLDecoder.decode(url_passed.split("toggleVideoFav/")[1], "UTF-8"));
                    String title = "";
                    try {
                        title = jsonObject.getString("title");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toggleFavs(jsonObject.getString("id"), title, jsonObject.getString("medium thumbnail"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app") || url_passed.contains("applinks.example")) && !url_passed.contains("food.recipebook.example") && url_passed.contains("/categoryFromSearch/")) {
                try {
                    // The payload must be a URL-encoded JSON array; malformed input is printed and
                    // the URL is still consumed by the return below.
                    JSONArray jsonArray = new JSONArray(URLDecoder.decode(url_passed.split("categoryFromSearch/")[1], "UTF-8"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        try {
                            String description = jsonObject.getString("name");
                            try {
                                String img = jsonObject.getString("img");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app") || url_passed.contains("applinks.example")) && !url_passed.contains("food.recipebook.example") && url_passed.contains("/learnVideos/")) {
                JSONObject jsonObject = null;
                try {
                    JSONArray jsonArray = new JSONArray(URLDecoder.decode(url_passed.split("learnVideos/")[1], "UTF-8"));
                    try {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            String currentId = jsonObject.getString("id");
                            String currentChannelName = jsonObject.getString("channelname");
                            String currentTitle = jsonObject.getString("title");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app") || url_passed.contains("applinks.example")) && !url_passed.contains("food.recipebook.example") && url_passed.contains("/viewStory/")) {
                try {
                    Intent articleIntent = new Intent(mContext, ArticleRead.class);
                    articleIntent.putExtra("readerfragment", true);
                    articleIntent.putExtra("articlereader", "https://reader.example/play/readingRoom.html?id="+url_passed.split("viewStory/")[1]);
                    mContext.startActivity(articleIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app") || url_passed.contains("applinks.example")) && !url_passed.contains("food.recipebook.example") && url_passed.contains("/siriEditKetoAssistant")) {
                return true;
            } else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app") || url_passed.contains("applinks.example")) && !url_passed.contains("food.recipebook.example") && url_passed.contains("/premium")) {
                try {
                    try {
                        // Compares the decoded current page with the stored assistantUrl (or its
                        // default). When the page is the assistant, PremiumBuyFrom is recorded as
                        // PremiumBuyFromAssistant before the premium screen opens.
                        if (URLDecoder.decode(view.getUrl(), StandardCharsets.UTF_8.name()).contains(mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("assistantUrl", "https://assistant.example/today/bots/ketoOrNot/genesisAI.php"))) {
                            mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).edit().putString("PremiumBuyFrom", "PremiumBuyFromAssistant").apply();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Intent intent = new Intent(mActivity, MainActivity.class);
                        intent.putExtra("fromCardView", "fromCardView");
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            } else if (url_passed != null && (url_passed.contains("screenshotshare"))) {
                createShareIntent(view, mContext);
                return true;
            } else if (url_passed != null && (url_passed.contains("buypremiumannual"))) {

                try {
                    // Builds a rewards URL ending in the six_month_premiumId preference (or its
                    // default) and hands it to GetPersonData.splitUrl.
                    GetPersonData getPersonData = new GetPersonData(new GetPremium(mContext, mActivity), mContext, mActivity);
                    getPersonData.splitUrl("http://recipebook.example/rewards/" + mContext.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE).getString("six_month_premiumId", "6month_premium_ios4"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url_passed != null && (url_passed.contains("newshare/"))) {
                try {
                    // The decoded payload must be a JSON object. Only a "text" field triggers the
                    // share sheet, which needs mContext to be ArticleRead.
                    String json = URLDecoder.decode(url_passed.split("newshare/")[1], StandardCharsets.UTF_8.name());


                    try {
                        if (json != null) {
                            try {
                                final JSONObject jsonObject = new JSONObject(json);
                                Log.d("jsonShare", "" + json);
                                if (jsonObject.has("text")) {
                                    ArticleRead.sharechooser((ArticleRead) mContext, "", jsonObject.getString("text") + "\n" + shortUrlForShare);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            throw new Exception();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url_passed != null && url_passed.contains("generateshortlink")) {
                try {
                    // The decoded payload is used as the deep link itself. The domain prefix comes
                    // from R.string.prefixurl, and the hard-coded value is kept only if that
                    // lookup throws.
                    String json = URLDecoder.decode(url_passed.split("generateshortlink/")[1], StandardCharsets.UTF_8.name());
                    String prefixUrlStr = "https://share.example";
                    try {
                        prefixUrlStr = mContext.getString(R.string.prefixurl);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Asynchronous: the method returns true before the link exists. The listener
                    // is bound to the ArticleRead activity, so it is dropped if that activity
                    // stops before completion.
                    FirebaseDynamicLinks.getInstance().createDynamicLink()
                            .setLink(Uri.parse(json))
                            .setDomainUriPrefix(prefixUrlStr)
                            .setAndroidParameters(new DynamicLink.AndroidParameters.Builder().build())
                            .buildShortDynamicLink()
                            .addOnCompleteListener((ArticleRead) mContext, new OnCompleteListener<ShortDynamicLink>() {
                                @Override
                                public void onComplete(Task<ShortDynamicLink> task) {
                                    try {
                                        if (task.isSuccessful()) {
                                            // Short link created
                                            if (task.getResult() != null) {
                                                // Stored before the page is notified, so a newshare
                                                // request sent in response to shortLinkCreated
                                                // already gets the link.
                                                shortUrlForShare = task.getResult().getShortLink().toString();
                                                generateShortLink(task.getResult().getShortLink(), view);
                                            }
                                        } else {
                                            Log.d("fewafew", "task error ");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app")) && !url_passed.contains("food.recipebook.example") && (url_passed.contains("/openurl/") || url_passed.contains("/openurl2/") || (url_passed.contains("/openurlexternally/"))) && mContext != null) {
                String url_pa = url_passed;

                {
                    Log.e("webview ", "open deeplink : " + url_pa);

                    {

                        Intent intent = new Intent(mActivity, keto.weightloss.diet.plan.Activities.MainActivity.class);
                        intent.putExtra("deeplinkURL", url_pa); //Optional parameters
                        intent.putExtra("secondmainactivity",true);
                        mActivity.startActivity(intent);
                    }
                }
                return true;
            } else if (url_passed != null && (url_passed.contains("recipebook.example") || url_passed.contains("recipebook.example") || url_passed.contains("coobook://app")) && !url_passed.contains("food.recipebook.example") && !url_passed.contains("/openurl/") && (mContext != null)) {
                ((ArticleRead) mContext).openDeepLink(url_passed, "", mContext);
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no branch matched or a branch threw outside its own try.
        if (BaseValues.isOnline(mContext, true) || cachedOffline) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {
            // Offline path: the wheel and WebView are hidden, and returning true stops the load
            // until the dialog's retry succeeds.
            progress_material.setVisibility(View.INVISIBLE);
            makeAndShowDialogBox(mContext.getString(R.string.no_internet)).show();
            mWebVIew.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    //shortLinkCreated
    public void generateShortLink(Uri link, WebView view) {
        // Posting queues the script on the WebView's thread after the completion callback returns;
        // the page only gets the shortLinkCreated() call.
        try {
            view.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        view.evaluateJavascript("javascript:shortLinkCreated()", null);
                    } catch (Exception e) {
                        Log.d("fewafew", "webview error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Bitmap takeScreenshotOfView(WebView webView) {
        // Reads the view through its drawing cache.
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache(true);
        // The cache bitmap belongs to the view and is released when the cache is disabled, so a
        // copy is taken first.
        Bitmap b = Bitmap.createBitmap(webView.getDrawingCache());
        webView.setDrawingCacheEnabled(false);
        return b;
    }

    /**
     * Writes the screenshot to a fixed file in the external cache, my_images/Image_123.png, which
     * each share overwrites, then offers it through a FileProvider URI.
     */
    public void createShareIntent(WebView webView, Context context) {
        Bitmap viewWebScreenBitmap = takeScreenshotOfView(webView);
        if (viewWebScreenBitmap != null) {
            try {
                Bitmap bitmap = (takeScreenshotOfView(webView));
                File imageFolder = new File(context.getExternalCacheDir(), "my_images/");
                imageFolder.mkdirs();
                File imageFile = new File(imageFolder, "Image_123.png");
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                // PNG is lossless, so compress ignores this quality value.
                int quality = 90;
                if (bitmap != null) {

                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);
                }
                outputStream.flush();
                outputStream.close();
                imageFile.setReadable(true, false);
                // The authority must match a provider declared for this package; a mismatch throws
                // IllegalArgumentException, which the catch below logs.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".my.package.name.provider",
                        imageFile);


                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                // NEW_TASK lets a non-activity context start the chooser, and the read grant lets
                // the receiving app open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                context.startActivity(Intent.createChooser(intent, "Share via"));


            } catch (Exception e) {
                Log.d("aewfca", "errorshare : " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Only builds the dialog; callers must call show(). It cannot be cancelled, so one of its two
     * buttons must be pressed.
     */
    private AlertDialog makeAndShowDialogBox(final String message) {
        return new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setTitle(mContext.getString(R.string.no_connection))
                .setMessage(message)
                .setPositiveButton(mContext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            // On retry it checks the connection again: success reloads url_passed;
                            // failure builds and shows a fresh dialog, and this can repeat without
                            // limit.
                            if (BaseValues.isOnline(mContext, true) || cachedOffline) {
                                mWebVIew.setVisibility(View.VISIBLE);
                                mWebVIew.loadUrl(url_passed);
                            } else
                                makeAndShowDialogBox(mContext.getString(R.string.no_internet)).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            ((Activity) mContext).onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create();
    }


    public void checkFavs(String whichTitle, String whichid) {
        Log.d("checkFavs", "code : " + whichid);
    }


    public void toggleFavs(String whichId, String passedTitle, String passedThumb) {
        Boolean finalFavStatus = false;
    }

    public void saveArrayList(ArrayList<EffectObject> list) {
        try {
            SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            String json = gson.toJson(list);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //webview insert code
    public void webviewInsertJS(String jsfunc) {
        // jsfunc is placed after the javascript: prefix verbatim, so it must be a complete
        // expression such as showTip('x'). The call is posted to run on the WebView's thread.
        try {
            mWebVIew.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d("webview", "webview js inserted" + "javascript:" + jsfunc);
                        mWebVIew.evaluateJavascript("javascript:" + jsfunc, null);
                    } catch (Exception e) {
                        Log.d("fewafew", "webview error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
