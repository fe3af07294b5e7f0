/*
 * Shows a screen with two shopping categories, perishable and non-perishable. Each card's image is
 * loaded with Glide from a location saved in shared preferences, with a bundled drawable shown
 * while loading and on failure. The two public handlers each open ShopItemsList with a
 * "perishableOrNot" extra naming the chosen category; their View parameter matches the signature
 * Android needs for click handlers named in a layout.
 */
package keto.weightloss.diet.plan.walking_files.shopping_list;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import keto.weightloss.diet.plan.R;

public class ShoppingFrontPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_front_page);

        // The background image locations are read from this private preferences file under the
        // keys "perishableBg" and "nonperishableBg".
        SharedPreferences sharedPreferences=this.getSharedPreferences("prefs.xml", Context.MODE_PRIVATE);

        CardView perishableCard = findViewById(R.id.perishableCard);
        CardView nonPerishableCard = findViewById(R.id.nonPerishableCard);
        ImageView perishableImageView = findViewById(R.id.perishableImageView);
        ImageView nonPerishableImageView = findViewById(R.id.nonPerishableImageView);
        try {
            // The same drawable serves as placeholder and error image, so the card shows an image
            // even when the saved location cannot be loaded.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.perishable);
            requestOptions.error(R.drawable.perishable);
            Glide.with(this).load(sharedPreferences.getString("perishableBg","")).apply(requestOptions).into(perishableImageView);
        } catch (Exception ignored) {
            // The exception is printed and swallowed, so a failure here still lets the
            // non-perishable image load.
            ignored.printStackTrace();
        }

        try {
            RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.non_perishable);
            requestOptions.error(R.drawable.non_perishable);
            Glide.with(this).load(sharedPreferences.getString("nonperishableBg","")).apply(requestOptions).into(nonPerishableImageView);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void perishable(View view) {
        Intent perishableIntent=new Intent(this,ShopItemsList.class);
        // Only this string differs from nonPerishable, which sends "nonperishable" to the same
        // activity.
        perishableIntent.putExtra("perishableOrNot","perishable");
        startActivity(perishableIntent);
    }

    public void nonPerishable(View view) {
        Intent perishableIntent=new Intent(this,ShopItemsList.class);
        perishableIntent.putExtra("perishableOrNot","nonperishable");
        startActivity(perishableIntent);
    }
}
