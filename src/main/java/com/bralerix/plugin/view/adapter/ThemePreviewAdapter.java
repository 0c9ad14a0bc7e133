/*
 * Binds theme preview items into a RecyclerView through CommonAdapter's convert hook. An item
 * whose key equals VIEW_TYPE_ACTIVE_PREVIEW shows a drawable bundled with the app, and every other
 * item loads its image URL through Glide. Below Lollipop images load as bitmaps into a
 * round-corner target, and from Lollipop up as plain drawables into the ImageView. Each load hides
 * the item's loading view when the request succeeds or fails.
 */
package com.bralerix.plugin.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.common.util.LOG;
import com.common.widgets.target.RoundCornerBitmapImageViewTarget;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.bralerix.plugin.request.glide.ImeGlideModule;
import com.bralerix.plugin.request.model.Item;

import java.util.List;

public class ThemePreviewAdapter extends CommonAdapter<Item> {

    /**
     * Marker key compared against Item.key by this adapter and by OnThemePreviewItemClickListener.
     */
    public static String VIEW_TYPE_ACTIVE_PREVIEW = "VIEW_TYPE_ACTIVE_PREVIEW";

    public ThemePreviewAdapter(Context context, List<Item> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Item item) {
        LOG.e("convert");
        ImageView preview = (ImageView) holder.getView(R.id.theme_item_preview);
        View loading = holder.getView(R.id.theme_item_loading);
        if (VIEW_TYPE_ACTIVE_PREVIEW.equals(item.key)) {
            setImageResourceByVersion(R.drawable.keyboard_preview, preview, loading);
        } else {
            setImageUrlByVersion(item.image, preview, loading);
        }
    }


    /**
     * Rounded corners come from RoundCornerBitmapImageViewTarget only on versions below Lollipop.
     * Lollipop and later use the plain drawable load.
     */
    public void setImageResourceByVersion(int resId, ImageView themePreview, View themeLoading) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setRoundImageResource(resId, themePreview, themeLoading);
        } else {
            setImageResource(resId, themePreview, themeLoading);
        }
    }

    public void setImageUrlByVersion(String url, ImageView themePreview, View themeLoading) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setRoundImageUrl(url, themePreview, themeLoading);
        } else {
            setImage(url, themePreview, themeLoading);
        }
    }

    /**
     * Hides the loading view and then defers to ImeRequestListener for the return value, so that
     * class decides whether Glide still delivers the result to the ImageView.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setImage(String url, ImageView themePreview, final View themeLoading) {
        Glide.with(mContext).load(url).listener(new ImeGlideModule.ImeRequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                if (themeLoading != null) {
                    themeLoading.setVisibility(View.GONE);
                }
                return super.onException(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource,
                                           String model,
                                           Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                if (themeLoading != null) {
                    themeLoading.setVisibility(View.GONE);
                }
                return super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
            }
        }).into(themePreview);
    }

    /**
     * A bundled drawable is loaded with DiskCacheStrategy.NONE, so no disk cache entry is written
     * for it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setImageResource(int resId, ImageView themePreview, final View themeLoading) {
        Glide.with(mContext)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e,
                                               Integer model,
                                               Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        if (themeLoading != null) {
                            themeLoading.setVisibility(View.GONE);
                        }

                        // Returning false lets Glide go on and apply its usual error handling to
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource,
                                                   Integer model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        if (themeLoading != null) {
                            themeLoading.setVisibility(View.GONE);
                        }

                        // Returning false lets Glide set the drawable into the ImageView itself.
                        return false;

                    }
                })
                .into(themePreview);
    }

    /**
     * Loads the URL as a Bitmap so the round-corner target can draw it. This path passes 10 to the
     * target, while the resource path passes 20.
     */
    public void setRoundImageUrl(String url, ImageView themePreview, final View themeLoading) {
        Glide.with(mContext)
                .load(url)
                .asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e,
                                               String model,
                                               Target<Bitmap> target,
                                               boolean isFirstResource) {
                        if (themeLoading != null) {
                            themeLoading.setVisibility(View.GONE);
                        }
                        // False on both callbacks means the listener only hides the loading view,
                        // and Glide still fills the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   String model,
                                                   Target<Bitmap> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        if (themeLoading != null) {
                            themeLoading.setVisibility(View.GONE);
                        }
                        return false;
                    }
                })
                .into(new RoundCornerBitmapImageViewTarget(themePreview, mContext, 10));
    }

    /**
     * Bitmap load of a bundled drawable with no disk caching, drawn through the round-corner
     * target with 20 as its last argument.
     */
    public void setRoundImageResource(int resId, ImageView themePreview, final View themeLoading) {
        Glide.with(mContext)
                .load(resId)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<Integer, Bitmap>() {
                    @Override
                    public boolean onException(Exception e,
                                               Integer model,
                                               Target<Bitmap> target,
                                               boolean isFirstResource) {
                        if (themeLoading != null) {
                            themeLoading.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Integer model,
                                                   Target<Bitmap> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        if (themeLoading != null) {
                            themeLoading.setVisibility(View.GONE);
                        }
                        return false;

                    }
                })
                .into(new RoundCornerBitmapImageViewTarget(themePreview, mContext, 20));
    }
}
