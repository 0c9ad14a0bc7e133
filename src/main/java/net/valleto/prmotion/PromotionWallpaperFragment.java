package net.valleto.prmotion;

import net.valleto.item.ViewInfo;

/**
 * Holds the listener through which a tapped promotion wallpaper is reported.
 */
public class PromotionWallpaperFragment {

    /**
     * Nested, so implementers refer to it as
     * PromotionWallpaperFragment.OnListFragmentInteractionListener.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(ViewInfo item);
    }
}
