/*
 * Shapes a chat photo into a bubble. The photo is first scaled to cover a target size. A
 * nine-patch background is then painted through an emboss filter, and the photo is composited only
 * where that background left alpha. The Context entry point recycles the bitmap it shapes, and
 * that bitmap is the caller's own whenever no rescaling happens, so the pipeline entry point hands
 * it a copy. Any exception while shaping yields null.
 */
package com.xiaomi.channel.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import com.base.app.GlobalData;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.xiaomi.channel.common.image.filter.BitmapFilter;
import com.xiaomi.channel.ui.MessageListItem;

public class ComposeImageFilter implements BitmapFilter {
	boolean isReceive = false;
	float scale = 1f;
	/**
	 * Nine-patch resource giving the bubble outline; filter leaves the bitmap untouched unless
	 * this is positive.
	 */
	private int bgResId;

	public ComposeImageFilter(int bgResId,  boolean isReceive, float scale){
		this.bgResId = bgResId;
		this.scale = scale;
		this.isReceive = isReceive;
	}
	/**
	 * Returns a new bitmap stretched to exactly newWidth by newHeight, each axis scaled on its
	 * own, or null for a null bitmap or a negative size; the input itself is left alone.
	 */
	private Bitmap getScaleImage(Bitmap bitmap, float newWidth, float newHeight){
		Bitmap newbm = null;
		if(bitmap != null && newWidth >= 0 && newHeight >= 0){
			//生成新图 
			Matrix matrix = new Matrix(); 

			// 计算缩放比例 
			float scaleWidth  = ((float) newWidth) / bitmap.getWidth();
			float scaleHeight = ((float) newHeight) / bitmap.getHeight(); 
			// 取得想要缩放的matrix参数 
			matrix.postScale(scaleWidth, scaleHeight); 
			// 得到新的图片 
			newbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return newbm;
	}

	public Bitmap getShapedBitmap(Context context,Bitmap bitmap, int id) {
		Bitmap newbitmap = null;
		if (bitmap == null || id == 0){
			return newbitmap;
		}
		try {
			//确定扩展尺寸
			int[] targetSize;
			int targetWidth;
			int targetHeight;
			if(bitmap != null){
				targetSize = MessageListItem.getImageScaledSize(bitmap.getWidth(),bitmap.getHeight(),false, scale);
				targetWidth = targetSize[0];
				targetHeight = targetSize[1];

				// First match wins. If both sides are short, the photo is stretched to exactly the
				// target, so 100x50 into 200x200 loses its aspect. Otherwise the short or
				// over-wide side is set to the target and the other follows in integer math, so
				// 100x300 into 200x200 becomes 200x600.
				if(bitmap.getWidth() < targetWidth && bitmap.getHeight() < targetHeight){//源图小
					bitmap = getScaleImage(bitmap, targetWidth, targetHeight);
				} else if(bitmap.getWidth() < targetWidth){//rect大，宽度大
					bitmap = getScaleImage(bitmap, targetWidth, bitmap.getHeight() * targetWidth / bitmap.getWidth());
				} else if(bitmap.getHeight() < targetHeight){//rect大，高度大
					bitmap = getScaleImage(bitmap, bitmap.getWidth() * targetHeight / bitmap.getHeight(), targetHeight);
				} else if(bitmap.getWidth() > targetWidth){//rect小，宽度大
					bitmap = getScaleImage(bitmap, targetWidth, bitmap.getHeight() * targetWidth / bitmap.getWidth());
				}
				newbitmap = Bitmap.createBitmap(targetWidth,  targetHeight,  Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(newbitmap);
				Paint paint = new Paint();
				Rect rect = new Rect(0, 0, targetWidth, targetHeight);
				RectF rectF = new RectF(rect);
				// 九宫格背景，不让拉伸变形
				NinePatchDrawable errorbkGround = null;
				// A drawable of any other type throws ClassCastException here, and the catch turns
				// that into a null result.
				errorbkGround = (NinePatchDrawable)context.getResources().getDrawable(id);
				if(errorbkGround == null){
					return bitmap;
				}
				errorbkGround.setBounds(rect);
				// 目标：生成圆角图片。


				// 原理：生成一张背景图，新建另一张与背景同样大小的空图。在空图上会同样画上目标图片，然后与背景图叠加。
				//      为去除多余部分，在叠加色处理。处理后再次与背景叠加，实现表面烟花模糊效果
				// 1 获取背景图
				Bitmap backgroundBitmap = Bitmap.createBitmap(targetWidth, targetHeight,
						Bitmap.Config.ARGB_8888);
				Canvas bitmapCanvas = new Canvas(backgroundBitmap);
				errorbkGround.draw(bitmapCanvas);


				// 2.准备阴影mask遮罩
				paint.setAntiAlias(true);
				canvas.drawARGB(0, 0, 0, 0);
				paint.setColor(Color.BLACK);
				paint.setDither(true);
				// The two filters differ only in the x sign of the light direction, so received
				// and sent bubbles are shaded from opposite sides.
				MaskFilter maskFilter = isReceive ? receivedMaskFilter : sendMaskFilter;
				paint.setMaskFilter(maskFilter);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawBitmap(backgroundBitmap, rect, rectF,paint);
				// 3.根据前2步，多次叠加，只叠加交互部分并与背景交叉模糊
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
				// SRC_IN keeps the photo only where the embossed background left alpha. The
				// top-left part of the photo, clipped to the target size, is stretched over the
				// whole output.
				canvas.drawBitmap(bitmap, new Rect(0, 0, Math.min(targetWidth, bitmap.getWidth()), Math.min(targetHeight, bitmap.getHeight())), rect, paint);

				backgroundBitmap.recycle();
				// When no rescaling happened this is the caller's bitmap; otherwise only the
				// scaled copy is freed and the input stays alive.
				bitmap.recycle();
			}
		} catch (Exception e) {
			newbitmap = null;
		}
		return newbitmap;
	}

	/**
	 * Field initializers run before the constructor body, so both filters exist before any call
	 * even though they sit below the methods.
	 */
	private MaskFilter receivedMaskFilter = new EmbossMaskFilter(
			new float[]{1,-1,1}, 0.9f, 6f, 1.5f);
	private MaskFilter sendMaskFilter = new EmbossMaskFilter(
			new float[]{-1,-1,1}, 0.9f, 6f, 1.5f);

	@Override
	public Bitmap filter(Bitmap bm, Context context) {
		if(bm != null && bgResId > 0){
			return getShapedBitmap(context, bm, bgResId);
		}
		return bm;
	}

	@Override
	public String getId() {
		return "ReceiveComposeImageFilter_" + bgResId;
	}

	/**
	 * The pipeline form: the same bubble shape as filter(Bitmap, Context), made on a copy because
	 * getShapedBitmap recycles what it is given and the pipeline still owns src.
	 */
	@Override
	public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory) {
		if (src == null || bitmapFactory == null) {
			return null;
		}
		Bitmap copy = src.copy(Bitmap.Config.ARGB_8888, false);
		Bitmap shaped = filter(copy, GlobalData.app());
		// getShapedBitmap recycles the copy itself when no rescaling happens, and filter returns
		// it unchanged when bgResId is not positive; only in the remaining cases is it freed here.
		if (copy != null && copy != shaped && !copy.isRecycled()) {
			copy.recycle();
		}
		if (shaped == null) {
			return null;
		}
		CloseableReference<Bitmap> out = bitmapFactory.createBitmap(shaped);
		shaped.recycle();
		return out;
	}

	@Override
	public int getWidth() {
		return 0;
	}

	@Override
	public int getHeight() {
		return 0;
	}
}
