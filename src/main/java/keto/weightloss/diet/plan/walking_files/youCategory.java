/*
 * Holds a category's name, its code and its list of days, all fixed by the constructor and read
 * back through getters.
 */
package keto.weightloss.diet.plan.walking_files;

import java.util.ArrayList;

public class youCategory {
    private String categoryName;
    private ArrayList<String> days;
    private String categoryCode;

    public youCategory(String categoryName, ArrayList<String> days, String categoryCode) {
        this.categoryName = categoryName;
        // The list is kept by reference, so the caller and getDays share one list.
        this.days = days;
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<String> getDays() {
        return days;
    }

    public String getCategoryCode() {
        return categoryCode;
    }
}
