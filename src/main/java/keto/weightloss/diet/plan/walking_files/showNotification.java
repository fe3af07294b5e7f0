/*
 * Works out which plan day the user is on and, once enough broadcasts have arrived and the user
 * has not walked, posts a motivational notification. onReceive reads a start date and a day offset
 * from the private "prefs.xml" preferences and turns the gap between that date and today into a
 * day number. It then checks the "walked" flag and a counter stored under "mealNotificationCount"
 * before it calls sendNotification. sendNotification picks a random message from a set chosen by
 * the running application id and posts it on channel "16463" with a tap action that opens
 * SecondActivity. It then logs the shown text to Firebase Analytics. The counter is the only value
 * this code writes back, so it is what carries progress from one broadcast to the next.
 */
package keto.weightloss.diet.plan.walking_files;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import keto.weightloss.diet.plan.R;

public class showNotification extends BroadcastReceiver {

    /**
     * Assigned from "prefs.xml" at the start of every onReceive, before any read, so nothing
     * relies on a value left from an earlier broadcast.
     */
    SharedPreferences sharedPreferences;


    /**
     * Computes the plan day first, then decides whether to notify. If "walked" is true nothing
     * happens. Otherwise the first two broadcasts only raise the counter, and the third and later
     * ones post a notification when the notification permission is held and the "notification"
     * preference is on. Any exception is printed and swallowed, so the receiver returns normally.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            // Stays 0 when the date parse below fails, and the title then reads day 0.
            int noOfDays = 0;
            String currentDate = null;
            sharedPreferences = context.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);
            // Offset added to the computed day gap; 0 when it was never stored.
            int day = (int) sharedPreferences.getInt("dateClicked", 0);
            // Parsed with the MM/dd/yyyy pattern below; a missing or blank value is treated as
            // today.
            String si = sharedPreferences.getString("startDate", "");

            SimpleDateFormat myFormat = null;
            try {
                myFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Date c = new Date();
                // Formatting today and parsing the string back with myFormat drops the time of
                // day, so both dates become midnight. The trailing space in this pattern is
                // ignored, because DateFormat.parse(String) stops after the year.
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy ");
                currentDate = df.format(c);
                // With a blank start date both dates are equal, the gap is 0, and the day becomes
                // dateClicked + 1.
                if (si == null || si.trim().equals("")) {
                    si = currentDate;
                }

                Date dateforcurrent = myFormat.parse(currentDate);
                Date dateforperiod = myFormat.parse(si);


                long diff = dateforcurrent.getTime() - dateforperiod.getTime();
                // Dividing by the milliseconds in a day and rounding absorbs the one-hour shift
                // across a daylight-saving change, for example 71 hours giving 2.96 and then 3.
                // Math.abs makes a start date in the future count the same as one in the past.
                noOfDays = (int) Math.abs(Math.round(diff / (24.0 * 60 * 60 * 1000)));
                // The +1 makes the start day itself day 1. For example, a start three days before
                // today with dateClicked 2 gives 3 + 2 + 1 = 6, shown as "Its your day 6.".
                noOfDays = noOfDays + day + 1;
                Log.d("calendartime", "noOfDays = " + noOfDays);

            } catch (ParseException e) {
                // An unparseable start date only skips the day calculation; the notification logic
                // below still runs with noOfDays at 0.
                e.printStackTrace();
            }


            int count = sharedPreferences.getInt("mealNotificationCount", 0);

            boolean walked = sharedPreferences.getBoolean("walked", false);

            // When the user has walked, this broadcast neither notifies nor touches the counter.
            if (!walked) {

                // Counter values 0 and 1 take the else branch. From 2 on, every broadcast tries to
                // notify and the counter stops growing.
                if (sharedPreferences.getInt("mealNotificationCount", 0) >= 2) {

                    // Both conditions must hold: the runtime permission to post notifications, and
                    // the in-app "notification" switch, which defaults to true when never stored.
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                            == PackageManager.PERMISSION_GRANTED && sharedPreferences.getBoolean("notification", true)) {

                        sendNotification(context, noOfDays);
                    }

                } else {

                    Log.d("mealNotificationCount", "count before = " + count);
                    count++;
                    // apply writes asynchronously, so the raised count reaches the next broadcast
                    // without blocking this one.
                    sharedPreferences.edit().putInt("mealNotificationCount", count).apply();

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts one notification whose title carries the plan day and whose text is one random entry
     * from the message set for this application id. It then logs the same title and text as a
     * "mealNotificationShown" analytics event. Every failure inside is printed and swallowed.
     */
    public void sendNotification(Context context, int noOfDays) {

        try {

            int max = 6;
            int min = 0;
            int messageNumber;


            Random rand = new Random();
            // Initial pick in 0..5; each branch below replaces it with a pick sized to its own
            // list.
            messageNumber = rand.nextInt(max);

            ArrayList<String> title = new ArrayList<>();
            ArrayList<String> notificationTxt = new ArrayList<>();


            title.add(0, "😃 A fit body cannot be bought.");
            title.add(1, "💪🏼 Say “HELL YES” to eating right");
            title.add(2, "Nourish your body with everything it needs! 👍🏼😃");
            title.add(3, "You’re determined and steady! 😃👍🏼 ");
            title.add(4, "Feeling a little blue?");
            title.add(5, "Have the cravings begun?");
            title.add(6, "Remember your mantra");
            title.add(7, "Dehydrated?");
            title.add(8, "Worried about that time you cheated?");


            // The message set depends on the application id the code runs under. Four ids have
            // their own sets, and any other id falls to the six generic lines in the final branch.
            if (context.getPackageName().equals("keto.weightloss.diet.plan")) {

                notificationTxt.add(0, "Fancy some Zucchini Noodles? Because always remember it takes 5 minutes to consume carbs and 2 hours to burn them off.");
                notificationTxt.add(1, "A fit body cannot be bought. Focus on earning it by checking out our Keto recipes we have for you.");
                notificationTxt.add(2, "Say “HELL YES” to eating right; Pick up our Keto guide and join the fight.");
                notificationTxt.add(3, "Great job so far! But consistency is key! Keep at it and those abs shall come to be!");
                notificationTxt.add(4, "Hustling is the only way to achieve your goals! Jump in, eat right, track your habits and never look back!");
                notificationTxt.add(5, "Nourish your body with everything it needs! Get keto recipes curated for you now 👩🏽‍🍳");
                notificationTxt.add(6, "You’re determined and steady! Reward yourself with a special keto meal tonight 🔥");
                notificationTxt.add(7, "Feeling a little blue? Visit us to fix something for you ♥");
                notificationTxt.add(8, "Have the cravings begun? Don’t give in! Keto and have fun 💃🏽");
                notificationTxt.add(9, "Remember your mantra: Keto is my best friend! We stay together till the end 👫");
                notificationTxt.add(10, "Feeling a little frisky? Go all out for lunch with our Keto lemon chicken and butter 💯");
                notificationTxt.add(11, "Dehydrated? Beat the heat with our green lemon cucumber smoothie 🔆");
                notificationTxt.add(12, "Worried about that time you cheated? Head over to check out our Keto recovery meal plan! 🍭");
                notificationTxt.add(13, "Hoping you’re on your fifth glass of water! We’ll cheers to that 🥂");
                notificationTxt.add(14, "Being hydrated is the best way to go! Now all say,”HAIL KETO” 🥑");
                notificationTxt.add(15, "Lovin’ the spunk lately! No carbs and you’re glowing greatly 🦄");
                notificationTxt.add(16, "Itching for some sugar? Indulge in some of our Keto desserts that’ll satisfy your sweet tooth 🍩🍪🧁🍰🍨");

                min = 0;
                max = notificationTxt.size();

                Random rand1 = new Random();
                // max - min equals the list size, so nextInt returns a valid index; for these 17
                // messages that is 0..16.
                messageNumber = rand1.nextInt(max - min);

            } else if (context.getPackageName().equals("low.carb.recipes.diet")) {

                notificationTxt.add(0, "Low carb foods are your best friends! Tap to know more!");
                notificationTxt.add(1, "A low carb meal is healthier and easy to burn! Check out our recipes now!");
                notificationTxt.add(2, "Check out our low-carb recipes which are bound to keep you feeling full longer!");
                notificationTxt.add(3, "Fat is essential for your health, carbohydrates are not! Do try to make our low carb recipes now!");
                notificationTxt.add(4, "Check out our low carb meal plan that will strengthen your heart and keep your body fit!");
                notificationTxt.add(5, "Follow our low-carb meal plan and get closer to your goal weight!");
                notificationTxt.add(6, "Prepare our low-carb meals that will lift up your spirits and make you feel healthy!");
                notificationTxt.add(7, "Make a yummy wholesome dish from our low-carb recipes designed just for you!");
                notificationTxt.add(8, "Make delicious and super healthy dishes from low carb meal plans curated just for you!");
                notificationTxt.add(9, "Once you have tasted our low carb recipes, there is no going back! Tap to learn more!");
                notificationTxt.add(10, "You won’t feel like you’re missing out on much since our low-carb recipes get yummier and healthier with each day! Swipe now to get cooking!");
                notificationTxt.add(11, "Explore the low-carb meal spread we have curated for you! It’s delicious and easy to cook!");
                notificationTxt.add(12, "Our recipes are not only low-carb but also rich with love and care!");
                notificationTxt.add(13, "All our recipes are “low carb” are lying in wait for you to try them!");
                notificationTxt.add(14, "The low-carb diet is good as long as you follow it! Tap to know more!");

                min = 0;
                max = notificationTxt.size();

                Random rand2 = new Random();
                // Fifteen messages here, so the index is 0..14.
                messageNumber = rand2.nextInt(max - min);
            } else if (context.getPackageName().equals("paleo.diet.app")) {

                notificationTxt.add(0, "Follow a whole food-based diet that will keep your body fit and active!");
                notificationTxt.add(1, "The recipes on our Paleo diet meal plan is programmed to help you shed all the kilos you want to!");
                notificationTxt.add(2, "Prepare your meals as per the Paleo diet based recipes we have designed just for you!");
                notificationTxt.add(3, "Balance your diet with a whole lot of paleo-friendly foods that will improve your health and get you closer to your weight goal!");
                notificationTxt.add(4, "You can make a variety of dishes based on our Paleo recipes that will improve your strength and stamina!");
                notificationTxt.add(5, "Check out the Paleo meal plans we have arranged for you!");
                notificationTxt.add(6, "Our Paleo recipes are quick and easy to cook Let’s start cooking!!!!");
                notificationTxt.add(7, "There is an incredible variety of dishes you can try from the Paleo recipe vault!");
                notificationTxt.add(8, "Build a healthy paleo-based diet with the recipes we provide for you!");
                notificationTxt.add(9, "Maintain a healthy weight with paleo-based recipes tailor-made just for you!");
                notificationTxt.add(10, "Let us help you plan paleo-based meals which are both easy and tasty! Visit us for more!");
                notificationTxt.add(11, "Lose weight in no time with special paleo recipes customized to suit your preferences!");
                notificationTxt.add(12, "Achieve health benefits by eating a balanced and healthy paleo-based diet! Swipe for more!");
                notificationTxt.add(13, "Always feel light, healthy and fit by following the paleo-based meal plans provided by us!");
                notificationTxt.add(14, "The paleo diet is simple and works best if it is followed right!");
                notificationTxt.add(15, "Follow our detailed Paleo based meal plans to get closer to your body goals!");
                notificationTxt.add(16, "Boost your immune system and drop those extra pounds with traditional Paleo meal plans that we are sure you’d love!");

                min = 0;
                max = notificationTxt.size();

                Random rand3 = new Random();
                // Seventeen messages, index 0..16.
                messageNumber = rand3.nextInt(max - min);


            } else if (context.getPackageName().equals("keto.vegetarian.diet.plan")) {

                notificationTxt.add(0, "Vegetarian Keto Recipes coming your way!");
                notificationTxt.add(1, "Great job so far! Continue having a blast with our vegetarian keto menu!");
                notificationTxt.add(2, "Remain consistent with our diet plan to achieve your goal weight!");
                notificationTxt.add(3, "Get the combination of healthy and tasty with our vegetarian diet plan!");
                notificationTxt.add(4, "Attain the right nutrition with our plant-based meal plans!");
                notificationTxt.add(5, "Make everyday cooking fun with our easy-to-do and all-purpose recipes!");
                notificationTxt.add(6, "Pop in to check out the appetizing Keto meal plans designed just for you! ");
                notificationTxt.add(7, "May you look forward to every meal that you eat with our everyday specials for you!");
                notificationTxt.add(8, "Step into our world of vegetarian recipes with highly packed nutritional value that you are sure to love!");
                notificationTxt.add(9, "By following our daily meal plan you’re on your way to attaining your goal weight!");
                notificationTxt.add(10, "Always feel happy and fit with our tasty, vegetarian, and healthy meal plans!");
                notificationTxt.add(11, "Your efforts are inspiring! Come this way to make a special meal to celebrate that!");
                notificationTxt.add(12, "Stay motivated and follow our healthy vegetarian diet made just for you!");
                notificationTxt.add(13, "Our meal plan for the day will leave you wanting more!");
                notificationTxt.add(14, "A unique meal plan with some delicious recipes is waiting for you!");
                notificationTxt.add(15, "We have a whole lot of healthy recipes that we need you to try out! Let’s do this!");
                notificationTxt.add(16, "Enjoy every bite of your food with recipes that suit your taste and wellbeing!");

                min = 0;
                max = notificationTxt.size();

                Random rand4 = new Random();
                // Seventeen messages, index 0..16.
                messageNumber = rand4.nextInt(max - min);


            } else {

                notificationTxt.add(0, "😃 Track your progress.");
                notificationTxt.add(1, "💪🏼 Punch TODAY in the face!");
                notificationTxt.add(2, "You're one step closer! 👍🏼😃");
                notificationTxt.add(3, "You're doing great! 😃👍🏼 ");
                notificationTxt.add(4, "Let's keep the consistency. 💛");
                notificationTxt.add(5, "Feeling good so far? 😃");


                min = 0;
                max = notificationTxt.size();

                Random rand99 = new Random();
                // Six generic lines, index 0..5.
                messageNumber = rand99.nextInt(max - min);

            }


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(context, SecondActivity.class);
            intent.putExtra("fromMealNotification", true);
            // When SecondActivity is already in the task, CLEAR_TOP removes the activities above
            // it and SINGLE_TOP delivers this intent to the existing instance instead of creating
            // a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = null;
            // FLAG_IMMUTABLE exists from API 23, so older devices use FLAG_UPDATE_CURRENT alone.
            // Extras do not count when matching PendingIntents, so FLAG_UPDATE_CURRENT overwrites
            // the extras of any existing one with request code 100 for this activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            String channel = "16463";

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from API 26. Creating a channel whose id already exists keeps that
            // channel's current importance, so repeating the call on every notification does not
            // reset the user's settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channel, "Notification",
                        NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // A fixed id means each new post replaces the notification previously shown under id 1
            // instead of stacking.
            int notificationId = 1;
            notificationManager.notify(
                    notificationId /* ID of notification */,
                    new NotificationCompat.Builder(context, channel)
                            .setSmallIcon(R.drawable.ic_stat_notification_bar_icon_coobook)
                            .setContentTitle("Its your day " + noOfDays + ".")
                            .setContentText(notificationTxt.get(messageNumber))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationTxt.get(messageNumber)))
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pendingIntent)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .build());



            // Wrapped on its own, so an analytics failure is printed after the notification has
            // already been posted.
            try {

                Bundle bundle = new Bundle();
                bundle.putString("language", Locale.getDefault().getLanguage());
                bundle.putString("title", "Its your day " + noOfDays + ".");
                bundle.putString("message", notificationTxt.get(messageNumber));

                FirebaseAnalytics.getInstance(context).logEvent("mealNotificationShown", bundle);


            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
