/*
 * Holds a name and a category string, set once in the constructor and read back through two
 * getters.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet;

public class DietExploreData {
    private String name, category;

    public DietExploreData(String name, String category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }
}
