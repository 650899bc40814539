/*
 * Runs a tracing screen. A drawing view sits beside a reference picture, which is decoded from the
 * asset path picked by the current step index. Each tool button pushes a new stroke step, with its
 * own Paint, into that view. Launch extras choose between a blank start and resuming a saved
 * drawing, whose earlier image and record id are loaded first. Saving writes two JPEGs, rewrites a
 * JSON record list in data.txt and turns growth of the saved-image folder into credit. Credit, the
 * volume switch and a shown-dialog flag live in small app files that are reread and rewritten on
 * each use; a per-second countdown spends one credit per tick while the screen is resumed, and
 * when it ends the free-credit screen opens for a result.
 */
package net.evnelia.dog;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.evnelia.structure.DrawStepInformation;
import net.evnelia.structure.SavedImageInformation;

import org.json.JSONArray;
import org.xdty.preference.colorpicker.ColorPickerDialog;
import org.xdty.preference.colorpicker.ColorPickerSwatch;

import aldatra.net.library.FileUtility;
import aldatra.net.library.ImageHelper;
import aldatra.net.library.ImageUtilities;
import aldatra.net.library.SingleTouchEventView;

public class ActivityDrawing extends AppCompatActivity {

    private final String TAG = ActivityDrawing.class.getName();
    /**
     * Both pen pickers reset this to the flamingo colour before opening, so the picker starts on
     * that colour rather than on the last choice.
     */
    private int mSelectedColor;

    /**
     * Built in initGoogleGame during onCreate, so it is non-null by onStart. It is connected there
     * only when ActivityMain.isSignIn is set, but onStop disconnects it every time.
     */
    public GoogleApiClient mGoogleApiClient;
    /**
     * The running per-second credit countdown, or null when none runs. waitTimer cancels and
     * replaces it; stopTimer and saveImage() cancel it and set it back to null.
     */
    CountDownTimer checkCreditTimer = null;

    SingleTouchEventView stevMain;
    ImageView imgOriginal;
    TextView tvPointDraw;
    ImageView imgCurrency;
    TextView tvStepDisplay;
    ImageView imgTopArtist;

    ImageView imgBackToHome;
    ImageView imgPencil;
    ImageView imgLargePen;
    ImageView imgEraser;
    ImageView imgUndo;
    ImageView imgRedo;
    ImageView imgSave;
    ImageView imgShare;

    /**
     * Registered in onCreate for the "update_credit_request" action and unregistered in onDestroy.
     */
    ReceiverChangeCredit receiverChangeCredit;

    MediaPlayer mPlayer = null;
    MediaPlayer mPlayerButtonClick = null;
    /**
     * Last value parsed from volume.txt and compared with AppSettings.VALUE_VOLUME_ON. If a later
     * parse fails in playButtonClickSound, the earlier value is kept.
     */
    int isOnVolume;

    ImageView imgNextImage;
    ImageView imgPreviousImage;

    int screenWidth, screenHeight;
    /**
     * Index into listFilePath of the reference picture shown. The previous and next buttons keep
     * it between 0 and size - 1.
     */
    int mStepDraw = 0;
    String mRootAssetName;
    /**
     * Read from the "new_pic" extra; it decides in parseOldData whether the screen starts fresh or
     * resumes a saved drawing.
     */
    int mTypeDraw;
    Context mContext;

    /**
     * Base name, without ".jpg", used by the last save of this step. A null, empty or
     * one-character value makes saveImage() ask for a name; changing step sets it to "" so the
     * next save asks again.
     */
    String oldSavedFileName;
    /**
     * Asset paths, one per step. onCreate starts with an empty list and parseOldData replaces it
     * with the list from the launch extras.
     */
    ArrayList<String> listFilePath;
    Bitmap mOriginalBitmap;
    /**
     * Earlier result image of a resumed drawing, handed to the drawing view as its starting
     * picture.
     */
    Bitmap mResumeBitmap;
    Bitmap mCurrentMainBitmap;

    Dialog dialog;

    // for save
    MaterialDialog.Builder mSaveFileDialog;
    /**
     * Seconds of drawing left, loaded from credit.txt by waitTimer and caculateCredit. When that
     * file can't be parsed, it falls back to AppSettings.CREDIT_USING_TIME_INIT.
     */
    long currentCredit;

    MaterialDialog.Builder mUpdateCredit;

    // facebook
    ShareDialog shareDialog;
    CallbackManager callbackManager;
    /**
     * Receives login results registered in initFacebook. callbackManager is only created after a
     * login succeeds.
     */
    CallbackManager loginCallback;

    // id photo if select from local
    int currentSavedId;
    /**
     * File path from the "old_image" extra, decoded into mResumeBitmap when resuming.
     */
    String mPathResumeImage;
    InterstitialAd mInterstitialAd;

