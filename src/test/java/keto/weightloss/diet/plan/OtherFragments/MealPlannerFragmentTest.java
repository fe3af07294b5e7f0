/*
 * Plans a recipe from its page through AddToMealPlannerFragment, calling the date and time
 * callbacks directly instead of working the picker dialogs. The first test checks the meal planner
 * grid row, then filters the alarms aimed at NotificationPublisher. Those must fall a day and an
 * hour before the meal, and firing the later one posts the reminder. Deleting the plan empties the
 * grid. The second writes 501 plans straight through mealplanner_SqlOperations and expects all of
 * them listed.
 */
package keto.weightloss.diet.plan.OtherFragments;

import static keto.weightloss.diet.plan.MainFragments.RecipePages.current;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.follow;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.open;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.section;
import static keto.weightloss.diet.plan.MainFragments.RecipePages.texts;
import static keto.weightloss.diet.plan.MainFragments.RecipeScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import contentserver.ContentServer;
import contentserver.ContentServerRule;
import keto.weightloss.diet.plan.Activities.MainActivity;
import keto.weightloss.diet.plan.Data.mealplanner_SqlOperations;
import keto.weightloss.diet.plan.NotificationPublisher;
import keto.weightloss.diet.plan.R;

@RunWith(RobolectricTestRunner.class)
public class MealPlannerFragmentTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    /** From the recipe page's meal planner button: names the plan, picks the day and time, and saves it. */
    static AddToMealPlannerFragment plan(MainActivity activity, String title, Calendar when) {
        // The meal plan button sits in the "mainImg" row; the add screen may appear only after its
        // transaction runs, hence the wait.
        section(activity, "mainImg", 0).findViewById(R.id.mealplan_button_layout).performClick();
        waitFor(() -> current(activity, AddToMealPlannerFragment.class) != null);
        AddToMealPlannerFragment add = current(activity, AddToMealPlannerFragment.class);
        ((EditText) add.getView().findViewById(R.id.event_name_edittext)).setText(title);
        // card_view2 shows the date picker; the pending transaction must run before
        // findFragmentByTag can see it.
        add.getView().findViewById(R.id.card_view2).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // The raw Calendar year, month and day are passed to the fragment's callback as they are.
        add.onDateSet((DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog"),
                when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        activity.getSupportFragmentManager().executePendingTransactions();
        // The time picker is fetched under the same "Datepickerdialog" tag, so it must have been
        // shown under that tag after the date was set; seconds are 0.
        add.onTimeSet((TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog"),
                when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE), 0);
        // card_view saves the plan with the title, date and time set above.
        add.getView().findViewById(R.id.card_view).performClick();
        return add;
    }

    static GridView plans(MainActivity activity) {
        return follow(activity, "recipes-app.example/mealplan", MealPlannerFragment.class).getView().findViewById(R.id.mainListView);
    }

    /** A recipe planned for a day and time is listed by the meal planner; its reminders are set for
     *  NotificationPublisher a day and an hour before, which posts the reminder when the alarm fires; deleting the
     *  plan removes it. */
    @Test
    public void plannedRecipeIsListedRemindedAndDeleted() throws Exception {
        // Without this grant, posting the reminder notification may be refused and the wait below
        // would time out.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MainActivity activity = open("recipes.example/recipe/kr301");
        // Three days ahead at 13:30 keeps both reminders in the future; seconds and milliseconds
        // stay those of now.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 3);
        when.set(Calendar.HOUR_OF_DAY, 13);
        when.set(Calendar.MINUTE, 30);
        plan(activity, "Sunday lunch", when);

        GridView grid = plans(activity);
        // The row is built fresh from the adapter, and it is also the view tapped at the end to
        // open the delete dialog.
        View row = grid.getAdapter().getView(0, null, grid);
        List<String> shown = texts(row);
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(shown.toString(), shown.contains("SUNDAY LUNCH"));
        assertTrue(shown.toString(), shown.contains(ContentServer.data().recipe("kr301").get("name").getAsString()));
        // The third text must begin with the planned day formatted as dd/MM/yy in English.
        assertTrue(shown.toString(), shown.get(2).startsWith(new SimpleDateFormat("dd/MM/yy", Locale.ENGLISH).format(when.getTime())));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<ShadowAlarmManager.ScheduledAlarm> set = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Only alarms whose saved intent targets NotificationPublisher count; any other alarms
            // the app sets are ignored.
            if (NotificationPublisher.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) set.add(alarm);
        }
        // After sorting, index 0 is taken as the day-before reminder and index 1 as the
        // hour-before one.
        Collections.sort(set);
        assertEquals(2, set.size());
        // Whole minutes drop the leftover seconds of now: for meal minute M the alarms must fall
        // at M − 1440 and M − 60.
        long meal = when.getTimeInMillis() / 60000;
        assertEquals(meal - 24 * 60, set.get(0).getTriggerAtMs() / 60000);
        assertEquals(meal - 60, set.get(1).getTriggerAtMs() / 60000);

        // Fires the hour-before alarm's PendingIntent directly instead of advancing the clock.
        set.get(1).operation.send();
        waitFor(() -> !shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Sunday lunch", shadowOf(reminder).getContentTitle().toString());
        assertEquals("Planned meal is up in 1 Hour", shadowOf(reminder).getContentText().toString());

        row.findViewById(R.id.grid_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_recipe).performClick();
        MealPlannerFragment after = current(activity, MealPlannerFragment.class);
        // Once the last plan is deleted the grid has no adapter at all and the empty hint shows.
        assertNull(((GridView) after.getView().findViewById(R.id.mainListView)).getAdapter());
        assertEquals(View.VISIBLE, after.getView().findViewById(R.id.emptyHint).getVisibility());
    }

    /** More than 500 saved plans: the meal planner lists them all. */
    @Test
    public void moreThanFiveHundredPlansAreListed() {
        mealplanner_SqlOperations db = new mealplanner_SqlOperations(app);
        db.open();
        // 501 rows go straight into the database, bypassing the add screen, so only the listing is
        // tested.
        for (int i = 0; i < 501; i++) db.insert_mealplan("Plan " + i, "Keto chicken curry", "kr301", "01/01/30", "13:30", "");
        db.close();
        MainActivity activity = open("recipes.example/recipe/kr301");
        assertEquals(501, plans(activity).getAdapter().getCount());
    }
}
