/*
 * Serializable, read-only summary for one date: a list of AICalorieDayData entries plus total
 * calories, carbs, protein and fat, all as strings set once in the constructor.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AICalorieTotalData implements Serializable {

    ArrayList<AICalorieDayData> aiCalorieDayDataArrayList;
    String calories, carbs, protein, fat, dateVal;

    public AICalorieTotalData(ArrayList<AICalorieDayData> aiCalorieDayDataArrayList, String calories, String carbs, String protein, String fat, String dateVal) {
        // Keeps the caller's list itself, so any later change the caller makes to that list shows
        // through the getter.
        this.aiCalorieDayDataArrayList = aiCalorieDayDataArrayList;
        this.calories = calories;
        this.carbs = carbs;
        this.protein = protein;
        this.fat = fat;
        this.dateVal = dateVal;
    }

    public ArrayList<AICalorieDayData> getAiCalorieDayDataArrayList() {
        return aiCalorieDayDataArrayList;
    }

    public String getCalories() {
        return calories;
    }

    public String getCarbs() {
        return carbs;
    }

    public String getProtein() {
        return protein;
    }

    public String getFat() {
        return fat;
    }

    public String getDateVal() {
        return dateVal;
    }

}
