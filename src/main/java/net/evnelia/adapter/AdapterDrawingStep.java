/*
 * Shows the drawing steps of one picture as cards in a RecyclerView, mixing step cards and native
 * ad cards according to each item's type. Step cards load their icon with Glide. Tapping one plays
 * a click sound and opens ActivityDrawing with every step's asset path plus the tapped step's
 * index among steps only. Ad cards hand their ad view to the item and ask the hosting
 * ActivityChooseDrawStep to load the ad. The constructor's context must therefore be that
 * activity, because both the ad and sound paths cast it.
 */
package net.evnelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;

import net.evnelia.dog.ActivityChooseDrawStep;
import net.evnelia.dog.ActivityDrawing;
import net.evnelia.dog.AppSettings;
import net.evnelia.dog.R;
import net.evnelia.structure.DrawingStepItem;

import aldatra.net.library.FileUtility;

public class AdapterDrawingStep  extends RecyclerView.Adapter<AdapterDrawingStep.MyViewHolder> {

    private Context mContext;
    private List<DrawingStepItem> listItem;
    /**
     * When false (the constructor's default), ad cards use the full-width layout and are stretched
     * across every column of a staggered grid; when true they use the regular ad card layout. It
     * must not be set to null, since onCreateViewHolder unboxes it.
     */
    private Boolean canbeItemRecycleView;

    // SOUND
    MediaPlayer mPlayerButtonClick;

    // ASSET FOLDER
    String mRootAssetName;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;

        // viewType comes from getItemViewType, which returns the item's own type, so ad and step
        // cards are kept in separate holder pools.
        if(viewType ==DrawingStepItem.TYPE_ADS){
            int layoutID=R.layout.card_native_ads_full_width;

            if(canbeItemRecycleView){
                layoutID=R.layout.card_native_ads;
            }
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutID, parent, false);


            // The StaggeredGridLayoutManager layout params exist only once the view is attached,
            // so setting full span waits for the first pre-draw; with any other layout manager the
            // instanceof check skips it.
            if(!canbeItemRecycleView) itemView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Set the FullSpan to true
                            ViewGroup.LayoutParams lp = itemView.getLayoutParams();

                            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                                StaggeredGridLayoutManager.LayoutParams sglp =
                                        (StaggeredGridLayoutManager.LayoutParams) lp;
                                sglp.setFullSpan(true);
                                itemView.setLayoutParams(sglp);
                                // Invalidate the decoration & layout for the RecyclerView
                                StaggeredGridLayoutManager lm =
                                        (StaggeredGridLayoutManager) ((RecyclerView) parent).getLayoutManager();
                                // Makes the layout manager recompute which column each item sits
                                // in now that this item takes a whole row.
                                lm.invalidateSpanAssignments();

                            }

                            // Removing the listener makes the full-span setup run once per
                            // inflated view; returning true lets the pending draw proceed.
                            itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    }
            );


            holder = new MyViewHolder(itemView,DrawingStepItem.TYPE_ADS);
        }
        else{
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_draw_step, parent, false);
            holder = new MyViewHolder(itemView);
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final DrawingStepItem item = listItem.get(position);
        if(item.getType() ==DrawingStepItem.TYPE_STEP) {
            holder.title.setText(item.getmNamePicture());

            Glide.with(mContext).load(Uri.parse(item.getmPathIcon())).into(holder.thumbnail);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playButtonClickSound();

                    ArrayList<String> listFileStep = new ArrayList<>();

                    // count ends as the tapped item's index among step items alone. Each item
                    // before position adds one to either count or countAds, and once their sum
                    // reaches position count stops growing. For [step, ad, step, step] and
                    // position 3: count becomes 1, the ad makes countAds 1, count becomes 2, then
                    // 2+1 is not below 3, so step_draw is 2.
                    int count = 0;
                    int countAds = 0;

                    // Every step's asset path goes into the list, not just the ones after the
                    // tapped step, in the same order as the adapter list with ads left out.
                    for (int i = 0; i < listItem.size(); i++) {
                        if (listItem.get(i).getType() == DrawingStepItem.TYPE_STEP) {
                            listFileStep.add(listItem.get(i).getAssetPath());
                            if ((count + countAds) < position)  count += 1;
                        } else {
                            countAds += 1;
                        }
                    }

                    Intent in = new Intent(mContext, ActivityDrawing.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("new_pic", AppSettings.BUNDLE_VALUE_NEW_PIC);
                    bundle.putInt("step_draw", count);
                    bundle.putString("name_root", mRootAssetName);
                    bundle.putStringArrayList("list_step_file",listFileStep);
                    in.putExtras(bundle);
                    mContext.startActivity(in);
                }
            };
            holder.card_view.setOnClickListener(click);
            holder.thumbnail.setOnClickListener(click);

        }
        else{
            // The holder's ad view is stored on the item first so the activity's initAds can find
            // it by position.
            listItem.get(position).setmNativeExpressAdView(holder.adView);
            ((ActivityChooseDrawStep)mContext).initAds(position);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        return listItem.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,count;
        public ImageView thumbnail;
        public CardView card_view;

        public NativeExpressAdView adView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }
        public MyViewHolder(View view,int viewType) {
            super(view);
            if(viewType ==DrawingStepItem.TYPE_ADS){
                adView = (NativeExpressAdView) view.findViewById(R.id.adViewNative);
            }
            else{
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                card_view = (CardView) view.findViewById(R.id.card_view);
            }
        }
    }

    public AdapterDrawingStep(Context mContext, List<DrawingStepItem> albumList) {
        this.mContext = mContext;
        this.listItem = albumList;
        this.canbeItemRecycleView=false;

        initButtonClickSound();
    }

    public String getmRootAssetName() {
        return mRootAssetName;
    }

    public void setmRootAssetName(String mRootAssetName) {
        this.mRootAssetName = mRootAssetName;
    }

    public Boolean getCanbeItemRecycleView() {
        return canbeItemRecycleView;
    }

    public void setCanbeItemRecycleView(Boolean canbeItemRecycleView) {
        this.canbeItemRecycleView = canbeItemRecycleView;
    }

    /**
     * On failure the exception is only printed and the player field stays unset.
     */
    void initButtonClickSound()
    {
        try {
            // MediaPlayer.create already prepares the player.
            mPlayerButtonClick = MediaPlayer.create(mContext, R.raw.sound_press);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the volume flag from "volume.txt" on each click; if parsing throws, the sound counts
     * as on. When it is on, the host activity's music is paused before the click plays, and this
     * method does not resume it.
     */
    public void playButtonClickSound()
    {
        FileUtility fu = new FileUtility();
        String value = fu.LoadContentFile(mContext, "volume.txt");
        int isOnVolume;
        try {
            isOnVolume = Integer.parseInt(value);

        } catch (Exception e) {
            isOnVolume=AppSettings.VALUE_VOLUME_ON;
            e.printStackTrace();
        }

        if(isOnVolume ==AppSettings.VALUE_VOLUME_ON){
            ((ActivityChooseDrawStep) mContext).pauseMusic();
            mPlayerButtonClick.start();
        }
    }
}
