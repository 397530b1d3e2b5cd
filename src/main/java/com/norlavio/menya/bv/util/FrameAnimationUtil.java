/*
 * Plays a list of image files as a looping animation in an ImageView, decoding every frame into
 * one reused bitmap. init() decodes the first path, shows it, and allocates a blank bitmap of the
 * same size and config that the decode options reuse through inBitmap. start() posts a runnable on
 * the Handler that reposts itself each frame delay and shows the next decoded file. stop() clears
 * the run flag, recycles the shared bitmap and clears the view reference, so the runnable ends on
 * its next turn. init() must run before start() for frames to be drawn, because the runnable skips
 * drawing while mBitmap is null.
 */
package com.norlavio.menya.bv.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.List;

public class FrameAnimationUtil {
	private Bitmap mBitmap;
	private BitmapFactory.Options mBitmapOptions;
	private Handler mHandler;
	private List<String> mImagePaths;

	/**
	 * Position of the last path shown; -1 after init() so the first getNext() returns path 0
	 * again.
	 */
	private int mIndex;
	private boolean mIsRunning;
	/**
	 * mShouldRun is the request set by start() and stop(); mIsRunning is set by the runnable
	 * itself while it keeps reposting.
	 */
	private boolean mShouldRun;

	/**
	 * A soft reference, so the animator holds the view only weakly; the runnable ends once get()
	 * returns null.
	 */
	private SoftReference<ImageView> mSoftReferenceImageView;
	private int mFrameDelay;

	public FrameAnimationUtil(ImageView iv, List<String> imagePaths, int FPS)
	{
		mBitmap = null;
		mHandler = new Handler();
		mImagePaths = imagePaths;
		mSoftReferenceImageView = new SoftReference<>(iv);
		// The delay between frames in milliseconds, e.g. 25 FPS gives 1000 / 25 = 40 ms; an
		// FPS of 0 throws ArithmeticException.
		mFrameDelay = 1000 / FPS;
	}

	public void setImagePaths(List<String> imagePaths){
		this.mImagePaths = imagePaths;
	}

	public boolean init()
	{
		boolean result;
		mIndex = -1;
		mShouldRun = false;
		mIsRunning = false;
		Log.e("lumo","is null??"+(mSoftReferenceImageView == null));
		Log.e("lumo","iv is null??"+(mSoftReferenceImageView.get() == null));
		Log.e("lumo","mImagePaths is null??"+(mImagePaths == null));
		// The list must be non-empty, as get(0) throws otherwise.
		Log.e("lumo","image:" + mImagePaths.get(0));
		Bitmap bbmp = BitmapFactory.decodeFile(mImagePaths.get(0));
		Log.e("lumo"," bbmp is null??"+(bbmp == null));
		if (bbmp != null)
		{
			mSoftReferenceImageView.get().setImageBitmap(bbmp);
			Bitmap bmp = ((BitmapDrawable)mSoftReferenceImageView.get().getDrawable()).getBitmap();
			// Each later frame is decoded into this bitmap, so frames need the first frame's
			// dimensions and config.
			mBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
			mBitmapOptions = new BitmapFactory.Options();
			mBitmapOptions.inBitmap = mBitmap;
			mBitmapOptions.inMutable = true;
			// Full size, so decoded frames match the reused bitmap.
			mBitmapOptions.inSampleSize = 1;
			result = true;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Wraps around: with 3 paths, mIndex 2 becomes 3 and is reset to 0.
	 */
	private String getNext()
	{
		mIndex += 1;
		if (mIndex >= mImagePaths.size())
		{
			mIndex = 0;
		}
		return mImagePaths.get(mIndex);
	}

	public synchronized void start()
	{
		mShouldRun = true;
		// Keeps a second loop from being posted while one is already running.
		if (mIsRunning == false)
		{
			Runnable r = new Runnable() {

				@Override
				public void run() {
					ImageView iv = mSoftReferenceImageView.get();
					if ((mShouldRun == false) || (iv == null))
					{
						mIsRunning = false;
						return;
					}
					mIsRunning = true;
					// Reposted before any drawing, so the loop goes on even when the view is
					// hidden or a frame is skipped.
					mHandler.postDelayed(this, mFrameDelay);
					// While hidden the index does not advance, so the animation resumes at the
					// same frame.
					if (!iv.isShown())
					{
						return;
					}
					String imagePath = getNext();
					if (mBitmap == null)
					{
						return;
					}
					Bitmap bmp = null;
					try
					{
						bmp = BitmapFactory.decodeFile(imagePath, mBitmapOptions);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					if (bmp != null)
					{
						iv.setImageBitmap(bmp);
					}
					else
					{
						// decoding failed: stop drawing frames; the reusable bitmap is not recycled,
						// as the view still shows it
						mBitmap = null;
					}
				}
			};
			mHandler.post(r);
		}
	}
	
	public synchronized void stop() {
		mShouldRun = false;
		if (mBitmap != null) {
			mBitmap.recycle();
		}
		mBitmap = null;
		// After stop() this instance cannot animate again, as the constructor is the only place
		// that sets this reference.
		mSoftReferenceImageView.clear();
		System.gc();
	}
}
