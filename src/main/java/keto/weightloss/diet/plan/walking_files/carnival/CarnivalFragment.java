/*
 * Shows a bundled HTML page in a WebView once the fragment's view exists, or a retry dialog when
 * the device is offline. loadDatas picks between the two paths and showPage does the loading.
 * showPage builds the page URL by appending parameters to the url field: base values, a dark-mode
 * flag and saved plan preferences. It then enables DOM storage and JavaScript, attaches a
 * CarnivalClient and logs an analytics event. getJsonFromServer separately fetches a JSON array
 * and stores the category of one random entry in shared preferences.
 */
package keto.weightloss.diet.plan.walking_files.carnival;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.SecondActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarnivalFragment extends Fragment {
    WebView community_webView;

    CarnivalClient carnivalClient;

    /**
     * showPage appends to this field in place, so each call extends whatever earlier calls already
     * built.
     */
    String url = "file:///android_asset/newplayer/carnival.html";

    BaseValues mBaseValues;

    SharedPreferences sharedPreferences = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view passed here is the one inflated in onCreateView, so showPage can find the
        // WebView inside it.
        loadDatas(getContext(), view);
    }

    private void showPage(View view) {
        try{
            community_webView = view.findViewById(R.id.newHome_webView);
            try{
                // If the host is not a SecondActivity, the cast throws and the catch below builds
                // a fresh BaseValues instead, so mBaseValues is never left null.
                mBaseValues = ((SecondActivity)getActivity()).mBaseValues;
                if(mBaseValues==null)
                    mBaseValues = new BaseValues(getActivity(),null);
            }catch (Exception e){
                mBaseValues = new BaseValues(getActivity(),null);
            }

            // The dark flag and prefs pieces added below follow directly after whatever
            // getUrlParameters returns, with no separator added here.
            url += mBaseValues.getUrlParameters();

            try{
                // Masking uiMode keeps only the night bits. A night-mode value matches the first
                // case and adds "&dark". An undefined night mode matches no case and leaves the
                // URL as it is.
                int currentNightMode = getResources().getConfiguration().uiMode
                        & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode

                        url += "&dark";

                        break;
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            sharedPreferences = getContext().getSharedPreferences(getContext().getPackageName(),Context.MODE_PRIVATE);
            // The empty default stands for a missing key. Only a non-empty value is appended,
            // exactly as stored and without encoding.
            String chPreferences = sharedPreferences.getString("ChangeprefsPlan","");

            if(!chPreferences.equals(""))
                url += "&prefs=" + chPreferences;

            // The client receives the same shared preferences that were just read for the URL.
            carnivalClient = new CarnivalClient(getActivity(), getActivity(),sharedPreferences);

            WebSettings webSettings = community_webView.getSettings();
            // Settings failures are caught here on their own, so cache mode, loading and the
            // client setup still run.
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setJavaScriptEnabled(true);
            }catch (Exception e){
                e.printStackTrace();
            }
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

            Log.d("newhomeopen","url: "+url);

            webSettings.setAllowContentAccess(true);
            community_webView.loadUrl(url);
            community_webView.setWebViewClient(carnivalClient);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Kept in its own try so the analytics event is still logged when the page setup above
        // failed. The language defaults to "en" when none was saved.
        try{
            Bundle bundle = new Bundle();
            bundle.putString("language",getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE).getString("languageset","en"));
            FirebaseAnalytics.getInstance(getActivity()).logEvent("newHomeopened", bundle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    void getJsonFromServer(String catUrl) {
        try{
            // Needs mBaseValues, which is set only in showPage. Before that, the null access is
            // caught by the outer catch and no request is made.
            mBaseValues.get_asyncObj().get(getContext(), catUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        SharedPreferences sp = getActivity().getSharedPreferences(getActivity().getPackageName(),Context.MODE_PRIVATE);
                        String jsonData = new String(bytes);
                        JSONArray mArray = new JSONArray(jsonData);
                        try {
                            int mSize = mArray.length();
                            Random r = new Random();
                            // For an array of length 3, nextInt gives index 0, 1 or 2. An empty
                            // array makes nextInt throw. The fallback's getJSONObject(0) then
                            // throws too, the outer catch takes it, and nothing is stored.
                            int random = r.nextInt(mSize);
                            JSONObject jObject = mArray.getJSONObject(random);
                            sp.edit().putString("randomCategory",jObject.getString("category")).apply();
                        } catch (Exception e) {
                            JSONObject jsonObject = mArray.getJSONObject(0);
                            sp.edit().putString("randomCategory",jsonObject.getString("category")).apply();
                            e.printStackTrace();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                // Failures are ignored, so any randomCategory saved earlier is kept.
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.carnival_fragment, container, false);

        return v;
    }

    public void loadDatas(Context context, View view){
        try{
            // When the check says offline, no page is loaded until the dialog's retry succeeds.
            if (isOnline(context)) {
                showPage(view);
            } else {
                AlertDialog alertDialog = makeAndShowDialogBox(context, view);
                alertDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports online only when an active network exists and is connected. If the check itself
     * throws, the fall-through return below treats the device as online.
     */
    public boolean isOnline(Context con){
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose retry or
     * cancel. Returns null if building fails; the caller's show then throws and its own catch
     * handles it.
     */
    private AlertDialog makeAndShowDialogBox(Context mContext, View view) {
        AlertDialog alertDialog = null;
        try{
            alertDialog = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try{
                                // Each retry while still offline builds and shows a new dialog
                                // through a recursive call, so the loop lasts until the network
                                // returns or the user cancels.
                                if (isOnline(mContext)) {
                                    showPage(view);
                                } else {
                                    AlertDialog timeWait = makeAndShowDialogBox(mContext, view);
                                    timeWait.show();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancel closes the host screen. This works only when the context
                            // given is an Activity; otherwise the cast fails and the catch
                            // swallows it.
                            try{
                                ((Activity)mContext).finish();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).create();
        }catch (Exception e){
            e.printStackTrace();
        }
        return alertDialog;
    }
}
