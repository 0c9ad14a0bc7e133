/*
 * Binds a list of ViewInfo items into a RecyclerView, sizing each cell from the RecyclerView's
 * measured size and placing inside it a promotion view built from the item. The first three
 * positions form one view type, sized three per row and 42% of the usable height, and all later
 * positions another, two per row and 58%. Each holder remembers whether it has been filled for its
 * current item, so a rebind of the same item skips the rebuild. Taps are forwarded to the listener
 * with the holder's current item.
 */
package net.valleto.prmotion;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.valleto.item.ViewInfo;
import net.valleto.lockerbase.R;
import net.valleto.lockerview.baseview.BasePromotionView;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ViewInfo} and makes a call to the
 * specified {@link PromotionWallpaperFragment.OnListFragmentInteractionListener}.
 */
public class LockscreenRecyclerViewAdapter extends RecyclerView.Adapter<LockscreenRecyclerViewAdapter.ViewHolder> {

    private final List<ViewInfo> mValues;
    private final PromotionWallpaperFragment.OnListFragmentInteractionListener mListener;

    private int VIEW_TYPE_FIRST = 1;
    private int VIEW_TYPE_SECOND = 1 << 1;

    private int mRVHeight;
    private int mRVWidth;

    public LockscreenRecyclerViewAdapter(List<ViewInfo> items,
            PromotionWallpaperFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_lockscreen, parent, false);
        // The parent's measured size is captured each time a holder is created and used later by
        // onBindViewHolder, so it relies on the RecyclerView having been measured by then.
        mRVHeight = parent.getMeasuredHeight();
        mRVWidth = parent.getMeasuredWidth();

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A holder bound to another item than the one it shows, as when it is recycled, is filled
        // again.
        holder.setInflate(holder.isInflate() && holder.mItem == mValues.get(position));
        holder.mItem = mValues.get(position);
        // The listener reads holder.mItem at tap time, so a recycled holder reports the item it
        // now shows.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onListFragmentInteraction(holder.mItem);
                }
            }
        });


        // Each holder is sized and filled only on its first bind for an item.
        if (!holder.isInflate()) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.mView.getLayoutParams();

            int leftMargin = layoutParams.leftMargin;
            int bottomMargin = layoutParams.bottomMargin;

            if (VIEW_TYPE_FIRST == getItemViewType(position)) {

                // The usable height leaves out four bottom margins and is split 42/58 between the
                // two row types; e.g. a 1600px height with 10px margins gives (1600 - 40) * 0.42 =
                // 655 here and 904 below, while a 1080px width with 10px side margins gives (1080
                // - 60) / 3 = 340 here and (1080 - 40) / 2 = 520 below.
                int height = (int) ((mRVHeight - bottomMargin * 4) * 0.42);
                int width = (mRVWidth - leftMargin * 6) / 3;

                layoutParams.height = height;
                layoutParams.width = width;

            } else if (VIEW_TYPE_SECOND == getItemViewType(position)) {
                int height = (int) ((mRVHeight - bottomMargin * 4) * 0.58);
                int width = (mRVWidth - leftMargin * 4) / 2;

                layoutParams.height = height;
                layoutParams.width = width;
            }

            holder.mView.setLayoutParams(layoutParams);


            BasePromotionView baseView = (BasePromotionView) BasePromotionView.inflate(holder.mView.getContext(),
                    holder.mItem);

            baseView.init(holder.mItem);

            // Old children are cleared first, so a holder refilled for a different item holds only
            // the new view.
            holder.mView.removeAllViews();
            holder.mView.addView(baseView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            holder.setInflate(true);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 1 || position == 2) {
            return VIEW_TYPE_FIRST;
        } else {
            return VIEW_TYPE_SECOND;
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ViewGroup mView;
        public ViewInfo mItem;
        public boolean inflate;

        public ViewHolder(View view) {
            super(view);
            // The cast requires the root of fragment_lockscreen to be a LinearLayout.
            mView = (LinearLayout) view;
        }

        public boolean isInflate() {
            return inflate;
        }

        public void setInflate(boolean inflate) {
            this.inflate = inflate;
        }

        @Override
        public String toString() {
            return super.toString() + "'";
        }
    }
}
