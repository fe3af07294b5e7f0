/*
 * Serializable record of one logged food: name, image and meal type, a count, per-item calorie,
 * carb, protein and fat values, matching totals, the date, and a unit string for each nutrient.
 * Every value is set in the constructor. Only meal type and count can change later.
 */
package keto.weightloss.diet.plan.aicalorie.data;

import java.io.Serializable;

public class LogMealData implements Serializable {

    String foodName, foodImage, mealType;
    /**
     * setNumber does not touch the totals, so a caller that changes the count has to recompute
     * them itself.
     */
    int number;
    double calorie, carb, protien, fat;
    /**
     * Totals are stored as given and are never derived here. Two items of 100 calories have
     * totalCalorie 200 only if the caller passed 200.
     */
    double totalCalorie, totalCarb, totalProtein, totalFat;
    String date, calUnit, carbUnit, proteinUnit, fatUnit;

    public LogMealData(String foodName, String foodImage, String mealType, int number,
                       double calorie, double carb, double protien, double fat,
                       double totalCalorie, double totalCarb, double totalProtein, double totalFat,
                       String date, String calUnit, String carbUnit, String proteinUnit, String fatUnit) {
        this.foodName = foodName;
        this.foodImage = foodImage;
        this.mealType = mealType;
        this.number = number;
        this.calorie = calorie;
        this.carb = carb;
        this.protien = protien;
        this.fat = fat;
        this.totalCalorie = totalCalorie;
        this.totalCarb = totalCarb;
        this.totalProtein = totalProtein;
        this.totalFat = totalFat;
        this.date = date;
        this.calUnit = calUnit;
        this.carbUnit = carbUnit;
        this.proteinUnit = proteinUnit;
        this.fatUnit = fatUnit;
    }

    public String getFoodName() {
        return foodName;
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

    public double getCalorie() {
        return calorie;
    }

    public double getCarb() {
        return carb;
    }

    public double getProtien() {
        return protien;
    }

    public double getFat() {
        return fat;
    }

}
