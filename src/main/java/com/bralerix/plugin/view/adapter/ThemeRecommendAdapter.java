/*
 * Plain RecyclerView adapter for the recommended-themes list. onBindViewHolder loads each item's
 * image through an inner ViewHolder that picks a rounded bitmap load below Lollipop and a drawable
 * load otherwise. Outside EMOJI builds it also logs a show event for each bind. Taps go through
 * each holder's click listener to the adapter's OnItemClickListener, which receives the item at
 * the holder's current adapter position. The item list and listener are supplied through setters.
 */
package com.bralerix.plugin.view.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import net.valleto.event.Tracker;
import com.common.widgets.target.RoundCornerBitmapImageViewTarget;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.bralerix.plugin.BuildConfig;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.request.glide.ImeGlideModule;
import com.bralerix.plugin.request.model.Item;

import im.amomo.loading.LoadingIndicatorView;

import java.util.List;

public class ThemeRecommendAdapter extends RecyclerView.Adapter {

    /**
     * May be null until setItems is called, and getItemCount then reports 0.
     */
    protected List<Item> mItems;

    private OnItemClickListener<Item> mOnItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's own root layout params are not applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme_recommend, null);
        return new ItemViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.setImageUrlByVersion(mItems.get(position).image);
        // The show event fires on every bind, so an item scrolled back into view is logged again.
        if (!BuildConfig.EMOJI) {
            Bundle bundle = new Bundle();
            bundle.putString("name", mItems.get(position).pkgName);
            bundle.putString("position", position + "");
            bundle.putString("groupid", DataCenter.getInstance().groupId);
            Tracker.onCountEvent(App.getContext(),"theme_recommend_show", bundle);
        }
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Non-static so the click listener can reach the adapter's listener and item list.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView mThemePreview;
        private LoadingIndicatorView mThemeLoading;
        private Context mContext;
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row being removed or re-laid out has no position (-1) and takes no tap.
                if (mOnItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v,
                            getAdapterPosition(), getItems().get(getAdapterPosition()));
                }
            }
        };

        public ItemViewHolder(View itemView, Context context) {
            super(itemView);
            // The loading indicator is passed to the image loaders, which hide it when the load
            // ends either way.
            mThemeLoading = (LoadingIndicatorView) itemView.findViewById(R.id.theme_item_loading);
            mThemePreview = (ImageView) itemView.findViewById(R.id.theme_item_preview);
            itemView.setOnClickListener(mOnClickListener);
            this.mContext = context;
        }

        /**
         * Chooses the load path by version, as in ThemePreviewAdapter: a rounded bitmap below
         * Lollipop, a plain drawable from Lollipop up.
         */
        public void setImageUrlByVersion(String url) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                setRoundImageUrl(url, mThemePreview, mThemeLoading);
            } else {
                setImage(url, mThemePreview, mThemeLoading);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void setImage(String url, ImageView themePreview, final View themeLoading) {
            // Hides the loading view, then lets ImeRequestListener decide the return value for
            // both callbacks.
            Glide.with(mContext).load(url).listener(new ImeGlideModule.ImeRequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    if (themeLoading != null) {
                        themeLoading.setVisibility(View.GONE);
                    }
                    return super.onException(e, model, target, isFirstResource);
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    if (themeLoading != null) {
                        themeLoading.setVisibility(View.GONE);
                    }
                    return super.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
                }
            }).into(themePreview);
        }

        /**
         * Rounded bitmap path, passing 20 to the round-corner target. Returning false on both
         * callbacks keeps Glide's normal handling.
         */
        public void setRoundImageUrl(String url, ImageView themePreview, final View themeLoading) {
            Glide.with(mContext)
                    .load(url)
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            if (themeLoading != null) {
                                themeLoading.setVisibility(View.GONE);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            if (themeLoading != null) {
                                themeLoading.setVisibility(View.GONE);
                            }
                            return false;
                        }
                    })
                    .into(new RoundCornerBitmapImageViewTarget(themePreview, mContext, 20));

        }
    }

    public List<Item> getItems() {
        return mItems;
    }

    /**
     * Only stores the reference. The list is not copied and no change notification is sent from
     * here.
     */
    public void setItems(List<Item> items) {
        this.mItems = items;
    }

    /**
     * Until this is set, taps on items are ignored because the holder checks for null.
     */
    public void setOnItemClickListener(OnItemClickListener<Item> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
