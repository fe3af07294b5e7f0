package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;

/**
 * Holds one logged food entry: a timestamp, the food name, its meal type, a number, an id, a
 * unique name, an image URL, and its nutrient breakdown in a CalorieFoodServe. It is a plain
 * mutable bean with no checks: every setter overwrites the field directly, and null is accepted
 * everywhere. AICalorieDayAdapter groups these entries under a meal, and the nested foods list
 * then displays them.
 */
public class AICalorieFoodData implements Serializable {

    long timestamp;
    String food, mealType, food_id, uniqueName, image_url;
    int number;
    /**
     * Serializing an entry also writes this nested object. CalorieFoodServe declares Serializable
     * for that reason, since a non-serializable field would make the write fail.
     */
    CalorieFoodServe calorieFoodServe;

    /**
     * The parameter order is not the field order: number comes between mealType and food_id. Five
     * of the parameters are Strings, so swapping two of them still compiles and only shows up as
     * wrong data.
     */
    public AICalorieFoodData(long timestamp, String food, String mealType, int number, String food_id, String uniqueName, String image_url, CalorieFoodServe calorieFoodServe) {
        this.timestamp = timestamp;
        this.food = food;
        this.mealType = mealType;
        this.number = number;
        this.food_id = food_id;
        this.uniqueName = uniqueName;
        this.image_url = image_url;
        this.calorieFoodServe = calorieFoodServe;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getMealType() {
        return mealType;
    }

    public void setMealType(String mealType) {
        this.mealType = mealType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getFood_id() {
        return food_id;
    }

    public void setFood_id(String food_id) {
        this.food_id = food_id;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public CalorieFoodServe getCalorieFoodServe() {
        return calorieFoodServe;
    }

    public void setCalorieFoodServe(CalorieFoodServe calorieFoodServe) {
        this.calorieFoodServe = calorieFoodServe;
    }


}
