/*
 * Hosts one web-view fragment that shows an article page, and acts on command URLs passed to
 * openDeepLink. onCreate builds the BaseValues helper and hands the intent URL to
 * openFragmentReader, which adds query flags and swaps the fragment in after a short delay.
 * openDeepLink rewrites known hosts into one form, then picks a branch by substring: sharing,
 * short-link creation, text-to-speech, article routes or going back. Speech needs initTTS to have
 * set the shared tts field, and onDestroy releases it. shortUrlForShare carries the last generated
 * short link into later text shares.
 */
package keto.weightloss.diet.plan.walking_files.articles;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.AnalyticsApplication;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.Constants;
import keto.weightloss.diet.plan.R;

import org.json.JSONObject;

public class ArticleRead extends AppCompatActivity  {
    /**
     * Speech engine shared by initTTS, speakOutWithCallBack, stopSpeakOut and onDestroy. It stays
     * null until initTTS runs and goes back to null in onDestroy, and each of these methods checks
     * for null before using it.
     */
    public TextToSpeech tts = null;
    /**
     * Last short link built by the generateshortlink command. The newshare command appends it to
     * the shared text, so it is an empty string until a short link has succeeded at least once in
     * this activity.
     */
    String shortUrlForShare = "";
    /**
     * Helper that supplies the extra URL parameters in openFragmentReader; it stays null only if
     * both constructions in onCreate fail.
     */
    public BaseValues mBaseValues=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_read);

        // The tracker comes from the application object; if the cast or lookup throws, the helper
        // is rebuilt without a tracker so URL parameters are still available.
        try {
            if (mBaseValues == null) {
                mBaseValues = new BaseValues(ArticleRead.this, ((AnalyticsApplication) getApplication()).getDefaultTracker());
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                mBaseValues=new BaseValues(ArticleRead.this,null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The article address comes from the launching intent under the "articlereader" extra.
        String url = getIntent().getStringExtra("articlereader");


        openFragmentReader(url, true);
    }


    /**
     * Builds the final page URL and shows it in a new CookbookWebViewFragment placed in the reader
     * container. Example: in night mode the URL ends with the BaseValues parameters, then
     * "&android&dark", then "&rstream&videos&backstack=true"; in day or undefined mode the dark
     * flags are left out.
     */
    public void openFragmentReader(String url,boolean isfromDeeplink) {
        try {
            // The Handler binds to the calling thread's looper, so the fragment swap runs on that
            // thread after the 30 ms delay.
            Handler handlerr = new Handler();

            // If mBaseValues is null this throws, and the outer catch skips the fragment; the open
            // is still logged below with the unchanged URL.
            url = url + mBaseValues.append_UrlParameters();

            try {
                // Masking uiMode keeps only the night bits, so the switch sees exactly one of the
                // three night constants.
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        url = url + "&android&dark";
                        break;
                    case Configuration.UI_MODE_NIGHT_NO:
                        break;

                    case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // These fixed flags always come last, after the optional night flags.
            url = url + "&rstream&videos&backstack=true";

            Log.d("finalurl", "url" + " : " + url);


            // Copied into a final local because the anonymous Runnable can only capture
            // effectively final variables, and url is reassigned above.
            final String finalUrl = url;
            handlerr.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Bundle arrgument = new Bundle();
                        arrgument.putString("url", finalUrl);
                        // The URL reaches the fragment as the "url" argument. replace removes
                        // whatever fragment the container held, so each call leaves one reader
                        // fragment there.
                        Fragment fragment = new CookbookWebViewFragment();
                        fragment.setArguments(arrgument);

                        FragmentManager fragmentManager = ArticleRead.this.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.article_reader_fragment, fragment);
                        // commit only schedules the transaction; an exception such as committing
                        // after state is saved is caught, and the old fragment stays.
                        fragmentTransaction.commit();


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Logged outside the first try, so it runs even when building or posting the fragment
            // failed; url here holds whatever suffixes were added before any failure.
            BaseValues.logAnalytics("Player page opened", url, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Normalizes a URL and runs the one command chosen by the first matching substring in the
     * chain below. The context feeds the share chooser and the go-back command. Every error is
     * caught and printed, so a bad URL does nothing visible.
     */
    public void openDeepLink(String url,String fragment,Context context) {
        try {
            Log.d("shareitems",url+" -url "+fragment);
            // Alternate hosts and the app scheme are mapped onto the main site host, so the checks
            // below need only one spelling.
            url = url.replace("recipebook.example", "thecookbk.com").replace("coobook://app", "thecookbk.com");

            // Collapsing the plain-http prefix joins the host directly to the path, so a command
            // such as stopspeak arrives as the host followed by "stopspeak" with no slash. The
            // command branches below match that joined form. The share, article and articles
            // routes keep their slash, so they match only when the URL was not in this plain-http
            // form.
            if(url.contains("http://thecookbk.com/")){
                url = url.replace("http://thecookbk.com/","thecookbk.com");
            }


            if(url.contains("nailartrstream://app")) {
                url = url.replace("nailartrstream://app", "thecookbk.com");
            }


            Log.d("shareitems",url+" -url "+fragment);



            try{
                if(url.contains("catdisplayname=")){
                    URLDecoder.decode(url.split("catdisplayname=")[1]);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                // Every URL is logged with the SIM country before dispatch, including ones that
                // match no branch.
                BaseValues.logAnalytics("Deeplink", url, BaseValues.simcountry, false);
            }catch (Exception e){
                e.printStackTrace();
            }



            /////////////deep link starts here........................//////////////////


            try {

                // URLs without the site host get no action. Each check uses contains, so the first
                // branch that matches wins.
                if (url.contains("thecookbk.com")) {

                    if(url.contains("thecookbk.com/share/")){
                        // Example: if the pattern leaves the remainder "whatsapp/Try this recipe",
                        // the first segment "whatsapp" picks the app and the rest, with
                        // "whatsapp/" removed, becomes the text. A remainder with no slash does
                        // nothing, and a URL the pattern cannot split throws into the outer catch.
                        String[] parts = Constants.SHareURL_pattern.split(url);
                        if(parts!=null && parts.length> 1) {
                            String[] sharevals = parts[1].split("/");

                            if(sharevals!=null && sharevals.length>1) {
                                sharechooser(context,sharevals[0], parts[1].replace(sharevals[0]+"/",""));
                            }
                        }else{
                            throw new Exception();
                        }

                    }else if(url.contains("thecookbk.comscreenshotshare")){

                        try {
                            // Looks up the fragment in the reader container and asks it to build
                            // its own share intent; any other fragment type is ignored.
                            Fragment fragments = getSupportFragmentManager().findFragmentById(R.id.article_reader_fragment);

                            if(fragments!=null && fragments instanceof CookbookWebViewFragment) {
                                ((CookbookWebViewFragment) fragments).createShareIntent();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else if(url.contains("thecookbk.comgenerateshortlink")){
                        try {
                            // Everything after "generateshortlink/" is URL-decoded as UTF-8 to
                            // give the long link; if the marker is missing, indexing [1] throws
                            // and the catch below skips the request.
                            String shorturl = URLDecoder.decode(url.split("generateshortlink/")[1], StandardCharsets.UTF_8.name());

                            String domainurl = "https://learnnow.page.link";

                            // The domain prefix comes from the prefixurl string resource; the
                            // hard-coded prefix is kept only if reading the resource throws.
                            try {
                                domainurl = ArticleRead.this.getString(R.string.prefixurl);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                            FirebaseDynamicLinks.getInstance().createDynamicLink()
                                    .setLink(Uri.parse(shorturl))
                                    .setDomainUriPrefix(domainurl)
                                    .setAndroidParameters(
                                            new DynamicLink.AndroidParameters.Builder().build())
                                    .buildShortDynamicLink()
                                    .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                                        @Override
                                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                                            try {
                                                if (task.isSuccessful()) {
                                                    if (task.getResult() != null) {

                                                        // Stored before the fragment is told, so a later
                                                        // newshare command in this activity appends this
                                                        // link; a failed task only logs and leaves the
                                                        // previous value.
                                                        shortUrlForShare = task.getResult().getShortLink().toString();

                                                        try {
                                                            Fragment fragments = getSupportFragmentManager().findFragmentById(R.id.article_reader_fragment);

                                                            if (fragments != null && fragments instanceof CookbookWebViewFragment) {
                                                                ((CookbookWebViewFragment) fragments).generateShortLink(task.getResult().getShortLink());
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    Log.d("fewafew", "task error ");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                        }catch (Exception e){
                            e.printStackTrace();
                        }



                    }else if(url.contains("thecookbk.comstopspeak")){
                        try {
                            // Stops any current speech; only logs when tts was never set up.
                            stopSpeakOut();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }else if(url.contains("thecookbk.comspeakwithcallback/")){
                        try {

                            // The text after the pattern is URL-decoded and spoken. A URL the
                            // pattern cannot split throws into the catch below, which still calls
                            // ttsEndCallBack on the reader fragment. A decode failure is caught
                            // inside and sends no callback.
                            String[] parts = Constants.speak_withcallback_pattern.split(url);
                            if(parts!=null && parts.length>1) {

                                try {
                                    speakOutWithCallBack(URLDecoder.decode(parts[1]));
                                }catch (Exception e){

                                    e.printStackTrace();
                                }
                            }else{
                                throw new Exception();
                            }
                        }catch (Exception e){

                            Log.d("deeplink", "error is " + e.getMessage());
                            try
                            {
                                Fragment fragments = getSupportFragmentManager().findFragmentById(R.id.article_reader_fragment);

                                if(fragments!=null && fragments instanceof CookbookWebViewFragment) {
                                    ((CookbookWebViewFragment) fragments).ttsEndCallBack();
                                }
                            }catch (Exception ee){
                                ee.printStackTrace();
                            }

                        }
                    }else if(url.contains("thecookbk.comnewshare/")){

                       Constants.NewSHareURL_pattern.split(url);

                       // Example: a decoded body {"text":"Try this"} with a stored short link L
                       // shares "Try this", a newline, then L through the general chooser, since
                       // the empty app name falls to the default case. A body without "text"
                       // shares nothing, and a body that is not JSON is caught and printed.
                       String is_json =  URLDecoder.decode(url.split("newshare/")[1], StandardCharsets.UTF_8.name());



                       if(is_json!=null){
                           try {
                               JSONObject jsonobj = new JSONObject(is_json);

                               Log.d("jsonShare",is_json+"");


                                   if(jsonobj.has("text")) {
                                       String text = jsonobj.getString("text");
                                       sharechooser(ArticleRead.this, "", text + "\n" + shortUrlForShare);
                                   }


                           }catch (Exception e){
                               e.printStackTrace();
                           }
                       }else{
                           throw new Exception();
                       }


                   } else if(url.contains("thecookbk.com/article/")){
                       // Example: a remainder "42/intro" gives the id "42". A remainder with no
                       // slash after the id does nothing. The id goes to openFragmentArticles with
                       // forback false.
                       String[] parts = Constants.article_pattern.split(url);
                       if(parts!=null && parts.length>1) {
                           String[] sharevals = parts[1].split("/");

                           if(sharevals!=null && sharevals.length>1) {
                               openFragmentArticles(sharevals[0], false);
                           }
                       }else{
                           throw new Exception();
                       }

                   } else if(url.contains("thecookbk.com/articles")){
                       try {
                           // The list route passes an empty id.
                           openFragmentArticles("", false);
                       }catch (Exception e){
                           e.printStackTrace();
                       }

                   }else if(url.contains("thecookbk.com/goback")){
                       // The context must be an Activity; any other kind makes the cast throw, and
                       // the catch leaves the screen as it is.
                       try {
                           ((Activity)context).onBackPressed();
                       }catch (Exception e){
                           e.printStackTrace();
                       }

                   }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }








    /**
     * Maps a short app key to one fixed package and sends the text straight to it through share.
     * "all" and any unknown key, including the empty string, open the filtered chooser in
     * shareText. Keys are case-sensitive, so "bbm" falls to the default. The share is logged with
     * the key even when the target app is missing. A null key throws in the switch, and the outer
     * catch skips both the share and the log.
     */
    public static void sharechooser(Context context,String appname,String shareText){

        try {

            switch(appname) {
                case "whatsapp":

                    share(context,"com.whatsapp",shareText);
                    break;



                case "facebook":

                    share(context,"com.facebook.katana",shareText);
                    break;

                case "instagram":

                    share(context,"com.instagram.android",shareText);
                    break;

                case "messenger":

                    share(context,"com.facebook.orca",shareText);
                    break;

                case "line":

                    share(context,"jp.naver.line.android",shareText);
                    break;

                case "wechat":

                    share(context,"com.tencent.mm",shareText);
                    break;

                case "telegram":

                    share(context,"org.telegram.messenger",shareText);
                    break;

                case "viber":

                    share(context,"com.viber.voip",shareText);
                    break;

                case "imo":

                    share(context,"com.imo.android.imoim",shareText);
                    break;

                case "snapchat":

                    share(context,"com.snapchat.android",shareText);
                    break;

                case "hangout":


                    share(context,"com.google.android.talk",shareText);
                    break;

                case "skype":


                    share(context,"com.skype.raider",shareText);
                    break;

                case "BBM":


                    share(context,"com.bbm",shareText);
                    break;

                case "tumbler":


                    share(context,"com.tumblr",shareText);
                    break;


                case "twitter":

                    share(context,"com.twitter.android",shareText);
                    break;

                case "kick":


                    share(context,"kik.android",shareText);
                    break;

                case "pinterest":



                    share(context,"com.pinterest",shareText);
                    break;

                case "vk":


                    share(context,"com.vkontakte.android",shareText);
                    break;
                case "flicker":


                    share(context,"com.yahoo.mobile.client.android.flickr",shareText);
                    break;

                case "plus":


                    share(context,"com.google.android.apps.plus",shareText);
                    break;

                case "gmail":


                    share(context,"com.google.android.gm",shareText);
                    break;

                case "all":

                    shareText(context, shareText);
                    break;

                default:

                    shareText(context,shareText);
                    break;


            }

            try {
                BaseValues.logAnalytics("Referral", "User shared referal url", appname, false);
            }catch (Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends plain text with ACTION_SEND. The literal value "share" opens the system chooser; any
     * other value pins the intent to that package. If that package is not installed, the
     * ActivityNotFoundException is caught and nothing opens.
     */
    public static void share(Context context,String appname,String text){

        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.setType("text/plain");

            try {
                if (appname.equals("share")) {
                    context.startActivity(Intent.createChooser(shareIntent, "Share Lune"));
                } else {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setPackage(appname);
                    context.startActivity(shareIntent);
                }
            }catch (ActivityNotFoundException e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Builds a custom chooser from every activity that accepts a plain-text send, giving each the
     * text as EXTRA_TEXT. Mail packages get the message/rfc822 type and a fixed subject. Packages
     * excluded by the filter below are skipped.
     */
    public static void shareText(Context context, String subject) {
        try {
            final PackageManager pm = context.getPackageManager();

            Resources resources = context.getResources();
            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("text/plain");

            List<ResolveInfo> launchables = pm.queryIntentActivities(emailIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();

            for (int i = 0; i < launchables.size(); i++) {
                ResolveInfo resolveInfo = launchables.get(i);

                String packageName = resolveInfo.activityInfo.packageName;
                // Filtering is by substring of the package name, so any package containing one of
                // these words is dropped.
                if (packageName.contains("riatech") || packageName.contains("translate") || packageName.contains("nfc")) {
                    continue;
                }

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                intent.setAction(Intent.ACTION_SEND);

                if (packageName.contains("facebook") || packageName.contains("twitter")) {
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, subject);
                } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, subject);
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                    intent.setType("message/rfc822");
                } else {
                    try {
                        intent.setType("text/plain");

                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.setType("text/plain");
                    }
                    intent.putExtra(Intent.EXTRA_TEXT, subject); // put text here
                }

                // messaging apps go right after the first entry, which needs at least one entry already in the list
                if (packageName.contains("bluetooth")) {
                    // A Bluetooth entry always moves to the front and pushes earlier entries back.
                    // Example: resolving A, then a messaging app W, then a Bluetooth app B gives
                    // [A], then [A, W], then [B, A, W].
                    intentList.add(0, new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
                } else if (intentList.size() > 0 && (packageName.contains("messaging")
                        || packageName.contains("whatsapp") || packageName.contains("android.talk")
                        || packageName.contains("com.facebook.orca")
                        || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike")
                        || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("line.android")
                        || packageName.contains(".android.talk"))) {

                    intentList.add(1, new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));

                } else {
                    intentList.add(new LabeledIntent(intent, packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
                }

            }
            // The first entry becomes the chooser's main target and the rest are shown as initial
            // entries; in the trace above, B is the target and A and W follow. If no activity
            // matched, get(0) throws and the outer catch opens nothing.
            Intent openInChooser = Intent.createChooser(intentList.get(0), resources.getString(R.string.share_Recipe));
            // add the rest of the intents as initial entries
            intentList.remove(0);
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
            context.startActivity(openInChooser);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Speaks the text under the utterance id "article_speak", flushing anything queued; when it
     * finishes, onDone in initTTS runs. Null or empty text, or a tts not yet set up, only logs and
     * sends no end callback.
     */
    private void speakOutWithCallBack(String lastTag) {

        try {
            Log.e("tts callback text", lastTag);


            if (tts != null) {


                if (lastTag != null && !lastTag.isEmpty()) {
                    tts.speak(lastTag, TextToSpeech.QUEUE_FLUSH, null, "article_speak");
                }else{
                    Log.e("tts","tts is null");
                }

            }else{
                Log.e("tts","tts is null");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Halts current and queued speech. stop does not release the engine; onDestroy does that.
     */
    public void stopSpeakOut() {

        try {
            if (tts != null) {
                tts.stop();

            } else {
                Log.e("ttsval", "tts is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }








    /**
     * Creates the speech engine. Once the engine reports success, it sets language, pitch, rate
     * and a progress listener whose onDone calls ttsEndCallBack on the given fragment after each
     * finished utterance.
     */
    public void initTTS(Fragment currentFragment) {
        try {
            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {

                    if (status == TextToSpeech.SUCCESS) {

                        int result = 0;
                        try {
                            // The language preference "en", also the default when unset, follows
                            // the device locale; any other stored code is lowercased and used as a
                            // locale, so "FR" becomes "fr".
                            if (getSharedPreferences(getPackageName(), 0).getString("languageset", "en").equals("en")) {
                                result = tts.setLanguage(Locale.getDefault());
                            } else {
                                result = tts.setLanguage(new Locale(getSharedPreferences(getPackageName(), 0).getString("languageset", "en").toLowerCase()));

                            }

                            tts.setPitch((float) 1.30);
                            tts.setSpeechRate((float) 0.85);

                            if (getSharedPreferences(getPackageName(), 0).getString("languageset", "en").equals("en")) {
                                // For the English setting a fixed UK English voice is requested
                                // after the language is set.
                                Voice voice = new Voice("en-GB-SMTf00", Locale.UK, 300, 300, false, null);
                                tts.setVoice(voice);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // If setLanguage threw, result keeps its initial 0, which matches
                            // neither failure code; either way the listener below is still
                            // attached.
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "This Language is not supported");
                            } else {
                                Log.e("TTS", "Initilization Success!");
                            }

                            tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                                @Override
                                public void onStart(String utteranceId) {

                                }

                                @Override
                                public void onDone(String utteranceId) {

                                    try {
                                        // The fragment is captured when initTTS runs, so callbacks
                                        // go to that fragment even if the container later holds
                                        // another.
                                        if (currentFragment != null && currentFragment instanceof CookbookWebViewFragment) {
                                            ((CookbookWebViewFragment)currentFragment).ttsEndCallBack();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String utteranceId) {

                                }
                            });


                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Log.e("TTS", "Initilization Failed!");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


            // These run right after the constructor returns, before onInit; when init succeeds,
            // onInit sets its own pitch and rate over them.
            tts.setPitch((float) 1.17);
            tts.setSpeechRate((float) 0.86);
        }catch (Exception e){
            e.printStackTrace();
        }


    }





    ///////////////tts code ends here////////////////////

    @Override
    protected void onDestroy() {

        // stop then shutdown releases the engine. Setting tts to null makes later speak or stop
        // calls only log.
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                tts = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }







    /**
     * Takes an article id, or an empty string for the list route, and logs the page open with it
     * under analytics.
     */
    public void openFragmentArticles(String url,boolean forback) {
        try {
            Handler handlerr = new Handler();


            handlerr.postDelayed(new Runnable() {
                public void run() {
                    try {
                        Bundle arrgument = new Bundle();
                        arrgument.putString("id", url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 30);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            BaseValues.logAnalytics("Article page opened", url, "category page", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }








}