    /**
     * The order matters. setId binds the view fields that setFunction and init use, and
     * initGoogleGame runs here so that onStart, which follows onCreate, finds a client to connect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.activity_drawing);
        setId();
        setFunction();

        // init reads the launch extras later, and parseOldData replaces this list for both the new
        // and the resume cases.
        listFilePath = new ArrayList<>();
        init();
        displayCredit();
        initFacebook();
        initAds();
        initGoogleGame();
        initFullbannerAds();

        startPlayMusic();
        initButtonClickSound();

        // The receiver registered here is unregistered in onDestroy.
        receiverChangeCredit = new ReceiverChangeCredit();
        // Broadcasts with this action reach ReceiverChangeCredit, which may show the free-credit
        // dialog.
        registerReceiver(receiverChangeCredit, new IntentFilter("update_credit_request"));
    }

    /**
     * Binds every view used by the handlers and layout scaling. It must run before setFunction and
     * init.
     */
    void setId() {
        stevMain = (SingleTouchEventView) findViewById(R.id.stevMain);
        imgOriginal = (ImageView) findViewById(R.id.imgOriginal);
        tvPointDraw = (TextView) findViewById(R.id.tvPointDraw);
        imgCurrency = (ImageView) findViewById(R.id.imgCurrency);
        tvStepDisplay = (TextView) findViewById(R.id.tvStepDisplay);
        imgTopArtist = (ImageView) findViewById(R.id.imgTopArtist);

        imgBackToHome = (ImageView) findViewById(R.id.imgBackToHome);
        imgPencil = (ImageView) findViewById(R.id.imgPencil);
        imgLargePen = (ImageView) findViewById(R.id.imgLargePen);
        imgEraser = (ImageView) findViewById(R.id.imgEraser);
        imgUndo = (ImageView) findViewById(R.id.imgUndo);
        imgRedo = (ImageView) findViewById(R.id.imgRedo);
        imgSave = (ImageView) findViewById(R.id.imgSave);
        imgShare = (ImageView) findViewById(R.id.imgShare);

        imgNextImage = (ImageView) findViewById(R.id.imgNextImage);
        imgPreviousImage = (ImageView) findViewById(R.id.imgPreviousImage);
    }

    /**
     * Attaches the click handlers. Every tool handler plays the click sound first, which briefly
     * pauses and resumes the background music.
     */
    void setFunction() {
        imgBackToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                // The music player is released and nulled here, so onDestroy does not release it a
                // second time.
                if (mPlayer != null) {
                    try {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The interstitial is requested only when the drawing view reports more than one
                // draw step. finish() runs in both branches.
                if (stevMain.getSumDrawStep() > 1) {
                    finish();
                    showAds();
                } else {
                    finish();
                }

            }
        });

        imgTopArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                showHeaderBoard();
            }
        });

        imgPreviousImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                // Moving back is blocked at step 0. The view's resume bitmap is cleared so the
                // saved picture no longer shows, and the name is cleared so the next save asks for
                // a new one.
                if (mStepDraw >= 1) {
                    mStepDraw--;
                    stevMain.setResumeBitmap(null);
                    initWhenChangeStep();
                    oldSavedFileName = "";
                }
            }
        });

        imgNextImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                // Moving forward stops at the last path; for example, 5 paths allow mStepDraw to
                // go up to 4.
                if (mStepDraw < listFilePath.size() - 1) {
                    mStepDraw++;
                    stevMain.setResumeBitmap(null);
                    initWhenChangeStep();
                    oldSavedFileName = "";
                }
            }
        });

        imgUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                stevMain.undo();
            }
        });

        imgRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                stevMain.redo();
            }
        });

        imgEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                // The eraser is not a removal. It adds a new step whose wide white stroke paints
                // over earlier marks, and the fresh Path keeps its touches apart from previous
                // steps.
                DrawStepInformation newItem = new DrawStepInformation();

                Paint paint = new Paint();
                paint.setStrokeWidth(SingleTouchEventView.LARGE_STROKE_WIDTH);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);

                newItem.setmPath(new Path());
                newItem.setmPaint(paint);

                stevMain.addNewStep(newItem);
                stevMain.setCurrentPaint(paint);
            }
        });

        imgPencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();

                // Opens the library colour picker with the palette from resources. Choosing a
                // colour is what creates the new pen step.
                int[] mColors = getResources().getIntArray(R.array.color_list_array);
                mSelectedColor = ContextCompat.getColor(mContext, R.color.flamingo);
                ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                        mColors, mSelectedColor, 5, 2);

                dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int color) {
                        // Each choice starts a new step with the default stroke width. Earlier
                        // steps keep their own Paint objects, so their colours don't change.
                        playButtonClickSound();
                        mSelectedColor = color;
                        DrawStepInformation newItem = new DrawStepInformation();
                        Paint paint = new Paint();
                        paint.setStrokeWidth(SingleTouchEventView.DEFAULT_STROKE_WIDTH);
                        paint.setColor(mSelectedColor);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);

                        newItem.setmPath(new Path());
                        newItem.setmPaint(paint);

                        stevMain.addNewStep(newItem);
                        stevMain.setCurrentPaint(paint);
                    }

                });
                dialog.show(getFragmentManager(), "Choose Color");
            }
        });

        imgLargePen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                // Same flow as the pencil button, but the new step uses LARGE_STROKE_WIDTH.
                int[] mColors = getResources().getIntArray(R.array.color_list_array);
                mSelectedColor = ContextCompat.getColor(mContext, R.color.flamingo);
                ColorPickerDialog dialog = ColorPickerDialog.newInstance(R.string.color_picker_default_title,
                        mColors, mSelectedColor, 5, 2);

                dialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

                    @Override
                    public void onColorSelected(int color) {
                        playButtonClickSound();
                        mSelectedColor = color;
                         DrawStepInformation newItem = new DrawStepInformation();
                        Paint paint = new Paint();
                        paint.setStrokeWidth(SingleTouchEventView.LARGE_STROKE_WIDTH);
                        paint.setColor(mSelectedColor);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);

                        newItem.setmPath(new Path());
                        newItem.setmPaint(paint);

                        stevMain.addNewStep(newItem);
                        stevMain.setCurrentPaint(paint);
                    }

                });
                dialog.show(getFragmentManager(), "Choose Color");
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                // Counts the steps whose getSettingUp() is false. With none, the tap does nothing.
                int countStep = 0;
                for (int i = 0; i < stevMain.getListStepDrawing().size(); i++) {
                    if (!stevMain.getListStepDrawing().get(i).getSettingUp()) {
                        countStep++;
                    }
                }

                if (countStep != 0) {
                    // saveImage() may only open the name dialog. displayCredit and waitTimer run
                    // at once, restarting the countdown that saveImage() cancelled before any
                    // typed name is saved.
                    saveImage();
                    displayCredit();
                    waitTimer();
                }
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playButtonClickSound();
                // Starts the login flow; any further sharing happens in the callbacks registered
                // by initFacebook.
                shareImage();
            }
        });

        imgOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOriginalImage();
            }
        });

    }

    /**
     * Shows credit.txt as stored, padded with spaces and without parsing. A missing or empty file
     * shows " 0 ".
     */
    void displayCredit() {
        FileUtility util = new FileUtility();
        String strOldCredit = util.LoadContentFile(mContext, "credit.txt");
        if (strOldCredit == null || strOldCredit.length() < 1) {
            tvPointDraw.setText(" " + 0 + " ");
        } else {
            tvPointDraw.setText(" " + strOldCredit + " ");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Connects only for a signed-in user, while onStop disconnects without that check.
        if (ActivityMain.isSignIn)
            mGoogleApiClient.connect();

    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    /**
     * Reads the launch extras. Both known types load the step index, asset list and root name and
     * then add the starting pen. Resuming also takes the record id and decodes the earlier image.
     * Any other type leaves the defaults set in onCreate and init.
     */
    void parseOldData() {
        Bundle bundle = getIntent().getExtras();
        mTypeDraw = bundle.getInt("new_pic");
        if (mTypeDraw == AppSettings.BUNDLE_VALUE_NEW_PIC) {
            mStepDraw = bundle.getInt("step_draw");
            listFilePath = bundle.getStringArrayList("list_step_file");
            mRootAssetName = bundle.getString("name_root");
            initPen();
        } else if (mTypeDraw == AppSettings.BUNDLE_VALUE_RESUME_WORK) {
            mStepDraw = bundle.getInt("step_draw");
            listFilePath = bundle.getStringArrayList("list_step_file");
            mRootAssetName = bundle.getString("name_root");
            currentSavedId = bundle.getInt("id");
            mPathResumeImage = bundle.getString("old_image");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Decoded as ARGB_8888 and given to the view before initPen adds the first step.
            mResumeBitmap = BitmapFactory.decodeFile(mPathResumeImage, options);
            stevMain.setResumeBitmap(mResumeBitmap);
            initPen();
        }
    }

    /**
     * Adds the starting black, anti-aliased pen as a step built with the TYPE_PATH_PAINT
     * constructor, and makes it the view's current paint.
     */
    void initPen() {
        Paint paint = new Paint();
        Path path = new Path();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(SingleTouchEventView.DEFAULT_STROKE_WIDTH);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);

        DrawStepInformation newStep = new DrawStepInformation(DrawStepInformation.TYPE_PATH_PAINT);
        newStep.setmPaint(paint);
        newStep.setmPath(path);

        stevMain.addNewStep(newStep);
        stevMain.setCurrentPaint(paint);
    }

    void init() {
        // -1 means no record in data.txt yet. Resuming replaces it with the "id" extra, and a
        // first save sets it to the new record's id.
        currentSavedId = -1;

        initFolder();
        getScreenSize();

        // Resizes the reference thumbnail to 30% of screen height and divides its width by the
        // same ratio to keep its shape. For example, height 200 and width 100 on a 1000 px tall
        // screen become 300 and 150, since the ratio is 200 / 300.
        ViewGroup.LayoutParams params = imgOriginal.getLayoutParams();
        float newSize = screenHeight * 0.30f;
        float scaleSize = params.height / newSize;
        params.height = (int) newSize;
        params.width = (int) (params.width / scaleSize);
        imgOriginal.setLayoutParams(params);

        // Buttons are sized as fractions of the shorter screen side, so they scale the same way in
        // portrait and landscape.
        float scaleButtonSize = 0.14f;
        setScaleSize(imgSave, scaleButtonSize);
        setScaleSize(imgShare, scaleButtonSize);
        setScaleSize(imgRedo, scaleButtonSize);
        setScaleSize(imgUndo, scaleButtonSize);
        setScaleSize(imgPencil, scaleButtonSize);
        setScaleSize(imgLargePen, scaleButtonSize);
        setScaleSize(imgEraser, scaleButtonSize);
        setScaleSize(imgPreviousImage, 0.12f);
        setScaleSize(imgNextImage, 0.12f);
        setScaleSize(imgBackToHome, 0.15f);
        setScaleSize(imgTopArtist, 0.24f);
        setScaleSize(imgCurrency, 0.06f);

        // parseOldData must run first, because it supplies the listFilePath and mStepDraw that
        // initWhenChangeStep decodes from.
        parseOldData();
        initWhenChangeStep();

        mSaveFileDialog = new MaterialDialog.Builder(mContext)
                .title(R.string.save_file_dialog_title)
                .content(R.string.save_file_dialog_content)
                .positiveText(R.string.save)
                .negativeText(R.string.discard)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveImage();
                        finish();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                });

    }

    /**
     * Sets the view height to the shorter screen side times scaleHeight and scales the width by
     * the same ratio. For example, on a 1080 x 1920 screen with 0.14, the height becomes 151 (from
     * 151.2) and a 100 x 100 button becomes 151 x 151.
     */
    void setScaleSize(ImageView imgView, float scaleHeight) {
        ViewGroup.LayoutParams params = imgView.getLayoutParams();

        int temp = screenHeight;
        if (screenHeight > screenWidth) {
            temp = screenWidth;
        }
        float newSize = temp * scaleHeight;
        float scaleSize = params.height / newSize;
        params.height = (int) newSize;
        params.width = (int) (params.width / scaleSize);

        imgView.setLayoutParams(params);
    }

    /**
     * Creates the root, saved-image and saved-path folders on storage when they are missing;
     * saveImage(String) writes into them.
     */
    void initFolder() {
        FileUtility util = new FileUtility();
        util.createDirIfNotExists(AppSettings.PATH_FOLDER_ROOT);
        util.createDirIfNotExists(AppSettings.PATH_FOLDER_SAVED_IMAGE);
        util.createDirIfNotExists(AppSettings.PATH_FOLDER_SAVED_PAINT_PATH);
    }

    /**
     * On login success the SDK is initialised and a ShareDialog is created with its own callback
     * manager. Its success callback builds photo content from the current view image and shows the
     * dialog when photo content can be shown. Login cancel or error only shows a toast.
     */
    void initFacebook() {
        loginCallback = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(loginCallback,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d("Success", "Login");
                        FacebookSdk.sdkInitialize(getApplicationContext());
                        callbackManager = CallbackManager.Factory.create();
                        shareDialog = new ShareDialog(ActivityDrawing.this);
                        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                            @Override
                            public void onSuccess(Sharer.Result result) {
                                Log.e(TAG, "SUCCESS SHARE");
                                Bitmap image = stevMain.getImageFromView();
                                if (image != null) {
                                    SharePhoto photo = new SharePhoto.Builder()
                                            .setBitmap(image)
                                            .build();

                                    SharePhotoContent content = new SharePhotoContent.Builder()
                                            .addPhoto(photo)
                                            .build();
                                    if (ShareDialog.canShow(SharePhotoContent.class)) {
                                        shareDialog.show(content);
                                    }


                                }
                            }

                            @Override
                            public void onCancel() {
                                Log.e(TAG, "CANCEL SHARE");
                            }

                            @Override
                            public void onError(FacebookException error) {
                                Log.e(TAG, "ERROR SHARE " + error.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(mContext, "Login Cancel", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(mContext, exception.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Stores the default display's pixel size, which the layout scaling in init and setScaleSize
     * depends on.
     */
    void getScreenSize() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        screenWidth = displaymetrics.widthPixels;
    }

    /**
     * The single entry point used on start and on each step change; it delegates to the content
     * refresh.
     */
    void initWhenChangeStep() {
        displayContentWhenChangeStep();
    }

    /**
     * Display content when use preloaded picture
     */
    void displayContentWhenChangeStep() {
        // If decoding the asset fails, the error is logged and the previous reference bitmap stays
        // shown. The step label is 1-based; for example, mStepDraw 2 of 5 paths shows " 3 / 5 ".
        try {
            mOriginalBitmap = ImageUtilities.decodeBitmapFromAsset(mContext,
                    listFilePath.get(mStepDraw));
            imgOriginal.setImageBitmap(mOriginalBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();

        tvStepDisplay.setText(" " + (mStepDraw + 1) + " / " + listFilePath.size());
    }

    void saveImage() {

        // The countdown is stopped so that no credit is spent while the name dialog is open.
        // Callers restart it through waitTimer.
        if (checkCreditTimer != null) {
            try {
                checkCreditTimer.cancel();
                checkCreditTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int countStep = 0;
        for (int i = 0; i < stevMain.getListStepDrawing().size(); i++) {
            if (!stevMain.getListStepDrawing().get(i).getSettingUp()) {
                countStep++;
            }
        }

        if (countStep != 0) {
            // With no usable name, a dialog accepts 2 to 20 characters and saves under the trimmed
            // text. Otherwise the drawing is saved again silently under the name kept from before.
            if (oldSavedFileName == null || oldSavedFileName.length() <= 1) {
                final MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .title(R.string.save_file_dialog_title)
                        .inputRangeRes(2, 20, R.color.drawing_text_color)
                        .input(null, null, new MaterialDialog.InputCallback() {

                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                saveImage(input.toString().trim());
                                displayCredit();
                                waitTimer();
                            }
                        }).show();

            } else {
                saveImage(oldSavedFileName);
                waitTimer();
            }
        }
    }

    /**
     * Writes the stroke image and the rendered image under one base name, records the drawing in
     * data.txt, then updates credit. It does nothing but show a toast when the name is empty.
     */
    void saveImage(String fileName) {

        Time time = new Time();
        time.setToNow();

        // A name made only of spaces passes the dialog's length check but trims to "", so it ends
        // up here.
        if (fileName.length() < 1) {
            Toast.makeText(mContext, "Please input file name", Toast.LENGTH_LONG).show();
        } else {
            SavedImageInformation saveImage = new SavedImageInformation();
            saveImage.setTimeCreated(time.toMillis(false));
            // This local shadows the field; both branches below assign the two together.
            String oldSavedFileName = "";
            // A drawing that has a record (ids start at 0) is saved again under the name it is
            // given, which is kept for the next save.
            if (currentSavedId >= 0) {
                oldSavedFileName = this.oldSavedFileName = fileName;
            } else {
                // A new drawing records its root asset and gets the current time in milliseconds
                // appended to its name; for example, "cat" at 123456 ms becomes "cat123456".
                saveImage.setNameRootAsset(mRootAssetName);
                oldSavedFileName = fileName + Long.toString(time.toMillis(false));
                this.oldSavedFileName = oldSavedFileName;
            }

            // The same base name is used in two folders: the saved-path folder gets the bitmap
            // built from the path list, and the saved-image folder gets the image of the whole
            // view.
            String pathDraw = AppSettings.PATH_FOLDER_SAVED_PAINT_PATH + "/" +
                    oldSavedFileName + ".jpg";
            saveImage.setPathDrawImage(pathDraw);
            String pathResult = AppSettings.PATH_FOLDER_SAVED_IMAGE + "/" +
                    oldSavedFileName + ".jpg";
            saveImage.setPathResultImage(pathResult);
            saveImage.setCurrentStep(mStepDraw);

            Bitmap bmPath = stevMain.getBitmapFromPathList();
            ImageHelper.saveBitmapToSdCard(bmPath, pathDraw);
            Bitmap bmSave = stevMain.getImageFromView();
            ImageHelper.saveBitmapToSdCard(bmSave, pathResult);

            try {
                FileUtility util = new FileUtility();

                JSONArray array;
                try {
                    // check file exist
                    File fFile = new File(AppSettings.PATH_FOLDER_ROOT, "data.txt");
                    // A missing file, or content that is not a JSON array, leads to a new empty
                    // array. Writing it back then replaces whatever data.txt held.
                    if (fFile.exists()) {
                        String old_data = util.getContentFileFromSdcard(AppSettings.PATH_FOLDER_ROOT,
                                "data.txt");
                        array = new JSONArray(old_data);
                    } else {
                        array = new JSONArray();
                    }

                } catch (Exception e) {
                    array = new JSONArray();
                }

                // An existing record is looked up by array position equal to its id and updated in
                // place: step and both paths. Its name and creation time stay as first written.
                if (currentSavedId >= 0) {
                    saveImage.setId(currentSavedId);
                    array.getJSONObject(currentSavedId).put("currentStep", mStepDraw);
                    array.getJSONObject(currentSavedId).put("pathDrawImage", pathDraw);
                    array.getJSONObject(currentSavedId).put("pathResultImage", pathResult);
                } else {
                    // A new id is the last record's id plus 1; for example, a last id of 4 gives
                    // 5, and an empty array gives 0. Storing it in currentSavedId makes later
                    // saves update this record.
                    if (array.length() > 0) {
                        currentSavedId = array.getJSONObject(array.length() - 1).getInt("id") + 1;
                    } else {
                        currentSavedId = 0;
                    }
                    saveImage.setId(currentSavedId);
                    array.put(saveImage.toJSONObject());
                }

                // The whole array is written back to data.txt. Any exception here is only logged,
                // and by then the image files are already written.
                util.saveContentFileToSdCard(array.toString(), AppSettings.PATH_FOLDER_ROOT,
                        "data.txt");
                Toast.makeText(mContext, "Saved", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // caculator credit when save file
            caculateCredit();
        }
    }

    /**
     * Logs in with read permissions. The result goes to loginCallback, whose success handler sets
     * up the share dialog.
     */
    void shareImage() {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends"));
    }

    /**
     * Loads two bundled images at 215 x 382 through Glide's blocking get() inside doInBackground,
     * off the main thread, and passes them to compareTwoImages. Then, on the main thread, it shows
     * imageMatched in the view and toasts the good, total and percent fields.
     */
    void startCompareToImage() {
        AsyncTask<Void, Void, Void> test = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    bm1 = Glide
                            .with(mContext)
                            .load(Uri.parse("file:///android_asset/lucy/2.png"))
                            .asBitmap()
                            .into(215, 382)
                            .get();
                    bm2 = Glide.with(mContext).load(Uri.parse("file:///android_asset/lucy/1.png")).asBitmap().into(215, 382).get();
                    compareTwoImages(bm1, bm2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                stevMain.setMainPicture(imageMatched);
                Toast.makeText(mContext, "good / total matches: " + (good) + " / " + total + " (= " + percent + "%)", Toast.LENGTH_SHORT).show();
            }
        };
        test.execute();
    }

    /**
     * The empty override disables the system back key, so this screen is left through the home
     * button, the save dialog callbacks or a failed free-credit result.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Cancels the countdown, stops and releases both players, and unregisters the receiver added
     * in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopTimer();
        stopPlayMusic();
        unregisterReceiver(receiverChangeCredit);
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mPlayerButtonClick != null) {
            mPlayerButtonClick.release();
        }
    }

    /**
     * Fields read by the toast at the end of startCompareToImage.
     */
    int good = 0, total = 0;
    float percent = 0;

    Bitmap imageMatched;
    Bitmap bm1;
    Bitmap bm2;

    float compareTwoImages(Bitmap imgRoot, Bitmap imgDraw) {
        return 100;
    }

    /**
     * If user draw, they will get some credit
     */
    void caculateCredit() {
        // The saved-image folder's current byte size is compared with the size stored in
        // totalsize.txt by the previous call.
        long newTotalSize = FileUtility.getFolderSize(new File(AppSettings.PATH_FOLDER_SAVED_IMAGE));
        Log.d(TAG, "total size = " + newTotalSize);

        FileUtility util = new FileUtility();
        String oldTotalSize = util.LoadContentFile(mContext, "totalsize.txt");

        // A missing or unparsable stored size becomes 0 and is written back, so the whole folder
        // counts as new growth.
        int totalSize = 0;
        try {
            totalSize = Integer.parseInt(oldTotalSize);
        } catch (Exception e) {
            e.printStackTrace();
            util.SaveContentFile(mContext, "totalsize.txt", totalSize + "");
        }

        // Unparsable credit falls back to the initial allowance, which is written back before any
        // growth is added.
        currentCredit = AppSettings.CREDIT_USING_TIME_INIT;
        String strOldCredit = util.LoadContentFile(mContext, "credit.txt");
        try {
            currentCredit = Integer.valueOf(strOldCredit);
        } catch (Exception e) {
            e.printStackTrace();
            util.SaveContentFile(mContext, "credit.txt", currentCredit + "");
        }

        if (currentCredit < 1) {
            currentCredit = 0;
        }

        long differenceSize = newTotalSize - totalSize;


        Log.e("fuck", "difference size " + differenceSize);
        // Credit grows by whole thousands of bytes added; for example, a stored 50000 and a new
        // 82500 give +32. A shrink sets the difference to 20, and 20 / 1000 in integer division
        // adds 0.
        if (differenceSize < 0) {
            differenceSize = 20;
        }
        currentCredit += differenceSize / 1000;

        // Storing the new size means the next save only counts bytes added after this one.
        util.SaveContentFile(mContext, "totalsize.txt", newTotalSize + "");
        util.SaveContentFile(mContext, "credit.txt", currentCredit + "");

        // The full credit total is sent as the leaderboard score.
        submitScore(currentCredit);
    }

    /**
     * Loads a banner into the layout's ad view. The interstitial is set up separately in
     * initFullbannerAds.
     */
    void initAds() {
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Does nothing while music is playing. Otherwise it rereads volume.txt, writing the "on" value
     * when the file can't be parsed, and with volume on it replaces any paused player with a new
     * looping one.
     */
    void startPlayMusic() {
        if (mPlayer == null || !mPlayer.isPlaying()) {
            FileUtility util = new FileUtility();

            String value = util.LoadContentFile(mContext, "volume.txt");

            try {
                isOnVolume = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
                isOnVolume = AppSettings.VALUE_VOLUME_ON;
                util.SaveContentFile(mContext, "volume.txt", isOnVolume + "");
            }

            if (isOnVolume == AppSettings.VALUE_VOLUME_ON) {
                if (mPlayer != null) {
                    mPlayer.release();
                }
                mPlayer = MediaPlayer.create(this, R.raw.sound_drawing_1);
                mPlayer.setLooping(true);
                mPlayer.start();
            }

        }
    }

    /**
     * Stops playback but keeps the player object; onDestroy releases it right after calling this.
     */
    void stopPlayMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }

    /**
     * Pausing music and cancelling the countdown keeps credit from being spent while the screen is
     * not in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
        stopTimer();
    }

    /**
     * Runs after onCreate too, so the countdown first starts here from the credit stored in
     * credit.txt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        waitTimer();
        startPlayMusic();
        displayCredit();

    }

    /**
     * Loads credit from credit.txt and replaces any running timer with a new one. With credit 0
     * the timer has no time left, so it goes straight to onFinish and the free-credit screen.
     */
    void waitTimer() {
        currentCredit = AppSettings.CREDIT_USING_TIME_INIT;
        FileUtility util = new FileUtility();
        String strOldCredit = util.LoadContentFile(mContext, "credit.txt");
        try {
            currentCredit = Integer.valueOf(strOldCredit);
        } catch (Exception e) {
            e.printStackTrace();
            util.SaveContentFile(mContext, "credit.txt", currentCredit + "");
        }

        if (checkCreditTimer != null) {
            try {
                checkCreditTimer.cancel();
                checkCreditTimer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The countdown length is the stored credit in seconds; e.g. credit 120 gives a 120000 ms
        // timer ticking once per second.
        checkCreditTimer = new CountDownTimer(currentCredit * 1000, 1000) {
            // Each tick takes one credit from credit.txt, floored at 0. The on-screen label is
            // refreshed by displayCredit elsewhere, not by the tick.
            @Override
            public void onTick(long millisUntilFinished) {
                updateCredit(-1);
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, a game-over sound plays and the free-credit screen
                // opens for a result with "new_credit" set to true; onActivityResult decides
                // whether this screen stays.
                MediaPlayer newPlayer = MediaPlayer.create(ActivityDrawing.this, R.raw.sound_game_over);
                newPlayer.start();

                // no money now
                Intent in = new Intent(mContext, ActivityFreeCredit.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("new_credit", true);
                in.putExtras(bundle);
                startActivityForResult(in, AppSettings.REQUEST_FREECREDIT_ACTIVITY_CODE);
            }
        }.start();
    }

    /**
     * Safe to call when no timer exists; a non-null timer is cancelled and the field cleared so
     * waitTimer starts fresh.
     */
    void stopTimer() {
        try {
            if (checkCreditTimer != null) {
                checkCreditTimer.cancel();
                checkCreditTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds count to the stored credit and floors the result at 0; for example, "3" with -1 stores
     * "2", and "0" with -1 stores "0". A missing or unparsable file is reset to "50".
     */
    void updateCredit(int count) {
        FileUtility util = new FileUtility();
        String strOldCredit = util.LoadContentFile(mContext, "credit.txt");
        try {
            int oldCredit = Integer.valueOf(strOldCredit.trim());
            oldCredit += count;
            if (oldCredit < 1) {
                oldCredit = 0;
            }
            util.SaveContentFile(mContext, "credit.txt", oldCredit + "");
        } catch (Exception e) {
            e.printStackTrace();
            util.SaveContentFile(mContext, "credit.txt", "50");
        }
    }

    /**
     * Only builds the client with the Games API and scope; connecting happens in onStart.
     */
    void initGoogleGame() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
    }

    /**
     * Opens all leaderboards for signed-in users only. Request code 5001 gets no handling in
     * onActivityResult.
     */
    void showHeaderBoard() {
        if (ActivityMain.isSignIn) {
            startActivityForResult(Games.Leaderboards.
                    getAllLeaderboardsIntent(mGoogleApiClient), 5001);
        }
    }

    /**
     * Submits only while the client is connected; otherwise it just logs. Errors from the call are
     * caught and logged.
     */
    void submitScore(long largeCredit) {
        Log.e(TAG, "submit leader board");
        try {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                Log.e(TAG, "submit leader board");
                Games.Leaderboards.submitScore(mGoogleApiClient, mContext.getString(R.string.leaderboard_top_artist), largeCredit);
            } else {
                Log.e(TAG, "submit leader board failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onResume runs after this and restarts the countdown from the refilled credit. Any result
     * other than RESULT_OK from the free-credit screen, including a cancel, closes this screen.
     * Other request codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettings.REQUEST_FREECREDIT_ACTIVITY_CODE) {
            if (resultCode == RESULT_OK) {
                startPlayMusic();
                playButtonClickSound();
                displayCredit();
            } else {
                finish();
            }
        }
    }

    /**
     * Reacts only when the "update_credit" extra equals 1, and shows the free-credit dialog unless
     * showdialog.txt already marks it as shown.
     */
    class ReceiverChangeCredit extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    int creditValue = bundle.getInt("update_credit", 0);
                    if (creditValue == 1) {
                        try {
                            if (!isShowedDialog(context)) {
                                showDialogCustomView(context, getResources().getString(R.string.dialog_free_credit_content));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    void shareImage(String message) {
        Bitmap image = stevMain.getImageFromView();
        if (image != null) {
            // The view image is written to a fixed file at the root of external storage,
            // overwriting any earlier share image.
            String imgPath = new File(Environment.getExternalStorageDirectory().getPath() + "/sharefb.jpg").getPath();
            ImageHelper.saveBitmapToSdCard(image, imgPath);
            try {
                List<Intent> targetedShareIntents = new ArrayList<Intent>();
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                // Apps are found by querying text/plain ACTION_SEND handlers. Only those whose
                // package names match the patterns below get an image intent aimed at them.
                List<ResolveInfo> resInfo = getPackageManager()
                        .queryIntentActivities(share, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        Intent targetedShare = new Intent(
                                android.content.Intent.ACTION_SEND);
                        targetedShare.setType("image/jpeg");

                        // These matches get a PNG type, the app name as subject, the saved file as
                        // a stream URI and a store link for this package as text.
                        if (info.activityInfo.packageName
                                .contains("com.twitter.android")
                                || info.activityInfo.packageName
                                .contains("com.google.android.apps.plus")) {
                            targetedShare.putExtra(
                                    android.content.Intent.EXTRA_SUBJECT,
                                    getResources().getString(R.string.app_name));
                            targetedShare.setType("image/png");
                            targetedShare.putExtra(android.content.Intent.EXTRA_STREAM,
                                    Uri.fromFile(new File(imgPath)));
                            targetedShare
                                    .putExtra(
                                            android.content.Intent.EXTRA_TEXT,
                                            "https://play.google.com/store/apps/details?id="
                                                    + getPackageName());
                            targetedShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            targetedShare.setPackage(info.activityInfo.packageName);
                            targetedShareIntents.add(targetedShare);
                        } else if (info.activityInfo.packageName
                                .contains("com.facebook.katana")) {
                            // This match gets the raw file path as its stream and the app id from
                            // resources as an extra.
                            targetedShare.setType("image/jpeg");

                            String facebookId = getResources().getString(R.string.facebook_app_id);
                            targetedShare.putExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.parse(imgPath));
                            targetedShare.putExtra("com.facebook.platform.extra.APPLICATION_ID", facebookId);
                            targetedShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            targetedShare.setPackage(info.activityInfo.packageName);
                            targetedShareIntents.add(targetedShare);
                        }
                    }

                    // The first targeted intent becomes the chooser's main one and the rest become
                    // initial intents. With no match, remove(0) throws and the catch falls back to
                    // the login-based share.
                    Intent chooserIntent = Intent.createChooser(
                            targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents
                            .toArray(new Parcelable[]{}));
                    startActivityForResult(chooserIntent, 9900);
                }
            } catch (Exception e) {
                e.printStackTrace();
                shareImage();
            }
        }

    }


    /**
     * Releases any earlier click player before creating a new one; a failure is only logged.
     */
    void initButtonClickSound() {
        try {
            if (mPlayerButtonClick != null) {
                mPlayerButtonClick.release();
            }
            mPlayerButtonClick = MediaPlayer.create(this, R.raw.sound_press);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rereads volume.txt on every click. When the sound is on, the music is paused, a fresh click
     * player plays, and the music resumes at once without waiting for the click to finish.
     */
    public void playButtonClickSound() {
        FileUtility util = new FileUtility();

        String value = util.LoadContentFile(mContext, "volume.txt");

        try {
            isOnVolume = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isOnVolume == AppSettings.VALUE_VOLUME_ON) {
            pauseMusic();
            // Each click releases the previous player and creates a new one.
            initButtonClickSound();
            // The player was just created, so the else branch is the one that runs.
            if (mPlayerButtonClick.isPlaying()) {
                mPlayerButtonClick.seekTo(0);
                mPlayerButtonClick.start();
            } else {
                mPlayerButtonClick.start();
            }
            resumeMusic();
        }
    }

    public void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Starts the music player whenever one exists, whether it was paused by pauseMusic or not.
     */
    public void resumeMusic() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * Sets the unit id from resources and loads one interstitial.
     */
    void initFullbannerAds() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.full_screen_ads_unit_id));
        requestNewInterstitial();
    }

    /**
     * Shows the interstitial only if one has finished loading; otherwise the call does nothing.
     */
    void showAds() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the current reference bitmap in a dialog that fills the display, with a transparent
     * background and a close icon that dismisses it.
     */
    void showOriginalImage() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.image_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);

        lp.width = size.x;
        lp.height = size.y;
        window.setAttributes(lp);

        ImageView imgMainPicture = (ImageView) dialog.findViewById(R.id.imgMainPicture);
        imgMainPicture.setImageBitmap(mOriginalBitmap);

        ImageView icon_close = (ImageView) dialog.findViewById(R.id.icon_close);
        icon_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The dialog is half the screen in each dimension but at least 400 dp. For example, on 1080 x
     * 1920 px at density 2.0, the width 540 is raised to 800 and the height 960 stays. The shown
     * flag is saved before the dialog opens, and the free-credit button opens that screen without
     * closing the dialog.
     */
    void showDialogCustomView(Context context, String message) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_credit_drawing);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        lp.width = size.x / 2;
        lp.height = size.y / 2;

        if (lp.width < dpToPx(400)) {
            lp.width = dpToPx(400);
        }
        if (lp.height < dpToPx(400)) {
            lp.height = dpToPx(400);
        }

        window.setAttributes(lp);
        TextView tvDialogContent = (TextView) dialog.findViewById(R.id.tvDialogContent);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "myfont2.ttf");

        tvDialogContent.setTypeface(typeFace);
        tvDialogContent.setText(message);

        ImageView imgDialogInviteClose = (ImageView) dialog.findViewById(R.id.imgDialogInviteClose);
        ImageView imgGoToFreeCredit = (ImageView) dialog.findViewById(R.id.imgGoToFreeCredit);
        View.OnClickListener closeDialog = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };

        imgDialogInviteClose.setOnClickListener(closeDialog);
        imgGoToFreeCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, ActivityFreeCredit.class);
                ActivityDrawing.this.startActivity(in);
            }
        });

        showedDialog(context);
        dialog.show();
    }

    /**
     * Returns true only when showdialog.txt parses to 1; a missing file or any other value gives
     * false.
     */
    boolean isShowedDialog(Context context) {
        FileUtility util = new FileUtility();
        String oldFile = util.LoadContentFile(context, "showdialog.txt");
        boolean result = false;

        try {
            result = Integer.valueOf(oldFile) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Writes "1", which makes isShowedDialog return true; nothing in this class writes another
     * value.
     */
    void showedDialog(Context context) {
        FileUtility util = new FileUtility();
        util.SaveContentFile(context, "showdialog.txt", "1");
    }

    /**
     * Converts using the display density and rounds; for example, 400 dp at density 2.0 gives 800
     * px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
}
