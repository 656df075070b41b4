/*
 * Shows a date and time picker built from year, month, day, hour and minute wheels plus an AM/PM
 * label, and keeps each wheel's choices inside a minimum and maximum timestamp. The owner sets the
 * current, minimum and maximum timestamps and a listener. Then initView or updateTime builds the
 * year list, the month list for the selected year, the day list for the selected month and the
 * hour list for the selected day, in that order, because each list reads fields set by the step
 * before it. Each wheel callback updates the shared year, month, day or hour field and rebuilds
 * the next list down (year → months, month → days, day → hours). It then calls onPicked, which
 * turns the wheels into a timestamp and passes it to the listener only when it lies within the
 * range.
 */
package com.garretro.babytracker.ui.entry.action;

import android.widget.LinearLayout;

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

/**
 * 时间选择控件
 */
public class DateTimePickerFragment extends BaseFragment {

    /**
     * Assigned from the inflated view by DateTimePickerFragment_ViewBinding, as are the other
     * annotated views below.
     */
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

    /**
     * Not a wheel: a text label showing the AM or PM string, set by initPickData, the hour
     * callback and reInitAmPmText.
     */
    @BindView(R.id.m_wheel_view_am_pm)
    SupportTextView mWheelViewAmPm;

    @BindView(R.id.m_include_sheet_time_select_container)
    LinearLayout mIncludeSheetTimeSelectContainer;

    // 小时选择器的数据
    private List<String>  m12HourArray;
    /**
     * The three timestamps are epoch milliseconds and must all be set to non-zero values through
     * the setters before initView or updateTime runs, or initPickData throws
     * IllegalArgumentException.
     */
    private long          mCurrentTimeStamp      = 0;
    private long          mMinimumTimeMills      = 0;
    private long          mMaximumTimeMills      = 0;
    /**
     * Receives in-range picks from onPicked; while it is null, picks are only range-checked.
     */
    private IActionSelectTimeStamp iActionSelectTimeStamp;

    // 最大选择的年份
    private int maxYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    // 年月日时分对应的数组集合
    private List<String> mMoonArray;
    private List<String> mYearArray;
    private List<String> mDayArray;
    private List<String> mMinuteArray;

    // 当前选中的年月日时
    private int yearIndex = 0;
    /**
     * With yearIndex above, these hold the selected calendar year, zero-based Calendar month, day
     * of month and 24-hour hour as values, not wheel positions; initPickData seeds them from the
     * current timestamp.
     */
    private int monthIndex = 0;
    private int dayIndex = 0;
    private int hourIndex = 0;

    /**
     * Fields of mCurrentTimeStamp; reInitMonthData and reInitDayData reselect currentMoon and
     * currentDay whenever a rebuilt list still holds them.
     */
    private int currentDay     = -1;
    private int currentYear    = -1;
    private int currentMoon    = -1;
    private int currentHour    = -1;
    private int currentMinute  = -1;
    /**
     * Replaced in initPickData by the AM/PM field of mCurrentTimeStamp.
     */
    private int mAmPm          = Calendar.getInstance().get(Calendar.AM_PM);

    // 最大时间的时间值
    private Calendar maxCalendar;
    // 最小时间的时间值
    private Calendar minCalendar;

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_time_select;
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Reads the day number at a day-list position, treating a negative position as 0.
     */
    private int getDayIndexByMonthString(int daySting) {
        daySting = daySting < 0 ? 0 : daySting;
        return Integer.parseInt(mDayArray.get(daySting));
    }

    /**
     * 获取小时的最终时间
     * @return 按照24小时制返回的小时
     */
    private int getFinalTime() {
        // A negative wheel position is read as the first item.
        int _position = mWheelViewHour.getSelectedItemPosition();
        _position = _position < 0 ? 0 : _position;

        int minHour = minCalendar.get(Calendar.HOUR_OF_DAY);
        int maxHour = maxCalendar.get(Calendar.HOUR_OF_DAY);

        // Midnight at the start of the selected day, built from the stored year, month and day
        // fields.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.clear();
        currentCalendar.setTimeInMillis(new GregorianCalendar(yearIndex, monthIndex, dayIndex).getTimeInMillis());

        // At or before the minimum, reInitHourData started the hour list at the minimum's hour, so
        // the position is offset by it; e.g. a minimum of 14:30 that day and position 2 give hour
        // 16. Otherwise the list starts at hour 0 and the position is the hour.
        if (currentCalendar.getTimeInMillis() <= mMinimumTimeMills) {
            return minHour + _position;
        } else {
            return _position;
        }
    }

