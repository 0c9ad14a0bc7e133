/*
 * Runs the main theme screen: a stacked, swipeable preview deck, a horizontal recommend list, a
 * bottom button and a promotion icon, plus banner, interstitial and back-press ads. ThemePresenter
 * loads the data and calls back into onPreviewItemLoadSuccess and onRecommendDataLoadSuccess,
 * which feed the two adapters. Swiping the deck changes mCurrentPreviewItem, and that item decides
 * whether the bottom button activates the theme or opens a store listing. The mShowAlert flag is
 * shared by the battery listener, onNewIntent, onBackPressed and onResume, and it makes the next
 * resume skip the main ad once. onActiveClick stores a state and a flag, which onResume and
 * onPostResume later read to decide who reports the shown ad.
 */
package com.bralerix.plugin.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ViewStubCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.valleto.event.Tracker;
import com.common.util.LOG;
import com.common.util.PackageUtil;
import com.google.android.gms.ads.AdView;
import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.nordara.theme.ImeStateManager;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.bralerix.plugin.BuildConfig;
import com.bralerix.plugin.ad.AdConstants;
import com.bralerix.plugin.ad.SimpleAdListener;
import com.bralerix.plugin.back.BackAd;
import com.bralerix.plugin.cleaner.BatteryOptimizeManager;
import com.bralerix.plugin.guide.GuideHelper;
import com.bralerix.plugin.keeplive.GuardService;
import com.bralerix.plugin.lock.LockPromotionManager;
import com.bralerix.plugin.manager.AdManager;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.DataCenter;
import com.bralerix.plugin.manager.StateManager;
import com.bralerix.plugin.rate.RateHelper;
import com.bralerix.plugin.request.model.Item;
import com.bralerix.plugin.service.ActiveNotificationService;
import com.bralerix.plugin.state.State;
import com.bralerix.plugin.ui.datalogic.OnPreviewModelChangeListener;
import com.bralerix.plugin.ui.datalogic.OnRecommendDataChangeListener;
import com.bralerix.plugin.ui.presenter.ThemePresenter;
import com.bralerix.plugin.view.adapter.OnActiveClickListener;
import com.bralerix.plugin.view.adapter.OnItemClickListener;
import com.bralerix.plugin.view.adapter.OnThemeItemClickListener;
import com.bralerix.plugin.view.adapter.OnThemePreviewItemClickListener;
import com.bralerix.plugin.view.adapter.SpacesItemDecoration;
import com.bralerix.plugin.view.adapter.ThemePreviewAdapter;
import com.bralerix.plugin.view.adapter.ThemeRecommendAdapter;
import com.bralerix.plugin.view.swipecard.CardConfig;
import com.bralerix.plugin.view.swipecard.OnSwipeListener;
import com.bralerix.plugin.view.swipecard.OverLayCardLayoutManager;
import com.bralerix.plugin.view.swipecard.SwipeCallback;
import com.smartcross.app.SmartCross;
import com.smartcross.app.model.PushMsgContentSmartCrossList;

import im.amomo.loading.LoadingIndicatorView;

import java.util.LinkedList;
import java.util.List;

import net.valleto.lockerbase.utils.SharedPreferencesUtils;

@BaseActivity.PageName("page_main")
public class ThemeActivity extends BaseActivity implements View.OnClickListener, OnPreviewModelChangeListener, OnRecommendDataChangeListener, OnActiveClickListener {
    /**
     * True when another screen has just covered this one (battery optimize page or ad, a
     * SmartCross push, a back ad, or a main ad just shown). The next onResume then skips the main
     * ad and resets the flag to false.
     */
    private boolean mShowAlert = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; it only ever sets mShowAlert and never
     * clears it.
     */
    private BatteryOptimizeManager.StatusListener mBatteryOptimizeStatusListener = new BatteryOptimizeManager.StatusListener() {
        @Override
        public void onStatusChanged(BatteryOptimizeManager.Status status) {
            if (status == BatteryOptimizeManager.Status.OPTIMIZE_ACTIVITY_SHOW ||
                    status == BatteryOptimizeManager.Status.OPTIMIZE_AD_SHOW) {
                mShowAlert = true;
            }

        }
    };

    private TextView mActive;
    private FrameLayout mAdContainer;

