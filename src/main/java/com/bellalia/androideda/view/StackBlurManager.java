package com.bellalia.androideda.view;

import android.graphics.Bitmap;

/**
 * 图片模糊: blurs a copy of the given bitmap; the original is left as it is. The blur weighs the
 * neighbours of each pixel by their distance (radius + 1 - d, as a stack blur does), first along
 * the rows and then along the columns.
 */
public class StackBlurManager {

	private final Bitmap _image;
	private Bitmap _result;
	private final BlurProcess _blurProcess = new JavaBlurProcess();

	/**
	 * A null bitmap gives a null result.
	 */
	public StackBlurManager(Bitmap image) {
		_image = image;
	}

	/**
	 * Returns the blurred copy; a radius below 1 returns the original.
	 */
	public Bitmap process(int radius) {
		if (_image == null || radius < 1) {
			_result = _image;
		} else {
			_result = _blurProcess.blur(_image, radius);
		}
		return _result;
	}

	private static class JavaBlurProcess implements BlurProcess {

		@Override
		public Bitmap blur(Bitmap original, float blurRadius) {
			int radius = (int) blurRadius;
			int width = original.getWidth();
			int height = original.getHeight();
			int[] pixels = new int[width * height];
			original.getPixels(pixels, 0, width, 0, 0, width, height);
			int[] temp = new int[width * height];
			// rows into temp, then columns back into pixels
			blurPass(pixels, temp, width, height, radius, 1, width);
			blurPass(temp, pixels, height, width, radius, width, 1);
			Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			result.setPixels(pixels, 0, width, 0, 0, width, height);
			return result;
		}

		/**
		 * Blurs lines of length len; step is the distance between neighbours in a line and
		 * lineStep the distance between the starts of two lines. Edges repeat the edge pixel.
		 */
		private void blurPass(int[] in, int[] out, int len, int lines, int radius, int step, int lineStep) {
			for (int line = 0; line < lines; line++) {
				int start = line * lineStep;
				for (int i = 0; i < len; i++) {
					long a = 0, r = 0, g = 0, b = 0, sum = 0;
					for (int k = -radius; k <= radius; k++) {
						int index = Math.max(0, Math.min(len - 1, i + k));
						int pixel = in[start + index * step];
						int weight = radius + 1 - Math.abs(k);
						a += ((pixel >>> 24) & 0xff) * weight;
						r += ((pixel >> 16) & 0xff) * weight;
						g += ((pixel >> 8) & 0xff) * weight;
						b += (pixel & 0xff) * weight;
						sum += weight;
					}
					out[start + i * step] = (int) (a / sum) << 24 | (int) (r / sum) << 16
							| (int) (g / sum) << 8 | (int) (b / sum);
				}
			}
		}
	}
}
