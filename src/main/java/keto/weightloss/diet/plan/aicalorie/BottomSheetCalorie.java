/*
 * Shows a bottom-sheet dialog built from the bottom_sheet_calorie layout. Its close button
 * dismisses the sheet.
 */
package keto.weightloss.diet.plan.aicalorie;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import keto.weightloss.diet.plan.R;

public class BottomSheetCalorie extends BottomSheetDialogFragment {
    Activity activity;

    /**
     * Keeps the activity passed in. Nothing shown here reads it.
     */
    public BottomSheetCalorie(Activity context) {
        this.activity = context;
    }

    /**
     * The public no-argument constructor lets the fragment manager recreate the fragment, for
     * example after a configuration change. In that case activity stays null.
     */
    public BottomSheetCalorie() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_calorie, container, true);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Looks up the close button and the meal log field once the layout exists. Only the button
        // gets a listener.
        ImageView imageView = view.findViewById(R.id.closeButton);
        EditText mealLogEditText = view.findViewById(R.id.mealLogEditText);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet through the dialog fragment's own dismiss handling.
                dismiss();
            }
        });
    }
}
