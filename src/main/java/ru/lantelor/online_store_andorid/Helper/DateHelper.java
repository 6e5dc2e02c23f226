package ru.lantelor.online_store_andorid.Helper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Вспомогательные методы для работы с датами
 */
public class DateHelper {
    /**
     * Получаем текущий возраст на основе даты рождения
     *
     * @param dateOfBirth дата рождения пользователя
     * @return текущий возраст пользователя
     */
    public static String getAge(Date dateOfBirth) {
        // Subtracts birth year from current year, then subtracts one more if today's day of year
        // is before the birth day of year. Example: born on day 100 of year Y; on day 90 of year
        // Y+30 the age is 29. A null date throws.
        Calendar today = Calendar.getInstance();
        Calendar dob = Calendar.getInstance();
        dob.setTimeInMillis(dateOfBirth.getTime());
        dob.setTimeZone(TimeZone.getDefault());
        int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return String.valueOf(age);
    }

    /**
     * Переводим цифровое представление месяца в строковое
     *
     * @param month цифровое представление месяца
     * @return название месяца
     */
    public static String getMonthByNumber(Integer month) {
        // Month is 1-based (1 = января), so Calendar.MONTH needs +1 first. Values outside 1..12
        // return "error"; null throws on unboxing.
        switch (month) {
            case 1:
                return "января";
            case 2:
                return "февраля";
            case 3:
                return "марта";
            case 4:
                return "апреля";
            case 5:
                return "мая";
            case 6:
                return "июня";
            case 7:
                return "июля";
            case 8:
                return "августа";
            case 9:
                return "сентября";
            case 10:
                return "октября";
            case 11:
                return "ноября";
            case 12:
                return "декабря";
            default:
                return "error";
        }
    }

    /**
     * Переводим цифровое представление в день недели
     *
     * @param day цифровое представление дня недели
     * @return название дня недели
     */
    public static String getDayOfWeekFromNumber(Integer day) {
        // 1..7 follow Calendar.DAY_OF_WEEK (1 = Sunday, 7 = Saturday). 0 also maps to Saturday;
        // null throws on unboxing.
        switch (day) {
            case 0:
            case 7:
                return "суббота";
            case 1:
                return "воскресенье";
            case 2:
                return "понедельник";
            case 3:
                return "вторник";
            case 4:
                return "среда";
            case 5:
                return "четверг";
            case 6:
                return "пятница";
            default:
                return "нет такого дня";
        }
    }

    /**
     * Получаем время в формате часы двоеточие минуты
     *
     * @param calendar текущая дата
     * @return {@link String} время в формате часы двоеточие минуты
     */
    public static String getTimeStringFromCalendar(Calendar calendar) {
        String result = "";

        // 24-hour clock, both parts zero-padded to two digits: 9 h 5 min gives "09:05".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        result += hour > 9 ? Integer.valueOf(hour) : "0" + hour;
        result += ":";
        result += minute > 9 ? Integer.valueOf(minute) : "0" + minute;

        return result;
    }

    /**
     * Получаем дату в формате день точка порядковый номер месяца точка год
     *
     * @param calendar текущая дата
     * @return {@link String} дата в формате день точка порядковый номер месяца точка год
     */
    public static String getDateStringFromCalendar(Calendar calendar) {
        String result = "";

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based. Example: day 5 with MONTH 2 gives "05.03.<year>".
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        result += day >= 10 ? Integer.valueOf(day) : "0" + day;
        result += ".";
        result += month >= 10 ? Integer.valueOf(month) : "0" + month;
        result += ".";
        result += year;

        return result;
    }

    /**
     * Получаем дату в формате день число и название месяца
     *
     * @param calendar текущая дата
     * @return {@link String} дата в формате день число и название месяца
     */
    public static String getDateStringFromCalendarWithoutYear(Calendar calendar) {
        String result = "";

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Example: day 7 with MONTH 0 gives "07 января".
        int month = calendar.get(Calendar.MONTH) + 1;

        result += day >= 10 ? Integer.valueOf(day) : "0" + day;
        result += " ";
        result += getMonthByNumber(month);

        return result;
    }

