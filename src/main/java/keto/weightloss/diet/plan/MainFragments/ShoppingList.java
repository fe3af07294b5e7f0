/*
 * Shows the stored shopping list as one flat list in which each stored record becomes a header row
 * for its recipe, followed by one row per ingredient, and lets the user strike through, delete,
 * share and add items. onCreateView and refreshShoppingList both read every record from
 * CommentsDataSource into four parallel arrays, then flatten them into three parallel lists,
 * check_position, ingr_list and url_strike, which share one index per row. MyCustomAdapter reads
 * those lists by position. Each edit it makes writes to the data source and then calls
 * refreshShoppingList, which rebuilds the lists and sets a new adapter. The activity's floating
 * action button, bound in onResume, adds personal items along the same path.
 */
package keto.weightloss.diet.plan.MainFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.BaseValues;
import keto.weightloss.diet.plan.Data.Comment;
import keto.weightloss.diet.plan.Data.CommentsDataSource;
import keto.weightloss.diet.plan.ModelClasses.Recipe;
import keto.weightloss.diet.plan.OtherFragments.WebViewFragment;
import keto.weightloss.diet.plan.R;

/**
 * Keeps the data source and the flattened row lists in fields so that the adapter's click
 * listeners, which run long after getView returns, can read and change them.
 */
public class ShoppingList extends Fragment {

    /**
     * Records as last read from the data source; the code treats each one as a recipe whose text
     * holds newline-separated ingredients.
     */
    List<Comment> values;
    private CommentsDataSource datasource;
    ListView shopping_listview;

    /**
     * Per-record copies of the ingredient text, check flags, url and title, indexed like values;
     * they have 1000 slots and the copy loops index them by record number.
     */
    String[] list_array;
    String[] check_array;
    /**
     * Per record; copied into the header row's url_strike entry and later used as the recipe's
     * short code when opening the recipe.
     */
    String[] url_array;
    String[] cat_array;
    private static final String TAG = "ShoppingList";
    BaseValues mBaseValues;
    // row type per list position: "title" for a recipe header, "timeText" for an ingredient
    ArrayList<String> check_position;
    /**
     * Number of flattened rows, header and ingredient rows together; getCount returns this instead
     * of the length of the adapter's backing array.
     */
    int count_list_array = 0;
    /**
     * Text per row: the record's title for a header row, or one ingredient line for an ingredient
     * row.
     */
    ArrayList<String> ingr_list;
    /**
     * Per row: the record's url for a header row, or the check flag "1" (struck through) or "0"
     * for an ingredient row.
     */
    ArrayList<String> url_strike;

