/*
 * Schedules one JobScheduler job that, when it runs, posts a notification opening ThemeActivity,
 * but only while StateManager.isThemeApplied is false. trySchedule and cancel are static and use
 * App's context, so callers need no instance; the system creates the service to run the job. The
 * applied check is made at scheduling and again when the job runs, so applying the theme in
 * between suppresses the notification.
 */
package com.bralerix.plugin.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ikeyboard.theme.pacific_rim_2_mega_kaiju.R;
import com.bralerix.plugin.activity.ThemeActivity;
import com.bralerix.plugin.manager.App;
import com.bralerix.plugin.manager.StateManager;

/**
 * A one-off reminder: some time after the main screen opened, unless the theme was applied
 * meanwhile, it posts a notification that opens the main screen.
 */
public class ActiveNotificationService extends JobService {

    /**
     * Job ids and notification ids are separate namespaces, so sharing a value does not clash.
     */
    private static final int JOB_ID = 4401;
    private static final int NOTIFICATION_ID = 4401;
    private static final String CHANNEL_ID = "reminder";
    /**
     * 30 minutes is 1,800,000 ms and 35 minutes 2,100,000 ms, so the job runs no sooner than 30
     * and by 35 minutes after the latest schedule.
     */
    private static final long DELAY_MS = 30 * 60 * 1000L;
    private static final long DEADLINE_MS = 35 * 60 * 1000L;

    /**
     * Nothing is scheduled once the theme is applied. Scheduling again replaces a pending
     * reminder, so the delay counts from the latest call.
     */
    public static void trySchedule() {
        Context context = App.getContext();
        if (StateManager.isThemeApplied(context)) {
            return;
        }
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, ActiveNotificationService.class))
                .setMinimumLatency(DELAY_MS)
                .setOverrideDeadline(DEADLINE_MS)
                .build();
        getScheduler(context).schedule(job);
    }

    /**
     * Cancels a pending reminder; with removeNotification also removes one already posted.
     */
    public static void cancel(boolean removeNotification) {
        Context context = App.getContext();
        getScheduler(context).cancel(JOB_ID);
        if (removeNotification) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    private static JobScheduler getScheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (!StateManager.isThemeApplied(this)) {
            postNotification();
        }
        // False means the work finished inside this call, so the job is not kept running and,
        // being one-off, does not repeat.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // False asks the system not to reschedule a job it stops early.
        return false;
    }

    private void postNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on; creating one with an id that already exists only
            // updates it, so each post may call this.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.reminder_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent intent = new Intent(this, ThemeActivity.class);
        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP clears activities
        // above an existing ThemeActivity in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification when tapped; cancel(true) removes it otherwise.
        builder.setSmallIcon(R.drawable.splash_logo)
                .setContentTitle(getString(R.string.reminder_title))
                .setContentText(getString(R.string.reminder_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