    /**
     * Top card of the preview deck, set on each swipe. It is null until the first swipe, and
     * isActiveItem treats null as active, so the button starts in activate mode.
     */
    private Item mCurrentPreviewItem;
    private RecyclerView mThemeRecommendListView;
    private RecyclerView mThemePreviewListView;
    private ThemePreviewAdapter mPreviewAdapter;
    private ThemeRecommendAdapter mRecommendAdapter;
    private OnSwipeListener mOnSwipeListener;
    private SwipeCallback<Item> mSwipeCallback;
    private TextView mMore;
    private ViewStubCompat mGuideContainer;
    private ImageView mLockPromotionIcon;
    private View mContentView;
    private ThemePresenter mThemePresenter;
    private OnItemClickListener mThemeItemClickListener;
    private AdView mAdView;
    /**
     * Stays false until a showMainAd call with true returns true; after that, onResume passes
     * false instead.
     */
    private boolean mFirstShowBrandAd;
    private LoadingIndicatorView mThemeRecommendLoading;
    private BackAd mBackAd;
    /**
     * State and action flag from the last onActiveClick; flags 142 and 144 move the onAdShown
     * report into onPostResume, which then sets the flag to 146.
     */
    private State mActiveActionState;
    private int mActiveActionFlag;
    private View mAdLoadingView;
    /**
     * Set once by the banner listener on either load or failure; onPostResume shows the loading
     * view only while this is still false.
     */
    private boolean mAdLoadFinish;
    /**
     * Set after the presenter delivers preview items; while false, setPreviewThemesLayout installs
     * the one-card placeholder deck.
     */
    private boolean mPreviewLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflated with no parent and kept in mContentView so that onNewIntent can hand the root
        // view to SmartCross.show.
        mContentView = LayoutInflater.from(this).inflate(R.layout.main_theme, null);
        setContentView(mContentView);

        mActive = (TextView) findViewById(R.id.btn_active);
        mAdContainer = (FrameLayout) findViewById(com.smartcross.app.R.id.ad_container);
        mThemeRecommendListView = (RecyclerView) findViewById(R.id.theme_item_recommend);
        mThemeRecommendLoading = (LoadingIndicatorView) findViewById(R.id.theme_item_loading);
        mThemePreviewListView = (RecyclerView) findViewById(R.id.theme_item_preview);
        mMore = (TextView) findViewById(R.id.more_theme);
        mGuideContainer = (ViewStubCompat) findViewById(R.id.guide);
        mLockPromotionIcon = (ImageView) findViewById(R.id.promotion_locker);

        mThemeItemClickListener = new OnThemeItemClickListener();
        mAdLoadingView = findViewById(R.id.ad_loading);
        mAdLoadingView.setVisibility(View.GONE);
        // Creates mOnSwipeListener before any data arrives, because setPreviewLayoutCallback
        // passes it into the SwipeCallback.
        setSwipeListener();

        mThemePresenter = new ThemePresenter(this, this);

        // Creates mAdView here so that onPostCreate has a view to load the banner into.
        setBannerAd();
        setBtnBottom();
        setBtnMoreTheme();
        setRecommendThemesLayout();
        setPreviewThemesLayout();
        showGuide();
        processLockPromotionIcon(mLockPromotionIcon);

