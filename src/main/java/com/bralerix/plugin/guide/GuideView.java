/*
 * Shows a two-step animated hint on a FrameLayout that contains a finger image, a lock image and a
 * text image. A caller picks a step with layoutAndAnim, which repositions the views through their
 * margins, swaps their drawables and starts an endlessly bouncing finger animation. The step
 * methods share one animator field, so starting a step cancels the previous animation, and
 * destroyAnimator stops it.
 */
package com.bralerix.plugin.guide;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;

public class GuideView {

    private View mView;

    private ImageView mFingerView;

    private ImageView mLockView;

    private ImageView mGuideTxtView;

    private ObjectAnimator mAnimator;

    private int mAnimStepOneDuration = 900;

    private int mAnimStepTwoDuration = 400;

    /**
     * The layout must contain all three ids, otherwise the matching field is null and later layout
     * or animation calls fail.
     */
    protected GuideView(FrameLayout layout) {
        this.mView = layout;
        mFingerView = (ImageView) mView.findViewById(R.id.guide_step_finger);
        mLockView = (ImageView) mView.findViewById(R.id.guide_lock);
        mGuideTxtView = (ImageView) mView.findViewById(R.id.guide_step_txt);
    }

    /**
     * Only 1 and 2 do anything; any other index leaves the current layout and any running
     * animation untouched.
     */
    public void layoutAndAnim(int index, Context context) {
        switch (index) {
            case 1:
                layoutStepOne(context);
                setGuideStepOneContent();
                animStepOne();
                break;
            case 2:
                layoutStepTwo(context);
                setGuideStepTwoContent();
                animStepTwo();
                break;
        }
    }

    private void layoutStepOne(Context context) {
        mLockView.setVisibility(View.GONE);

        // The cast assumes the text view's existing params carry margins, which holds for a child
        // of a FrameLayout. Only the top margin is edited, so other values stay as they were.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mGuideTxtView.getLayoutParams();
        // getDimension already returns pixels, and converting from COMPLEX_UNIT_PX leaves the
        // value unchanged, so this is that pixel value truncated to int.
        lp.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.guide_step_one_txt_margin_top),
                context.getResources().getDisplayMetrics());
        mGuideTxtView.setLayoutParams(lp);

        // Fresh params replace the finger's old ones, so margins from the other step do not carry
        // over; gravity pins the finger to the top-right corner.
        lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.guide_step_one_finger_margin_top),
                context.getResources().getDisplayMetrics());
        lp.rightMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.guide_step_one_finger_margin_horizontal),
                context.getResources().getDisplayMetrics());
        lp.leftMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.guide_step_one_finger_margin_horizontal),
                context.getResources().getDisplayMetrics());
        mFingerView.setLayoutParams(lp);
    }

    private void setGuideStepOneContent() {
        mGuideTxtView.setImageResource(R.drawable.guide_step_one_txt);
        mFingerView.setImageResource(R.drawable.guide_step_one_finger);
    }

    private void setGuideStepTwoContent() {
        mGuideTxtView.setImageResource(R.drawable.guide_step_two_txt);
        mFingerView.setImageResource(R.drawable.guide_step_two_finger);
    }

    private void layoutStepTwo(Context context) {
        mLockView.setVisibility(View.VISIBLE);

        // One horizontal margin is shared by the text's right edge and both sides of the finger.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.guide_step_two_finger_margin_horizontal),
                context.getResources().getDisplayMetrics());

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mGuideTxtView.getLayoutParams();
        lp.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.guide_step_two_txt_margin_top),
                context.getResources().getDisplayMetrics());
        lp.rightMargin = margin;
        mGuideTxtView.setLayoutParams(lp);

        lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.guide_step_two_finger_margin_top),
                context.getResources().getDisplayMetrics());
        lp.leftMargin = margin;
        lp.rightMargin = margin;

        mFingerView.setLayoutParams(lp);
    }

    public void animStepTwo() {
        // Cancelling first keeps two animators from driving the finger's translation at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mFingerView.clearAnimation();
        // The finger moves diagonally up and to the right by 40 px on each axis, then back, each
        // leg taking 400 ms.
        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0, -40);
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0, 40);
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(mFingerView, valuesHolderX, valuesHolderY);
        mAnimator.setDuration(mAnimStepTwoDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    public void animStepOne() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mFingerView.clearAnimation();
        // The finger slides 200 px left over 900 ms and back again, a full cycle of 1800 ms,
        // repeating until cancelled.
        mAnimator = ObjectAnimator.ofFloat(mFingerView, View.TRANSLATION_X, 0, -200);
        mAnimator.setDuration(mAnimStepOneDuration);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.start();
    }

    public void destroyAnimator() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mFingerView.clearAnimation();
        // Clearing the field lets a later step call create a new animator.
        mAnimator = null;
    }
}
