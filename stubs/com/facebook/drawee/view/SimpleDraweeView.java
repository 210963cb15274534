// Small replacement for Fresco's SimpleDraweeView: an ImageView whose setImageURI shows the picture (res:// from resources, http(s)/file/content through Glide, android.resource:// by ImageView).
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.stream.StreamUriLoader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Unlike Fresco's SimpleDraweeView, this view can be created without calling Fresco.initialize
 * first.
 */
public class SimpleDraweeView extends ImageView {

    // No field initializers: ImageView's constructor may call setImageResource before they would run.
    private Uri imageUri;
    private SimpleTarget<Bitmap> pending;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageURI(String uriString) {
        setImageURI(uriString == null || uriString.isEmpty() ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        cancelPending();
        imageUri = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if (scheme == null) {
            super.setImageDrawable(null);
        } else if ("res".equals(scheme)) {
            int id = 0;
            try {
                id = Integer.parseInt(uri.getLastPathSegment());
            } catch (RuntimeException e) {
                // not a resource id: nothing to show
            }
            if (id != 0) {
                super.setImageResource(id);
            } else {
                super.setImageDrawable(null);
            }
        } else if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
                || "content".equals(scheme)) {
            // The view stays blank while Glide loads, and a failed load leaves it blank, with none
            // of the placeholder, failure image or fade-in that a Fresco hierarchy can give.
            super.setImageDrawable(null);
            loadWithGlide(uri);
        } else if ("android.resource".equals(scheme)) {
            super.setImageURI(uri);
        } else {
            super.setImageDrawable(null);
        }
    }

    @Override
    public void setImageResource(int resId) {
        cancelPending();
        imageUri = null;
        super.setImageResource(resId);
    }

    /** The uri last given to setImageURI (null after setImageResource). */
    public Uri getImageUri() {
        return imageUri;
    }

    private void loadWithGlide(final Uri uri) {
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                if (pending == this) {
                    pending = null;
                    SimpleDraweeView.super.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                if (pending == this) {
                    pending = null;
                }
            }
        };
        pending = target;
        Context app = getContext().getApplicationContext();
        // Streams only: Glide's file-descriptor path needs java.io opened to reflection under Robolectric.
        Glide.with(app).using(new StreamUriLoader(app)).load(uri).asBitmap().into(target);
    }

    private void cancelPending() {
        SimpleTarget<Bitmap> p = pending;
        pending = null;
        if (p != null) {
            Glide.clear(p);
        }
    }
}
