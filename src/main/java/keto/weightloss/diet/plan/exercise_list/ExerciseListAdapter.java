/*
 * Binds a pack's exercises to rows of exercise_item_new, each showing a title, a duration in
 * minutes and seconds and an optional description. When loop is above zero, one extra row states
 * how many times the pack repeats. getItemCount pads totals of two to six rows up to seven, so
 * onBindViewHolder must handle positions past the end of the exercise list. Those padding rows are
 * kept invisible.
 */
package keto.weightloss.diet.plan.exercise_list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.walking_files.Exercise;

public class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseListViewHolder> {
    List<Exercise> exercises = null;
    /**
     * Holds only the most recently inflated row view; each holder keeps its own reference.
     */
    View view;
    Context context;
    int loop;
    public ExerciseListAdapter(Context context, List<Exercise> exercises, int loop) {
        this.context = context;
        this.exercises = exercises;
        this.loop = loop;
    }
    @NonNull
    @Override
    public ExerciseListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.exercise_item_new, parent, false);
        ExerciseListViewHolder holder = new ExerciseListViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull ExerciseListViewHolder holder, int position) {
        // Holders are recycled, so a row that was hidden as padding earlier must be made visible
        // again before it is bound.
        holder.itemView.setVisibility(View.VISIBLE);
        if (position >= exercises.size()) {
            try {
                // The position equal to the list size is the repeat row when loop is above zero;
                // every later position is padding that stays hidden but still takes space.
                // Example: 3 exercises with loop 2 give exercise rows 0 to 2, the repeat row at 3
                // using the "times" plural for 2, and invisible rows 4 to 6.
                if (position == exercises.size() && loop > 0) {
                    holder.titleTextView.setText(context.getString(R.string.repeat_the_pack));
                    holder.durationTextView.setText(context.getResources().getQuantityString(R.plurals.times, loop, loop));
                    // the repeat row has no exercise behind it, so there is no description to show
                    holder.expandCollapseIcon.setVisibility(View.INVISIBLE);
                    holder.descriptionTextView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.INVISIBLE);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                holder.titleTextView.setText(exercises.get(position).getTitle());
                Exercise workOut = exercises.get(position);
                // With whole-number durations: a whole number of minutes shows minutes only (120
                // gives "2 min", 0 gives "0 min"). Over a minute with a remainder shows both parts
                // (90 gives "1 min 30 sec"), and under a minute shows seconds only (45 gives "45
                // sec").
                if ((exercises.get(position).getDuration()%60) == 0) {
                    holder.durationTextView.setText(exercises.get(position).getDuration()/60 + " min");
                } else {
                    if ((int) exercises.get(position).getDuration() > 60) {
                        holder.durationTextView.setText(exercises.get(position).getDuration()/60 + " min " + exercises.get(position).getDuration()%60 + " sec");
                    } else {
                        holder.durationTextView.setText(exercises.get(position).getDuration()%60 + " sec");
                    }
                }
                // A description counts as missing when it is null, empty or the literal text
                // "null"; the expand icon and the text are then both hidden.
                if (exercises.get(position).getDesc() == null || exercises.get(position).getDesc().equals("") || exercises.get(position).getDesc().equals("null")){
                    holder.expandCollapseIcon.setVisibility(View.INVISIBLE);
                    holder.descriptionTextView.setVisibility(View.GONE);
                } else {
                    holder.descriptionTextView.setVisibility(View.VISIBLE);
                    holder.descriptionTextView.setText(exercises.get(position).getDesc());
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public int getItemCount() {
        // Adds one row for the repeat row when loop is above zero. Any total from 2 to 6 returns
        // 7, since 7 - total + total is 7. Totals of 0, 1, or 7 and up are returned as they are.
        // Example: 3 exercises with loop 2 make 4, so 7 rows are returned.
        int total = exercises.size();
        if(loop > 0){
            total = total + 1;
        } else {
            total = total + 0;
        }
        if(total < 7 && total > 1){
            return 7 - total + total;
        } else {
            return total;
        }
    }

    // converts the duration to minutes, rounded up to one significant digit unless it is whole
    private String convertExerciseDurationToMinutes(Exercise exercise) {
        float durationDecimal = 0;
        String workTime = "0";
        String durationFloat = "";
        // The modulo drops whole hours before seconds become minutes; for example, 3690 becomes 90
        // and then 1.5.
        durationDecimal = (exercise.getDuration()%3600) / 60.0F;
        durationFloat = durationDecimal + "";
        try {
            // The float's decimal text is split at the point. A zero fractional part, as in 10.0,
            // returns just "10". Otherwise BigDecimal rounds away from zero to one significant
            // digit, so 1.5 becomes "2". If splitting or parsing throws, the result stays "0".
            String first = durationFloat.split("\\.")[0];
            String second = durationFloat.split("\\.")[1];
            if(Integer.parseInt(second) == 0){
                workTime = first;
            } else {
                BigDecimal d = new BigDecimal(durationDecimal);
                BigDecimal roundedWithPrecision = d.round(new MathContext(1, RoundingMode.UP));
                workTime = roundedWithPrecision.toString();
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return workTime+"";
    }
}
