/*
 * Supplies a Gallery with image views decoded from drawable resource ids, all built in the
 * constructor. getView returns the stored view for a position, so the array decides what each
 * position shows. createReflectedBitmap rebuilds every entry as the image with a fading, mirrored
 * copy of its lower half below it, and replaces the views in place.
 */
package com.bellalia.androideda.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {

    private Context context;
    private int[] imageIds;
    private ImageView[] images;

    public ImageAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
        images = new ImageView[imageIds.length];
        initImageView();
    }

    private void initImageView() {
        for (int i = 0; i < imageIds.length; i++) {
            ImageView imageView = new ImageView(context);
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageIds[i]);
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            bd.setAntiAlias(true);
            imageView.setImageDrawable(bd);
            // Each view gets 160 by 240 pixels in Gallery layout params, whatever the size of the
            // bitmap.
            imageView.setLayoutParams(new Gallery.LayoutParams(160, 240));
            this.images[i] = imageView;
        }
    }

    /**
     * 将图片旋转90度
     */
    private Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Ignores convertView and returns the same prebuilt view for a position on every call.
        return images[position];
    }

    public void createReflectedBitmap() {
        final int ReflectionGap = 4;
        int index = 0;
        for (int imageId : imageIds) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageId);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.setScale(1, -1);
            // Flips the lower half vertically. For an image 240 pixels high, rows 120 to 239
            // become a 120-row upside-down strip.
            Bitmap reflectionImage = Bitmap.createBitmap(bitmap, 0, h / 2, w, h / 2, matrix, false);
            // Holds the image plus half its height, for example 240 + 120 = 360 rows.
            Bitmap bitmapWithReflection = Bitmap.createBitmap(w, (h + h / 2), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapWithReflection);
            canvas.drawBitmap(bitmap, 0, 0, null);
            Paint defaultPaint = new Paint();
            // Fills the 4-row gap under the image with a default paint. The reflection starts at h
            // + 4, so its last 4 rows fall past the edge of the canvas.
            canvas.drawRect(0, h, w, h + ReflectionGap, defaultPaint);
            canvas.drawBitmap(reflectionImage, 0, h + ReflectionGap, null);
            Paint paint = new Paint();
            // DST_IN keeps what is already drawn but scales its alpha by the gradient. The
            // gradient runs from alpha 0x70 at the image's bottom edge to 0 at the bottom of the
            // canvas, which fades the reflection out.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            LinearGradient shader = new LinearGradient(0, bitmap.getHeight(), 0,
                    bitmapWithReflection.getHeight(), 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
            paint.setShader(shader);

            canvas.drawRect(0, h, w, bitmapWithReflection.getHeight(), paint);

            ImageView imageView = new ImageView(context);
            BitmapDrawable bd = new BitmapDrawable(bitmapWithReflection);
            bd.setAntiAlias(true);
            imageView.setImageDrawable(bd);
            imageView.setLayoutParams(new Gallery.LayoutParams(160, 240));
            // index follows imageIds, the same array that sized images, so each entry is replaced
            // once.
            this.images[index ++] = imageView;
        }
    }
}
