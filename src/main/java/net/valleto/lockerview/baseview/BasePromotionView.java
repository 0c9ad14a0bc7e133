/*
 * Fills an inflated lock-screen layout from a ViewInfo. The background comes from a resource,
 * replaced by a Glide-loaded URL when one is given. Three text views show one instant as time,
 * date and weekday, each with an optional asset font. init must follow inflate, since it finds the
 * children by id, and it sets the texts once per call.
 */
package net.valleto.lockerview.baseview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.valleto.item.ViewInfo;
import net.valleto.lockerbase.R;

/**
 * Lock screen preview: background picture with the current time, date and week day.
 */
public class BasePromotionView extends FrameLayout {

    public BasePromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the ViewInfo's layout, whose root is a BasePromotionView.
     */
    public static View inflate(Context context, ViewInfo viewInfo) {
        // With no parent, the root's layout_ attributes are not applied.
        return LayoutInflater.from(context).inflate(viewInfo.layoutRes, null);
    }

    public void init(ViewInfo viewInfo) {
        ImageView background = (ImageView) findViewById(R.id.lock_bg);
        background.setImageResource(viewInfo.mBackgroundRes);
        if (!TextUtils.isEmpty(viewInfo.mBackgroundUrl)) {
            // The resource set just before is also Glide's placeholder, so it shows until the URL
            // image arrives.
            Glide.with(getContext()).load(viewInfo.mBackgroundUrl).placeholder(viewInfo.mBackgroundRes)
                    .into(background);
        }

        // One Date feeds all three fields so they agree; HH:mm is 24-hour time, MMMM the full
        // month name, EEEE the full weekday name, all in the default locale.
        Date now = new Date();
        showDate(R.id.lock_time, "HH:mm", viewInfo.mTimeTypeface, now);
        showDate(R.id.lock_date, "MMMM d", viewInfo.mDateTypeface, now);
        showDate(R.id.lock_week, "EEEE", viewInfo.mWeekTypeface, now);
    }

    private void showDate(int id, String pattern, String typeface, Date date) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(date));
        if (typeface != null) {
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), typeface));
        }
    }
}
