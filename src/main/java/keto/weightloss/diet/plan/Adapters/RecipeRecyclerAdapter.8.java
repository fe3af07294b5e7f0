package keto.weightloss.diet.plan.Adapters;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.StatusLine;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // Apostrophes are stripped from ingredients before they are stored in the shopping list
    private static final Pattern COMPILE1 = Pattern.compile("'", Pattern.LITERAL);
    private ImageLoader nostra_imageloader;
    private final Typeface typefaceRobotoRegular;
    private final BaseValues mBaseValues;
    private final FragmentManager transactionManager;
    private final CommentsDataSource datasource;
    final Recipe mRecipe;
    private final Typeface typefaceNormal;
    public boolean converterShowing;
    ArrayList<Recipe> relatedList;
    Context context;
    boolean isToolTipShowing;
    ArrayList<Boolean> inShoppingList;
    Boolean rec_exist;
    DB_Sqlite_Operations db_sqlite_operations;
    String responseString;
    int i;
    int length;
    ArrayList<String> recipeImageGlobalValue;
    int add;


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
                final String url = new String(Base64.decode("aHR0cDovLzUyLjkxLjI0My4xOTQvUklBL2ZyYW1lcy9yZWNpcGUtc2NhbGVyLnBocD9hamF4JnNjYWxlT25seQ==", 0)) + "&adjust=" + servingValue + "&code=" + mRecipe.getShortCode() + mBaseValues.append_UrlParameters();
                try {
                    mBaseValues.get_syncObj().get(url, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String result = new String(responseBody);
                                final JSONObject obj = new JSONObject(result);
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

        final RecipeRecyclerAdapter outerAdapter() {
            return RecipeRecyclerAdapter.this;
        }


    }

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
