/*
 * Loads images into ImageViews through Glide, with most URL overloads funnelling into the one that
 * takes RequestOptions, where a case-insensitive ".gif" suffix picks the path. Each load method
 * except loadCircleImage, loadUserCircleImage and loadBitmap first drops the call if the context
 * is a destroyed Activity; the first two get this from the overload they call.
 * getMultiTransformation builds the center-crop-plus-rounded-corner chains that the transformation
 * overloads expect. loadBitmap differs from the rest: it never puts the image on the view and only
 * hands the decoded bitmap to a listener.
 */
package com.mimeren.commonlibrary.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.mimeren.commonlibrary.R
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import android.graphics.drawable.Drawable

object GlideUtil {

    private const val GIF_TAG = ".gif"

    /**
     * Passes empty RequestOptions, so only the cache flag and the GIF/bitmap choice shape the
     * request.
     */
    fun load(context: Context, url: String, image: ImageView, cache: Boolean = true) {
        load(context, url, image, RequestOptions(), cache)
    }

    fun load(context: Context, url: String, image: ImageView, multiTransformation : MultiTransformation<Bitmap>, cache: Boolean = true) {
        // Wraps the chain as a bitmap transform and reuses the caching and GIF handling of the
        // options overload.
        val options = RequestOptions.bitmapTransform(multiTransformation)
        load(context, url, image, options, cache)
    }

    fun load(context: Context, url: String, image: ImageView, options: RequestOptions, cache: Boolean = true) {
        // Glide rejects loads for a destroyed Activity, so the call returns quietly and the view
        // is left untouched.
        if (context is Activity && context.isDestroyed) {
            return
        }
        // Only the suffix is checked, ignoring case: "a.GIF" takes this path, while "a.gif?w=1"
        // does not end with ".gif" and is loaded as a still bitmap. This path has no cross-fade
        // and does not apply the cache flag.
        if (url.endsWith(GIF_TAG, true)) {
            Glide.with(context).load(url).apply(options).into(image)
        } else {
            // With cache false the image is neither written to nor read from the disk or memory
            // cache, so every call fetches again.
            val diskCacheStrategy = if (cache) {
                DiskCacheStrategy.AUTOMATIC
            } else {
                DiskCacheStrategy.NONE
            }
            Glide.with(context).asBitmap().load(url)
                .transition(BitmapTransitionOptions.withCrossFade())
                .skipMemoryCache(!cache)
                .diskCacheStrategy(diskCacheStrategy)
                .apply(options)
                .into(image)
        }
    }

    /**
     * Same as the URL bitmap path but for a drawable resource, with Glide's default caching.
     */
    fun load(context: Context, resourceId: Int, image: ImageView, multiTransformation: MultiTransformation<Bitmap>) {
        if (context is Activity && context.isDestroyed) {
            return
        }
        Glide.with(context).asBitmap().load(resourceId)
            .transition(BitmapTransitionOptions.withCrossFade())
            .apply(RequestOptions.bitmapTransform(multiTransformation))
            .into(image)
    }

    /**
     * No asBitmap here, so Glide picks the decoder itself, and there is no cross-fade.
     */
    fun loadFace(context: Context, url: String, image: ImageView, multiTransformation: MultiTransformation<Bitmap>) {
        if (context is Activity && context.isDestroyed) {
            return
        }
        Glide.with(context).load(url)
            .apply(RequestOptions.bitmapTransform(multiTransformation))
            .into(image)
    }

    /**
     * A null bitmap returns before anything else, leaving the view's current image as it is.
     */
    fun load(context: Context, bitmap: Bitmap?, image: ImageView, options: RequestOptions) {
        if (bitmap == null) {
            return
        }
        if (context is Activity && context.isDestroyed) {
            return
        }
        Glide.with(context).asBitmap().load(bitmap)
            .transition(BitmapTransitionOptions.withCrossFade())
            .apply(options)
            .into(image)
    }

    /**
     * A defaultImageId of 0 means "no choice" and falls back to back_image_white.
     */
    fun loadUserCircleImage(
        context: Context,
        url: String?,
        image: ImageView,
        defaultImageId: Int = 0
    ) {
        // TextUtils.isEmpty is true for null and "", so both show the fallback directly without
        // starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(
                if (defaultImageId == 0) {
                    R.drawable.back_image_white
                } else {
                    defaultImageId
                }
            )
        } else {
            val imageId = if (defaultImageId == 0) {
                R.drawable.back_image_white
            } else {
                defaultImageId
            }
            // The same drawable serves as placeholder while loading and as the image shown on
            // failure.
            val options = RequestOptions()
                .circleCrop()
                .placeholder(imageId)
                .error(imageId)
            // The !! holds because the empty check above already ruled out null; the load caches
            // by default.
            load(context, url!!, image, options)
        }
    }
    /**
     * 加载圆形图片
     */
    fun loadCircleImage(context: Context, url: String, image: ImageView) {
        // Circle crop only, so no placeholder or error image is shown.
        val options = RequestOptions()
            .circleCrop()
        load(context, url, image, options)
    }

    /**
     * CenterCrop runs first so the corners are rounded on the cropped edges; the corner margin
     * comes from the dp_0 dimension.
     */
    fun getMultiTransformation(radius : Int): MultiTransformation<Bitmap> {
        return MultiTransformation(
            CenterCrop(),
            RoundedCornersTransformation(radius, ScreenUtil.getDimension(R.dimen.dp_0))
        )
    }

    /**
     * As above, but only the corners named by type are rounded.
     */
    fun getMultiTransformation(radius : Int, type: RoundedCornersTransformation.CornerType): MultiTransformation<Bitmap> {
        return MultiTransformation(
            CenterCrop(),
            RoundedCornersTransformation(radius, ScreenUtil.getDimension(R.dimen.dp_0), type)
        )
    }

    /**
     * Receives the decoded bitmap from loadBitmap.
     */
    interface LoadListener {
        fun onSuccess(bitmap: Bitmap)
    }

    /**
     * 获取Bitmap对象
     */
    @SuppressLint("CheckResult")
    fun loadBitmap(
        context: Context?,
        iv: ImageView?,
        url: String?,
        holder: Int,
        l: LoadListener?
    ) {
        // With no context or view nothing is loaded and the listener is never called.
        if (context == null || iv == null) {
            return
        }
        // RESOURCE keeps the decoded result on disk, and memory caching stays on.
        val options = RequestOptions().skipMemoryCache(false)
            .placeholder(holder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        LogUtil.d("GlideUtil", "loadBitmap url:$url")
        // The target is bound to iv for sizing and request lifecycle, so a new load on the same
        // view cancels this one; the bitmap is never set on iv.
        Glide.with(context).asBitmap().apply(options).load(url)
            .into(object : CustomViewTarget<ImageView, Bitmap>(iv) {
                // Failures are only logged; the listener gets no call, so a caller waiting on it
                // hears nothing.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    LogUtil.d("GlideUtil", "loadBitmap onLoadFailed:$errorDrawable")
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    LogUtil.d("GlideUtil", "loadBitmap onResourceCleared:$placeholder")
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    LogUtil.d("GlideUtil", "loadBitmap onResourceReady:$resource")
                    // If l is null the loaded bitmap is simply dropped.
                    l?.onSuccess(bitmap = resource)
                }
            }
            )
    }



}
