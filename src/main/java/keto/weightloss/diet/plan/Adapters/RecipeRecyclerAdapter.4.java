package keto.weightloss.diet.plan.Adapters;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Base64;
import android.util.Log;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String deviceScreenSize;
    Context context;
    final Recipe mRecipe;
    private final CommentsDataSource datasource;
    private final BaseValues mBaseValues;
    final FloatingActionButton mFloatingActionButton;
    Activity activity;
    final ArrayList<String> loadOrder;
    private static final Pattern APOSTROPHE_PATTERN = Pattern.compile("'", 16);
    private ImageLoader nostra_imageloader;
    int i;
    Boolean add_all_bool;
    ArrayList<Boolean> inShoppingList;
    DB_Sqlite_Operations db_sqlite_operations;


    @Override
    public int getItemCount() {
        return loadOrder.size();
    }

    public void shareImageText() {

        try {
            final Resources resources = context.getResources();
            String mUrl = "http://recipebox.example/recipe/" + mRecipe.getShortCode();
            String mRecipeText;
            String mRecipeText_original = mRecipe.getRecipeName() + " \n" + context.getString(R.string.share_recipe_message) + " " + context.getString(R.string.app_name) + " \n" + mUrl + " \n #recipebox";
            mRecipeText = mRecipeText_original;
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

    public void printDocument(final Context mContext, final String mContentTitle) {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                PrintManager printManager = (PrintManager) mContext.getSystemService(Context.PRINT_SERVICE);
                PrintDocumentAdapter printAdapter = new PrintDocumentAdapter() {

                    @Override
                    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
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

    public void openAlertMessage() {
        if (Build.VERSION.SDK_INT >= 19)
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

    public void openFolder() {
        if (Build.VERSION.SDK_INT >= 19)
            try {
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), mRecipe.getRecipeName() + ".pdf");
                Uri mImageUri = FileProvider.getUriForFile(
                        context,
                        context.getPackageName() + ".provider",
                        file);

                Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                pdfIntent.setDataAndType(mImageUri, "application/pdf");
                try {
                    if (Build.VERSION.SDK_INT >= 21)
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


}