    /**
     * Возвращает время вида hh:mm
     *
     * @param date дата
     * @return {@link String} время вида hh:mm
     */
    public static String getTimeStringFromDate(Date date) {
        // A null date returns a fixed Russian placeholder instead of throwing.
        if (date == null) {
            return "дата не известна";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        return "" + getTimeStringFromCalendar(calendar);
    }

    /**
     * Возвращает время (сегодня), "вчера", день недели (на этой неделе) или дату вида dd.mm.yyyy
     *
     * @param date дата
     * @return {@link String} отформатированная дата
     */
    public static String getDateAndTimeStringFromDate(Date date) {
        // Checks in order: today shows the time, then "вчера", then a weekday name for this week,
        // otherwise the full date.
        StringBuilder stringBuilder = new StringBuilder();

        Calendar itemDate = Calendar.getInstance();
        itemDate.setTime(date);

        Calendar calendarDay = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.add(Calendar.DATE, -1);
        Calendar calendarLastWeek = Calendar.getInstance();
        // Moved to the locale's first day of the current week; this is the lower bound for the
        // weekday branch.
        calendarLastWeek.set(Calendar.DAY_OF_WEEK, calendarDay.getFirstDayOfWeek());

        if (isSameDay(itemDate, calendarDay)) {
            stringBuilder.append(itemDate.get(Calendar.HOUR_OF_DAY));
            stringBuilder.append(":");
            if (itemDate.get(Calendar.MINUTE) < 10) stringBuilder.append("0");
            stringBuilder.append(itemDate.get(Calendar.MINUTE));
        } else if (isSameDay(itemDate, calendarYesterday)) {
            stringBuilder.append("вчера");
        } else if (!itemDate.before(startOfDay(calendarLastWeek))) {
            stringBuilder.append(getDayOfWeekFromNumber(itemDate.get(Calendar.DAY_OF_WEEK)));
        } else {
            stringBuilder.append(getDateStringFromCalendar(itemDate));
        }

        return stringBuilder.toString();
    }

    /**
     * Возвращает "сегодня", "вчера", день недели (на этой неделе) или дату вида день и название месяца
     *
     * @param date дата
     * @return {@link String} отформатированная дата
     */
    public static String getDateAndTimeString(Date date) {
        StringBuilder stringBuilder = new StringBuilder();

        Calendar itemDate = Calendar.getInstance();
        itemDate.setTime(date);

        Calendar calendarDay = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.add(Calendar.DATE, -1);
        Calendar calendarLastWeek = Calendar.getInstance();
        calendarLastWeek.set(Calendar.DAY_OF_WEEK, calendarDay.getFirstDayOfWeek());

        if (isSameDay(itemDate, calendarDay)) {
            stringBuilder.append("сегодня");
        } else if (isSameDay(itemDate, calendarYesterday)) {
            stringBuilder.append("вчера");
        } else if (!itemDate.before(startOfDay(calendarLastWeek))) {
            stringBuilder.append(getDayOfWeekFromNumber(itemDate.get(Calendar.DAY_OF_WEEK)));
        } else {
            stringBuilder.append(getDateStringFromCalendarWithoutYear(itemDate));
        }

        return stringBuilder.toString();
    }

    /**
     * The same calendar day: year and day of the year, not the day of the month alone.
     */
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Принимаем миллисекунды и формируем строку времени вида HH:mm
     *
     * @param date {@link long} время в милисекунднах
     * @return {@link String} отформатированная строка времени
     */
    public static String getTimeFromMilliSecond(long date) {
        // Uses the device default time zone; HH is the 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(date));
    }

    /**
     * Возвращает время (сегодня), "вчера" или дату вида dd.mm.yyyy
     * @param date {@link Date} дата
     * @return {@link String} отформатированная дата
     */
    public static String getSmartDateAndTimeStringFromDate(Date date) {
        StringBuilder stringBuilder = new StringBuilder();

        Calendar itemDate = Calendar.getInstance();
        itemDate.setTime(date);

        Calendar calendarDay = Calendar.getInstance();
        Calendar calendarYesterday = Calendar.getInstance();
        calendarYesterday.add(Calendar.DATE, -1);
        Calendar calendarLastWeek = Calendar.getInstance();
        calendarLastWeek.set(Calendar.DAY_OF_WEEK, calendarDay.getFirstDayOfWeek());

        if (isSameDay(itemDate, calendarDay)) {
            stringBuilder.append(getTimeFromMilliSecond(date.getTime()));
        } else if (isSameDay(itemDate, calendarYesterday)) {
            stringBuilder.append("вчера");
        } else {
            stringBuilder.append(getDateStringFromCalendar(itemDate));
        }

        return stringBuilder.toString();
    }

    /**
     * Splits seconds into minutes and seconds without padding: 125 gives "2 : 5".
     */
    public static String getDurationTimeFromSecond(long second) {
        long minutes = second / 60;
        long seconds = second % 60;
        return minutes + " : " + seconds;
    }

    /**
     * Переводим UNIX время в секундах в строку заданного формата
     *
     * @param seconds {@link long} время в Unix формате
     * @param format  {@link String} формат строки, например: "dd MMM yyyy"
     * @return {@link String} отформатированное время
     */
    public static String getDateFromSeconds(long seconds, String format) {
        SimpleDateFormat formatter;
        formatter = new SimpleDateFormat(format);
        Calendar calendar = Calendar.getInstance();
        // The input is Unix seconds, multiplied by 1000 for milliseconds: 1 becomes 1000 ms.
        calendar.setTimeInMillis(seconds * 1000L);
        return formatter.format(calendar.getTime());
    }

    /**
     * Переводим дату к строке формата dd.mm.yyyy
     *
     * @param date {@link Date} дата
     * @return {@link String} отформатированное время
     */
    public static String getDateString(Date date) {
        // MM is the month; mm would be minutes.
        SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
        return formatter.format(date);
    }
}
