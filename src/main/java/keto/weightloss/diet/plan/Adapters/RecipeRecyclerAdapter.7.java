package keto.weightloss.diet.plan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.MainFragments.RecipeFragment;
import keto.weightloss.diet.plan.ModelClasses.Category;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.SqliteClasses.DB_Sqlite_Operations;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecipeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Typeface typefaceBold;
      
    private ImageLoader nostra_imageloader;
     
    Context context;
    DB_Sqlite_Operations db_sqlite_operations;
     
    RecipeFragment recipeFragment;

    final Recipe mRecipe;

    private final FragmentManager transactionManager;

    String responseString;

    ArrayList<String> recipeImageGlobalValue;
      
    int length;

    String[] likeflag;
    String[] likes;
    RelatedAdapter mRelatedAdapter;
    String[] recipeImagesList;
    String[] userImage;
    String[] userName;
    int add;
    boolean relatedShown;
    Boolean notify;
    int relatedPos;
    int imagePos;
    String TAG_IMAGE;
    int i;
    int arrayListSize;
    Boolean load_recipe_Images;
    Boolean imagesLoaded;
    Boolean noimages;
    ArrayList<Recipe> relatedList;
     
    public class getRelatedAsync extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Void result) {

            try {
             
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

    boolean isToolTipShowing;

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
                        if (likes[i].equals("0") && likeflag[i].equals("1")) {
                            likes[i] = "1";
                        }

                    }
                   
                    load_recipe_Images = false;
                    imagesLoaded = true;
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

                document = getPrintableDocument(mRecipe.getRecipeName(), mRecipe.getDuration(), mRecipe.getServings(), "http://recipes.example/recipe/" + mRecipe.getShortCode(), bitmap, mRecipe.getIngredientsArrayList(), mRecipe.getDirectionsArrayList(), context);

                if ((document) != null)
                    savedFile = saveFile(mRecipe.getRecipeName(), document);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

    }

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
}
