/*
 * Drives the main menu grid, where each MainMenuItem's type picks both the holder pool and what
 * tapping the card does. Picture cards show their step count and open ActivityChooseDrawStep with
 * the item's bundle. The control cards open the free-credit or my-work screens, the store listing,
 * the leaderboards through ActivityMain, or a share chooser. Ad cards pass their ad view to the
 * item and ask ActivityMain to load it. Every tap first plays a click sound gated by a flag read
 * from "volume.txt", and several paths cast the context to ActivityMain, so the adapter must be
 * built with that activity.
 */
package net.evnelia.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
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
import net.evnelia.dog.ActivityFreeCredit;
import net.evnelia.dog.ActivityMain;
import net.evnelia.dog.ActivityMyWork;
import net.evnelia.dog.AppSettings;
import net.evnelia.dog.R;
import net.evnelia.structure.MainMenuItem;

import aldatra.net.library.FileUtility;

public class AdapterMainMenu extends RecyclerView.Adapter<AdapterMainMenu.MyViewHolder> {

    private Context mContext;
    private List<MainMenuItem> listItem;
    /**
     * When false (the constructor's default), ad cards use the full-width layout and are forced to
     * span every column of a staggered grid; when true they use the regular ad layout. It must not
     * be null, because onCreateViewHolder unboxes it.
     */
    private Boolean canbeItemRecycleView;

