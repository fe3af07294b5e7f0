/*
 * Holds one meal group: its meal type label and the foods logged under it. AICalorieDayAdapter
 * reads both to fill one meal row.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;
import java.util.ArrayList;

public class AICalorieDayData implements Serializable {

    String mealType;
    /**
     * Kept by reference. AICalorieDayAdapter reverses only a copy of it, so binding a row never
     * changes the order stored here.
     */
    ArrayList<AICalorieFoodData> aiCalorieFoodDataArrayList;

    public AICalorieDayData(String mealType, ArrayList<AICalorieFoodData> aiCalorieFoodDataArrayList) {
        this.mealType = mealType;
        this.aiCalorieFoodDataArrayList = aiCalorieFoodDataArrayList;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public ArrayList<AICalorieFoodData> getAiCalorieFoodDataArrayList() {
        return aiCalorieFoodDataArrayList;
    }

    public void setAiCalorieFoodDataArrayList(ArrayList<AICalorieFoodData> aiCalorieFoodDataArrayList) {
        this.aiCalorieFoodDataArrayList = aiCalorieFoodDataArrayList;
    }

}
