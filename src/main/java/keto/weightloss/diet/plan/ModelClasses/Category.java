/*
 * Holds one recipe category: its names, image, follow state, display options and the recipes it
 * lists. The recipe list arrives as a JSON array string. setRecipelist keeps that raw string and
 * also parses it into Recipe objects, which getRecipeArraylist then returns. The extended list
 * string is only stored, so recipeExtendedArrayList is not filled by any code here.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

public class Category implements Serializable {
    static final long serialVersionUID = 727566175075960653L;
    private String dbname;
    private String name;
    /**
     * imgUrl and topChips start as empty strings rather than null, so callers can use them before
     * any setter runs.
     */
    private String imgUrl = "";
    private boolean following = false;
    private boolean displayTextFalse = false;
    private String topChips = "";
    private String displayType = "all";
    private String recipelist;
    private ArrayList<Recipe> recipeArrayList;
    private String recipelist_extended;
    private ArrayList<Recipe> recipeExtendedArrayList;

    public String getDbname() {
        return dbname;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * This returns null until setRecipelist has been called at least once, because the list is
     * created only in that setter.
     */
    public ArrayList<Recipe> getRecipeArraylist() {
        return recipeArrayList;
    }

    public String getRecipelist() {
        return recipelist;
    }

    /**
     * Each call replaces the earlier parsed list with a new one. For example,
     * [{"recipeCode":"a1","recipeName":"Soup","recipeImg":"u"}] yields one Recipe with short code
     * a1, name Soup and image u.
     */
    public void setRecipelist(String recipelist) {
        this.recipelist = recipelist;
        recipeArrayList = new ArrayList<>();
        // If the string fails to parse, or an element lacks one of the three keys, the exception
        // is caught and printed. The list then keeps the recipes added before the failure, which
        // is an empty list if nothing parsed.
        try {
            JSONArray array = new JSONArray(recipelist);
            for (int i = 0; i < array.length(); i++) {
                Recipe mRecipe = new Recipe();
                mRecipe.setShortCode(array.getJSONObject(i).getString("recipeCode"));
                mRecipe.setRecipeName(array.getJSONObject(i).getString("recipeName"));
                mRecipe.setImgUrl(array.getJSONObject(i).getString("recipeImg"));
                recipeArrayList.add(mRecipe);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getRecipelist_extended() {
        return recipelist_extended;
    }

    public void setRecipelist_extended(String recipelist_extended) {
        this.recipelist_extended = recipelist_extended;
    }

    public String getTopChips() {
        return topChips;
    }

    public void setTopChips(String topChips) {
        this.topChips = topChips;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isDisplayTextFalse() {
        return displayTextFalse;
    }

    public void setDisplayTextFalse(boolean displayTextFalse) {
        this.displayTextFalse = displayTextFalse;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }
}