    /**
     * Created once in the constructor and started again on every click rather than recreated.
     */
    MediaPlayer mPlayerButtonClick;



    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;
        // Only the ad type gets an ad layout; every other type, picture or control button, shares
        // card_main_menu.
        if(viewType ==MainMenuItem.TYPE_CONTROL_BUTTON_ADS){
            int layoutID=R.layout.card_native_ads_full_width;

            if(canbeItemRecycleView){
                layoutID=R.layout.card_native_ads;
            }
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutID, parent, false);
            // Full span can only be set once the view carries StaggeredGridLayoutManager layout
            // params, which happens at attach time, so the change waits for the first pre-draw.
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
                                // Forces the columns to be reassigned now that this card spans the
                                // whole row.
                                lm.invalidateSpanAssignments();

                            }

                            // Removing the listener limits the setup to the first draw of each
                            // inflated view; returning true lets that draw continue.
                            itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    }
            );

            holder = new MyViewHolder(itemView,MainMenuItem.TYPE_CONTROL_BUTTON_ADS);
        }
        else{
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_main_menu, parent, false);
            holder = new MyViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Using the item type as the view type means holders are reused only among items of the
        // same type. The padding and FIT_CENTER scale set for the top-art and share cards
        // therefore never reach picture or other control cards.
        return listItem.get(position).getType();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final MainMenuItem item = listItem.get(position);

        float scale = mContext.getResources().getDisplayMetrics().density;

        // With density 2.0 this is 40 px of padding.
        int padding_20dp=20;
        // The int cast truncates, so a density of 2.625 gives 52.5, stored as 52 px.
        int padding_in_px = (int) (padding_20dp * scale);

        if(item.getType()==MainMenuItem.TYPE_IMAGE){
            holder.title.setText(item.getmNamePicture());
            // getSumStepDraw is concatenated into the label, e.g. 12 becomes "12 steps".
            holder.count.setText(item.getSumStepDraw() + " steps");

            Glide.with(mContext).load(Uri.parse(item.getmPathIcon())).into(holder.thumbnail);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playButtonClickSound();

                    Intent in = new Intent(mContext, ActivityChooseDrawStep.class);

                    // The whole item is turned into extras, so ActivityChooseDrawStep receives
                    // whatever fields toBundle writes.
                    in.putExtras(listItem.get(position).toBundle());
                    mContext.startActivity(in);

                    ((ActivityMain) mContext).sendEvent();

                }
            };
            holder.card_view.setOnClickListener(click);
            holder.thumbnail.setOnClickListener(click);
        }
        else if(item.getType()==MainMenuItem.TYPE_CONTROL_BUTTON_ADS){
            // The ad view is stored on the item before initAds so ActivityMain can look it up by
            // position.
            listItem.get(position).setmNativeExpressAdView(holder.adView);
            ((ActivityMain)mContext).initAds(position);
        }
        else if(item.getType()==MainMenuItem.TYPE_CONTROL_BUTTON_FREE_CREDIT){
            holder.title.setText(item.getmNamePicture());
            // Control cards blank the step-count text, since that line only has meaning for
            // picture cards.
            holder.count.setText(" ");

            // Control cards load a bundled resource id through Glide instead of a parsed Uri path.
            Glide.with(mContext).load(item.getResourceId()).into(holder.thumbnail);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playButtonClickSound();
                    Intent in = new Intent(mContext, ActivityFreeCredit.class);
                    mContext.startActivity(in);
                }
            };
            holder.card_view.setOnClickListener(click);
            holder.thumbnail.setOnClickListener(click);

        }
        else if(item.getType()==MainMenuItem.TYPE_CONTROL_BUTTON_MY_WORK){
            holder.title.setText(item.getmNamePicture());
            holder.count.setText(" ");

            Glide.with(mContext).load(item.getResourceId()).into(holder.thumbnail);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playButtonClickSound();
                    Intent in = new Intent(mContext, ActivityMyWork.class);
                    mContext.startActivity(in);
                }
            };
            holder.card_view.setOnClickListener(click);
            holder.thumbnail.setOnClickListener(click);

        }
        else if(item.getType()==MainMenuItem.TYPE_CONTROL_BUTTON_RATE_ME){
            holder.title.setText(item.getmNamePicture());
            holder.count.setText(" ");

            Glide.with(mContext).load(item.getResourceId()).into(holder.thumbnail);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playButtonClickSound();
                    // The store app is tried first through the market scheme; if no activity
                    // handles it, ActivityNotFoundException leads to the same listing opened as a
                    // web page.
                    Uri uri = Uri.parse("market://details?id=" + mContext.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // These flags open the listing as its own document in a separate task and keep
                    // it out of the history once the user leaves it.
                    goToMarket.addFlags(
                            Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        mContext.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
                    }
                }
            };

            holder.card_view.setOnClickListener(click);
            holder.thumbnail.setOnClickListener(click);
        }
        else if(item.getType()==MainMenuItem.TYPE_CONTROL_BUTTON_TOP_ART){

            // Padding plus FIT_CENTER shrinks the icon inside the card so the whole image stays
            // visible.
            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.thumbnail.setPadding(padding_in_px,padding_in_px,padding_in_px,padding_in_px);

            holder.title.setText(item.getmNamePicture());
            holder.count.setText(" ");

            Glide.with(mContext).load(item.getResourceId()).into(holder.thumbnail);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playButtonClickSound();
                    ((ActivityMain)mContext).showLeaderboardsRequested();
                }
            };


            holder.card_view.setOnClickListener(click);
            holder.thumbnail.setOnClickListener(click);
        }
        else if(item.getType()==MainMenuItem.TYPE_CONTROL_BUTTON_SHARE_TO_SOCIAL){

            holder.title.setText(item.getmNamePicture());

            holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.thumbnail.setPadding(padding_in_px,padding_in_px,padding_in_px,padding_in_px);
            holder.count.setText(" ");

            Glide.with(mContext).load(item.getResourceId()).into(holder.thumbnail);

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playButtonClickSound();
                    shareApp();
                }
            };


            holder.card_view.setOnClickListener(click);
            holder.thumbnail.setOnClickListener(click);

        }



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
        /**
         * Used for every non-ad view type; the two-argument constructor with a non-ad type finds
         * the same views.
         */
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            count = (TextView) view.findViewById(R.id.count);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            card_view = (CardView) view.findViewById(R.id.card_view);
        }

        public MyViewHolder(View view,int viewType) {
            super(view);
            if(viewType ==MainMenuItem.TYPE_CONTROL_BUTTON_ADS){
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

    public AdapterMainMenu(Context mContext, List<MainMenuItem> albumList) {
        this.mContext = mContext;
        this.listItem = albumList;
        this.canbeItemRecycleView=false;

        initButtonClickSound();
    }

    public Boolean getCanbeItemRecycleView() {
        return canbeItemRecycleView;
    }

    public void setCanbeItemRecycleView(Boolean canbeItemRecycleView) {
        this.canbeItemRecycleView = canbeItemRecycleView;
    }


    /**
     * An empty completion listener leaves the player in its completed state, from which a later
     * start() replays the click from the beginning.
     */
    void initButtonClickSound()
    {
        try {
            mPlayerButtonClick = MediaPlayer.create(mContext, R.raw.sound_press);
            mPlayerButtonClick.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
                public void onCompletion(MediaPlayer mp){
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * start() returns without waiting for the click to finish, so resumeMusic runs at once and the
     * music and click can overlap. If parsing the file's content throws, the sound counts as on.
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
            ((ActivityMain) mContext).pauseMusic();
            mPlayerButtonClick.start();
            ((ActivityMain) mContext).resumeMusic();
        }
    }


    /**
     * Builds one text share intent per matching installed app and shows them in a single chooser;
     * any exception along the way is only printed.
     */
    void shareApp() {
        try {
            final List<Intent> targetedShareIntents = new ArrayList<Intent>();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            final PackageManager pm = mContext.getPackageManager();
            // Candidates are the activities that accept a plain-text send; each is then checked by
            // package name, and only three known names get an intent, all carrying the app's store
            // link as text.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);

            if (!resInfo.isEmpty()) {
                for (ResolveInfo resInfo1 : resInfo) {
                    Intent targetedShare = new Intent(Intent.ACTION_SEND);
                    // This image type is replaced by text/plain in both matching branches, and the
                    // intent is simply dropped for packages that match neither branch.
                    targetedShare.setType("image/jpeg");

                    // contains, not equals, so any package whose name includes either string is
                    // also targeted.
                    if (resInfo1.activityInfo.packageName.contains("com.twitter.android") || resInfo1.activityInfo.packageName.contains("com.google.android.apps.plus")) {


                        targetedShare.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
                        targetedShare.setType("text/plain");
                        targetedShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());

                        targetedShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Setting the package sends this intent straight to that one app instead
                        // of opening another chooser.
                        targetedShare.setPackage(resInfo1.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);
                    } else if (resInfo1.activityInfo.packageName.contains("com.facebook.katana")) {

                        targetedShare.setType("text/plain");

                        // The app id string from resources travels under that target's own extra
                        // key; this branch sets no subject, only the link text.
                        final String appId = mContext.getResources().getString(R.string.facebook_app_id);
                        targetedShare.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + mContext.getPackageName());

                        targetedShare.putExtra("com.facebook.platform.extra.APPLICATION_ID", appId);

                        targetedShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        targetedShare.setPackage(resInfo1.activityInfo.packageName);
                        targetedShareIntents.add(targetedShare);


                    }

                }
                // The first targeted intent becomes the chooser's main entry and the remaining
                // ones are added as extra initial intents. If no package matched, remove(0) throws
                // and the outer catch only logs it, so no chooser opens.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                mContext.startActivity(chooserIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
