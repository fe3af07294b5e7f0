/*
 * Holds one recipe as a serializable model whose setters clean up raw strings and derive extra
 * state from them. setShortCode seeds the displayed rating from the code's digits, and setImgUrl
 * derives a thumbnail URL. setIngredients turns a JSON array into an ingredient list and passes a
 * trailing nutrition object to setCalorieJsonString, which fills the per-nutrient values. Setters
 * for calories and servings store "-" for missing input, and several getters turn such
 * placeholders back into empty strings. Parse failures are caught and printed, so callers see
 * nulls or earlier values instead of exceptions.
 */
package keto.weightloss.diet.plan.ModelClasses;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Recipe implements Serializable {
    /**
     * Changing this id makes previously serialized Recipe objects unreadable.
     */
    static final long serialVersionUID = 727566175075960653L;
    private String recipe_name = "";
    private String ingredients;
    /**
     * Null until setIngredients runs; setNewIngredientsServing compares against its size, so it
     * needs setIngredients to have been called first.
     */
    ArrayList<String> ingredientsArrayList;
    private String calorieJsonString;
    private String calValue, fatValue, carbValue, protValue, sugValue;
    private String img_url;
    private String short_code;
    private String short_code_original;
    private String duration;
    private String servings;
    private String calorieValue;
    private String directions;
    /**
     * Filled only by setDirectionsString; setDirectionsJobj leaves it untouched.
     */
    private ArrayList<String> DirArrayListnew;
    private String favcount;
    private String added_on_collections = "0";
    private String thumb_url = "";
    private String collectionsList = "";
    private String adImg, adText, adDeeplink, adPackage;
    private String type = "category";
    private String importSource = "";
    private String deeplink = "";
    private String infoJsonArray = null;
    private String mPopInAdString = null;
    /**
     * Kept as 4.7 unless setShortCode derives a value successfully.
     */
    private float rating = (float) 4.7;
    private int portionCount = 1;

    public String getShortCode() {
        return short_code;
    }

    /**
     * Any rating of 3 or below is reset to 4.7 before it is returned, and the reset is stored in
     * the field.
     */
    public float getRating() {
        try {
            if (rating <= 3) {
                rating = (float) 4.7;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rating;
    }

    public void setShortCode(String short_code) {
        this.short_code = short_code;
        try {
            // Derive a stable rating between 3.6 and 4.9 from the digits of the short code
            String digits = short_code.replaceAll("[^\\d.]", "");
            digits = digits.trim();
            int index = 5;
            try {
                // Caps the prefix at the available digits, e.g. digits "42" give index 2, so
                // substring cannot run past the end.
                if (index > digits.length()) {
                    index = digits.length();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Takes up to five leading digits and appends "4", e.g. "ab12345678" gives "123454";
            // with no digits at all the seed is just 4. A dot kept by the filter, as in "1.2",
            // makes parseInt throw.
            int code = Integer.parseInt(digits.substring(0, index) + "4");
            // A fixed seed always yields the same first float, so a given short code always maps
            // to the same rating.
            rating = new Random(code).nextFloat() * 1.3000002F + 3.6F;
        } catch (Exception e) {
            Log.e("Shortcode", short_code);
            e.printStackTrace();
        }
    }

    public String getShort_code_original() {
        return short_code_original;
    }

    public void setShort_code_original(String short_code_original) {
        this.short_code_original = short_code_original;
    }

    public String getDuration() {
        // Both a null and the literal strings "null" or "-" come back as an empty string.
        if (duration != null && !duration.equals("null") && !duration.equals(null) && !duration.equals("-")) {
            return duration;
        } else
            return "";
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCalorieValue() {
        if (calorieValue != null && !calorieValue.equals("null") && !calorieValue.equals(null) && !calorieValue.equals("-")) {
            return calorieValue;
        } else
            return "";
    }

    /**
     * Null, empty or any-case "null" is stored as "-", which getCalorieValue then reports as "".
     */
    public void setCalorieValue(String calorieValue) {
        if (calorieValue == null || calorieValue.equals("") || calorieValue.toLowerCase().equals("null"))
            this.calorieValue = "-";
        else
            this.calorieValue = calorieValue;
    }

    public String getDirections() {
        return directions;
    }

    /**
     * Splits on the same "\r\n\n" separator that setDirectionsJobj writes, giving one list entry
     * per step.
     */
    public void setDirectionsString(String directions) {

        this.directions = directions;
        try {
            String[] jsonarr = directions.split("\r\n\n");
            DirArrayListnew = new ArrayList<>(Arrays.asList(jsonarr));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the JSON array's entries into one string, each entry followed by "\r\n\n"; unparsable
     * input leaves directions empty. The step list is not rebuilt here.
     */
    public void setDirectionsJobj(String directions) {
        try {
            this.directions = "";
            JSONArray jsonArrayDirection = new JSONArray(directions);
            for (int i = 0; i < jsonArrayDirection.length(); i++) {
                try {
                    this.directions = this.directions +
                            jsonArrayDirection.getString(i)
                            + "\r\n\n";
                } catch (Exception e) {
                    e.printStackTrace();
                    this.directions = this.directions +
                            jsonArrayDirection.getString(i)
                            + "\r\n\n";
                }
            }
        } catch (Exception e) {
            this.directions = "";
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless setDirectionsString has been called.
     */
    public ArrayList<String> getDirectionsArrayList() {
        try {
            return DirArrayListnew;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getIngredients() {
        return ingredients;
    }

    /**
     * The list is replaced before parsing, so invalid JSON leaves it empty, and an exception
     * partway through keeps only the entries added so far.
     */
    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;

        ingredientsArrayList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(ingredients);
            String name;
            for (int i = 0; i < array.length(); i++) {
                // Only the last element can be the nutrition object, detected by the text "cal":
                // in its string form. An entry whose cal value is the bare "Calories:" label is
                // dropped without updating the nutrition values.
                if (i == array.length() - 1 && array.getString(i).contains("\"cal\":")) {
                    if (!array.getString(i).contains("\"cal\":\"Calories:\""))
                        setCalorieJsonString(array.getString(i));
                } else {
                    name = array.getString(i);
                    // Every apostrophe is removed from each ingredient line.
                    name = QUOTE_PATTERN.matcher(name).replaceAll("");
                    ingredientsArrayList.add(name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * LITERAL matches the apostrophe as plain text, not as a regex.
     */
    private static final Pattern QUOTE_PATTERN = Pattern.compile("\'", Pattern.LITERAL);

    /**
     * Accepts rescaled ingredients only when their count matches the current list. For example, 8
     * current items against a 9-element array whose last element is nutrition data gives 8, so the
     * array is applied and servings becomes the portion. Otherwise it returns false and changes
     * nothing.
     */
    public boolean setNewIngredientsServing(String newIngredients, int portion) {
        ArrayList<String> newingredientsArrayList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(newIngredients);
            String name;
            for (int i = 0; i < array.length(); i++) {

                if (i == array.length() - 1 && array.getString(i).contains("\"cal\":"))
                    continue;
                name = array.getString(i);
                name = QUOTE_PATTERN.matcher(name).replaceAll("");
                newingredientsArrayList.add(name);
            }
            if (newingredientsArrayList.size() == ingredientsArrayList.size()) {
                setIngredients(newIngredients);
                setServings(portion + "");
                return true;
            } else Log.e("servings", "count mismatch");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("servings", "error");
        }
        return false;
    }

    public ArrayList<String> getIngredientsArrayList() {
        return ingredientsArrayList;
    }

    public String getServings() {
        return servings;
    }

    /**
     * Null, empty or "null" becomes "-"; unlike the calorie getter, getServings returns "-" as
     * stored.
     */
    public void setServings(String servings) {
        if (servings == null || servings.isEmpty() || servings.equals("null"))
            this.servings = "-";
        else this.servings = servings;
    }

    public String getRecipeName() {
        return recipe_name;
    }

    public void setRecipeName(String recipe_name) {
        this.recipe_name = recipe_name;
    }

    public String getImgUrl() {
        return img_url;
    }

    public void setImgUrl(String img_url) {
        this.img_url = img_url;
        try {
            if (img_url != null) {
                // Every "-m" and "-l" in the URL becomes "-s", e.g. "pic-m.jpg" gives "pic-s.jpg".
                // Without either marker, thumb_url keeps its previous value.
                if (img_url.contains("-m") || img_url.contains("-l")) {
                    thumb_url = img_url.replace("-m", "-s").replace("-l", "-s");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getFavcount() {
        // "null" in any case and "-" are reported as an empty string.
        if (favcount != null && !favcount.toLowerCase().equals("null") && !favcount.equals("-")) {
            return favcount;
        } else
            return "";
    }

    public void setFavcount(String favcount) {
        if (favcount != null) {
            this.favcount = favcount;
        } else
            this.favcount = "";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImportSource() {
        return importSource;
    }

    public void setImportSource(String importSource) {
        this.importSource = importSource;
    }

    /**
     * Falls back to the full image URL when no thumbnail was derived.
     */
    public String getThumb_url() {
        if (thumb_url != null && !thumb_url.isEmpty())
            return thumb_url;
        else return img_url;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    /**
     * Parses the stored text on each call and returns null when parsing throws, e.g. when nothing
     * was set or the text is not a JSON object.
     */
    public JSONObject getInfoJsonArray() {
        try {
            return new JSONObject(infoJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setInfoJsonArray(String infoJsonArray) {
        this.infoJsonArray = infoJsonArray;
    }


    /**
     * True only after setmPopInAdString has stored a non-empty "image" value.
     */
    public boolean isPopinADCatEnabled() {
        return (adImg != null) && (!adImg.equals(""));
    }

    public String getAdImg() {
        return adImg;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdDeeplink() {
        return adDeeplink;
    }

    public String getAdPackage() {
        return adPackage;
    }

    /**
     * The raw string is kept only if it parses as a JSON object. Each key is read separately, so a
     * missing key leaves that field at its earlier value while the others still update.
     */
    public void setmPopInAdString(String jsonData) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonData);
            mPopInAdString = jsonData;
            try {
                adImg = jsonObject.getString("image");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                adText = jsonObject.getString("text");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                adDeeplink = jsonObject.getString("deeplink");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                adPackage = jsonObject.getString("package");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getmPopInAdString() {
        return mPopInAdString;
    }

    public String getCollectionsList() {
        return collectionsList;
    }

    public void setCollectionsList(String collectionsList) {
        this.collectionsList = collectionsList;
    }

    public String getAdded_on_collections() {
        return added_on_collections;
    }

    public void setAdded_on_collections(String added_on_collections) {
        this.added_on_collections = added_on_collections;
    }


    public String getCalorieJsonString() {
        return calorieJsonString;
    }

    /**
     * The raw string is stored even when it fails to parse.
     */
    public void setCalorieJsonString(String calorieJsonString) {
        this.calorieJsonString = calorieJsonString;
        try {

            JSONObject mJsonObject = new JSONObject(this.calorieJsonString);

            try {
                // cal, fat, carb and prot are read in one block, so a missing key throws and skips
                // the rest. For example, {"cal":"250","fat":"0","carb":"5","prot":"20"} sets cal
                // 250, carb 5 and prot 20 but leaves fat unchanged, because "" and "0" are
                // ignored.
                if (mJsonObject.getString("cal") != null && !mJsonObject.getString("cal").equals("") && !mJsonObject.getString("cal").equals("0"))
                    calValue = mJsonObject.getString("cal");
                if (mJsonObject.getString("fat") != null && !mJsonObject.getString("fat").equals("") && !mJsonObject.getString("fat").equals("0"))
                    fatValue = mJsonObject.getString("fat");
                if (mJsonObject.getString("carb") != null && !mJsonObject.getString("carb").equals("") && !mJsonObject.getString("carb").equals("0"))
                    carbValue = mJsonObject.getString("carb");
                if (mJsonObject.getString("prot") != null && !mJsonObject.getString("prot").equals("") && !mJsonObject.getString("prot").equals("0"))
                    protValue = mJsonObject.getString("prot");
                try {
                    // Sugar is optional, so it is read only when the key exists.
                    if (mJsonObject.has("sug")) {
                        if (mJsonObject.getString("sug") != null && !mJsonObject.getString("sug").equals("") && !mJsonObject.getString("sug").equals("0"))
                            sugValue = mJsonObject.getString("sug");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCalValue() {
        return calValue;
    }

    public String getFatValue() {
        return fatValue;
    }

    public String getCarbValue() {
        return carbValue;
    }

    public String getProtValue() {
        return protValue;
    }

    public String getSugValue() {
        return sugValue;
    }
}
