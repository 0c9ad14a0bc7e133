package com.bralerix.plugin.request.glide;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Only holds the listener below.
 */
public class ImeGlideModule {

    /**
     * Lets Glide go on with its normal handling (error image or setting the resource).
     */
    public static class ImeRequestListener<T, R> implements RequestListener<T, R> {
        @Override
        public boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource) {
            // False leaves the failure to Glide, so the target still gets its failure call.
            return false;
        }

        @Override
        public boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
            // False lets Glide hand the resource to the target as usual.
            return false;
        }
    }
}
