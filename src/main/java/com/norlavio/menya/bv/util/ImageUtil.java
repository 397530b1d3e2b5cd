/*
 * Scales a bitmap to a given size, then rotates it by the given degrees.
 */
package com.norlavio.menya.bv.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class ImageUtil
{
	public static Bitmap ScaleBitmap(Bitmap reseTmp, int width, int hight, int degrees)
	{
		Bitmap resizeBmp=null;
		try{
			resizeBmp = Bitmap.createScaledBitmap(reseTmp, width, hight,true);			
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			// A 90° turn of a 200×100 bitmap yields 100×200, as the output takes the rotated
			// bounds.
			resizeBmp = Bitmap.createBitmap(resizeBmp, 0, 0, width, hight, matrix, true);
		}catch(Exception e){
			// on failure return whatever was produced so far
		}
		
		return resizeBmp;
	}
}
