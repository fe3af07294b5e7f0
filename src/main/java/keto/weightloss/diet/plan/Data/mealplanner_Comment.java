/*
 * Plain holder for one planned meal read from the meal planner table: a title, a recipe name, url
 * and image url strings, and a date and time kept as text.
 */
package keto.weightloss.diet.plan.Data;

/**
 * A planned meal: its title, the recipe (name, code and image) and when
 */
public class mealplanner_Comment {
    private String planner_title;
    private String recipe_name;
    /**
     * Stored under the url column; its accessors are the lowercase geturl and seturl.
     */
    private String url;
    /**
     * Date and time stay as the strings the caller stored; nothing here parses or checks them.
     */
    private String date;
    private String time;
    private String imgurl;

    public String getPlanner_title() {
        return planner_title;
    }

    public void setPlanner_title(String planner_title) {
        this.planner_title = planner_title;
    }

    public String getRecipe_name() {
        return recipe_name;
    }

    public void setRecipe_name(String recipe_name) {
        this.recipe_name = recipe_name;
    }

    public String geturl() {
        return url;
    }

    public void seturl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
