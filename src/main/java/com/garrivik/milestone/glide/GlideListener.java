package com.garrivik.milestone.glide;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide request listener whose callbacks do nothing by default, so callers override only the
 * one they need. Both return false: Glide then goes on to update the target as usual.
 */
public abstract class GlideListener<R> implements RequestListener<R> {

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<R> target,
                                boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(R resource, Object model, Target<R> target,
                                   DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
