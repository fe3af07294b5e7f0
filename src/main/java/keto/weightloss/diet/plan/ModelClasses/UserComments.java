/*
 * Keeps a post's comments as two parallel lists, usernames and comment texts, which are filled by
 * index through setUserComment. The total count is a display string padded with spaces.
 * commentsSet turns true after a successful insert, which lets callers tell a loaded set from a
 * fresh one.
 */
package keto.weightloss.diet.plan.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

public class UserComments implements Serializable {
    static final long serialVersionUID = 727566175075960653L;
    boolean commentsSet = false;
    /**
     * The default is a single space, which getTotal_count returns until a non-empty value is set.
     */
    String total_count=" ";
    private ArrayList<String> usernames = new ArrayList<>();
    private ArrayList<String> comments = new ArrayList<>();

    public String getTotal_count() {
        return total_count;
    }

    /**
     * A null or empty argument is ignored and the previous value kept. A value such as "12" is
     * stored as " 12 ".
     */
    public void setTotal_count(String total_count) {
        if(total_count!=null && !total_count.isEmpty())
            this.total_count = " "+total_count+" ";
    }

    public boolean isCommentsSet() {
        return commentsSet;
    }

    public void setCommentsSet(boolean commentsSet) {
        this.commentsSet = commentsSet;
    }

    /**
     * An out-of-range index is caught and printed, and the method returns null instead of
     * throwing. getUsername behaves the same way.
     */
    public String getComment(int index) {
        try {
            return comments.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getCommentSize() {
        try {
            return comments.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getUsername(int index) {
        try {
            return usernames.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * List.add(index, ...) inserts and shifts later entries, so index must be between 0 and the
     * current size. For example, with size 2, index 2 appends and index 0 puts the comment first.
     */
    public void setUserComment(String username, String comment, int index) {
        try {
            // A null, empty or literal "null" username is shown as "user".
            if (username == null || username.isEmpty() || username.equals("null"))
                username = "user";
            usernames.add(index, username);
            comments.add(index, comment);
            // This flag is set only after both inserts succeed, because a failed insert jumps to
            // the catch block first.
            commentsSet = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
