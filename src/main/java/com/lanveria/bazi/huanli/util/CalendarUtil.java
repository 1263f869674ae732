/*
 * Static helpers for a Chinese calendar. They convert digit strings to and from Chinese numerals
 * one character at a time, and count the days of a Gregorian month locally or of a lunar month
 * through a JSON request to EightTrigrams. They also name fixed Gregorian and lunar festivals and
 * turn lunar day or month words into two-digit strings. Each method works only on its arguments
 * and no method changes shared state. The two package-visible arrays hold 24 entries each and are
 * paired by index.
 */
package com.lanveria.bazi.huanli.util;

import com.lanveria.application.util.JsonWriter;
import com.lanveria.eightTrigrams.EightTrigrams;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarUtil {

    /**
     * Twenty-four ascending values, one for each name in solarTermNames at the same index, running
     * from 0 at 小寒 to 504758 at 冬至.
     */
    static long solarTermMinuteOffsets[] = {0, 21208, 42467, 63836, 85337, 107014, 128867, 150921, 173149, 195551, 218072, 240693, 263343, 285989, 308563, 331033, 353350, 375494, 397447,
            419210, 440795, 462224, 483532, 504758};
    /**
     * Twenty-four solar term names from 小寒 to 冬至, matching solarTermMinuteOffsets index for index.
     */
    static String solarTermNames[] = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露",
            "霜降", "立冬", "小雪", "大雪", "冬至"};

    /**
     * The strings "0" to "9", each at the index equal to its value.
     */
    private static String digitStrings[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * Splits the input into single characters and maps each through digitToChinese, so "2023"
     * becomes 二零二三 and "12" becomes 一二, not 十二. Only lengths 2 and 3 have their own case; every
     * other length takes the four-character branch, so characters past the fourth are dropped and
     * a string of length 0 or 1 makes substring throw StringIndexOutOfBoundsException. A non-digit
     * character throws NumberFormatException.
     */
    public static String digitsToChinese(String digits) {
        String a0[] = new String[digits.length()];
        switch (digits.length()) {
            case 2:
                a0[0] = digits.substring(0, 1);
                a0[1] = digits.substring(1, 2);
                digits = digitToChinese(a0[0])
                        + digitToChinese(a0[1]);
                break;
            case 3:
                a0[0] = digits.substring(0, 1);
                a0[1] = digits.substring(1, 2);
                a0[2] = digits.substring(2, 3);
                digits = digitToChinese(a0[0])
                        + digitToChinese(a0[1]) + digitToChinese(a0[2]);
                break;
            default:
                a0[0] = digits.substring(0, 1);
                a0[1] = digits.substring(1, 2);
                a0[2] = digits.substring(2, 3);
                a0[3] = digits.substring(3, 4);
                digits = digitToChinese(a0[0])
                        + digitToChinese(a0[1]) + digitToChinese(a0[2])
                        + digitToChinese(a0[3]);
                break;
        }
        return digits;
    }

    /**
     * Mirror of digitsToChinese through chineseToDigit: 二零二三 becomes "2023". Characters other than
     * 零 to 九 map to an empty string and vanish, so 二十 gives "2". Lengths other than 2 or 3 use the
     * four-character branch, which drops anything past four characters and throws
     * StringIndexOutOfBoundsException for length 0 or 1.
     */
    public static String chineseToDigits(String digits) {
        String a0[] = new String[digits.length()];
        switch (digits.length()) {
            case 2:
                a0[0] = digits.substring(0, 1);
                a0[1] = digits.substring(1, 2);
                digits = chineseToDigit(a0[0])
                        + chineseToDigit(a0[1]);
                break;
            case 3:
                a0[0] = digits.substring(0, 1);
                a0[1] = digits.substring(1, 2);
                a0[2] = digits.substring(2, 3);
                digits = chineseToDigit(a0[0])
                        + chineseToDigit(a0[1]) + chineseToDigit(a0[2]);
                break;
            default:
                a0[0] = digits.substring(0, 1);
                a0[1] = digits.substring(1, 2);
                a0[2] = digits.substring(2, 3);
                a0[3] = digits.substring(3, 4);
                digits = chineseToDigit(a0[0])
                        + chineseToDigit(a0[1]) + chineseToDigit(a0[2])
                        + chineseToDigit(a0[3]);
                break;
        }

        return digits;
    }

    /**
     * Parses the argument as a decimal integer, so non-numeric text throws NumberFormatException.
     * 0 to 9 give 零 to 九, and 10, 11 and 12 give 十, 十一 and 十二; any other number returns an empty
     * string. digitsToChinese passes single characters, so it never reaches the 10 to 12 cases.
     */
    public static String digitToChinese(String digit) {
        String result = "";
        switch (Integer.parseInt(digit)) {
            case 0:
                result = "零";
                break;
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "七";
                break;
            case 8:
                result = "八";
                break;
            case 9:
                result = "九";
                break;
            case 10:
                result = "十";
                break;
            case 11:
                result = "十一";
                break;
            case 12:
                result = "十二";
                break;
        }
        return result;
    }

    /**
     * Recognises only the single characters 零 to 九. Anything else, including 十 or a longer string,
     * returns an empty string, and null throws NullPointerException from equals.
     */
    public static String chineseToDigit(String chinese) {
        String result = "";
        if (chinese.equals("零")) {
            result = "0";
        } else if (chinese.equals("一")) {
            result = "1";
        } else if (chinese.equals("二")) {
            result = "2";
        } else if (chinese.equals("三")) {
            result = "3";
        } else if (chinese.equals("四")) {
            result = "4";
        } else if (chinese.equals("五")) {
            result = "5";
        } else if (chinese.equals("六")) {
            result = "6";
        } else if (chinese.equals("七")) {
            result = "7";
        } else if (chinese.equals("八")) {
            result = "8";
        } else if (chinese.equals("九")) {
            result = "9";
        }
        return result;
    }

    /**
     * With calendarType 0 the Gregorian answer is computed here: 30 for months 4, 6, 9 and 11, and
     * 28 or 29 for month 2 by isLeapYear. Every other month value gets 31, including numbers
     * outside 1 to 12. Any other calendarType asks EightTrigrams for the lunar month length, and
     * isLeapMonth is read only on that path. For example, (2024, 2, 0, 0) gives 29 and (2023, 2,
     * 0, 0) gives 28.
     */
    public static int getMonthDays(int year, int month, int calendarType, int isLeapMonth) {
        int nums = 31;
        if (calendarType == 0) {
            switch (month) {
                case 4:
                case 6:
                case 9:
                case 11:
                    nums = 30;
                    break;

                case 2:
                    if (isLeapYear(year)) {
                        nums = 29;
                    } else {
                        nums = 28;
                    }
                    break;

                default:
                    break;
            }
        } else {// 农历

            EightTrigrams eight = new EightTrigrams();
            TreeMap<String, Object> map = new TreeMap<String, Object>();
            map.put("callback", "iosCB1234");
            map.put("mkey", "");
            map.put("mod", "icalendar");
            map.put("act", "getLunarMonthDays");
            map.put("year", year);
            map.put("month", month);
            map.put("leapMonth", isLeapMonth);
            JsonWriter writer = new JsonWriter(map, 0);
            // The request map is written out as JSON text and handed to getData. Its reply must be
            // a JSON object whose monthDays field holds the day count.
            String result = eight.getData(writer
                    .toString());
            try {
                JSONObject jsonObject = new JSONObject(result);
                // optString returns an empty string if monthDays is absent; parseInt then throws
                // NumberFormatException, which the catch below does not handle because it catches
                // only JSONException.
                String value = jsonObject.optString("monthDays");
                nums = Integer.parseInt(value);
            } catch (JSONException e) {

                // After a JSONException the stack trace is printed and the default of 31 is
                // returned.
                e.printStackTrace();
            }

        }
        return nums;
    }

    /**
     * Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. So 2024 and 2000
     * are leap years, while 1900 passes the first test, fails the second and, with 1900 % 400
     * equal to 300, returns false.
     */
    private static boolean isLeapYear(int year) {
        if (year % 4 == 0) {
            if (year % 100 != 0) {
                return true;
            } else {
                if (year % 400 == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps branch 1 to 12 onto 鼠 to 猪, the same as zodiacs[branch - 1]. Values outside 1 to 12
     * give an empty string.
     */
    public static String getZodiacAnimal(int branch) {
        String zodiacs[] = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        String result = "";
        switch (branch) {
            case 1:
                result = zodiacs[0];
                break;
            case 2:
                result = zodiacs[1];
                break;
            case 3:
                result = zodiacs[2];
                break;
            case 4:
                result = zodiacs[3];
                break;
            case 5:
                result = zodiacs[4];
                break;
            case 6:
                result = zodiacs[5];
                break;
            case 7:
                result = zodiacs[6];
                break;
            case 8:
                result = zodiacs[7];
                break;
            case 9:
                result = zodiacs[8];
                break;
            case 10:
                result = zodiacs[9];
                break;
            case 11:
                result = zodiacs[10];
                break;
            case 12:
                result = zodiacs[11];
                break;
        }
        return result;
    }

    /**
     * Looks up a fixed Gregorian date and returns a two-character label, or an empty string when
     * none is listed; month 11 has no case and always gives an empty string. Within a month the
     * day checks are separate ifs on distinct days, so at most one label applies: (3, 12) gives 植树
     * and (3, 9) gives an empty string.
     */
    public static String getGregorianFestival(int month, int day) {
        String festival = "";
        switch (month) {
            case 1:// 一月
                if (day == 1) {
                    festival = "元旦";
                }
                break;
            case 2:// 二月
                if (day == 14) {
                    festival = "情人";
                }
                break;
            case 3:// 三月
                if (day == 8) {
                    festival = "妇女";
                }
                if (day == 12) {
                    festival = "植树";
                }
                break;
            case 4:
                if (day == 1) {
                    festival = "愚人";
                }
                break;
            case 5:
                if (day == 1) {
                    festival = "劳动";
                }
                if (day == 4) {
                    festival = "青年";
                }
                break;
            case 6:
                if (day == 1) {
                    festival = "儿童";
                }
                break;
            case 7:
                if (day == 1) {
                    festival = "建党";
                }
                break;
            case 8:
                if (day == 1) {
                    festival = "建军";
                }
                break;
            case 9:
                if (day == 10) {
                    festival = "教师";
                }
                break;
            case 10:
                if (day == 1) {
                    festival = "国庆";
                }
                if (day == 31) {
                    festival = "万圣";
                }
                break;
            case 12:
                if (day == 24) {
                    festival = "平安";
                }
                if (day == 25) {
                    festival = "圣诞";
                }
                break;
        }
        return festival;
    }

    /**
     * Same lookup for lunar dates, covering months 1, 5, 7, 8, 9 and 12 only; for example (8, 15)
     * gives 中秋 and (1, 15) gives 元宵. Leap months are not told apart, since only the month number
     * is passed.
     */
    public static String getLunarFestival(int month, int day) {
        String festival = "";
        switch (month) {
            case 1:// 正月
                if (day == 1) {
                    festival = "春节";
                }
                if (day == 15) {
                    festival = "元宵";
                }
                break;
            case 5:// 五月
                if (day == 5) {
                    festival = "端午";
                }
                break;
            case 7:// 七月
                if (day == 7) {
                    festival = "七夕";
                }
                break;
            case 8:
                if (day == 15) {
                    festival = "中秋";
                }
                break;
            case 9:
                if (day == 9) {
                    festival = "重阳";
                }
                break;
            case 12:
                if (day == 8) {
                    festival = "腊八";
                }
                break;
        }
        return festival;
    }

    /**
     * Turns a Chinese numeral word into a zero-padded two-digit string. It accepts plain numerals
     * from 一 to 三十一, the 初 forms 初一 to 初十, and the 廿 forms 廿一 to 廿九; for example 廿三 gives "23", 初五
     * gives "05" and 十 gives "10". Any other text, such as 正 or 腊, returns an empty string, and
     * null throws NullPointerException.
     */
    public static String lunarMonthToDigits(String month) {
        String dateString = "";
        if (month.equals("一") || month.equals("初一")) {
            dateString = "01";
        } else if (month.equals("二") || month.equals("初二")) {
            dateString = "02";
        } else if (month.equals("三") || month.equals("初三")) {
            dateString = "03";
        } else if (month.equals("四") || month.equals("初四")) {
            dateString = "04";
        } else if (month.equals("五") || month.equals("初五")) {
            dateString = "05";
        } else if (month.equals("六") || month.equals("初六")) {
            dateString = "06";
        } else if (month.equals("七") || month.equals("初七")) {
            dateString = "07";
        } else if (month.equals("八") || month.equals("初八")) {
            dateString = "08";
        } else if (month.equals("九") || month.equals("初九")) {
            dateString = "09";
        } else if (month.equals("十") || month.equals("初十")) {
            dateString = "10";
        } else if (month.equals("十一")) {
            dateString = "11";
        } else if (month.equals("十二")) {
            dateString = "12";
        } else if (month.equals("十三")) {
            dateString = "13";
        } else if (month.equals("十四")) {
            dateString = "14";
        } else if (month.equals("十五")) {
            dateString = "15";
        } else if (month.equals("十六")) {
            dateString = "16";
        } else if (month.equals("十七")) {
            dateString = "17";
        } else if (month.equals("十八")) {
            dateString = "18";
        } else if (month.equals("十九")) {
            dateString = "19";
        } else if (month.equals("二十")) {
            // From 21 to 29 both the 二十 and the 廿 spellings match.
            dateString = "20";
        } else if (month.equals("二十一") || month.equals("廿一")) {
            dateString = "21";
        } else if (month.equals("二十二") || month.equals("廿二")) {
            dateString = "22";
        } else if (month.equals("二十三") || month.equals("廿三")) {
            dateString = "23";
        } else if (month.equals("二十四") || month.equals("廿四")) {
            dateString = "24";
        } else if (month.equals("二十五") || month.equals("廿五")) {
            dateString = "25";
        } else if (month.equals("二十六") || month.equals("廿六")) {
            dateString = "26";
        } else if (month.equals("二十七") || month.equals("廿七")) {
            dateString = "27";
        } else if (month.equals("二十八") || month.equals("廿八")) {
            dateString = "28";
        } else if (month.equals("二十九") || month.equals("廿九")) {
            dateString = "29";
        } else if (month.equals("三十")) {
            dateString = "30";
        } else if (month.equals("三十一")) {
            dateString = "31";
        }
        return dateString;
    }
}
