/*
 * Holds one entry's data: id, two display flags, description, image URL and name, a premium
 * marker, an exercise list with a loop count, and calorie and carb values, with a getter and
 * setter for each. It implements Serializable, so serializing an instance also serializes the
 * exercise list. That succeeds only if RecipeExercise is serializable as well.
 */
package keto.weightloss.diet.plan.walking_files;

import java.io.Serializable;
import java.util.ArrayList;

public class NewRecipeData implements Serializable {

    String id;
    boolean isHero, listed;
    String desc;
    /**
     * These three are public and also have accessors, so both routes reach the same fields.
     * isPremium is kept as a String, not a boolean, so callers compare text.
     */
    public String imageUrl, imageName, isPremium;
    ArrayList<RecipeExercise> exercises;
    int loop;
    /**
     * Calorie and carb are kept exactly as the strings passed in, with no parsing or unit
     * handling.
     */
    String calorie, carb;

    public NewRecipeData(String id, boolean isHero, boolean listed, String desc, String imageUrl, String imageName
            , String isPremium, ArrayList<RecipeExercise> exercises, int loop, String calorie, String carb) {
        this.id = id;
        this.isHero = isHero;
        this.listed = listed;
        this.desc = desc;
        this.imageUrl = imageUrl;
        this.imageName = imageName;
        this.isPremium = isPremium;
        // The list is stored by reference, so later changes made through the caller's list show up
        // here and the reverse.
        this.exercises = exercises;
        this.loop = loop;
        this.calorie = calorie;
        this.carb = carb;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCalorie() {
        return calorie;
    }

    public void setCalorie(String calorie) {
        this.calorie = calorie;
    }

    public String getCarb() {
        return carb;
    }

    public void setCarb(String carb) {
        this.carb = carb;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getIsPremium() {
        return isPremium;
    }

    public void setIsPremium(String isPremium) {
        this.isPremium = isPremium;
    }

    public boolean isHero() {
        return isHero;
    }

    /**
     * The setter name differs from the field; it assigns isHero.
     */
    public void setHero(boolean hero) {
        isHero = hero;
    }

    public boolean isListed() {
        return listed;
    }

    public void setListed(boolean listed) {
        this.listed = listed;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<RecipeExercise> getExercises() {
        return exercises;
    }

    /**
     * Replaces the stored reference; the old list is not modified.
     */
    public void setExercises(ArrayList<RecipeExercise> exercises) {
        this.exercises = exercises;
    }

    public int getLoop() {
        return loop;
    }

    public void setLoop(int loop) {
        this.loop = loop;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
