/*
 * Shows the user's saved works, with native ad slots among them, in a RecyclerView, and acts on a
 * tapped work according to a click mode. onCreateViewHolder picks a layout from the view type that
 * getItemViewType reads off each item. onBindViewHolder then fills it: work cards get a title, a
 * thumbnail and the styling of the current mode, while ad items receive their ad view and ask the
 * hosting ActivityMyWork to load it. In resume mode a tap starts ActivityDrawing with the work's
 * saved state and its step file list. In delete mode a tap rewrites the saved-work database,
 * deletes the work's images and removes the work from the shared list.
 */
package net.evnelia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.evnelia.dog.ActivityDrawing;
import net.evnelia.dog.ActivityMyWork;
import net.evnelia.dog.AppSettings;
import net.evnelia.dog.R;
import net.evnelia.structure.SavedImageInformation;

import org.json.JSONArray;
import org.json.JSONObject;

import aldatra.net.library.FileUtility;

public class AdapterMyWork extends RecyclerView.Adapter<AdapterMyWork.MyViewHolder> {

    /**
     * Values for setmModeItemClick. onBindViewHolder and each card's click listener compare
     * mModeItemClick only against MODE_DELETE, so any other value behaves as resume.
     */
    public static final int MODE_RESUME = 0;
    public static final int MODE_DELETE = 1;

    private Context mContext;
    /**
     * This is the caller's list object itself, not a copy: deleteWork removes entries from it and
     * renumbers the ids of those left, so the activity sees the same changes.
     */
    private List<SavedImageInformation> listItem;
    /**
     * Chooses the ad layout in onCreateViewHolder: true gives card_native_ads in a single column,
     * false the full-width layout stretched over every column. Holders that already exist keep
     * their layout, so set this through setCanbeItemRecycleView before the list is first laid out.
     */
    private Boolean canbeItemRecycleView;
    // 0 resumes the tapped work, 1 deletes it.
    private int mModeItemClick;

    /**
     * Created once in the constructor and restarted on every card tap by playButtonClickSound.
     */
    MediaPlayer mPlayerButtonClick;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder;

        // View type 1 marks an ad item; any other type inflates a saved-work card.
        if (viewType == SavedImageInformation.TYPE_ADS) {
            int layoutID = R.layout.card_native_ads_full_width;

            if (canbeItemRecycleView) {
                layoutID = R.layout.card_native_ads;
            }
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutID, parent, false);

