/*
 * Shows one supplement in a dialog: its name with quantity, a description and an image, closed by
 * a done button. The constructor only stores the strings, and onCreate builds the views from them
 * when the dialog is first shown.
 */
package keto.weightloss.diet.plan.walking_files.newYouDiet.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import keto.weightloss.diet.plan.R;

public class SupplementaryDialog extends Dialog {
    Activity activity;
    String name,desc,quantity,image;
    public SupplementaryDialog(Context context, Activity activity, String name, String desc, String quantity,String image) {
        super(context);
        this.activity = activity;
        this.name = name;
        this.desc = desc;
        this.quantity = quantity;
        this.image = image;
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame; a failure is only logged, so the dialog still opens.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Custom dialog animation
            getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.supplementary_dialog);

        TextView supNameText = findViewById(R.id.supNameText);
        TextView supDesc = findViewById(R.id.supDesc);
        TextView nos = findViewById(R.id.nos);
        ImageView imageSup = findViewById(R.id.imageSup);
        Button done_button = findViewById(R.id.done_button);
        try {
            // Clipping makes the image follow its view's outline, such as rounded corners.
            imageSup.setClipToOutline(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, name "Zinc" and quantity "2 tablets" display as "Zinc : 2 tablets".
        supNameText.setText(name + " : " + quantity);
        supDesc.setText(desc);
        done_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Glide shows tile_default until the image at the stored path or URL has loaded.
        Glide.with(getContext()).load(image).placeholder(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.tile_default, null)).into(imageSup);
    }


}
