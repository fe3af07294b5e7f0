/*
 * Data holder that pairs an aisle name with its ingredient names and a separate count. The count
 * is stored as given and is never derived from the list, so callers must keep the two consistent.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import java.util.ArrayList;

public class shoppingCategory {
    private String aisle;
    private ArrayList<String> ingredients;
    int ingredientsCount;

    public int getIngredientsCount() {
        return ingredientsCount;
    }

    public void setIngredientsCount(int ingredientsCount) {
        this.ingredientsCount = ingredientsCount;
    }

    public String getAisle() {
        return aisle;
    }

    public void setAisle(String aisle) {
        this.aisle = aisle;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<String> getIngredients() {
        return ingredients;
    }

    public void setIngredients(ArrayList<String> ingredients) {
        this.ingredients = ingredients;
    }

    public shoppingCategory(String aisle, ArrayList<String> ingredients,int ingredientsCount) {
        this.aisle = aisle;
        this.ingredients = ingredients;
        this.ingredientsCount = ingredientsCount;
    }
}
