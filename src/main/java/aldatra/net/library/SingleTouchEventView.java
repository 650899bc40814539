/*
 * A SurfaceView drawing pad that records finger strokes as a list of steps and repaints the steps
 * up to a current index, so undo and redo only move that index. A touch-down starts a pending
 * stroke, moves extend it, and lifting the finger commits it as a step, then renders the whole
 * view to a bitmap for the registered callback. onDraw stacks a white background, an optional
 * resume bitmap, committed paths, the pending stroke, a centred main picture and a pattern
 * overlay. Setting-up steps stay in the list but are skipped by undo and redo and not counted by
 * getSumDrawStep.
 */
package aldatra.net.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import net.evnelia.dog.R;
import net.evnelia.structure.CallbackObject;
import net.evnelia.structure.DrawStepInformation;

public class SingleTouchEventView extends SurfaceView implements
		SurfaceHolder.Callback {

	public static final float DEFAULT_STROKE_WIDTH = 6;
	public static final float LARGE_STROKE_WIDTH = 16;
	final String TAG = "SingleTouchEventView";
	CallbackObject mCallbackDrawFinish;

	private Paint mDefaultPaint = new Paint();
	Bitmap whiteBitmap;
	/**
	 * When 1, onDraw shows only mainPicture; showSimilarImage sets it and nothing in this class
	 * sets it back.
	 */
	int isShowSimilar = 0;
	private ScaleGestureDetector scaleGestureDetector;

	/**
	 * Reset after the first onDraw, so the surface is cleared to transparent only once.
	 */
	private Boolean isClearCanvas = true;
	private Bitmap mainPicture;
	private Bitmap patternImage;
	ArrayList<DrawStepInformation> listStepDrawing;
	/**
	 * Stroke in progress, non-null from ACTION_DOWN until ACTION_UP commits it.
	 */
	private DrawStepInformation tempInfo;
	/**
	 * Index of the last visible step; -1 means none. Steps after it stay in the list for redo
	 * until the next ACTION_DOWN drops them.
	 */
	private int mCurrentStep;
	private Bitmap mResumeBitmap;
	Paint currentPaint;

	public SingleTouchEventView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setDrawingCacheEnabled(true);
		buildDrawingCache();
		mainPicture = null;
		getHolder().addCallback(this);

		listStepDrawing = new ArrayList<DrawStepInformation>();
		mCurrentStep = -1;
		mResumeBitmap = null;
		currentPaint = new Paint();
	}

	/**
	 * Unlike the first constructor, this one does not register the surface callback, so
	 * surfaceCreated is not called and whiteBitmap is never loaded.
	 */
	public SingleTouchEventView(Context context, AttributeSet attrs, Bitmap bm) {
		super(context, attrs);
		setWillNotDraw(false);
		mainPicture = bm;
		listStepDrawing = new ArrayList<DrawStepInformation>();
		mCurrentStep = -1;
		currentPaint = new Paint();
		mResumeBitmap = null;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (isShowSimilar == 1) {
			// Shifted left by a quarter of its width: a 400-pixel picture is drawn at x = -100.
			canvas.drawBitmap(mainPicture, -mainPicture.getWidth() / 4, 0,
					mDefaultPaint);
		} else {
			// clear view at first time onDraw()
			if (isClearCanvas) {
				canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
				isClearCanvas = false;
			}

			if (whiteBitmap != null)
				canvas.drawBitmap(whiteBitmap, 0, 0, mDefaultPaint);

			if (mResumeBitmap != null) {
				canvas.drawBitmap(mResumeBitmap, 0, 0, mDefaultPaint);
			}
			int i = 0;
			// With 5 steps and mCurrentStep 2, steps 0 to 2 are drawn and 3 and 4 wait for redo.
			while (i < listStepDrawing.size() && i <= mCurrentStep) {
				if (listStepDrawing.get(i).getType() == DrawStepInformation.TYPE_PATH_PAINT)
					canvas.drawPath(listStepDrawing.get(i).getmPath(),
							listStepDrawing.get(i).getmPaint());
				i++;
			}

			if (tempInfo != null)
				canvas.drawPath(tempInfo.getmPath(), tempInfo.getmPaint());

			// Centred: view 800x600 and picture 200x100 give (400-100, 300-50) = (300, 250).
			if (mainPicture != null)
				canvas.drawBitmap(mainPicture, (getWidth() * 4 / 8)
						- mainPicture.getWidth() / 2, getHeight() / 2
						- mainPicture.getHeight() / 2, mDefaultPaint);

			if (patternImage != null)
				canvas.drawBitmap(patternImage, 0, 0, mDefaultPaint);

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.d(TAG, "down step " + mCurrentStep + " size "
					+ listStepDrawing.size());
			// Create the temporary DrawStepInformation if none is pending
			if (tempInfo == null) {
				tempInfo = new DrawStepInformation(DrawStepInformation.TYPE_PATH_PAINT);
				tempInfo.setmPath(null);
			}
			// set up paint and path of the temporary step
			try {
				// Only the very first stroke uses the default paint; later ones use the paint
				// given to setCurrentPaint.
				if (listStepDrawing.size() == 0)
					tempInfo.setmPaint(mDefaultPaint);
				else
					tempInfo.setmPaint(currentPaint);

				tempInfo.setmPath(new Path());
				tempInfo.getmPath().moveTo(x, y);
			} catch (Exception e) {
				e.printStackTrace();
				tempInfo.setmPaint(null);
				tempInfo.setmPaint(null);
			}
			// When mCurrentStep <= size-1 this branch always runs. Size 5 and step 2 removes
			// indices 4 and 3, discarding the redo history. It returns without invalidate, since
			// the new path has no segment yet.
			if (listStepDrawing.size() > mCurrentStep) {
				for (int i = listStepDrawing.size() - 1; i > mCurrentStep; i--)
					listStepDrawing.remove(i);
				return true;
			} else {
				mCurrentStep = listStepDrawing.size() - 1;
			}
			return true;

		case MotionEvent.ACTION_MOVE:
			// Relies on an earlier ACTION_DOWN having created tempInfo.
			if (tempInfo.getmPath() != null)
				tempInfo.getmPath().lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// The committed step is appended, and mCurrentStep moves onto it, for example from 2
			// to 3.
			if (tempInfo != null && tempInfo.getmPath() != null
					&& tempInfo.getmPaint() != null) {
				// The committed step shares the same Paint and Path objects as the temporary step,
				// so later changes to currentPaint also alter strokes already drawn with it.
				DrawStepInformation newDraw = new DrawStepInformation(tempInfo.getType(), null, tempInfo.getmPaint(), tempInfo.getmPath());
				newDraw.setSettingUp(false);
				listStepDrawing.add(newDraw);
				mCurrentStep++;
				tempInfo = null;
			}
			break;
		default:
			return false;
		}

		invalidate();
		// The callback gets a full render of the view, so it runs after the step list is updated.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			runCallback();
		}
		return true;
	}

	public void setPaintStrokeWidth(float sw) {
		// Needs mCurrentStep >= 0. The Paint may be shared by several steps, and all of them
		// change width.
		listStepDrawing.get(mCurrentStep).getmPaint().setStrokeWidth(sw);
	}

	public Bitmap getMainPicture() {
		return mainPicture;
	}

	public void setMainPicture(Bitmap icon) {
		mainPicture = icon;
		invalidate();
	}

	public void setCurrentPaint(Paint temp) {
		currentPaint = temp;
	}

	public void addNewStep(DrawStepInformation step) {
		if (listStepDrawing == null) {
			listStepDrawing = new ArrayList<DrawStepInformation>();
		}
		// Inserts before the current step and then increments, so mCurrentStep still points at the
		// same step: with 3 steps and index 2, the new step goes to 2, the old one moves to 3, and
		// the index becomes 3. On an empty list, -1 becomes 0.
		if (listStepDrawing.size() > 0)
			listStepDrawing.add(mCurrentStep, step);
		else
			listStepDrawing.add(step);
		mCurrentStep++;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.d(TAG, "surface created");
		Bitmap background;
		background = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.white_screen);
		// Scaled to twice the view size and drawn at the origin, so it covers the whole view.
		whiteBitmap = ImageUtilities.getResizedBitmap(background,
				this.getWidth() * 2, this.getHeight() * 2);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	public Bitmap getPatternImage() {
		return patternImage;
	}

	public void setPatternImage(Bitmap patternImage) {
		this.patternImage = patternImage;
	}

	public int getmCurrentStep() {
		return mCurrentStep;
	}

	public void setmCurrentStep(int mCurrentStep) {
		this.mCurrentStep = mCurrentStep;
	}

	public void undo() {
		// At index 0 nothing changes. Otherwise the index drops once per visited step and stops
		// after the first drawn step: if step 4 is setting-up and step 3 is drawn, 4 becomes 2.
		if (mCurrentStep != 0) {
			// step back past setting-up steps to the previous drawn step
			for (int index = mCurrentStep; index >= 0; index--) {
				mCurrentStep--;
				if (listStepDrawing.get(index).getSettingUp() == false)
					break;
			}

			invalidate();
		}
	}

	public void redo() {
		// Mirrors undo: if step 3 is setting-up and step 4 is drawn, 2 becomes 4.
		if (mCurrentStep != listStepDrawing.size() - 1) {
			// step forward past setting-up steps to the next drawn step
			for (int index = mCurrentStep + 1; index < listStepDrawing.size(); index++) {
				mCurrentStep++;
				if (listStepDrawing.get(index).getSettingUp() == false)
					break;
			}
			invalidate();
		}
	}

	/**
	 * Gives the main picture to the callback; exceptions are only logged.
	 */
	void runCallbackWhenBeginDraw() {
		try {
			if (this.mCallbackDrawFinish != null)
				this.mCallbackDrawFinish.onCreateMainImageFinish(this.mainPicture);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void runCallback() {
		try {
			if (this.mCallbackDrawFinish != null)
				this.mCallbackDrawFinish.onDrawFinish(this.getImageFromView());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * draw() runs onDraw into a new bitmap, so main picture and pattern are included; returns null
	 * if the bitmap cannot be created or drawn.
	 */
	public Bitmap getImageFromView() {
		try {
			Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			this.draw(canvas);
			return bitmap;
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same layers as onDraw without the main picture, the pattern, or the show-similar mode; null
	 * on failure.
	 */
	public Bitmap getBitmapFromPathList() {
		try {
			Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			if (whiteBitmap != null)
				canvas.drawBitmap(whiteBitmap, 0, 0, mDefaultPaint);

			if (mResumeBitmap != null) {
				canvas.drawBitmap(mResumeBitmap, 0, 0, mDefaultPaint);
			}

			for (int i = 0; i < listStepDrawing.size() && i <= mCurrentStep; i++) {
				if (listStepDrawing.get(i).getType() == DrawStepInformation.TYPE_PATH_PAINT)
					canvas.drawPath(listStepDrawing.get(i).getmPath(),
							listStepDrawing.get(i).getmPaint());
			}

			if (tempInfo != null)
				canvas.drawPath(tempInfo.getmPath(), tempInfo.getmPaint());
			return bitmap;
		} catch (OutOfMemoryError oe) {
			oe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public Bitmap getmResumeBitmap() {
		return mResumeBitmap;
	}

	public void setResumeBitmap(Bitmap mResumeBitmap) {
		this.mResumeBitmap = mResumeBitmap;
	}

	public void setmCallbackDrawFinish(CallbackObject mCallbackDrawFinish) {
		this.mCallbackDrawFinish = mCallbackDrawFinish;
	}

	public ArrayList<DrawStepInformation> getListStepDrawing() {
		return listStepDrawing;
	}

	public void setListStepDrawing(
			ArrayList<DrawStepInformation> listStepDrawing) {
		// mCurrentStep is not adjusted here; the drawing loops still stop at the list size.
		this.listStepDrawing = listStepDrawing;
	}

	/**
	 * Counts only steps whose setting-up flag is false.
	 */
	public int getSumDrawStep() {
		int sum = 0;
		int i = 0;
		while (i < listStepDrawing.size()) {
			if (listStepDrawing.get(i).getSettingUp() == false)
				sum++;
			i++;
		}
		return sum;
	}
	public void showSimilarImage(Bitmap bm){
		isShowSimilar = 1;
		mainPicture = bm;
		invalidate();
	}
}