    /**
     * Maps a 24-hour hour to its position in m12HourArray by matching labels: 12 stays 12 and 13
     * to 23 become 1 to 11. Afternoon hours are searched from the end, so where a label appears
     * twice the later entry wins; morning hours are searched from the start. Returns 0 when
     * nothing matches.
     */
    private int getHourIndexByMonthString(int hourString) {
        if (hourString >= 12) {
            int _result = hourString == 12 ? 12 : hourString - 12;
            for(int i = m12HourArray.size() - 1; i >= 0; i--) {
                if(m12HourArray.get(i).equalsIgnoreCase(_result + "")) {
                    return i;
                }
            }
            return 0;
        } else {
            for(int i = 0; i < m12HourArray.size(); i++) {
                if(m12HourArray.get(i).equalsIgnoreCase(hourString + "")) {
                    return i;
                }
            }
            return 0;
        }
    }

    /**
     * Returns the label's position in the full month resource array, matched case-insensitively,
     * which callers use as the zero-based Calendar month whatever subset the wheel shows; 0 when
     * not found.
     */
    private int getMonthIndexByMonthString(String monthString) {
        String[] selectDateTimeMoonArray = mContext.getResources().getStringArray(R.array.selectDateTimeMoon);
        for(int i = 0; i < selectDateTimeMoonArray.length; i++) {
            if(selectDateTimeMoonArray[i].equalsIgnoreCase(monthString)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Month wheel position, with a negative position read as 0.
     */
    private int getMonthWheelPosition() {
        return mWheelViewMoon.getSelectedItemPosition() < 0 ? 0 : mWheelViewMoon.getSelectedItemPosition();
    }

    /**
     * Builds the pick as year-month-day hour:minute text for onPicked to parse. The month is the
     * selected label's place in the full month array plus 1, the hour comes from getFinalTime, and
     * the minute is the minute wheel position, zero-padded below 10. E.g. year 2024, the third
     * month label, day 5, hour 9 and minute position 7 give "2024-3-5 9:07".
     */
    private String getPickedTime() {

        int pickedYear = yearIndex;
        int pickedMoon = 0;
        // A position past the end of a shrunken month list falls back to its last label.
        String _temp = getMonthWheelPosition() >= mMoonArray.size()
                ? mMoonArray.get(mMoonArray.size() - 1)
                : mMoonArray.get(getMonthWheelPosition());
        pickedMoon = mMoonArray.isEmpty() ? 0 : getMonthIndexByMonthString(_temp) + 1;


        // Year and day come from the fields the wheel callbacks set, not from wheel positions.
        int pickedDay = dayIndex;
        int pickHour = getFinalTime();
        int pickerMinute = mWheelViewMinutes.getSelectedItemPosition();
        String _tempMinutes = pickerMinute + "";

        return pickedYear + "-"
                + pickedMoon + "-"
                + pickedDay + " "

                + (pickHour + ":" + (mWheelViewMinutes.getSelectedItemPosition() < 10 ? "0" + pickerMinute : _tempMinutes));
    }

    /**
     * Position of a day number in the current day list, or 0 when the list does not hold it.
     */
    private int getPositionByDay(int dayIndex) {
        for (int i = 0; i < mDayArray.size(); i++) {
            String _day = mDayArray.get(i);
            if (_day.equalsIgnoreCase(dayIndex + "")) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 初始化选择的时间数据
     */
    private void initPickData() {
        // The range calendars are set first because every list builder below reads them.
        this.minCalendar = Calendar.getInstance();
        this.minCalendar.setTimeInMillis(mMinimumTimeMills);

        this.maxCalendar = Calendar.getInstance();
        this.maxCalendar.setTimeInMillis(mMaximumTimeMills);

        // New lists on each call, so updateTime keeps no entries from an earlier range.
        mMoonArray = new ArrayList<>();
        mYearArray = new ArrayList<>();
        mDayArray = new ArrayList<>();
        m12HourArray = new ArrayList<>();
        mMinuteArray = new ArrayList<>();

        // A zero timestamp counts as unset.
        if (mCurrentTimeStamp == 0 || mMaximumTimeMills == 0 || mMinimumTimeMills    == 0) {
            throw new IllegalArgumentException("需要设置当前时间/最小时间/最大时间");
        }

        Calendar _currentCalendar = Calendar.getInstance();
        _currentCalendar.setTimeInMillis(mCurrentTimeStamp);

        mAmPm = _currentCalendar.get(Calendar.AM_PM);
        if (mAmPm == Calendar.AM) {
            mWheelViewAmPm.setText(mContext.getResources().getString(R.string.unit_time_am));
        } else {
            mWheelViewAmPm.setText(mContext.getResources().getString(R.string.unit_time_pm));
        }

        currentYear = _currentCalendar.get(Calendar.YEAR);
        currentDay = _currentCalendar.get(Calendar.DAY_OF_MONTH);
        currentMoon = _currentCalendar.get(Calendar.MONTH);
        currentHour = _currentCalendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = _currentCalendar.get(Calendar.MINUTE);

        // 初始默认的选择
        dayIndex = currentDay;
        // Selection starts at the current timestamp; later rebuilds keep it where it is still in
        // range.
        yearIndex = currentYear;
        monthIndex = currentMoon;
        hourIndex  = currentHour;

        // 年选择范围设置
        this.maxYear = this.maxCalendar.get(Calendar.YEAR);
        // This local shadows the currentYear field and holds the minimum's year; the list runs
        // from it to the maximum's year inclusive, e.g. 2023 to 2025 gives three entries.
        int currentYear = this.minCalendar.get(Calendar.YEAR);
        int yearDiff = this.maxYear - currentYear + 1;
        for (int i = 0; i < yearDiff; i++) {
            String _year = (currentYear + i) + "";
            mYearArray.add(_year);
        }
        mWheelViewYear.setData(mYearArray);


        // 根据时间限制设置月份的选择范围
        reInitMonthData();

        // 60分钟，间隔1分钟
        mMinuteArray = WheelViewUtils.getInner60Per1Minutes();
        // Position n of this wheel is treated as minute n, both here via currentMinute and when
        // getPickedTime reads it back.
        mWheelViewMinutes.setData(mMinuteArray);

        // 默认选中当前年份
        mWheelViewYear.setSelectedItemPosition(Math.max(0, mYearArray.indexOf(this.currentYear + "")));
        // 默认选中当前分钟
        mWheelViewMinutes.setSelectedItemPosition(currentMinute);
    }

    /**
     * 初始化选择控件的监听事件
     */
    private void initPickListener() {
        // Listeners are attached only after the lists are built, so the initial setData and
        // setSelectedItemPosition calls run with no callbacks attached.
        mWheelViewYear.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView wheelView, String data, int position) {
                // The year label is the year value. Only months are rebuilt here; day and hour
                // lists keep their entries until the month or day changes.
                yearIndex = Integer.parseInt(data);
                reInitMonthData();

                onPicked();
            }
        });
        mWheelViewMoon.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView wheelView, String data, int position) {
                // monthIndex becomes the label's Calendar month, then days are rebuilt for the new
                // year and month.
                monthIndex = getMonthIndexByMonthString(data);
                reInitDayData();

                onPicked();
            }
        });

