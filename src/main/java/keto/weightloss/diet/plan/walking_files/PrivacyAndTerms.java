/*
 * Shows the privacy policy or the terms of use in a full-screen WebView, picked by an intent
 * extra. onCreate builds both page addresses, adding any extra query text from BaseValues, then
 * passes the chosen one to loadWebview. loadWebview loads the page when isOnline reports a
 * connection. Otherwise it shows a non-cancelable dialog from makeAndShowDialogBox. Retry runs the
 * same check again and may build a new dialog. Cancel finishes the activity.
 */
package keto.weightloss.diet.plan.walking_files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.R;

public class PrivacyAndTerms extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_privacy_and_terms);
        final WebView webView=(WebView)findViewById(R.id.privacyandtermsWebview);

        Intent intent=getIntent();
        webView.getSettings().setJavaScriptEnabled(true);
        // Stays null if the BaseValues constructor throws, and the pages then load with only the
        // app title parameter.
        BaseValues baseVales=null;
        try {
            baseVales=new BaseValues(PrivacyAndTerms.this,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String termsURL="https://app-host.example/wellness/terms.php?"+"apptitle="+getResources().getString(R.string.app_name);
        if (baseVales!=null)
            termsURL=termsURL+baseVales.append_UrlParameters();
        String privacyURL="https://app-host.example/wellness/privacy.php?"+"apptitle="+getResources().getString(R.string.app_name);
        if (baseVales!=null)
            privacyURL=privacyURL+baseVales.append_UrlParameters();
        // If both extras are present, both loads start and the terms load runs second. If neither
        // is present, the WebView stays empty.
        if(intent.getStringExtra("privacy")!=null) // when privacy will requested
        {
            loadWebview(webView,privacyURL,PrivacyAndTerms.this);
        }
        if(intent.getStringExtra("termsofuse")!=null){ // when termsofuse will requested
            loadWebview(webView,termsURL,PrivacyAndTerms.this);

        }
    }

    //loading webview from url
    public void loadWebview(WebView webview, final String url, final Context mContext)
    {
        // A null dialog from makeAndShowDialogBox makes the show() call throw, and the exception
        // is caught and printed here.
        try {
            // isOnline returns true when the connectivity lookup fails, so a failed check still
            // attempts the load.
            if (isOnline(mContext))
                webview.loadUrl(url);

            else {
                makeAndShowDialogBox( mContext , url, webview ).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //checking about network connection
    public boolean isOnline(Context mContext) {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // A missing active network gives null, which counts as offline.
            return netInfo != null && netInfo.isConnected();
        }catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    // builds a no-connection dialog that retries loading or closes the activity
    private AlertDialog makeAndShowDialogBox(final Context mContext , final String url, final WebView mWebView) {
        // Returns null if building fails. The method only creates the dialog, and each caller
        // calls show() itself.
        AlertDialog ad=null;
        try {
            ad = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                if (isOnline(mContext))
                                    mWebView.loadUrl(url);
                                else {
                                    // Each failed retry creates and shows a fresh dialog, because
                                    // the clicked one is dismissed after onClick.
                                    makeAndShowDialogBox( mContext , url, mWebView ).show();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            try {
                                ((Activity) mContext).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ad;

    }
}
