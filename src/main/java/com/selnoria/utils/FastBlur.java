/*
 * Blurs a bitmap by running a sliding-window box average over every row and then every column,
 * twice, on a pixel array copied out of the bitmap and back into it.
 */
package com.selnoria.utils;

import android.graphics.Bitmap;

/**
 * 快速模糊：横向、纵向各做两遍盒式模糊（近似高斯模糊）
 */
public class FastBlur {
	/**
	 * @param radius 模糊半径（像素），小于 1 时原样返回
	 * @param canReuseInBitmap true 时直接改写传入的位图，否则在副本上模糊
	 */
	public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
		// The copy is made before the radius check, so with canReuseInBitmap false the caller gets
		// a new bitmap even for radius 0.
		Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < 2; pass++) {
			// Rows go from pix into tmp and columns from tmp back into pix, so after each pass the
			// result is in pix again.
			boxBlur(pix, tmp, w, h, radius, 1, w);
			boxBlur(tmp, pix, h, w, radius, w, 1);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * 沿一个方向模糊：每条线 len 个像素，线内步长 step，线间步长 lineStep；边缘像素向外延伸
	 */
	private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, red = 0, g = 0, b = 0;
			for (int i = -r; i <= r; i++) {
				int c = src[base + clamp(i, len) * step];
				a += c >>> 24;
				red += (c >> 16) & 0xff;
				g += (c >> 8) & 0xff;
				b += c & 0xff;
			}
			// Keeps a running channel sum over the 2r+1 clamped pixels around i; e.g. r=1 and reds
			// 0,30,60: the window -1..1 clamps to 0,0,30, sum 30, dst[0]=10; then index 2 (60) is
			// added and index -1 (0) dropped, sum 90, dst[1]=30.
			for (int i = 0; i < len; i++) {
				dst[base + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((g / div) << 8) | (b / div);
				int in = src[base + clamp(i + r + 1, len) * step];
				int out = src[base + clamp(i - r, len) * step];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				b += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
