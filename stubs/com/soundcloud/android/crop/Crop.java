// Stand-in for android-crop (com.soundcloud.android:android-crop): the served AAR is built against
// android.support.v4.app.Fragment, so its Fragment overloads cannot take the app's androidx Fragment, and
// its crop Activity would need its own resources. Here the centred square of the picked image is cut out
// at once, scaled down to the maximum size, written to the destination and handed back as the
// REQUEST_CROP result (RESULT_OK with the output uri, or RESULT_ERROR with the Throwable).
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class Crop {
    public static final int REQUEST_CROP = 6709;
    public static final int REQUEST_PICK = 9162;
    public static final int RESULT_ERROR = 404;

    private final Uri source;
    private final Uri output;
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    private Crop(Uri source, Uri output) {
        this.source = source;
        this.output = output;
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    /** The crop is always the centred square. */
    public Crop asSquare() {
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
        return this;
    }

    public void start(Activity activity) {
        Intent result = new Intent();
        int resultCode = crop(activity, result);
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                // Activity.onActivityResult is protected: reached the way the framework reaches it.
                Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                onResult.setAccessible(true);
                onResult.invoke(activity, REQUEST_CROP, resultCode, result);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public void start(Context context, Fragment fragment) {
        Intent result = new Intent();
        int resultCode = crop(context, result);
        new Handler(Looper.getMainLooper()).post(() -> fragment.onActivityResult(REQUEST_CROP, resultCode, result));
    }

    private int crop(Context context, Intent result) {
        try {
            ContentResolver resolver = context.getContentResolver();
            Bitmap image;
            try (InputStream in = resolver.openInputStream(source)) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new FileNotFoundException("无法读取图片：" + source);
            }
            int side = Math.min(image.getWidth(), image.getHeight());
            Bitmap square = Bitmap.createBitmap(image, (image.getWidth() - side) / 2, (image.getHeight() - side) / 2, side, side);
            int size = Math.min(side, Math.min(maxWidth, maxHeight));
            if (size < side) {
                square = Bitmap.createScaledBitmap(square, size, size, true);
            }
            try (OutputStream out = resolver.openOutputStream(output)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra(MediaStore.EXTRA_OUTPUT, output);
            return Activity.RESULT_OK;
        } catch (Exception e) {
            result.putExtra("error", e);
            return RESULT_ERROR;
        }
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra("error");
    }

    public static void pickImage(Activity activity) {
        activity.startActivityForResult(imagePicker(), REQUEST_PICK);
    }

    public static void pickImage(Context context, Fragment fragment) {
        fragment.startActivityForResult(imagePicker(), REQUEST_PICK);
    }

    private static Intent imagePicker() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
}
