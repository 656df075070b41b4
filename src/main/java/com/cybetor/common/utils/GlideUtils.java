/*
 * Thin wrappers that load images with Glide into an ImageView, with each request tied to the given
 * context. They offer a plain load, a load with a solid-colour placeholder, circle-cropped user
 * and baby covers, and GIF decoding.
 */
package com.cybetor.common.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * The model is an Object, so anything Glide accepts can be passed, such as a url, Uri or File.
     * The placeholder colour shows while loading.
     */
    public static void loadImage(Context context, Object model, int placeholderColor, ImageView imageView) {
        Glide.with(context).load(model).placeholder(new ColorDrawable(placeholderColor)).into(imageView);
    }

    public static void loadUserCoverImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * Builds exactly the same circle-cropped request as loadUserCoverImage.
     */
    public static void loadBabyCoverImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadGif(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }
}
