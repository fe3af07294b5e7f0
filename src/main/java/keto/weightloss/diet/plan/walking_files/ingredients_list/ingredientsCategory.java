/*
 * A plain data object for one ingredient: its name, a list of strings and a count, all set through
 * the constructor or the setters.
 */
package keto.weightloss.diet.plan.walking_files.ingredients_list;

import java.util.ArrayList;

public class ingredientsCategory {
    private String ingredientName;
    private ArrayList<String> orig;
    /**
     * This field is package-private rather than private, and nothing here derives it from the size
     * of orig, so whoever creates the object must keep the two in step.
     */
    int origCount;

    public String getIngredientName() {
        return ingredientName;
    }

    public void setIngredientName(String ingredientName) {
        this.ingredientName = ingredientName;
    }

    public ArrayList<String> getOrig() {
        return orig;
    }

    public void setOrig(ArrayList<String> orig) {
        this.orig = orig;
    }
    public int getOrigCount() {
        return origCount;
    }

    public void setOrigCount(int origCount) {
        this.origCount = origCount;
    }

    public ingredientsCategory(String ingredientName, ArrayList<String> orig, int origCount) {
        this.ingredientName = ingredientName;
        this.orig = orig;
        this.origCount = origCount;
    }
}
