/*
 * Plain holder for one item of a category group: seven strings set once in the constructor and
 * never changed, with getters for four of them.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

public class GroupCategoryChild {
    private String name, category, type, images, recipeCount, premiumFlag, displayFlag;

    /**
     * Every value is kept as a string, recipe count included, so callers must parse it before
     * counting with it.
     */
    public GroupCategoryChild(String name, String category, String type, String images, String recipeCount, String premiumFlag, String displayFlag) {
        this.name = name;
        this.category = category;
        this.type = type;
        this.images = images;
        this.recipeCount = recipeCount;
        this.premiumFlag = premiumFlag;
        this.displayFlag = displayFlag;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getImages() {
        return images;
    }

    public String getRecipeCount() {
        return recipeCount;
    }
}
