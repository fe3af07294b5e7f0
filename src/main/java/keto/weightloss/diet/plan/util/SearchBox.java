/*
 * Builds a horizontal search bar in code: an auto-complete text field that suggests terms from an
 * in-memory list, plus a mic icon. A search runs when the keyboard's search or enter action fires
 * or a suggestion is picked, and the trimmed text goes to the registered SearchListener. A mic tap
 * asks the listener for voice search instead. Tapping the bar elsewhere opens it, focusing the
 * field and showing the keyboard, and close clears the text and hides the keyboard.
 */
package keto.weightloss.diet.plan.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

/**
 * The search bar of the recipe home: a text field with the past searches and keywords as predictions, and a mic
 */
public class SearchBox extends LinearLayout implements View.OnClickListener {

    public interface SearchListener {
        void onSearch(String searchTerm);

        void onVoiceSearch();
    }

    AutoCompleteTextView searchText;
    ImageView micImageView;
    ArrayAdapter<String> predictionsAdapter;
    /**
     * The list given to the adapter when the view is built.
     */
    ArrayList<String> predictions = new ArrayList<>();
    /**
     * Null until setSearchListener is called; searches and mic taps do nothing while it is null.
     */
    SearchListener searchListener;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        searchText = new AutoCompleteTextView(context);
        searchText.setSingleLine(true);
        // Makes the keyboard show a search action, which the editor-action listener below turns
        // into a search.
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Suggestions appear from the first typed character.
        searchText.setThreshold(1);
        predictionsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, predictions);
        searchText.setAdapter(predictionsAdapter);
        // Zero width with weight 1 makes the field take all the space the mic icon leaves.
        addView(searchText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        micImageView = new ImageView(context);
        micImageView.setId(R.id.search_imageView_mic);
        micImageView.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(micImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        micImageView.setOnClickListener(this);
        // Clicks on the bar outside its two children reach onClick with the bar itself as the
        // view, and that opens the bar.
        setOnClickListener(this);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the id reported for the enter key on a hardware keyboard, so enter
                // also searches.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    search();
                    // Returning true consumes the action, so the keyboard's default handling does
                    // not follow.
                    return true;
                }
                return false;
            }
        });
        // Picking a suggestion puts its text in the field before this listener runs, so the search
        // uses the chosen term.
        searchText.setOnItemClickListener((parent, view, position, id) -> search());
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public void setHint(String hint) {
        searchText.setHint(hint);
    }

    public String getSearchText() {
        return searchText.getText().toString();
    }

    public void setSearchText(String text) {
        searchText.setText(text);
    }

    /**
     * Add a term to the predictions, returns false if it is there already
     */
    public boolean addPrediction(String term) {
        // Null, empty and duplicate terms are rejected. The check is case-sensitive, so "Keto" and
        // "keto" can both be added.
        if (term == null || term.isEmpty() || predictions.contains(term)) {
            return false;
        }
        // Adding through the adapter rather than the list also refreshes the dropdown.
        predictionsAdapter.add(term);
        return true;
    }

    public void open(String searchTerm) {
        setVisibility(VISIBLE);
        // A null term keeps whatever text is already in the field.
        if (searchTerm != null) {
            searchText.setText(searchTerm);
        }
        // Focus comes first, because the soft keyboard is shown only for a focused view.
        searchText.requestFocus();
        // A failing input method call is printed and ignored, so the bar still opens without a
        // keyboard.
        try {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // close leaves visibility as it is; only open changes it.
        searchText.setText("");
        searchText.clearFocus();
        try {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void search() {
        if (searchListener != null) {
            // Leading and trailing spaces are trimmed, so "  keto bread " is sent as "keto bread",
            // and an empty field still calls onSearch with "".
            searchListener.onSearch(getSearchText().trim());
        }
    }

    @Override
    public void onClick(View view) {
        // Only the mic and the bar itself register this listener, so any click that is not the mic
        // comes from the bar.
        if (view == micImageView) {
            if (searchListener != null) {
                searchListener.onVoiceSearch();
            }
        } else {
            open(null);
        }
    }
}