        mWheelViewDay.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView wheelView, String data, int position) {
                dayIndex = Integer.parseInt(data);

                // The pick is reported while the old hour list is still in place; hours are
                // rebuilt for the new day afterwards.
                onPicked();

                reInitHourData();
            }
        });

        mWheelViewHour.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView wheelView, String data, int position) {
                // A null label is ignored; otherwise the hour is turned into 24-hour form through
                // getFinalTime.
                if (data != null) {
                    hourIndex = getFinalTime();
                } else {
                    return;
                }
                // Positions past 11 are labeled PM here, but onPicked then resets the label from
                // the picked timestamp's hour.
                if (position > 11) {
                    mWheelViewAmPm.setText(mContext.getResources().getString(R.string.unit_time_pm));
                } else {
                    mWheelViewAmPm.setText(mContext.getResources().getString(R.string.unit_time_am));
                }
                onPicked();
            }
        });

        // Minutes change no other list; they only trigger the range check.
        mWheelViewMinutes.setOnItemSelectedListener(new WheelView.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(WheelView wheelView, String data, int position) {
                // 校验选中的时间是否在范围内
                onPicked();
            }
        });


    }

    /**
     *
     * @return 是否超过范围
     *      true 超过范围
     *      false 没有超过范围
     */
    private boolean onPicked(){
        // The text is parsed into epoch milliseconds in the default time zone, the same zone the
        // Calendar objects here use.
        String _picked = getPickedTime();

        // 获取当前计算的时间戳
        long _currentPickedTimeMillis = TimeUtils.string2Millis(_picked,  new SimpleDateFormat("yyyy-MM-dd HH:mm"));
        // 重设UI上的AMPM时间
        reInitAmPmText(_currentPickedTimeMillis);

        // Out-of-range picks return true without notifying the listener, and the wheels stay where
        // the user left them.
        if (_currentPickedTimeMillis < mMinimumTimeMills) {
            return true;
        } else if(_currentPickedTimeMillis > mMaximumTimeMills){
            return true;
        } else {
            if (iActionSelectTimeStamp != null)
                iActionSelectTimeStamp.onSelectedTimeStamp(_currentPickedTimeMillis);
            return false;
        }
    }

    /**
     * Sets the AM/PM label from the timestamp's hour of day: 0 to 11 is AM, 12 to 23 PM.
     */
    private void reInitAmPmText(long timeStamp){
        Calendar _currentCalendar = Calendar.getInstance();
        _currentCalendar.setTimeInMillis(timeStamp);
        
        String _strAm = mContext.getResources().getString(R.string.unit_time_am);
        String _strPm = mContext.getResources().getString(R.string.unit_time_pm);
        
        if (_currentCalendar.get(Calendar.HOUR_OF_DAY) <= 11) {
            mWheelViewAmPm.setText(_strAm);
        } else {
            mWheelViewAmPm.setText(_strPm);
        }
    }

    /**
     * 重设天数的数据选择范围
     */
    private void reInitDayData() {

        // Rebuilt in place as day-number strings. The default selection is the current day when
        // the new list holds it, otherwise the stored dayIndex.
        mDayArray.clear();
        int _default_selected_day = dayIndex;

        // The start of the selected month and the start of the next month decide which bound, if
        // any, cuts this month.
        GregorianCalendar _month_c = new GregorianCalendar(yearIndex, monthIndex, 1);
        long nowCalendarDataTimeMills = _month_c.getTimeInMillis();

        _month_c = new GregorianCalendar(yearIndex, monthIndex + 1, 1);
        long nextMonthDataTimeMillis = _month_c.getTimeInMillis();

        // The month starts at or before the minimum, so days begin at the minimum's day. They end
        // at the maximum's day when both bounds share a month, else at the last day of the
        // minimum's month; e.g. bounds of 20 March and 10 May give 20 to 31 for March.
        if (nowCalendarDataTimeMills <= mMinimumTimeMills) {
            int minDay = minCalendar.get(Calendar.DAY_OF_MONTH);
            int maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);

            GregorianCalendar startCalendar = new GregorianCalendar(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), 1);
            GregorianCalendar endCalendar = new GregorianCalendar(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH), 1);

            if (startCalendar.getTimeInMillis() == endCalendar.getTimeInMillis()) {
                for (int i = minDay; i <= maxDay; i++) {
                    if (i == currentDay) {
                        _default_selected_day = i;
                    }
                    mDayArray.add(i + "");
                }
            } else {
                int maxActualDays = minCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = minDay; i <= maxActualDays; i++) {
                    if (i == currentDay) {
                        _default_selected_day = i;
                    }
                    mDayArray.add(i + "");
                }
            }
        } else if (nextMonthDataTimeMillis > mMaximumTimeMills) {

            int minDay = minCalendar.get(Calendar.DAY_OF_MONTH);
            int maxDay = maxCalendar.get(Calendar.DAY_OF_MONTH);

            GregorianCalendar startCalendar = new GregorianCalendar(minCalendar.get(Calendar.YEAR), minCalendar.get(Calendar.MONTH), 1);
            GregorianCalendar endCalendar = new GregorianCalendar(maxCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.MONTH), 1);
            if (startCalendar.getTimeInMillis() == endCalendar.getTimeInMillis()) {
                for (int i = minDay; i <= maxDay; i++) {
                    if (i == currentDay) {
                        _default_selected_day = i;
                    }
                    mDayArray.add(i + "");
                }
            } else {
                for (int i = 1; i <= maxDay; i++) {
                    if (i == currentDay) {
                        _default_selected_day = i;
                    }
                    mDayArray.add(i + "");
                }
            }
        } else {
            // A month strictly inside the range shows all its days, e.g. 1 to 30 for April.
            int maxActualDays = new GregorianCalendar(yearIndex, monthIndex, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= maxActualDays; i++) {
                if (i == currentDay) {
                    _default_selected_day = i;
                }
                mDayArray.add(i + "");
            }
        }
        mWheelViewDay.setData(mDayArray);

        // 天数重置后， 需要重置默认的选择日
        mWheelViewDay.setSelectedItemPosition(
                getPositionByDay(_default_selected_day));
    }

    /**
     * 根据选中的日期重设小时的数据选择范围
     */
    private void reInitHourData() {

        int minHour = minCalendar.get(Calendar.HOUR_OF_DAY);
        int maxHour = maxCalendar.get(Calendar.HOUR_OF_DAY);


        // Labels are taken by hour-of-day index, so this resource needs an entry for each hour
        // from 0 to 23.
        String[] time12HourArray = mContext.getResources().getStringArray(R.array.time12HourArray);


        m12HourArray.clear();
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.clear();
        // Midnight starting the selected day.
        currentCalendar.setTimeInMillis(new GregorianCalendar(yearIndex, monthIndex, dayIndex).getTimeInMillis());

        long totalTime = 0L;

        // The day starts at or before the minimum, so hours start at the minimum's hour.
        if (currentCalendar.getTimeInMillis() <= mMinimumTimeMills) {
            // Hour 24 rolls the calendar to the next midnight, which marks the end of the selected
            // day.
            currentCalendar.set(Calendar.HOUR_OF_DAY, 24);
            totalTime = currentCalendar.getTimeInMillis();


            // The maximum also falls within this day, so hours end at its hour; e.g. a range of
            // 14:30 to 18:00 on one day gives the labels for hours 14 to 18.
            if (mMaximumTimeMills <= totalTime) {
                for (int i = minHour; i <= maxHour; i++) {
                    m12HourArray.add(time12HourArray[i]);
                }
            } else {
                int maxActualDays = 24;
                for (int i = minHour; i < maxActualDays; i++) {
                    m12HourArray.add(time12HourArray[i]);
                }
            }
        } else {
            // Later days start at hour 0. They end at the maximum's hour when the maximum is at or
            // before the next midnight, otherwise they run through the whole label array.
            int minDay = 0;
            int maxDay = maxCalendar.get(Calendar.HOUR_OF_DAY);

            currentCalendar.set(Calendar.HOUR_OF_DAY, 24);
            totalTime = currentCalendar.getTimeInMillis();
            // 取得选中日期次日零点的时间
            if (totalTime >= mMaximumTimeMills) {
                for (int i = minDay; i <= maxDay; i++) {
                    m12HourArray.add(time12HourArray[i]);
                }
            } else {
                int maxActualDays = time12HourArray.length;
                for (int i = minDay; i < maxActualDays; i++) {
                    m12HourArray.add(time12HourArray[i]);
                }
            }
        }
        mWheelViewHour.setData(m12HourArray);
        // The stored 24-hour hour is matched back to a label position, or position 0 when the new
        // list lacks it.
        mWheelViewHour.setSelectedItemPosition(
                getHourIndexByMonthString(hourIndex));
    }

    /**
     * 根据当前的限制范围
     * 重置月份的显示数据
     */
    private void reInitMonthData() {
        int minMonth = this.minCalendar.get(Calendar.MONTH);
        int maxMonth = this.maxCalendar.get(Calendar.MONTH);
        int minYear = this.minCalendar.get(Calendar.YEAR);
        int maxYear = this.maxCalendar.get(Calendar.YEAR);

        String[] selectDateTimeMoonArray = mContext.getResources().getStringArray(R.array.selectDateTimeMoon);

        mMoonArray.clear();
        // Across several years, the minimum's year lists months from minMonth on, the maximum's
        // year up to maxMonth, and years between all twelve; e.g. bounds in October 2023 and
        // February 2025 give positions 9 to 11 for 2023 and 0 to 1 for 2025.
        if (maxYear - minYear > 0) {
            if (minYear == yearIndex) {
                for (int i = minMonth; i < 12; i++) {
                    mMoonArray.add(selectDateTimeMoonArray[i]);
                }
            } else if (maxYear == yearIndex) {
                for (int i = 0; i <= maxMonth; i++) {
                    mMoonArray.add(selectDateTimeMoonArray[i]);
                }
            } else {
                for (int i = 0; i < 12; i++) {
                    mMoonArray.add(selectDateTimeMoonArray[i]);
                }
            }
        } else {
            // With both bounds in one year, only minMonth to maxMonth are listed.
            for (int i = minMonth; i < maxMonth + 1; i++) {
                mMoonArray.add(selectDateTimeMoonArray[i]);
            }
        }
        // The wheel reselects the current timestamp's month when the new list holds it, else its
        // first entry; monthIndex keeps its earlier value.
        mWheelViewMoon.setData(mMoonArray);
        // 月份重置后， 选中当前月份对应的位置
        mWheelViewMoon.setSelectedItemPosition(
                Math.max(0, mMoonArray.indexOf(selectDateTimeMoonArray[this.currentMoon])));
    }

    /**
     * 移除选择器内容的选择监听
     */
    private void removePickListener() {
        // Detached so that updateTime rebuilds the lists with no selection callback running.
        mWheelViewYear.setOnItemSelectedListener(null);
        mWheelViewMoon.setOnItemSelectedListener(null);
        mWheelViewDay.setOnItemSelectedListener(null);
        mWheelViewHour.setOnItemSelectedListener(null);
        mWheelViewMinutes.setOnItemSelectedListener(null);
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
     * Builds the lists in dependency order (years and months, then days, then hours) before
     * attaching listeners, so the setters must have been called first.
     */
    @Override
    protected void initView() {
        initPickData();

        reInitDayData();
        reInitHourData();

        initPickListener();
    }

    /**
     * onPicked reads this on each pick, so it can be set before or after initView.
     */
    public void setActionSelectTimeStamp(IActionSelectTimeStamp actionSelectTimeStamp) {
        iActionSelectTimeStamp = actionSelectTimeStamp;
    }

    /**
     * Takes effect on the next initView or updateTime; the wheels are not changed here.
     */
    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.mCurrentTimeStamp = currentTimeStamp;
    }

    public void setMaximumTime(long maximumTime) {
        this.mMaximumTimeMills = maximumTime;
    }

    public void setMinimumTime(long minimumTime) {
        this.mMinimumTimeMills = minimumTime;
    }

    /**
     * Rebuilds every wheel from the current, minimum and maximum timestamps after they change,
     * with callbacks detached during the rebuild and reattached at the end.
     */
    public void updateTime(){
        removePickListener();

        initPickData();
        reInitDayData();
        reInitHourData();
        initPickListener();
    }

    /**
     * This screen has no refresh layout, adapter or list, so these overrides return null or false.
     */
    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }
}
