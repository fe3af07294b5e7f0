/*
 * A bottom sheet that lists the exercises of the current session. On creation it parses the
 * "exercises" string extra from the host activity's intent and reads the "loop" count (0 when
 * absent). It hands both to ItemNamesAdapter together with the exercise screen and this sheet.
 */
package keto.weightloss.diet.plan.walking_files.exercise_main;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

import keto.weightloss.diet.plan.R;
import keto.weightloss.diet.plan.exercise_activity.ExerciseActivity;
import keto.weightloss.diet.plan.walking_files.Exercise;

public class BottomSheetDialogItem extends BottomSheetDialogFragment {
    ExerciseActivity activity;

    /**
     * Used when the framework re-creates the fragment, in which case activity stays null and the
     * adapter receives null.
     */
    public BottomSheetDialogItem() {

    }

    public BottomSheetDialogItem(ExerciseActivity _activity) {
        this.activity = _activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_dialog, container, true);
        RecyclerView itemsRecyclerView = view.findViewById(R.id.itemsRecyclerView);

        try{
            // The exercise list comes from the host activity's own intent rather than from
            // fragment arguments, so the sheet shows whatever that intent carries.
            List<Exercise> exercisesList = Exercise.Companion.parseExerciseArrayString(requireActivity().getIntent().getStringExtra("exercises"));
            int loop = getActivity().getIntent().getIntExtra("loop",0);

            itemsRecyclerView.setAdapter(new ItemNamesAdapter(getContext(),activity,exercisesList,loop,this));
            itemsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }catch (NullPointerException e){
            Log.d("bottomsheetdata","error : "+e.getMessage());
            e.printStackTrace();
        }

        return view;
    }
}