            // In full-width mode the ad card spans every column, as in the other adapters.
            if (!canbeItemRecycleView) itemView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // This runs on the first pre-draw pass, when the view has been added
                            // to the RecyclerView, so its layout params can be the staggered
                            // manager's own type and can be changed in place.
                            ViewGroup.LayoutParams lp = itemView.getLayoutParams();

                            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                                StaggeredGridLayoutManager.LayoutParams sglp =
                                        (StaggeredGridLayoutManager.LayoutParams) lp;
                                sglp.setFullSpan(true);
                                itemView.setLayoutParams(sglp);
                                StaggeredGridLayoutManager lm =
                                        (StaggeredGridLayoutManager) ((RecyclerView) parent).getLayoutManager();
                                // Spans already assigned assumed a one-column item, so the manager
                                // is told to recompute them and the ad card lays out across both
                                // columns.
                                lm.invalidateSpanAssignments();
                            }

                            // Removing the listener makes this a one-time adjustment for each
                            // inflated view; returning true lets the current frame draw.
                            itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    }
            );

            holder = new MyViewHolder(itemView, SavedImageInformation.TYPE_ADS);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_main_menu, parent, false);
            holder = new MyViewHolder(itemView, SavedImageInformation.TYPE_ITEM);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position indexes listItem directly, so ad items take up adapter positions just as works
        // do.
        final SavedImageInformation item = listItem.get(position);
        if (item.getType() == SavedImageInformation.TYPE_ITEM) {
            holder.title.setText(item.getNameRootAsset());
            Glide.with(mContext).load(new File(item.getPathResultImage())).into(holder.thumbnail);

            // The mode is read at bind time for the label and colour, but the click listener reads
            // it again at tap time. After setmModeItemClick the action changes at once, while the
            // cards change their look only once rebound, e.g. after notifyDataSetChanged.
            if (mModeItemClick == MODE_DELETE) {
                holder.count.setText(R.string.tap_to_delete);
                holder.card_view.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.delete_mode));
            } else {
                holder.count.setText(" ");
                holder.card_view.setCardBackgroundColor(Color.WHITE);
            }

            // One listener serves both the card and its thumbnail, so a tap on either runs the
            // same action.
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playButtonClickSound();
                    if (mModeItemClick == MODE_DELETE) {
                        deleteWork(item);
                    } else {
                        resumeWork(item);
                    }
                }
            };
            holder.card_view.setOnClickListener(click);
            holder.thumbnail.setOnClickListener(click);
        } else {
            // Ad items hand their view to the item so the activity can load the ad by position.
            item.setmNativeExpressAdView(holder.adView);
            ((ActivityMyWork) mContext).initAds(position);
        }
    }

    /**
     * Packs what ActivityDrawing needs to continue the work: the resume flag, the record id, the
     * saved strokes image path, the step reached, the picture name, and that picture's step files
     * as looked up in the asset control file.
     */
    void resumeWork(SavedImageInformation item) {
        Intent in = new Intent(mContext, ActivityDrawing.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppSettings.BUNDLE_KEY_NEW_ITEM, AppSettings.BUNDLE_VALUE_RESUME_WORK);
        bundle.putInt(AppSettings.BUNDLE_KEY_ID_SAVED, item.getId());
        bundle.putString(AppSettings.BUNDLE_KEY_OLD_IMAGE_PATH, item.getPathDrawImage());
        bundle.putInt(AppSettings.BUNDLE_KEY_STEP_DRAW, item.getCurrentStep());
        bundle.putString(AppSettings.BUNDLE_KEY_ASSET_NAME, item.getNameRootAsset());
        bundle.putStringArrayList(AppSettings.BUNDLE_KEY_LIST_STEP_FILE, getStepFiles(item.getNameRootAsset()));
        in.putExtras(bundle);
        mContext.startActivity(in);
    }

    /**
     * The asset paths "folder/file" of the steps of the content.txt picture with this name.
     */
    ArrayList<String> getStepFiles(String nameRootAsset) {
        // On a read or JSON failure the exception is printed and whatever was gathered so far is
        // returned, possibly an empty list. Every entry whose name matches contributes, so
        // duplicate names concatenate their files. Example: folder "puppy" with files
        // ["1.png","2.png"] yields "puppy/1.png" and "puppy/2.png".
        ArrayList<String> listFileStep = new ArrayList<>();
        try {
            JSONArray arrContent = new JSONArray(FileUtility.ReadFileFromAsset(mContext, AppSettings.ASSET_CONTROL_FILE_NAME));
            for (int i = 0; i < arrContent.length(); i++) {
                JSONObject obj = arrContent.getJSONObject(i);
                if (obj.getString(AppSettings.FIELD_NAME).equals(nameRootAsset)) {
                    JSONArray fileList = obj.getJSONArray(AppSettings.FIELD_FILE_LIST);
                    for (int j = 0; j < fileList.length(); j++) {
                        listFileStep.add(obj.getString(AppSettings.FIELD_FOLDER) + "/" + fileList.getString(j));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listFileStep;
    }

    /**
     * Removes the work's record from data.txt, deletes its two images and its card. The drawing
     * screen uses a record's id as its index in data.txt, so the later records move down one id.
     */
    void deleteWork(SavedImageInformation item) {
        FileUtility util = new FileUtility();
        try {
            JSONArray array = new JSONArray(util.getContentFileFromSdcard(AppSettings.PATH_FOLDER_ROOT,
                    AppSettings.NAME_FILE_DATABASE));
            JSONArray kept = new JSONArray();
            // Records are filtered by id and each survivor takes its position in the new array as
            // its id. Example: with ids 0, 1 and 2 and id 1 deleted, the file keeps two records,
            // with ids 0 and 1.
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                if (obj.getInt(AppSettings.FIELD_SAVED_ID) != item.getId()) {
                    obj.put(AppSettings.FIELD_SAVED_ID, kept.length());
                    kept.put(obj);
                }
            }
            util.saveContentFileToSdCard(kept.toString(), AppSettings.PATH_FOLDER_ROOT,
                    AppSettings.NAME_FILE_DATABASE);
        } catch (Exception e) {
            e.printStackTrace();
            // If the database can't be read, parsed or written, nothing else happens: the image
            // files, the list and the cards stay as they were.
            return;
        }
        // A failed File.delete is ignored; by this point the record is already gone from the
        // database.
        new File(item.getPathDrawImage()).delete();
        new File(item.getPathResultImage()).delete();

        listItem.remove(item);
        // Brings in-memory ids in line with the renumbered file for works after the deleted one:
        // in the example above, the item with id 2 becomes 1. Ad items carry no record and are
        // skipped.
        for (SavedImageInformation other : listItem) {
            if (other.getType() == SavedImageInformation.TYPE_ITEM && other.getId() > item.getId()) {
                other.setId(other.getId() - 1);
            }
        }
        // Rebinds every card, since the removal shifts every later position and may change ids.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so it alone decides which layout and which holder
        // fields the item gets.
        return listItem.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return listItem.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, count;
        public ImageView thumbnail;
        public CardView card_view;

        public NativeExpressAdView adView;

        /**
         * Only the views of the holder's type are looked up and the rest stay null.
         * onBindViewHolder picks which fields to touch from the item type, which is the same value
         * the holder was created with.
         */
        public MyViewHolder(View view, int viewType) {
            super(view);
            if (viewType == SavedImageInformation.TYPE_ADS) {
                adView = (NativeExpressAdView) view.findViewById(R.id.adViewNative);
            } else {
                title = (TextView) view.findViewById(R.id.title);
                count = (TextView) view.findViewById(R.id.count);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                card_view = (CardView) view.findViewById(R.id.card_view);
            }
        }
    }

    /**
     * Starts in resume mode with full-width ads. The click sound player is created here, so the
     * context must be able to open raw resources.
     */
    public AdapterMyWork(Context mContext, ArrayList<SavedImageInformation> listItem) {
        this.mContext = mContext;
        this.listItem = listItem;
        this.canbeItemRecycleView = false;
        this.mModeItemClick = MODE_RESUME;

        initButtonClickSound();
    }

    public void setCanbeItemRecycleView(Boolean canbeItemRecycleView) {
        this.canbeItemRecycleView = canbeItemRecycleView;
    }

    public void setmModeItemClick(int mModeItemClick) {
        this.mModeItemClick = mModeItemClick;
    }

    void initButtonClickSound() {
        try {
            mPlayerButtonClick = MediaPlayer.create(mContext, R.raw.sound_press);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playButtonClickSound() {
        FileUtility fu = new FileUtility();
        // The volume setting file is read on every tap, and anything that doesn't parse as an
        // integer counts as volume on.
        String value = fu.LoadContentFile(mContext, AppSettings.NAME_FILE_VOLUME_CONTROL);
        int isOnVolume;
        try {
            isOnVolume = Integer.parseInt(value);
        } catch (Exception e) {
            isOnVolume = AppSettings.VALUE_VOLUME_ON;
            e.printStackTrace();
        }

        if (isOnVolume == AppSettings.VALUE_VOLUME_ON) {
            ((ActivityMyWork) mContext).pauseMusic();
            mPlayerButtonClick.start();
        }
    }
}
