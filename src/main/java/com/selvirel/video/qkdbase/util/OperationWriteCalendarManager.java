/*
 * writeCalendar checks the activity and asks for both calendar permissions through RxPermissions.
 * Only when both are granted does it run write on the activity's ContentResolver, and the listener
 * hears the outcome once per call. write picks a calendar, deletes the future events titled TITLE,
 * then inserts one event plus one reminder per day, returning 0 or an error code.
 */
package com.selvirel.video.qkdbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Writes the daily check-in reminders into the phone's calendar (CalendarContract): one event a
 * day at 9:00 for the next N days, each with an alarm, replacing the app's earlier ones. Asks for
 * the calendar permission first; the listener gets the result (error 1: no permission, 2: no
 * calendar on the phone, 3: the write failed).
 */
public final class OperationWriteCalendarManager {

    public static final int ERROR_PERMISSION = 1;
    public static final int ERROR_NO_CALENDAR = 2;
    public static final int ERROR_WRITE = 3;
    static final String TITLE = "签到领金币";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static final OperationWriteCalendarManager INSTANCE = new OperationWriteCalendarManager();

    public interface WriteCalendarListener {
        void onResult(boolean success, int errorCode);
    }

    private OperationWriteCalendarManager() {
    }

    public static OperationWriteCalendarManager getInstance() {
        return INSTANCE;
    }

    public void writeCalendar(Activity activity, int days, WriteCalendarListener listener) {
        // Anything but a live FragmentActivity is reported as ERROR_PERMISSION at once, because
        // RxPermissions is built on a FragmentActivity.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            listener.onResult(false, ERROR_PERMISSION);
            return;
        }
        RxPermissions permissions = new RxPermissions((FragmentActivity) activity);
        // requestEach emits one result per permission, and all() folds them into one boolean that
        // is true only when both were granted; a stream error is also reported as
        // ERROR_PERMISSION.
        permissions.requestEach(PERMISSIONS).all(permission -> permission.granted).subscribe(granted -> {
            if (!granted) {
                listener.onResult(false, ERROR_PERMISSION);
            } else {
                int error = write(activity.getContentResolver(), days);
                listener.onResult(error == 0, error);
            }
        }, error -> listener.onResult(false, ERROR_PERMISSION));
    }

    private static int write(ContentResolver resolver, int days) {
        long calendarId = -1;
        // The query has no selection and takes the first row's id, so events go into whichever
        // calendar the provider lists first. A thrown RuntimeException, such as a
        // SecurityException, counts as no calendar.
        try (Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                calendarId = cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            return ERROR_NO_CALENDAR;
        }
        if (calendarId < 0) {
            return ERROR_NO_CALENDAR;
        }
        try {
            // Only events from now on are deleted, matched by title alone in every calendar, so
            // past reminders stay and each call leaves just the new set ahead.
            resolver.delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + "=? AND "
                    + CalendarContract.Events.DTSTART + ">=?", new String[]{TITLE, String.valueOf(System.currentTimeMillis())});
            Calendar day = Calendar.getInstance();
            day.set(Calendar.HOUR_OF_DAY, 9);
            day.set(Calendar.MINUTE, 0);
            day.set(Calendar.SECOND, 0);
            day.set(Calendar.MILLISECOND, 0);
            // The day advances before each insert, so the first event falls tomorrow: with days 3,
            // called on the 10th, events start at 9:00 on the 11th, 12th and 13th. With days 0 or
            // less, only the delete happens and the result is 0.
            for (int i = 0; i < days; i++) {
                day.add(Calendar.DAY_OF_YEAR, 1);
                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
                event.put(CalendarContract.Events.TITLE, TITLE);
                event.put(CalendarContract.Events.DESCRIPTION, "打开天气，签到领金币");
                event.put(CalendarContract.Events.DTSTART, day.getTimeInMillis());
                event.put(CalendarContract.Events.DTEND, day.getTimeInMillis() + 10 * 60 * 1000L);
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                event.put(CalendarContract.Events.HAS_ALARM, 1);
                Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
                if (uri == null) {
                    // A failed insert ends the loop, and the days already written stay in place.
                    return ERROR_WRITE;
                }
                ContentValues reminder = new ContentValues();
                // The event id is the last segment of the returned URI; a non-numeric segment
                // throws NumberFormatException, which the catch turns into ERROR_WRITE. A reminder
                // of 0 minutes alerts at the start.
                reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(uri.getLastPathSegment()));
                reminder.put(CalendarContract.Reminders.MINUTES, 0);
                reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            }
            return 0;
        } catch (RuntimeException e) {
            return ERROR_WRITE;
        }
    }
}