    /**
     * Set after the first onCreateView, so the analytics event and the ad counter run once per
     * fragment instance even when its view is rebuilt, as on return from the back stack.
     */
    boolean logged=false;
    /**
     * Empty-list hint panel; hidden on inflate and made visible only by showHint.
     */
    RelativeLayout mHintLayout = null;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try{
            // Reads the saved language code, defaulting to "en"; any other code is passed to
            // MainActivity.fixupLocale before the layout is inflated.
            String languageToLoad  = getActivity().getSharedPreferences(getActivity().getPackageName(), 0).getString("lang", "en");

            Locale locale = new Locale(languageToLoad);

            if (!languageToLoad.equals("en")) {

                MainActivity.fixupLocale(getActivity(), locale);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }


        View view = inflater.inflate(R.layout.shopping_layout, container, false);

        try{
            mHintLayout = view.findViewById(R.id.emptyHint);
            // Hidden until the content check at the end of this method decides whether to show it.
            mHintLayout.setVisibility(View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();

        }

        try{
            // Shared values object from the host activity, used later to send list changes; if the
            // cast fails the field stays null and each later send call ends in its own catch
            // block.
            mBaseValues = ((MainActivity)getActivity()).mBaseValues;
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Fresh arrays and lists, so a rebuilt view never keeps rows from an earlier pass.
        list_array = new String[1000];
        check_array = new String[1000];
        url_array = new String[1000];
        cat_array = new String[1000];

        check_position = new ArrayList<>();
        ingr_list= new ArrayList<>();
        url_strike = new ArrayList<>();
        datasource = new CommentsDataSource(getActivity());
        // Opened here and closed in onDestroy; the listeners and refreshShoppingList write through
        // it in between.
        datasource.open();
        values = datasource.getAllComments();
        // Copies each record's four fields into the arrays at the record's own index.
        for (int i = 0; i < values.size(); i++) {

            list_array[i] = values.get(i).getComment();
            cat_array[i] = values.get(i).getCat();
            url_array[i] = values.get(i).geturl();
            check_array[i] = values.get(i).getCheck();
        }

        try {
            getActivity().setTitle(getString(R.string.shop_list_title));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Records whether sample records and real records exist, so the branch after the loop can
        // choose between seeding the sample, removing it, or showing the hint.
        boolean isSamplePresent=false;
        boolean isOtherItemPresent=false;

        for (int i = 0; i < values.size(); i++) {

            try{
                // Each record first adds a header row: its title as the text and its url in
                // url_strike.
                check_position.add("title");
                ingr_list.add(cat_array[i]);
                url_strike.add(url_array[i]);
                // A title containing the localized sample word in parentheses marks the seeded
                // example recipe; any other title counts as a real item.
                if(cat_array[i].contains("("+getString(R.string.sample)+")")){
                    isSamplePresent=true;
                }
                else{
                    isOtherItemPresent=true;
                }
                // Ingredient j of the text is paired with flag j of the comma list. Example: text
                // "eggs\nmilk" with flags "1,0" gives a header row, then "eggs" struck through and
                // "milk" not.
                String[] ingredients = list_array[i].split("\n");
                String[] chk = check_array[i].split(",");
                for(int j=0;j<ingredients.length;j++){
                    check_position.add("timeText");
                    try {
                        ingr_list.add(ingredients[j]);
                        try {
                            // When the flag list is shorter than the ingredient list, the
                            // out-of-bounds read is caught and the row defaults to "0", not
                            // struck.
                            url_strike.add(chk[j]);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            url_strike.add("0");
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        break;
                    }

                }
            }
            catch (Exception e){
                // Each row's three adds happen before any call that can throw, so after a failure
                // part way through a record the three lists still have equal length and the rows
                // already added stay.
                e.printStackTrace();
            }

        }
        // Total row count; example: two records with two and one ingredients give 2 headers plus 3
        // ingredients, 5 rows.
        count_list_array = check_position.size();
        shopping_listview = (ListView) view.findViewById(R.id.shoppingListView);
        // The array passed in only fills ArrayAdapter's backing store; the rows shown come from
        // the flattened lists by position.
        MyCustomAdapter adapter1 = new MyCustomAdapter(getActivity(), 1, list_array);

        shopping_listview.setAdapter(adapter1);
        // Analytics event and ad counter run only on this instance's first view creation, guarded
        // by logged.
        if(!logged) {

            try {
                BaseValues.logAnalytics("ShoppingList", "Language- " + BaseValues.selected_language, "number of items= " + count_list_array, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ((MainActivity)getActivity()).incrOfflineAdCounter("shopping list");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        logged=true;

        // No rows at all: show the hint and, on the non-cancelable dialog's OK, seed the example
        // recipe.
        if (count_list_array==0) {

            showHint("shoppinglist");

            new AlertDialog.Builder(getActivity())

                    .setTitle(getString(R.string.shop_list_empty))
                    .setCancelable(false)
                    .setMessage(getString(R.string.shoplist))
                    .setIcon(R.drawable.shoplist)
                    .setPositiveButton(getString(R.string.ok_button),

                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    try {
                                        // Seeds five sample ingredients under one sample title,
                                        // then sets three of them to "1" through UpdateComment, so
                                        // the example shows both struck and unstruck rows.
                                        datasource.createComment("1 1/2 cups bananas mashed ripe", "Banana Cake ("+getString(R.string.sample)+")", getString(R.string.sample));
                                        datasource.createComment("2 teaspoons lemon juice", "Banana Cake ("+getString(R.string.sample)+")", getString(R.string.sample));
                                        datasource.UpdateComment("Banana Cake ("+getString(R.string.sample)+")","2 teaspoons lemon juice" ,"1");
                                        datasource.createComment("3 cups flour", "Banana Cake ("+getString(R.string.sample)+")", getString(R.string.sample));
                                        datasource.UpdateComment("Banana Cake ("+getString(R.string.sample)+")","3 cups flour" ,"1");
                                        datasource.createComment("1/2 teaspoons baking soda", "Banana Cake ("+getString(R.string.sample)+")", getString(R.string.sample));
                                        datasource.createComment("1/4 teaspoon salt", "Banana Cake ("+getString(R.string.sample)+")", getString(R.string.sample));
                                        datasource.UpdateComment("Banana Cake ("+getString(R.string.sample)+")","1/4 teaspoon salt" ,"1");
                                        // Reloads so the new sample rows appear without recreating
                                        // the fragment.
                                        refreshShoppingList();
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }).show();


        }
        else if(isOtherItemPresent && isSamplePresent){
            try{
                datasource.deleteAllComments("Banana Cake ("+getString(R.string.sample)+")");
                refreshShoppingList();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        else if(!isOtherItemPresent && isSamplePresent){
            showHint("shoppinglist");
        }


        return view;
    }



    @Override
    public void onDestroy() {
        // The button belongs to the activity, so it is hidden here and in onPause to keep this
        // screen's add action off other screens.
        try{
            ((MainActivity)getActivity()).mFloatingActionButton.hide();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Closes whichever data source is in the field, the one from onCreateView or the
            // latest from refreshShoppingList.
            datasource.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {



        try{
            // Rebinds the activity's shared button to this screen's add action each time the
            // fragment comes back to the front, since other screens may have changed it.
            initialiseFab();
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Other screens change these shared activity views, so the toolbar is shown, the search
        // box hidden and the title set again on every resume.
        try{
            ((MainActivity)getActivity()).toolbar.setVisibility(View.VISIBLE);
            ((MainActivity)getActivity()).mSearchBox.setVisibility(View.GONE);
            getActivity().setTitle(getString(R.string.shop_list_title));


        }
        catch (Exception e){
            e.printStackTrace();
        }

        try{
            ((MainActivity)getActivity()).appBarLayout.setExpanded(true, false);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The activity's tab strip is not used on this screen.
            getActivity().findViewById(R.id.tabs).setVisibility(View.GONE);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Turns the activity's floating button into an add button that opens a dialog for one
     * free-text personal item.
     */
    public void initialiseFab(){
        try{
            ((MainActivity)getActivity()).mFloatingActionButton.setImageResource(R.drawable.ic_action_new);
            ((MainActivity)getActivity()).mFloatingActionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        final Dialog options_dialog = new Dialog(getActivity());

                        options_dialog.setCancelable(true);
                        options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        options_dialog.setContentView(R.layout.personal_ingredient_dialog);
                        try {
                            BaseValues.logAnalytics("ShoppingList", "personal shoppingList item", "Language- " + BaseValues.selected_language+" Country- "+BaseValues.simcountry, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final EditText mEditText=(EditText)options_dialog.findViewById(R.id.editText_import);
                        CardView card_view =(CardView)options_dialog.findViewById(R.id.card_view);
                        card_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                try {

                                    // Only non-empty text is stored; tapping the card with an
                                    // empty field leaves the dialog open.
                                    if(mEditText.getText()!=null&&!mEditText.getText().toString().isEmpty()){

                                        // Apostrophes are stripped before storing; the personal
                                        // list title is passed as both the record title and the
                                        // third argument.
                                        datasource.createComment(mEditText.getText().toString().replaceAll("'",""), getString(R.string.personal_shoppinglist_title), getString(R.string.personal_shoppinglist_title));
                                        options_dialog.cancel();

                                        // Reloads right after storing so the new item shows at
                                        // once; the send and log calls that follow each catch
                                        // their own failures.
                                        refreshShoppingList();
                                        try {
                                            mBaseValues.sendShoppingListData(getActivity(), "Personal List", mEditText.getText().toString(), true );
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        try {
                                            BaseValues.logAnalytics("ShoppingList", "personal shoppingList item added", mEditText.getText().toString(), false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });



                        options_dialog.show();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }

            });

            ((MainActivity)getActivity()).mFloatingActionButton.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        try{
            ((MainActivity)getActivity()).mFloatingActionButton.hide();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();

    }


    /**
     * Repeats the load and flatten steps of onCreateView, so the three row lists, the row count
     * and the adapter all match the data source after any change; it does not run the sample
     * checks or show dialogs.
     */
    void refreshShoppingList(){

        try{
            list_array = new String[1000];
            check_array = new String[1000];
            url_array = new String[1000];
            cat_array = new String[1000];

            check_position = new ArrayList<>();
            ingr_list= new ArrayList<>();
            url_strike = new ArrayList<>();
            // Opens a new data source and replaces the field, so later writes and the close in
            // onDestroy use this one.
            datasource = new CommentsDataSource(getActivity());
            datasource.open();
            values = datasource.getAllComments();
            for (int i = 0; i < values.size(); i++) {

                list_array[i] = values.get(i).getComment();
                cat_array[i] = values.get(i).getCat();
                url_array[i] = values.get(i).geturl();
                check_array[i] = values.get(i).getCheck();
            }

            try {
                getActivity().setTitle(getString(R.string.shop_list_title));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same flattening as onCreateView: one header row per record, then one row per
            // ingredient with its flag or "0".
            for (int i = 0; i < values.size(); i++) {

                try{
                    check_position.add("title");
                    ingr_list.add(cat_array[i]);
                    url_strike.add(url_array[i]);
                    if(cat_array[i].contains("("+getString(R.string.sample)+")")){

                    }
                    String[] ingredients = list_array[i].split("\n");
                    String[] chk = check_array[i].split(",");
                    for(int j=0;j<ingredients.length;j++){
                        check_position.add("timeText");
                        try {
                            ingr_list.add(ingredients[j]);
                            try {
                                url_strike.add(chk[j]);
                            }
                            catch (Exception e){
                                e.printStackTrace();
                                url_strike.add("0");
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            break;
                        }

                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }

            count_list_array = check_position.size();
            MyCustomAdapter adapter1 = new MyCustomAdapter(getActivity(), 1, list_array);

            // A new adapter makes the list redraw every row from the rebuilt lists.
            shopping_listview.setAdapter(adapter1);
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Adapter whose row at position pos is built from check_position, ingr_list and url_strike at
     * pos, not from the array given to the constructor.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {


        public MyCustomAdapter(Context context, int textViewResourceId,
                               String[] objects) {
            super(context, textViewResourceId, objects);

        }

        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();


            if (check_position.get(pos).equals("title")) {

                convertView = inflater.inflate(R.layout.recipe_shoplist,
                        null);
                final TextView ing = (TextView) convertView
                        .findViewById(R.id.subtitledir2);
                try{
                    // Titles are shown in upper case; a null title throws here and is caught,
                    // leaving the layout's own text.
                    ing.setText(ingr_list.get(pos).toUpperCase());
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // Loads the font from assets anew for every header row drawn.
                ing.setTypeface(getTypefaceExtraBold());

                View line_view = (View)convertView.findViewById(R.id.line_view);

                // The first row has no divider above it.
                if(pos==0){
                    line_view.setVisibility(View.GONE);
                }

                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // Sample recipes get no options dialog, so tapping their header does
                            // nothing.
                            if (ingr_list.get(pos) != null && !ingr_list.get(pos).contains("(" + getString(R.string.sample) + ")")) {
                                final Dialog options_dialog = new Dialog(getActivity());

                                options_dialog.setCancelable(true);
                                options_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                options_dialog.setContentView(R.layout.shoppinglist_options);
                                try {
                                    BaseValues.logAnalytics("ShoppingList", "Shopping list options", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                options_dialog.show();


                                TextView Share_shopping_list = (TextView) options_dialog.findViewById(R.id.Share_shopping_list);
                                TextView Delete_all = (TextView) options_dialog.findViewById(R.id.Delete_all_ingredients);
                                TextView View_recipe = (TextView) options_dialog.findViewById(R.id.View_recipe);
                                TextView recipe_options_header = (TextView) options_dialog.findViewById(R.id.recipe_options_header);

                                recipe_options_header.setText(ingr_list.get(pos));
                                if (ingr_list.get(pos) != null) {
                                    // The personal list has no recipe behind it, so its View
                                    // recipe option is hidden.
                                    if (ingr_list.get(pos).equals(getString(R.string.personal_shoppinglist_title))) {
                                        View_recipe.setVisibility(View.GONE);
                                    }
                                }


                                Share_shopping_list.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            // Builds the share text from the header and the
                                            // ingredient rows directly after it, stopping at the
                                            // next header or the list end. Example: header "Soup"
                                            // at 0, "eggs" at 1, "milk" at 2, header at 3 gives
                                            // "1. eggs" and "2. milk".
                                            int j = pos + 1;
                                            String rec1 = "\n\rRecipe: " + ingr_list.get(pos) + "\n\r";
                                            String rec2 = rec1 + "\n\r" + getString(R.string.ingredients);
                                            int x = 1;
                                            while (j < check_position.size() && (check_position.get(j).equals("timeText"))) {
                                                rec2 = rec2 + "\n\r" + x + ". " + (ingr_list.get(j));
                                                j = j + 1;
                                                x += 1;
                                            }

                                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                            sharingIntent.setType("text/plain");
                                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shop_list_share_text) + " "
                                                    + getString(R.string.app_name));

                                            // The body ends with the app invite text and link
                                            // carrying the referral id from BaseValues.
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, rec2 + "\n\n\r" + getString(R.string.get_app) + " " + getString(R.string.share_url_with_invite) + BaseValues.referalId + "  #thecookbk");
                                            // The chooser lets the user pick which app receives
                                            // the text.
                                            startActivity(Intent.createChooser(sharingIntent, ""));
                                            options_dialog.cancel();
                                            try {
                                                BaseValues.logAnalytics("ShoppingList", "Shopping list share", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                                Delete_all.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Asks for confirmation before every ingredient of this
                                        // recipe is removed.
                                        new AlertDialog.Builder(getActivity())

                                                .setTitle(getString(R.string.confirm))
                                                .setMessage(getString(R.string.delete_all_shoplist))
                                                .setPositiveButton(getString(R.string.delete),

                                                        new DialogInterface.OnClickListener() {

                                                            public void onClick(DialogInterface dialog,
                                                                                int whichButton) {
                                                                try {
                                                                    // Deletes all records under this header's title,
                                                                    // then reloads the list; the report and log calls
                                                                    // after it each catch their own failures.
                                                                    datasource.deleteAllComments(ingr_list.get(pos));

                                                                    refreshShoppingList();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();

                                                                }

                                                                try {
                                                                    mBaseValues.sendShoppingListData(getContext(), url_strike.get(pos), "1", false);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                                try {
                                                                    BaseValues.logAnalytics("ShoppingList", "Shopping list delete recipe", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                            }
                                                        }).setNegativeButton(getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {

                                                    public void onClick(DialogInterface dialog,
                                                                        int whichButton) {             // cancel tapped
                                                    }
                                                }).show();
                                        // The options dialog closes as soon as the confirmation
                                        // opens; the confirmation's buttons work on their own.
                                        options_dialog.cancel();

                                    }
                                });
                                View_recipe.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            options_dialog.cancel();
                                            FragmentTransaction fragmentManager = getActivity().getSupportFragmentManager().beginTransaction();

                                            Fragment newContent = new RecipeFragment();

                                            try {
                                                fragmentManager.setCustomAnimations(android.R.anim.fade_in,android.R.anim.fade_out);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            Bundle arg = new Bundle();

                                            Recipe mRecipe = new Recipe();
                                            // The header row's url_strike entry holds the record's
                                            // url, passed as the recipe's short code together with
                                            // its title.
                                            mRecipe.setShortCode(url_strike.get(pos));
                                            mRecipe.setRecipeName(ingr_list.get(pos));

                                            arg.putSerializable("recipe", mRecipe);
                                            newContent.setArguments(arg);
                                            // showing back navigation button
                                            if (((MainActivity) getActivity()).getSupportActionBar() != null) {
                                                ((MainActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                            }
                                            try {
                                                BaseValues.logAnalytics("ShoppingList", "Shopping list view recipe", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // replacing fragment
                                            fragmentManager.replace(R.id.frame_container, newContent);
                                            // The back stack entry is named with the recipe title,
                                            // so back returns to this list.
                                            fragmentManager.addToBackStack(ingr_list.get(pos));
                                            // Commit the transaction
                                            fragmentManager.commit();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {


                // Ingredient row: its text, strike-through state and tap and long-press handlers.
                convertView = inflater.inflate(R.layout.shoppinglist_ingredients,
                        null);
                final TextView chk = (TextView) convertView
                        .findViewById(R.id.ingretextPOP);
                chk.setText(ingr_list.get(pos));

                // A freshly inflated view has no tag, so it starts as "1", meaning not struck; "2"
                // means struck through.
                if(chk.getTag()==null){
                    chk.setTag("1");
                }

                // A stored flag of "1" draws the strike-through and sets the tag to match, so the
                // first tap clears it.
                if (url_strike.get(pos).equals("1")) {
                    chk.setPaintFlags(chk.getPaintFlags()
                            | Paint.STRIKE_THRU_TEXT_FLAG);
                    chk.setTag("2");

                }


                // Long press asks for confirmation, then deletes only this ingredient.
                convertView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        try{
                            new AlertDialog.Builder(getActivity())

                                    .setTitle(getString(R.string.confirm) )
                                    .setCancelable(true)
                                    .setMessage(getString(R.string.delete_one_shoplist))
                                    .setPositiveButton(getString(R.string.delete),

                                            new DialogInterface.OnClickListener() {

                                                public void onClick(DialogInterface dialog,
                                                                    int whichButton) {
                                                    try{
                                                        // Walks back from the row above to the nearest
                                                        // header, which is this ingredient's recipe; every
                                                        // ingredient row follows a header, so the walk stops
                                                        // at zero or above. Example: pos 2 under a header at
                                                        // 0 stops at i = 0.
                                                        int i = pos - 1;
                                                        while (!check_position.get(i).equals("title")) {
                                                            i -= 1;
                                                        }


                                                        // Deletes by recipe title and ingredient text, then
                                                        // reloads the list.
                                                        datasource.deleteComment(ingr_list.get(i),
                                                                ingr_list.get(pos));

                                                        refreshShoppingList();

                                                        try {
                                                            mBaseValues.sendShoppingListData(getContext(), url_strike.get(i), ingr_list.get(pos), false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }

                                                        try{
                                                            BaseValues.logAnalytics("ShoppingList", "Shopping list delete ingredient", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                                        } catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                    catch (Exception e){
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }).setNegativeButton(getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            // cancel tapped
                                        }
                                    }).show();
                        } catch(Exception e){
                            e.printStackTrace();
                        }

                        // Returning true consumes the long press, so the tap listener does not
                        // also toggle the row.
                        return true;
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A tap toggles the row: tag "1" becomes "2" with "1" stored, tag "2" goes
                        // back to "1" with "0" stored, each time under the recipe title found by
                        // walking back to the header.
                        if (chk.getTag().toString().equals("1")) {
                            try {

                                int i = pos - 1;
                                while (!check_position.get(i).equals("title")) {
                                    i -= 1;
                                }

                                chk.setPaintFlags(chk.getPaintFlags()
                                        | Paint.STRIKE_THRU_TEXT_FLAG);
                                chk.setTag("2");
                                // Updates the in-memory flag too, so a redraw before the next
                                // reload keeps the new state.
                                url_strike.set(pos, "1");

                                datasource.UpdateComment(ingr_list.get(i),
                                        ingr_list.get(pos), "1");
                                try {
                                    BaseValues.logAnalytics("ShoppingList", "Shopping list check ingredient", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            int i = pos - 1;
                            while (!check_position.get(i).equals("title")) {
                                i -= 1;
                            }

                            chk.setPaintFlags(chk.getPaintFlags()
                                    & (~Paint.STRIKE_THRU_TEXT_FLAG));
                            chk.setTag("1");
                            url_strike.set(pos, "0");

                            datasource.UpdateComment(ingr_list.get(i),
                                    ingr_list.get(pos), "0");
                            try {
                                BaseValues.logAnalytics("ShoppingList", "Shopping list un-check ingredient", "Language- " + BaseValues.selected_language + " Country- " + BaseValues.simcountry, false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
            return convertView;
        }


        @Override
        public int getCount() {
            // Row count from the flattened lists rather than the 1000-slot backing array, so only
            // real rows are drawn.
            return count_list_array;

        }
    }


    /**
     * Shows the empty-list hint when source is "shoppinglist"; any other value does nothing.
     */
    public void showHint(String source) {
        try {
            switch (source) {
                case "shoppinglist":

                    // The tutorial chip is set up only when the selected language is English.
                    if (BaseValues.selected_language.equals("en")) {
                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setVisibility(View.VISIBLE);
                        ((TextView) mHintLayout.findViewById(R.id.topchiptextTutorial)).setText(R.string.view_tutorial);

                        mHintLayout.findViewById(R.id.topchipLinearLayoutTutorial).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{

                                    // Opens the tutorial page in a web view fragment through
                                    // MainActivity.openFragment and logs the open.
                                    WebViewFragment mFragment = new WebViewFragment();
                                    Bundle args = new Bundle();
                                    args.putString("url", "https://tutorials.example/stories/shoppinglist-walkthrough");
                                    mFragment.setArguments(args);
                                    args.putBoolean("params", false);
                                    args.putString("title", "Tutorial");

                                    MainActivity.openFragment(mFragment, "Tutorial", getActivity().getSupportFragmentManager(), false);
                                    BaseValues.logAnalytics("Tutorials", "Mealplan tutorials webview opened", BaseValues.selected_language, false);

                                }
                                catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // The hint panel is shown for every language; only the tutorial chip depends
                    // on English.
                    mHintLayout.setVisibility(View.VISIBLE);
                    BaseValues.logAnalytics("Tutorials", "ShoppingList empty hint shown", BaseValues.selected_language, false);

                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Creates the typeface from the bundled font file on each call, with no caching here.
     */
    public Typeface getTypefaceExtraBold() {

        Typeface typefaceExtraBold = Typeface.createFromAsset(
                getActivity().getAssets(), "WorkSans-ExtraBold.ttf");

        return typefaceExtraBold;
    }

}
