/*
 * Binds a grid of submitted images: each position loads the URL from itemList through Universal
 * Image Loader into the holder's recipeImage and sets a status badge from imageStatusList. The
 * parallel arrays (image URLs, user images and names, likes, like flags, like counts, recipe IDs),
 * the screen-size string and the fragment are passed unchanged to every RecyclerViewHolders this
 * adapter creates. itemList and imageStatusList are read at the same position, and the item count
 * comes from itemList alone.
 */
package keto.weightloss.diet.plan.imageSubmission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import keto.weightloss.diet.plan.R;

/**
 * Adapter class for recycler view
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolders> {
    DisplayImageOptions options;
    private ArrayList<String> itemList;
    private ArrayList<String> imageStatusList;
    Context fragmentActivity;
    String[] imageURLList =null;
    String[] recipeIDs =null;
    /**
     * This is the size of itemList taken once in the constructor and passed to every holder.
     */
    int numberofImages =0;
    String muserimage[], musername[], likes[], likeflag[],deviceScreenSize2;
    int list_of_likes[];
    StagGridFragment stagGridFragment;
    RecyclerViewHolders rcv;
    ImageLoader imageLoader;
    public RecyclerViewAdapter(Context fragmentActivity, ArrayList<String> itemList, ArrayList<String> imageStatusList, String[] imageURLList, String[] muserimage, String[] musername, String[] likes, String[] likeflag, String deviceScreenSize2, int[] list_of_likes,  String[] recipeIDs   , StagGridFragment stagGridFragment) {
      this.itemList = itemList;
      this.imageStatusList = imageStatusList;
        this.fragmentActivity = fragmentActivity;
        this.recipeIDs = recipeIDs;

        this.imageURLList = imageURLList;
        this.muserimage = muserimage;
        this.musername = musername;
        this.likes = likes;
        this.likeflag = likeflag;

        this.deviceScreenSize2 = deviceScreenSize2;
        this.list_of_likes = list_of_likes;
        this.stagGridFragment = stagGridFragment;

        // If itemList is null, size() throws and the exception is swallowed, which leaves
        // numberofImages at 0 and imageLoader unset.
        try {
            numberofImages = itemList.size();
            imageLoader =  ImageLoader.getInstance();
        }
        catch (Exception e)
        {

        }
    }
    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolders recyclerViewHolders = null;


        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_list, null);
         recyclerViewHolders = new RecyclerViewHolders(layoutView,imageURLList, fragmentActivity, muserimage, musername, likes, likeflag, deviceScreenSize2, list_of_likes, numberofImages,recipeIDs ,this, stagGridFragment);

        // rcv holds only the most recently created holder.
        rcv = recyclerViewHolders;
        return recyclerViewHolders;
    }



    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
       // The status lookup below is at the same index, so imageStatusList needs an entry for each
       // position of itemList. A missing entry throws and is caught and logged, and the badge is
       // left as it was.
       imageLoader.displayImage(itemList.get(position), holder.recipeImage, options);
        imageStatusList.toString();
       try {
           // Only "approved", "pending" and "denied" set a badge, and any other status leaves
           // rimage unchanged.
           if (imageStatusList.get(position).equals("approved")) {

               holder.rimage.setImageDrawable(fragmentActivity.getResources().getDrawable(R.drawable.varified));

           }
           else if(imageStatusList.get(position).equals("pending")) {
               holder.rimage.setImageDrawable(fragmentActivity.getResources().getDrawable(R.drawable.pending));

           }
           else if(imageStatusList.get(position).equals("denied")) {
               holder.rimage.setImageDrawable(fragmentActivity.getResources().getDrawable(R.drawable.block));

           }
       }
       catch(Exception r)
       {
           r.printStackTrace();
       }
    }

    @Override
    public int getItemCount() {
        // The count comes from itemList rather than from imageURLList or the other arrays.
        return this.itemList.size();
    }

}