        // Routes the launching intent through the same SmartCross handling that later intents get.
        onNewIntent(getIntent());
        // A SecurityException while scheduling is only printed, so the screen still opens.
        try {
            ActiveNotificationService.trySchedule();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        mBackAd = new BackAd(this);
        mBackAd.attach();
        if (BuildConfig.SHOW_BATTERY_AD)
            GuardService.start(getApplicationContext());
        SharedPreferencesUtils.setBoolean(this, "pref_battery_activtity_show", false);
        BatteryOptimizeManager.getInstance().registerListener(mBatteryOptimizeStatusListener);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the IME state reports status 1, the screen goes back to SplashActivity with a
        // cleared top and finishes, and no ad logic runs.
        if (ImeStateManager.getInstance().getState(getApplicationContext()).getStatus() == 1) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else if (mActiveActionState == null || (mActiveActionFlag != 142 && mActiveActionFlag != 144)) {
            // Action flags 142 and 144 are handled in onPostResume instead
            if (!mShowAlert) {
                // Example: resume 1 shows the ad and sets mShowAlert to true; resume 2, on return
                // from the ad, shows nothing and resets it to false; resume 3 tries again. If
                // showMainAd returns false, every resume keeps trying.
                if (!mFirstShowBrandAd) {
                    mFirstShowBrandAd = AdManager.getInstance().showMainAd(null, true);
                    mShowAlert = mFirstShowBrandAd;
                } else {
                    mShowAlert = AdManager.getInstance().showMainAd(null, false);
                }
            } else
                mShowAlert = false;
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Covers flags 142 and 144, which onResume skips. Setting the flag to 146 stops a second
        // report and lets later resumes show the main ad again.
        if (mActiveActionState != null && (mActiveActionFlag == 142 || mActiveActionFlag == 144)) {
            mActiveActionState.onAdShown();
            mActiveActionFlag = 146;
        }

        if (!mAdLoadFinish)
            // show ad loading view
            mAdLoadingView.setVisibility(View.VISIBLE);
        // The icon animation is restarted on each resume only until the user taps the icon.
        if (!mPromotionIconClicked) {
            Animation anim = mLockPromotionIcon.getAnimation();
            if (anim != null)
                anim.start();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both the load and the failure callbacks end the loading state. The mAdLoadFinish guard
        // makes this happen once, and the null check covers a view that is no longer there.
        AdManager.getInstance().loadAdmobBannerAd(AdConstants.AdUnit.Banner_main.ordinal(), mAdView, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Hide the loading view once the ad has loaded
                if (!mAdLoadFinish) {
                    mAdLoadFinish = true;
                    if (mAdLoadingView != null)
                        mAdLoadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdLoadFailed() {
                super.onAdLoadFailed();
                if (!mAdLoadFinish) {
                    mAdLoadFinish = true;
                    if (mAdLoadingView != null)
                        mAdLoadingView.setVisibility(View.GONE);
                }
            }
        });
        // Preloads the Ins_active unit with no listener, so nothing here reacts to its result.
        AdManager.getInstance().loadAd(AdConstants.AdUnit.Ins_active.ordinal(), null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Only acts when openType is "SmartCross". The showAlert extra, which defaults to
            // true, sets mShowAlert so the next resume skips the main ad. The data extra is parsed
            // from JSON with Gson and shown over the root view.
            String type = intent.getStringExtra("openType");
            if (!TextUtils.isEmpty(type) && "SmartCross".equals(type)) {
                mShowAlert = intent.getBooleanExtra("showAlert", true);
                String data = intent.getStringExtra("data");
                PushMsgContentSmartCrossList crossList = DataCenter.getInstance().getGson().fromJson(data, PushMsgContentSmartCrossList.class);
                SmartCross.show(this, crossList, mContentView);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading view while paused if the banner has not finished; onPostResume shows
        // it again.
        if (!mAdLoadFinish)
            mAdLoadingView.setVisibility(View.GONE);
        // Cancels the icon animation so it does not run in the background; onPostResume restarts
        // it.
        Animation anim = mLockPromotionIcon.getAnimation();
        if (anim != null)
            anim.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the listener here matches the registration in onCreate. Clearing the
        // adapters and unbinding the presenter keeps late data callbacks from reaching dead views.
        BatteryOptimizeManager.getInstance().unregisterListener(mBatteryOptimizeStatusListener);
        if (mAdView != null)
            mAdView.destroy();
        mBackAd.detach();

        if (mLockPromotionIcon != null)
            mLockPromotionIcon.clearAnimation();
        mThemePreviewListView.setAdapter(null);
        mThemeRecommendListView.setAdapter(null);
        mPreviewAdapter = null;
        mRecommendAdapter = null;
        mThemePresenter.unbind();
    }

    @Override
    public void onBackPressed() {

        Tracker.onEvent(getApplicationContext(), "back_click");
        // BackAd gets the IME package name. If it consumes the back press, the activity stays open
        // and mShowAlert is set, so returning from the back ad does not also show the main ad.
        if (!mBackAd.onBackPressed(ImeStateManager.getInstance().getState(getApplicationContext()).getPackageName())) {
            super.onBackPressed();
        } else {
            mShowAlert = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_active:
                onBtnBottomClicked();
                break;
            case R.id.more_theme:
                onMoreThemeClick();
                break;
        }
    }

    public void setBannerAd() {
        mAdView = new AdView(getBaseContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Index 1 places the banner after the first existing child, so the container must already
        // hold at least one child when this runs.
        mAdContainer.addView(mAdView, 1, lp);
    }

    private void setSwipeListener() {
        mOnSwipeListener = new OnSwipeListener() {
            @Override
            public void onSwipe(int dir, Item item, int index, RecyclerView.ViewHolder holder) {

                if (isActiveItem(mCurrentPreviewItem) && !isActiveItem(item)) {
                    LOG.e("setBtnAsDownload");
                    setBtnAsDownload();
                    if (!BuildConfig.EMOJI) {
                        Bundle args = new Bundle();
                        args.putString("name", item.pkgName);
                        args.putString("position", item.mOriginPosition + "");
                        args.putString("groupid", DataCenter.getInstance().groupId);
                        Tracker.onCountEvent(App.getContext(), "theme_banner_show", args);
                    }
                } else if (!isActiveItem(mCurrentPreviewItem)) {
                    if (isActiveItem(item)) {
                        LOG.e("setBtnAsActive");
                        setBtnAsActive();
                    } else if (!BuildConfig.EMOJI) {
                        Bundle args = new Bundle();
                        args.putString("name", item.pkgName);
                        args.putString("position", item.mOriginPosition + "");
                        args.putString("groupid", DataCenter.getInstance().groupId);
                        Tracker.onCountEvent(App.getContext(), "theme_banner_show", args);
                    }
                }
                mCurrentPreviewItem = item;
                Tracker.onEvent(getApplicationContext(), "rotation_slide");
            }

            @Override
            public void onFling(double velocity, int dir, Item item, int index, RecyclerView.ViewHolder holder) {

            }
        };
    }

    /**
     * A null item counts as active, which keeps the button in activate mode before any swipe.
     */
    private boolean isActiveItem(Item item) {
        return item != null ? "VIEW_TYPE_ACTIVE_PREVIEW".equals(item.key) : true;
    }

    private void setBtnBottom() {
        mActive.setOnClickListener(this);
        setBtnAsActive();
    }

    private void setBtnAsActive() {
        mActive.setText(R.string.activate_theme);
        mActive.setBackgroundResource(R.drawable.btn_active);
        mActive.setTextColor(getResources().getColor(R.color.active_text_color));
    }

    private void setBtnAsDownload() {
        mActive.setText(com.smartcross.app.R.string.download);
        mActive.setTextColor(getResources().getColor(R.color.download_text_color));
        mActive.setBackgroundResource(R.drawable.btn_preview_download);
    }

    /**
     * Opens the store listing for the previewed item, tagged with the source "bottom_button"; a
     * null item does nothing.
     */
    private void onThemeItemClick(Item item) {
        if (item != null) {
            PackageUtil.gotoGooglePlay(getApplicationContext(), item.pkgName, "bottom_button");
        }
    }

    private void showGuide() {
        new GuideHelper().show(mGuideContainer);
    }

    private void setBtnMoreTheme() {
        mMore.setOnClickListener(this);
    }

    private void setRecommendThemesLayout() {
        // One span in horizontal orientation gives a single scrolling row.
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
        mThemeRecommendListView.setLayoutManager(glm);
        mThemeRecommendListView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.theme_item_margin)));
    }

    private void setRecommendThemesData(List<Item> modelList) {
        // A null or empty list leaves the loading indicator visible and leaves any existing
        // adapter in place.
        if (modelList == null || modelList.size() == 0) {
            mThemeRecommendLoading.setVisibility(View.VISIBLE);
        } else {
            mRecommendAdapter = new ThemeRecommendAdapter();
            mRecommendAdapter.setItems(modelList);
            mThemeRecommendListView.setAdapter(mRecommendAdapter);
            mRecommendAdapter.setOnItemClickListener(mThemeItemClickListener);
            mThemeRecommendLoading.setVisibility(View.GONE);
        }
    }

    private void setPreviewThemesLayout() {
        mThemePreviewListView.setLayoutManager(new OverLayCardLayoutManager());
        mThemePreviewListView.addItemDecoration(new SpacesItemDecoration((int) getResources().getDimension(R.dimen.theme_item_preview_margin)));
        if (!mPreviewLoaded) {
            setPreviewThemesData();
        }
    }

    private void setPreviewThemesData() {

        // The first deck is just the one active card, and CardConfig is sized to match, so the
        // button and deck agree before the presenter loads.
        List<Item> datas = new LinkedList<>();
        datas.add(getEmptyItem());
        CardConfig.initConfig(this, datas.size());
        setPreviewAdapter(datas);
    }

    /**
     * The adapter is created once and gets new data on each call. The swipe callback is attached
     * only when more than one card exists. Example: the placeholder deck has 1 card, so there is
     * no swiping; a load of 5 items plus the active card gives 6 cards and creates the callback.
     */
    private synchronized void setPreviewAdapter(List<Item> datas) {
        LOG.e("preview data");
        if (mPreviewAdapter == null) {
            mPreviewAdapter = new ThemePreviewAdapter(getApplicationContext(), datas, R.layout.item_theme_preview);
            mThemePreviewListView.setAdapter(mPreviewAdapter);

            mPreviewAdapter.setOnItemClickListener(new OnThemePreviewItemClickListener(this));
        }
        LOG.e(datas.size());
        mPreviewAdapter.setDatas(datas);

        if (datas.size() > 1) {
            setPreviewLayoutCallback(datas, mPreviewAdapter);
        }
        mPreviewAdapter.notifyDataSetChanged();
    }

    private void setPreviewLayoutCallback(List<Item> datas, CommonAdapter<Item> adapter) {

        // The ItemTouchHelper is attached only once; later loads only push the new list into the
        // existing callback.
        if (mSwipeCallback == null) {
            LOG.e("preview data");
            mSwipeCallback = new SwipeCallback<>(mThemePreviewListView, adapter, datas, mOnSwipeListener);
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mSwipeCallback);
            itemTouchHelper.attachToRecyclerView(mThemePreviewListView);
        } else {
            LOG.e("update data");
            mSwipeCallback.updateData(datas);
        }
    }

    /**
     * Builds the card tagged with the adapter's active-preview key; it carries no package name.
     */
    private Item getEmptyItem() {
        Item item = new Item();
        item.key = ThemePreviewAdapter.VIEW_TYPE_ACTIVE_PREVIEW;
        return item;
    }

    /**
     * The top card decides the action: an active or null item starts activation, and any other
     * item opens its store page. Each path logs its own event.
     */
    private void onBtnBottomClicked() {
        if (isActiveItem(mCurrentPreviewItem)) {
            onActiveClick();
            Tracker.onEvent(App.getContext(), "active_click", "item_button");
        } else {
            onThemeItemClick(mCurrentPreviewItem);
            Tracker.onEvent(App.getContext(), "guess_click", "item_button");
        }
    }

    private void onMoreThemeClick() {
        try {
            // getLaunchIntentForPackage returns null when the package has no launch intent, so
            // setFlags throws. That and any other exception fall through to the store developer
            // page, logged as "item_more_url".
            String packName = ImeStateManager.getInstance().getState(getApplicationContext()).getPackageName();
            Intent intent = getPackageManager().getLaunchIntentForPackage(packName);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_source", "theme");
            startActivity(intent);
            Tracker.onEvent(getApplicationContext(), "more_click", "item_more_open_app");
        } catch (Exception e) {
            e.printStackTrace();
            PackageUtil.gotoGP(getApplicationContext(), "https://play.google.com/store/apps/developer?id=Sample+Studio");
            Tracker.onEvent(getApplicationContext(), "more_click", "item_more_url");
        }
    }

    @Override
    public void onActiveClick() {

        // The flag returned by action is kept for the resume handlers. The pending active
        // notification is cancelled because the user has now taken the action.
        mActiveActionState = StateManager.getState(null);
        mActiveActionFlag = mActiveActionState.action(this);
        ActiveNotificationService.cancel(true);
    }

    @Override
    public void onPreviewItemLoadSuccess(List<Item> items) {
        // Appends the active card to the end of the presenter's list, changing that list in place,
        // and sizes CardConfig to the new count.
        items.add(getEmptyItem());
        CardConfig.initConfig(this, items.size());
        setPreviewAdapter(items);
        mPreviewLoaded = true;
    }

    @Override
    public void onRecommendDataLoadSuccess(List<Item> items) {
        setRecommendThemesData(items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 2 shows the rating dialog.
        if (requestCode == 1 && resultCode == 2)
            new RateHelper(this).show(this, null);
    }

    /**
     * Set when the promotion icon is tapped; onPostResume checks it so a static icon is not
     * animated again.
     */
    private boolean mPromotionIconClicked;

    private void processLockPromotionIcon(final ImageView iconView) {
        iconView.setVisibility(View.VISIBLE);
        // The drawable is cast to AnimationDrawable and started at once. Tapping the icon opens
        // the promotion page and swaps in the static promotion_icon image.
        AnimationDrawable drawable = (AnimationDrawable) App.getContext().getResources().getDrawable(R.drawable.anim_promotion_lock_unlock);
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
            drawable.start();
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LockPromotionManager.showPromotionPage();
                    iconView.clearAnimation();
                    iconView.setImageResource(R.drawable.promotion_icon);
                    mPromotionIconClicked = true;
                }
            });
        }
    }
}
