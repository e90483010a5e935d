/*
 * Wraps common Glide calls for putting images into views. The overloads take a path or URL string,
 * raw bytes or a resource id, and add placeholders, error images, memory-cache skipping or a chain
 * of transformations before starting the request on an ImageView or, in one overload, on a view's
 * background. The two nested transformations rotate a bitmap by a fixed angle, one only when it is
 * wider than tall and the other only when it is taller than wide. The auto-rotate loaders chain
 * them before CenterCrop and GlideRoundTransform. Requests are bound to the given context, except
 * in the two-argument string overload, which uses the application instance.
 */
package com.gallelia.ddy.tools.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.gallelia.ddy.application.BaseApplication;

public class GlideManager{



    /**
     * A null path still starts a request, with an empty string, so the placeholder is applied to
     * iv. Otherwise whitespace around the path is trimmed first. asBitmap makes even animated
     * images load as a still bitmap.
     */
    public static void glide(final Context context, final ImageView iv, String path, int defualtIco)
    {
        if(path == null)
            Glide.with( context).load("").asBitmap().placeholder(defualtIco).into(iv);
        else
            Glide.with( context).load(path.trim()).asBitmap().placeholder(defualtIco).into(iv);
    }

    /**
     * An empty or null path leaves iv untouched. The request is bound to the application instance
     * rather than to context, so it is not paused or cleared with the caller's lifecycle.
     */
    public static void glide(final Context context, final ImageView iv, String path)
    {
        if (!TextUtils.isEmpty(path))
            Glide.with(BaseApplication.getInstance()).load(path.trim()).asBitmap().into(iv);
    }

    /**
     * Transformations are applied in the order they are given.
     */
    public static void glide(final Context context, final ImageView iv, byte[] imageBytes, BitmapTransformation... transformations)
    {
        Glide.with(context).load(imageBytes).transform(transformations).into(iv);
    }

    public static void glide(final Context context, final ImageView iv, byte[] imageBytes, int defaultIconRes)
    {
        Glide.with(context).load(imageBytes).placeholder(defaultIconRes).into(iv);
    }


    /**
     * skipMemoryCache keeps the result out of Glide's memory cache, so the bytes are decoded again
     * on every call.
     */
    public static void glideSkipMemoryCache(final Context context, final ImageView iv, byte[] imageBytes, BitmapTransformation... transformations)
    {
        Glide.with(context).load(imageBytes).skipMemoryCache(true).transform(transformations).into(iv);
    }


    public static void glideSkipMemoryCache(final Context context, final ImageView iv, int placeholder, byte[] imageBytes, BitmapTransformation... transformations)
    {
        Glide.with(context).load(imageBytes).placeholder(placeholder).skipMemoryCache(true).transform(transformations).into(iv);
    }


    /**
     * Unlike the earlier string overloads, this one neither null-checks nor trims the image
     * string.
     */
    public static void glide(final Context context, final ImageView iv, String image, BitmapTransformation... transformations)
    {
        Glide.with(context).load(image).transform(transformations).into(iv);
    }

    public static void glide(final Context context, final ImageView iv, int resId)
    {
        Glide.with(context).load(resId).into(iv);
    }

    /**
     * resourceId is shown only if the load fails; nothing is shown while loading.
     */
    public static void glideWithError(final Context context, final ImageView iv, String path,int resourceId) {
        Glide.with(context).load(path).error(resourceId).into(iv);
    }


    /**
     * The bitmap becomes the view's background through a BitmapDrawable built with res, so it
     * takes that resource's density. setBackground needs API 16, hence the annotation. An empty
     * path does nothing.
     */
    public static void glide(final Context context, final Resources res, final View view, String path) {
        if (!TextUtils.isEmpty(path))
            Glide.with(context).load(path).asBitmap().into(new SimpleTarget<Bitmap>() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = new BitmapDrawable(res, resource);
                    view.setBackground(drawable);
                }
            });
    }


    /**
     * Order matters: CenterCrop fills the target size first, and GlideRoundTransform then works on
     * the cropped bitmap. DiskCacheStrategy.ALL keeps both the source and the transformed result
     * on disk. A null path does nothing.
     */
    public static void glideRound(final Context context, final ImageView iv, String path, int defaultIco, int circleRadian)
    {
        if(path != null)
            Glide.with( context).load(path).placeholder(defaultIco).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new CenterCrop(context),new GlideRoundTransform(context,circleRadian)).into(iv);
    }

    /**
     * Rotation runs before cropping, so a landscape photo turned 90 degrees is cropped as
     * portrait. requestListener receives the outcome of the load.
     */
    public static void glideAutoRotate(final Context context, final ImageView iv, String path,float rotate, int defaultIco, RequestListener<? super String,GlideDrawable> requestListener,int circleRadian)
    {
        if(path != null)
            Glide.with( context).load(path).placeholder(defaultIco).listener(requestListener).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new AutoRotateTransformation(context,rotate),new CenterCrop(context),new GlideRoundTransform(context,circleRadian)).into(iv);
    }

    /**
     * Uses the same chain as glideAutoRotate, but the first step rotates only images that are
     * taller than wide.
     */
    public static void glideAutoRotateH(final Context context, final ImageView iv, String path,float rotate, int defaultIco, RequestListener<? super String,GlideDrawable> requestListener,int circleRadian)
    {
        if(path != null)
            Glide.with( context).load(path).placeholder(defaultIco).listener(requestListener).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new AutoRotateTransformationH(context,rotate),new CenterCrop(context),new GlideRoundTransform(context,circleRadian)).into(iv);
    }


    /**
     * 自动旋转BitmapTransformation实现类
     */
    public static class AutoRotateTransformation extends BitmapTransformation
    {
        /**
         * 修改图片原始方向后的转角
         */
        private float rotateRotationAngle = 0f;

        public AutoRotateTransformation(Context context,float rotateRotationAngle)
        {
            super(context);
            this.rotateRotationAngle = rotateRotationAngle;
        }


        /**
         * With an angle of 90, an 800x600 bitmap becomes 600x800. A 600x800 or square bitmap, or
         * any bitmap when the angle is 0, is returned unchanged. The pool and the requested output
         * size are not used.
         */
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
        {
            // 宽大于高时旋转
            if(rotateRotationAngle != 0 && toTransform.getWidth()>toTransform.getHeight())
            {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotateRotationAngle);
                toTransform = Bitmap.createBitmap(toTransform,0,0,toTransform.getWidth(),toTransform.getHeight(),matrix,true);
            }
            return toTransform;
        }


        @Override
        public String getId()
        {
            // The cache id includes the angle, for example "rotate90.0", so each angle is cached
            // separately. The prefix differs from the H variant, so the two never share cache
            // entries.
            return "rotate"+rotateRotationAngle;
        }
    }

    /**
     * 自动旋转BitmapTransformation实现类
     */
    public static class AutoRotateTransformationH extends BitmapTransformation
    {
        /**
         * 修改图片原始方向后的转角
         */
        private float rotateRotationAngle = 0f;

        public AutoRotateTransformationH(Context context,float rotateRotationAngle)
        {
            super(context);
            this.rotateRotationAngle = rotateRotationAngle;
        }


        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight)
        {
            // 高大于宽时旋转
            if(rotateRotationAngle != 0 && toTransform.getWidth()<toTransform.getHeight())
            {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotateRotationAngle);
                toTransform = Bitmap.createBitmap(toTransform,0,0,toTransform.getWidth(),toTransform.getHeight(),matrix,true);
            }
            return toTransform;
        }


        @Override
        public String getId()
        {
            return "rotateH"+rotateRotationAngle;
        }
    }

}
