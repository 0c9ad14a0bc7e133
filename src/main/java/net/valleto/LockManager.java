/*
 * Offers a single static entry point that opens the promotion screen in a new task, and does
 * nothing when the context is null.
 */
package net.valleto;

import android.content.Context;
import android.content.Intent;

import net.valleto.prmotion.LockerPromotionActivity;

/**
 * <pre>
 * Description: 锁屏SDK接口
 * ---------------------------------
 */

public class LockManager {

    /**
     * 显示应用推广界面
     *
     * @param context
     */
    public static void showPromotionPage(Context context) {
        if (null != context) {
            Intent intent = new Intent(context, LockerPromotionActivity.class);
            // The new-task flag lets a non-activity context, such as a service or the application
            // context, start this activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
