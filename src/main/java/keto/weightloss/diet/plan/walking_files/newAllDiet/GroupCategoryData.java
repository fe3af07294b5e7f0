/*
 * A named group of category items with a deep link, all fixed by the constructor; the name and the
 * child list can be read back.
 */
package keto.weightloss.diet.plan.walking_files.newAllDiet;

import java.util.ArrayList;

public class GroupCategoryData {
    private String name, deeplink;
    private ArrayList<GroupCategoryChild> groupCategoryChildren;

    public GroupCategoryData(String name, String deeplink, ArrayList<GroupCategoryChild> groupCategoryChildren) {
        this.name = name;
        this.deeplink = deeplink;
        // The list is stored by reference, so later changes the caller makes to it show through
        // getGroupCategoryChildren.
        this.groupCategoryChildren = groupCategoryChildren;
    }

    public String getName() {
        return name;
    }

    public ArrayList<GroupCategoryChild> getGroupCategoryChildren() {
        return groupCategoryChildren;
    }
}
