/*
 * Sends a text message as a broadcast under a fixed action, so that receivers registered for that
 * action can read it from the "message" extra.
 */
package keto.weightloss.diet.plan.Data;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

    public static final String DISPLAY_MESSAGE_ACTION = "keto.weightloss.diet.plan.DISPLAY_MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    /**
     * Tells the open screens that a push message came in
     */
    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        // Limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
