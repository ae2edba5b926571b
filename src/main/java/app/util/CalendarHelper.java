/*
 * Keeps a daily 10:00 reminder series in the device calendar through the calendar content
 * provider. scheduleDailyReminders first removes events whose title equals the message, then calls
 * insertEvent once per day. insertEvent gets a calendar id from ensureCalendarId, which reuses
 * queryCalendarId's result or creates a local calendar with createCalendar and queries again, then
 * inserts an event followed by an alert reminder tied to it. The context comes from
 * AppEnvironmentHolder, except in the three calendar-id methods, which take it as a parameter.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import app.AppEnvironmentHolder;
import app.util2.LogUtils2;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 创建提醒管理器
 */
public class CalendarHelper {

    /**
     * Provider URIs are used as plain strings. Events and reminders are inserted against them, and
     * deletion appends an event id to eventsUri.
     */
    public static String calendarsUri = "content://com.android.calendar/calendars";
    public static String eventsUri = "content://com.android.calendar/events";
    public static String remindersUri = "content://com.android.calendar/reminders";

    /**
     * Names for the local calendar. accountName and accountType are sent both as column values and
     * as query parameters in createCalendar.
     */
    public static String calendarName = "obrevel";
    public static String accountName = "obrevel";
    public static String accountType = "obrevel";
    public static String displayName = "obrevel";
    /**
     * Default reminder text. scheduleDailyReminders has a parameter with the same name, which
     * hides this field inside that method.
     */
    public static String promoMessage = "【豆豆趣玩】快来签到~签到得1~3元现金奖励";
    public static String titleText = "豆豆趣玩";

    /**
     * 创建日历表
     */
    public static long createCalendar(Context context) {
        // The device's default zone becomes the calendar's time zone.
        TimeZone timeZone = TimeZone.getDefault();

        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, displayName);

        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // The insert is made as a sync adapter, with the account name and type in the query.
        // Ordinary callers cannot add calendar rows, so this is what lets the app create its own
        // calendar.
        Uri calendarUri = Uri.parse(calendarsUri);
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // Returns the new row id parsed from the returned URI, or -1 when the provider returns no
        // URI.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * Returns false at the first day whose insert fails, leaving the days already inserted in
     * place. With days of 0 or less, the old events are still deleted, nothing is inserted, and
     * true is returned.
     */
    public static boolean scheduleDailyReminders(String promoMessage, int days) {
        // 先删除
        deleteEventsByTitle(promoMessage);

        // The base is today's date at 10:00:00.000 local time. Setting DAY_OF_MONTH back to the
        // value just read leaves the date unchanged.
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 设置时间为10:00:00
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        calendar.set(Calendar.DAY_OF_MONTH, day);
        long startTime = calendar.getTimeInMillis();
        // 遍历N天（从明天开始）
        for (int i = 1; i <= days; i++) {
            // Day i is the base plus i × 86,400,000 ms, so days = 3 gives events tomorrow, the day
            // after and the third day. The 1000L keeps the product in long. Each insert passes the
            // message as title, titleText as description and 0 as end.
            long futureTime = startTime + 24 * 60 * 60 * 1000L * i;
            LogUtils2.logInfo(startTime + "---" + futureTime);
            // 插入事件和提醒
            boolean success = insertEvent(promoMessage, titleText, futureTime, 0);
            // 插入失败
            if (!success) return false;
        }
        return true;
    }

    /**
     * 确保日历已创建，并返回日历表唯一id
     */
    public static int ensureCalendarId(Context context) {
        // A non-negative id from the query is reused, so creation is tried only when no calendar
        // row is found.
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        }
        long newCalendarId = createCalendar(context);
        if (newCalendarId >= 0) {
            // After a successful create, the id is read again through queryCalendarId rather than
            // taken from createCalendar's return value.
            return queryCalendarId(context);
        }
        return -1;
    }

    /**
     * 查询日历表唯一id，失败则返回 < 0
     */
    public static int queryCalendarId(Context context) {
        // Queries every calendar row with no selection and returns the first row's _ID, whatever
        // account owns it.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            // The finally block closes the cursor even on the return from inside the try.
            cursor.close();
        }
        return -1;
    }


    /**
     * Walks every event row visible to the app and deletes each one whose title equals title. An
     * empty or null title deletes nothing. Exceptions are printed and swallowed, so a partial
     * delete looks the same to callers as a full one.
     */
    public static void deleteEventsByTitle(String title) {
        Cursor cursor = null;
        try {
            cursor = AppEnvironmentHolder.getEnvironment().getContext()
                    .getContentResolver()
                    .query(Uri.parse(eventsUri), null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String eventTitle = cursor.getString(cursor
                            .getColumnIndex(CalendarContract.Events.TITLE));

                    // equals is false for a null event title, so untitled events are kept.
                    if (!TextUtils.isEmpty(title) && title.equals(eventTitle)) {
                        int eventId = cursor.getInt(cursor
                                .getColumnIndex(CalendarContract.Events._ID));
                        // Each match is deleted through its own URI, eventsUri plus the row id.
                        Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), eventId);
                        AppEnvironmentHolder.getEnvironment().getContext()
                                .getContentResolver()
                                .delete(deleteUri, null, null);
                    }

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 插入事件和提醒、同时设置提醒时间
     *
     * @param title          标题
     * @param description 描述
     * @param dtstart        开始时间（毫秒）
     * @param dtend          结束时间（毫秒）
     * @return 成功/失败
     */

    @SuppressLint("NewApi")
    public static boolean insertEvent(String title, String description, long dtstart, long dtend) {
        // Returns false without touching the provider when the environment context is null or
        // either the title or the description is empty.
        Context context = AppEnvironmentHolder.getEnvironment().getContext();
        if (context != null && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(description)) {
            int calId = ensureCalendarId(context);
            if (calId < 0) {
                //创建账户失败
                return false;
            }

            // A start of 0 means the current time.
            if (dtstart == 0) {
                dtstart = Calendar.getInstance().getTimeInMillis();
            }

            try {
                //结束时间
                final int endSpan = 1;//1分钟后过期

                //设置结束时间
                if (dtend == 0) {
                    // An end of 0 becomes one minute after the start; for example, a start of
                    // 36,000,000 gives an end of 36,060,000.
                    dtend = dtstart + endSpan * 60 * 1000;
                }

                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.DTSTART, dtstart);
                event.put(CalendarContract.Events.DTEND, dtend);
                event.put(CalendarContract.Events.TITLE, title);
                event.put(CalendarContract.Events.DESCRIPTION, description);
                event.put(CalendarContract.Events.CALENDAR_ID, calId); // 日历表的唯一id
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                // The event goes to the calendar id from ensureCalendarId in the device zone. Its
                // id is parsed from the returned URI, and 0 is treated as failure.
                Uri newEvent = context.getContentResolver().insert(Uri.parse(eventsUri), event);
                long id = ContentUris.parseId(newEvent);
                if (id == 0) {
                    return false;
                }

                //添加日历事件的提醒
                ContentValues values = new ContentValues();
                // The reminder uses the new event id, 0 minutes lead and the alert method, so the
                // alert fires at the event start.
                values.put(CalendarContract.Reminders.EVENT_ID, id);
                //设置事件提前通知的时间
                values.put(CalendarContract.Reminders.MINUTES, 0);
                values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
                // If the reminder insert fails, the event already inserted stays in the calendar
                // and false is returned.
                if (uri == null || ContentUris.parseId(uri) == 0) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                // Any exception from the inserts or from parsing their URIs ends in the false at
                // the bottom.
                e.printStackTrace();
            }
        }
        return false;
    }

}
