/*
 * Shows a date-and-time picker made of five wheels (year, month, day, hour, minute), an AM/PM
 * label and a three-way radio group, and reports each picked time that falls inside a caller-set
 * range. The current, minimum and maximum timestamps must be set before the view is initialised,
 * because initPickData rejects any of them left at zero. initPickData seeds the shared
 * picked-value fields from the current time, then fills the wheels in order year, month, day,
 * hour, minute, since each list is clipped using the values above it. Wheel handlers update those
 * fields, some rebuild the wheel below, and all call onPicked, which rebuilds a timestamp from the
 * wheels and passes it on only when in range.
 */
package com.garretro.babytracker.ui.entry.action;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.garretro.babytracker.utils.WheelViewUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class DateTimePickerWithSideFragment extends BaseFragment {
    /**
     * Side values returned by getSide and accepted by setSide; each maps to one radio button.
     */
    public static final int SIDE_LEFT = 1;
    public static final int SIDE_RIGHT = 2;
    public static final int SIDE_BOTH = 3;
    /**
     * Starts as next year but is overwritten with the maximum's year each time reInitYearData
     * runs.
     */
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
    //时间对应数值
    private int yearIndex = 0;
    /**
     * These hold picked values, not wheel positions: a full year, a month counted from 0 as
     * Calendar does, a day of month and an hour of day from 0 to 23.
     */
    private int monthIndex = 0;
    private int dayIndex = 0;
    private int hourIndex = 0;
    /**
     * Seed values read from mCurrentTimeStamp in initPickData; the month is 0-based, and the day,
     * month and minute also decide the initial selection when wheels are rebuilt.
     */
    private int currentDay = -1;
    private int currentYear = -1;
    private int currentMoon = -1;
    private int currentHour = -1;
    private int currentMinute = -1;
    /**
     * Side requested through setSide; initView reapplies it once views are bound, and -1 means
     * none was requested.
     */
    private int SIDE = -1;
    @BindView(R.id.sheet_action_timer_rbl_l)
    RadioButton sheetActionTimerRblL;
    @BindView(R.id.sheet_action_timer_rbl_b)
    RadioButton sheetActionTimerRblB;
    @BindView(R.id.sheet_action_timer_rbl_r)
    RadioButton sheetActionTimerRblR;
    @BindView(R.id.sheet_action_timer_rbl_container)
    RadioGroup sheetActionTimerRblContainer;
    /**
     * Labels currently shown on each wheel; the hour and month lists can be subsets of the full
     * resource arrays, so a wheel position is not always the hour or month itself.
     */
    private List<String> m12HourArray;
    private List<String> mMinuteArray;
    private List<String> mMoonArray;
    private List<String> mYearArray;
    private List<String> mDayArray;
    @BindView(R.id.m_wheel_view_moon)
    WheelView<String> mWheelViewMoon;
    @BindView(R.id.m_wheel_view_day)
    WheelView<String> mWheelViewDay;
    @BindView(R.id.m_wheel_view_year)
    WheelView<String> mWheelViewYear;
    @BindView(R.id.m_wheel_view_hour)
    WheelView<String> mWheelViewHour;
    @BindView(R.id.m_wheel_view_minutes)
    WheelView<String> mWheelViewMinutes;
    @BindView(R.id.m_wheel_view_am_pm)
    SupportTextView mWheelViewAmPm;
    @BindView(R.id.m_include_sheet_time_select_container)
    LinearLayout mIncludeSheetTimeSelectContainer;

    //当前时间的st
    private long mCurrentTimeStamp;
    //时间选择可以选择的最小时间
    private long mMinimumTimeMills = 0;
    //时间选择可以选择的最大时间
    private long mMaximumTimeMills = 0;
    /**
     * Calendar views of the minimum and maximum timestamps, rebuilt in initPickData and read by
     * the reInit methods to clip the lists.
     */
    private Calendar maxCalendar;
    private Calendar minCalendar;
    /**
     * Calendar.AM_PM of the current timestamp, 0 for AM.
     */
    private int mAmPm;
    IActionSelectTimeStamp iActionSelectTimeStamp;

    /**
     * Detaches all five wheel handlers so updateTime can refill the lists with no selection
     * handler attached.
     */
    private void clearListener() {
        mWheelViewYear.setOnItemSelectedListener(null);
        mWheelViewMoon.setOnItemSelectedListener(null);
        mWheelViewDay.setOnItemSelectedListener(null);
        mWheelViewHour.setOnItemSelectedListener(null);
        mWheelViewMinutes.setOnItemSelectedListener(null);
    }

    /**
     * Returns the day number shown at a day-wheel position, reading a negative position as 0; with
     * the list 10 to 31, position 2 gives 12.
     */
    private int getDayIndexByMonthString(int day) {
        int curDay = day < 0 ? 0 : day;
        return Integer.parseInt(mDayArray.get(curDay));
    }

    /**
     * 获取最终的小时
     * 如果选中的日期不晚于最小时间，小时列表从最小时间的小时开始
     *
     * @return 选中的小时（0-23）
     */
    private int getFinalTime() {
        // A negative position (no selection) is read as the first entry.
        int i = mWheelViewHour.getSelectedItemPosition() < 0 ? 0 : mWheelViewHour.getSelectedItemPosition();
        int CURRENT_HOUR = minCalendar.get(Calendar.HOUR_OF_DAY);
        int CURRENT_END_HOUR = maxCalendar.get(Calendar.HOUR_OF_DAY);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Midnight at the start of the picked day; GregorianCalendar takes the 0-based month held
        // in monthIndex.
        Calendar gregorianCalendar = new GregorianCalendar(yearIndex, monthIndex, dayIndex);
        calendar.setTimeInMillis(gregorianCalendar.getTimeInMillis());
        // When that midnight is not after the minimum, reInitHourData began the list at the
        // minimum's hour, so the position is an offset: minimum at 09:30 and position 2 give hour
        // 11. Otherwise the list starts at hour 0 and the position is the hour.
        if (calendar.getTimeInMillis() <= mMinimumTimeMills) {
            return CURRENT_HOUR + i;
        } else {
            return i;
        }
    }

    /**
     * Given an hour of day from 0 to 23, finds the hour-wheel position whose label equals its
     * 12-hour form: 12 stays 12, 13 becomes 1 and so on. Afternoon hours are searched from the end
     * and morning hours from the start, so a label present in both halves resolves to the matching
     * half. Returns 0 if nothing matches.
     */
    private int getHourIndexByMonthString(int month) {
        if (month >= 12) {
            int i = month == 12 ? 12 : month - 12;
            for (int x = m12HourArray.size() - 1; x >= 0; x--) {
                if (m12HourArray.get(x).equalsIgnoreCase(i + "")) {
                    //存在
                    return x;
                } else {
                    continue;
                }
            }
        } else {
            for (int x = 0; x < m12HourArray.size(); x++) {
                if (m12HourArray.get(x).equalsIgnoreCase(month + "")) {
                    //存在

                    return x;

                } else {
                    continue;
                }
            }
        }
        return 0;
    }

    /**
     * Returns the label's position in the full month resource, which is the 0-based month,
     * compared case-insensitively; an unknown label gives 0, read as the first month.
     */
    private int getMonthIndexByMonthString(String month) {
        String[] strings = mContext.getResources().getStringArray(R.array.selectDateTimeMoon);
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equalsIgnoreCase(month)) {
                return i;
            } else {
                continue;
            }
        }
        return 0;
    }

    /**
     * Month-wheel position, with a negative value (no selection) read as 0.
     */
    private int getMonthWheelPosition() {
        return mWheelViewMoon.getSelectedItemPosition() < 0 ? 0 : mWheelViewMoon.getSelectedItemPosition();
    }

    /**
     * Builds the text onPicked parses as year-month-day hour:minute. Only the minute is
     * zero-padded; SimpleDateFormat's numeric fields still parse the rest. Example: 2024, March,
     * day 5, hour 9, minute 5 gives "2024-3-5 9:05".
     */
    private String getPickedTime() {
        int y = yearIndex;
        //滚到最后一位的时候
        String m = getMonthWheelPosition() >= mMoonArray.size()
                ? mMoonArray.get(mMoonArray.size() - 1) : mMoonArray.get(getMonthWheelPosition());
        // The label is mapped back through the full resource to a 1-based month, so a list
        // starting at November still yields 11, not 1.
        int mm = mMoonArray.isEmpty() ? 0 : getMonthIndexByMonthString(m) + 1;
        int d = dayIndex;
        // The hour comes from getFinalTime rather than hourIndex, so it follows the current
        // hour-wheel position.
        int h = getFinalTime();
        // The minute is taken to be the minute-wheel position.
        int mi = mWheelViewMinutes.getSelectedItemPosition();
        return y + "-" + mm + "-" + d + " " + h + ":" + (mWheelViewMinutes.getSelectedItemPosition() < 10 ? "0" + mWheelViewMinutes.getSelectedItemPosition() + "" : mi + "");
    }

    /**
     * Position of the given day number in the day list, or 0 when it is not listed.
     */
    private int getPositionByDay(int day) {
        for (int x = 0; x < mDayArray.size(); x++) {
            if (mDayArray.get(x).equalsIgnoreCase(day + "")) {
                return x;
            }
        }
        return 0;
    }

    /**
     * Builds the range calendars and fresh lists, seeds the picked values from the current
     * timestamp, then fills all five wheels; both initView and updateTime call it.
     */
    private void initPickData() {


        minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(mMinimumTimeMills);
        maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(mMaximumTimeMills);

        mMoonArray = new ArrayList<>();
        mYearArray = new ArrayList<>();
        mDayArray = new ArrayList<>();
        m12HourArray = new ArrayList<>();
        mMinuteArray = new ArrayList<>();

        // Zero means a setter was not called; all three timestamps are required, and the lists
        // above already exist when this throws.
        if (mCurrentTimeStamp == 0 || mMaximumTimeMills == 0 || mMinimumTimeMills == 0) {
            throw new IllegalArgumentException("需要设置当前时间/最小时间/最大时间");
        }
        Calendar instance = Calendar.getInstance();

        instance.setTimeInMillis(mCurrentTimeStamp);
        mAmPm = instance.get(Calendar.AM_PM);
        // Initial label from the current time; onPicked later recomputes it from the picked
        // timestamp.
        if (mAmPm == 0) {
            mWheelViewAmPm.setText(mContext.getResources().getString(R.string.unit_time_am));
        } else {
            mWheelViewAmPm.setText(mContext.getResources().getString(R.string.unit_time_pm));
        }

        currentYear = instance.get(Calendar.YEAR);
        currentDay = instance.get(Calendar.DAY_OF_MONTH);
        currentMoon = instance.get(Calendar.MONTH);
        currentHour = instance.get(Calendar.HOUR_OF_DAY);
        currentMinute = instance.get(Calendar.MINUTE);
        // Picked values start at the current time so the reInit calls below clip and select around
        // it.
        dayIndex = currentDay;
        yearIndex = currentYear;
        monthIndex = currentMoon;
        hourIndex = currentHour;


        // Order matters: each rebuild reads values and lists set before it, e.g. the day list
        // needs yearIndex and monthIndex and the hour list needs dayIndex.
        reInitYearData();
        reInitMonthData();
        reInitDayData();
        reInitHourData();
        reInitMinuteData();


    }


    /**
     * Wires each wheel so a change updates the picked value it owns, rebuilds the wheel that
     * depends on it where there is one, and reports the new time through onPicked.
     */
    private void initPickListener() {
        mWheelViewYear.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull WheelView view, @Nullable Object data, int position) {
                // Year labels are full years, so the label is the year value.
                yearIndex = Integer.parseInt((String) data);
                // Only the month list is rebuilt here; the day and hour lists keep their contents
                // until the month or day wheel changes.
                reInitMonthData();
                onPicked();
            }
        });
        mWheelViewMoon.setOnItemSelectedListener((view, data, position) -> {

            // The label becomes a 0-based month before the day list is rebuilt for it.
            monthIndex = getMonthIndexByMonthString(data);
            reInitDayData();
            onPicked();
        });
        mWheelViewDay.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull WheelView view, @Nullable Object data, int position) {
                // onPicked runs here before the hour list is rebuilt for the new day, so it reads
                // the hour wheel as it was.
                dayIndex = Integer.parseInt((String) data);
                onPicked();
                reInitHourData();
            }
        });
        mWheelViewHour.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull WheelView view, @Nullable Object data, int position) {
                // Null data, meaning no label is selected, is ignored.
                if (data != null) {
                    hourIndex = getFinalTime();
                    // Positions past 11 are labelled PM here; onPicked then resets the label from
                    // the picked timestamp's hour, and that is what stays shown.
                    if (position > 11) {
                        mWheelViewAmPm.setText(mContext.getResources().getString(R.string.unit_time_pm));
                    } else {
                        mWheelViewAmPm.setText(mContext.getResources().getString(R.string.unit_time_am));
                    }
                    onPicked();
                }


            }
        });
        // Minutes affect no other wheel, so only the picked time is reported.
        mWheelViewMinutes.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NonNull WheelView view, @Nullable Object data, int position) {
                onPicked();
            }
        });
    }

    /**
     * Parses the wheel text into a timestamp and refreshes the AM/PM label; returns true without
     * notifying when the time is before the minimum or after the maximum, otherwise passes it to
     * the listener if one is set and returns false. Both bounds are inclusive.
     */
    private boolean onPicked() {
        long pickedTimeStamp = TimeUtils.string2Millis(getPickedTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        reInitAmPmText(pickedTimeStamp);
        if (pickedTimeStamp < mMinimumTimeMills) {
            return true;
        }
        if (pickedTimeStamp > mMaximumTimeMills) {
            return true;
        }
        //回传选择的时间戳
        if (iActionSelectTimeStamp != null) {
            iActionSelectTimeStamp.onSelectedTimeStamp(pickedTimeStamp);
        }
        return false;
    }

    /**
     * 修改上下午的显示
     *
     * @param toLong 选择的时间戳
     */
    private void reInitAmPmText(long toLong) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(toLong);
        String am = mContext.getResources().getString(R.string.unit_time_am);
        String pm = mContext.getResources().getString(R.string.unit_time_pm);
        // Hours 0 to 11 show AM and 12 to 23 show PM, in the device's default time zone.
        if (instance.get(Calendar.HOUR_OF_DAY) <= 11) {
            mWheelViewAmPm.setText(am);
        } else {

            mWheelViewAmPm.setText(pm);
        }

    }

    /**
     * Rebuilds the day list for yearIndex and monthIndex and selects a day. With minimum 10 March
     * and maximum 20 May of one year: March lists 10 to 31, April 1 to 30, May 1 to 20.
     */
    private void reInitDayData() {
        mDayArray.clear();
        int maxDay = 31;
        // Falls back to the picked day, but is replaced by currentDay whenever that day is listed,
        // so the selection favours the seed day.
        int temDayIndex = dayIndex;
        int minDay = 1;
        long currentFirstDayTimeStamp = (new GregorianCalendar(yearIndex, monthIndex, 1).getTimeInMillis());
        long currentEndDayTimeStamp = (new GregorianCalendar(yearIndex, monthIndex + 1, 1).getTimeInMillis());
        // The picked month starts at or before the minimum, so the list starts at the minimum's
        // date.
        if (currentFirstDayTimeStamp <= mMinimumTimeMills) {
            //说明在当前月份
            int min = minCalendar.get(Calendar.DATE);
            int max = maxCalendar.get(Calendar.DATE);
            long mint = (new GregorianCalendar(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), 1).getTimeInMillis());
            long maxt = (new GregorianCalendar(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH), 1).getTimeInMillis());
            // Minimum and maximum in the same month: the list runs from the minimum's date to the
            // maximum's date.
            if (mint == maxt) {
                for (int i = min; i <= max; i++) {
                    if (i == currentDay) {
                        temDayIndex = i;
                    }
                    mDayArray.add(i + "");
                }
            } else {
                //这个月是当前的月份
                int a = minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = min; i <= a; i++) {
                    if (i == currentDay) {
                        temDayIndex = i;
                    }
                    mDayArray.add(i + "");
                }
            }
        } else if (currentEndDayTimeStamp > mMaximumTimeMills) {
            //大于当前的
            int min = minCalendar.get(Calendar.DATE);
            int max = maxCalendar.get(Calendar.DATE);
            long mint = (new GregorianCalendar(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), 1).getTimeInMillis());
            long maxt = (new GregorianCalendar(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH), 1).getTimeInMillis());
            // If the range lies within one month it still starts at the minimum's date; otherwise
            // it starts at day 1.
            if (mint == maxt) {
                for (int i = min; i <= max; i++) {
                    if (i == currentDay) {
                        temDayIndex = i;
                    }
                    mDayArray.add(i + "");
                }
            } else {
                for (int i = minDay; i <= max; i++) {
                    if (i == currentDay) {
                        temDayIndex = i;
                    }
                    mDayArray.add(i + "");
                }
            }
        } else {
            //在当前的范围之内
            GregorianCalendar gregorianCalendar = new GregorianCalendar(yearIndex, monthIndex, 1);
            maxDay = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = minDay; i <= maxDay; i++) {
                if (i == currentDay) {
                    temDayIndex = i;
                }
                mDayArray.add(i + "");
            }
        }
        mWheelViewDay.setData(mDayArray);
        // Selects the chosen day's position, or the first entry when that day is not listed.
        mWheelViewDay.setSelectedItemPosition(getPositionByDay(temDayIndex));
    }

    /**
     * Rebuilds the hour list from the 12-hour label resource, indexed by hour of day, keeping only
     * hours that can fall inside the range on the picked day, then selects hourIndex. Minimum
     * 09:15 and maximum 18:40 on one day give the labels for hours 9 to 18.
     */
    private void reInitHourData() {
        int hourMax = 24;
        int hourMin = 0;
        int startHour = minCalendar.get(Calendar.HOUR_OF_DAY);
        int endHour = maxCalendar.get(Calendar.HOUR_OF_DAY);
        String[] datas = mContext.getResources().getStringArray(R.array.time12HourArray);
        m12HourArray.clear();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(new GregorianCalendar(yearIndex, monthIndex, dayIndex).getTimeInMillis());
        // The picked day's midnight is not after the minimum, so the list starts at the minimum's
        // hour, matching the offset read back in getFinalTime.
        if (calendar.getTimeInMillis() <= mMinimumTimeMills) {
            //包含当前的时间
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            // The maximum comes no later than the end of that day, so the list also stops at the
            // maximum's hour.
            if (mMaximumTimeMills <= calendar.getTimeInMillis()) {
                for (int i = startHour; i <= endHour; i++) {
                    m12HourArray.add(datas[i]);
                }
            } else {
                for (int i = startHour; i < hourMax; i++) {
                    m12HourArray.add(datas[i]);
                }
            }

        } else {
            //选中的日期晚于最小时间所在的日期
            calendar.set(Calendar.HOUR_OF_DAY, 24);
            // The maximum falls within the picked day, so only hours up to its hour are kept.
            if (calendar.getTimeInMillis() >= mMaximumTimeMills) {
                for (int i = hourMin; i <= endHour; i++) {
                    m12HourArray.add(datas[i]);
                }
            } else {
                for (int i = hourMin; i < datas.length; i++) {
                    m12HourArray.add(datas[i]);
                }
            }

        }
        mWheelViewHour.setData(m12HourArray);
        // hourIndex is turned into a label position, the first entry when no label matches.
        mWheelViewHour.setSelectedItemPosition(getHourIndexByMonthString(hourIndex));
    }

    /**
     * Minutes are not clipped by the range; the seed minute is used as the position, matching how
     * getPickedTime reads the minute back.
     */
    private void reInitMinuteData() {
        mMinuteArray = WheelViewUtils.getInner60Per1Minutes();
        mWheelViewMinutes.setData(mMinuteArray);
        mWheelViewMinutes.setSelectedItemPosition(currentMinute);
    }

    /**
     * Rebuilds the month list for yearIndex from the full month label resource, bounded by the
     * minimum's and maximum's 0-based months. Minimum in November 2023 and maximum in February
     * 2024 give November and December for 2023, January and February for 2024.
     */
    private void reInitMonthData() {
        int maxMonth = 12;
        int minMonth = 0;
        int startYear = minCalendar.get(Calendar.MONTH);
        int endYear = maxCalendar.get(Calendar.MONTH);
        int minYear = minCalendar.get(Calendar.YEAR);
        int maxYear = maxCalendar.get(Calendar.YEAR);
        String[] datas = mContext.getResources().getStringArray(R.array.selectDateTimeMoon);
        mMoonArray.clear();
        // Range spans years: the minimum's year runs from its month to December, the maximum's
        // year from January to its month, and any other year gets all twelve.
        if (maxYear - minYear > 0) {
            if (minYear == yearIndex) {
                for (int i = startYear; i < maxMonth; i++) {
                    mMoonArray.add(datas[i]);
                }
            } else {
                if (maxYear == yearIndex) {
                    for (int i = minMonth; i <= endYear; i++) {
                        mMoonArray.add(datas[i]);
                    }

                } else {
                    for (int i = minMonth; i < maxMonth; i++) {
                        mMoonArray.add(datas[i]);
                    }
                }
            }
        } else {
            // Range within one year: only the months from the minimum's to the maximum's.
            for (int i = startYear; i < endYear + 1; i++) {
                mMoonArray.add(datas[i]);
            }
        }

        mWheelViewMoon.setData(mMoonArray);
        // Selects the seed month's label if listed, otherwise the first entry; monthIndex is left
        // unchanged.
        mWheelViewMoon.setSelectedItemPosition(Math.max(0, mMoonArray.indexOf(datas[currentMoon])));
    }

    /**
     * Fills the year wheel with each year from the minimum's to the maximum's inclusive, e.g. 2023
     * to 2025 gives three entries, and selects yearIndex. Items are appended without clearing, so
     * each call relies on initPickData having just created an empty list.
     */
    private void reInitYearData() {
        maxYear = maxCalendar.get(Calendar.YEAR);
        int minYear = minCalendar.get(Calendar.YEAR);
        int size = maxYear - minYear + 1;
        for (int i = 0; i < size; i++) {
            mYearArray.add((minYear + i) + "");
        }
        mWheelViewYear.setData(mYearArray);
        mWheelViewYear.setSelectedItemPosition(Math.max(0, mYearArray.indexOf(yearIndex + "")));
    }

    public long getCurrentTimeStamp() {
        return mCurrentTimeStamp;
    }

    public long getMaximumTime() {
        return mMaximumTimeMills;
    }

    public long getMinimumTime() {
        return mMinimumTimeMills;
    }

    /**
     * Maps the checked radio button to a side constant, falling back to SIDE_LEFT when views are
     * unbound or no known button is checked.
     */
    public int getSide() {
        if (sheetActionTimerRblContainer != null) {
            if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_l) {
                return SIDE_LEFT;
            } else if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_b) {
                return SIDE_BOTH;
            } else if (sheetActionTimerRblContainer.getCheckedRadioButtonId() == R.id.sheet_action_timer_rbl_r) {
                return SIDE_RIGHT;
            }
        }
        return SIDE_LEFT;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_time_select_with_side;
    }

    @Nullable
    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Nullable
    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Nullable
    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    /**
     * Reapplies a side set before the views existed, then builds the wheels and their handlers;
     * the three timestamps must already be set or initPickData throws.
     */
    @Override
    protected void initView() {
        if (SIDE != -1) {
            setSide(SIDE);
        }
        initPickData();
        initPickListener();


    }

    /**
     * Receives each in-range picked timestamp from onPicked.
     */
    public void setActionSelectTimeStamp(IActionSelectTimeStamp iActionSelectTimeStamp) {
        this.iActionSelectTimeStamp = iActionSelectTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.mCurrentTimeStamp = currentTimeStamp;
    }

    public void setMaximumTime(long maximumTimeMills) {
        this.mMaximumTimeMills = maximumTimeMills;
    }

    public void setMinimumTime(long minimumTimeMills) {
        this.mMinimumTimeMills = minimumTimeMills;
    }

    /**
     * Stores the side so initView can reapply it, and checks the matching button now if views are
     * bound; other values are stored but check nothing.
     */
    public void setSide(int side) {
        this.SIDE = side;
        if (side == SIDE_LEFT) {
            if (sheetActionTimerRblL != null) {
                sheetActionTimerRblL.setChecked(true);
            }
        } else if (side == SIDE_RIGHT) {
            if (sheetActionTimerRblR != null) {
                sheetActionTimerRblR.setChecked(true);
            }

        } else if (side == SIDE_BOTH) {
            if (sheetActionTimerRblB != null) {
                sheetActionTimerRblB.setChecked(true);
            }

        }
    }

    /**
     * Rebuilds every wheel after the timestamp setters change; handlers are detached first and
     * reattached once the lists are refilled.
     */
    public void updateTime() {
        clearListener();
        initPickData();
        initPickListener();
    }
}
