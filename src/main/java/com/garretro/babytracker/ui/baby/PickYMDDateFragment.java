/*
 * Shows three linked wheels for year, month and day, limited to the range between a minimum and a
 * maximum timestamp, and reports the chosen day as epoch milliseconds. Callers set the current,
 * minimum and maximum times and the listener before the view is built, because initView reads them
 * once and initPickData throws if any of the three times is zero. Building the year list is
 * followed by rebuilding the month list and then the day list. The year listener rebuilds the
 * months, the month listener rebuilds the days, and every listener then calls onPicked, which
 * turns the selection fields into a timestamp and passes it on only when it lies within range.
 */
package com.garretro.babytracker.ui.baby;

import androidx.recyclerview.widget.RecyclerView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.ui.entry.action.listener.IActionSelectTimeStamp;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zyyoona7.wheel.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class PickYMDDateFragment extends BaseFragment {
    private List<String> mYearArray;
    private List<String> mMoonArray;
    private List<String> mDayArray;
    WheelView<String> mWheelViewYear;
    WheelView<String> mWheelViewMoon;
    WheelView<String> mWheelViewDay;
    private long mMinimumTimeMills = 0L;
    private long mMaximumTimeMills = 0L;
    /**
     * Seeds the year, month and day selection, and must be non-zero before initView runs.
     */
    private long mCurrentTimeStamp;
    /**
     * Built in init from the two limits; the month and day rebuilds read their YEAR, MONTH and
     * DATE fields.
     */
    private Calendar maxCalendar;
    private Calendar minCalendar;
    IActionSelectTimeStamp iActionSelectTimeStamp;
    private int maxYear = 0;
    /**
     * These hold values, not wheel positions: yearIndex is the calendar year (e.g. 2023),
     * monthIndex is the zero-based month (0 for January), and dayIndex is the day of the month.
     */
    private int yearIndex = 0;
    private int monthIndex = 0;
    private int dayIndex = 0;
    private int currentDay = -1;
    private int currentYear = -1;
    private int currentMoon = -1;


    @Override
    protected void initView() {
        mWheelViewMoon = getRootView().findViewById(R.id.m_wheel_view_moon);
        mWheelViewDay = getRootView().findViewById(R.id.m_wheel_view_day);
        mWheelViewYear = getRootView().findViewById(R.id.m_wheel_view_year);
        // Runs only after the three wheels are found, because init fills them with data and
        // attaches listeners.
        init();
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    @Override
    protected void initPresenter() {
    }


    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_sheet_time_ymd_select;
    }

    private void init() {
        minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(mMinimumTimeMills);
        maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(mMaximumTimeMills);
        initPickData();
        initPickListener();
    }


    private void initPickData() {
        mMoonArray = new ArrayList<>();
        mYearArray = new ArrayList<>();
        mDayArray = new ArrayList<>();

        // A zero means "not set", so the picker cannot build its lists without all three times.
        if (mCurrentTimeStamp == 0 || mMaximumTimeMills == 0 || mMinimumTimeMills == 0) {
            throw new IllegalArgumentException("需要设置当前时间/最小时间/最大时间");
        }
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(mCurrentTimeStamp);
        currentYear = cal.get(Calendar.YEAR);
        currentDay = cal.get(Calendar.DAY_OF_MONTH);
        currentMoon = cal.get(Calendar.MONTH);
        // The selection starts on the current timestamp's date, e.g. 15 June 2023 gives year 2023,
        // month 5 and day 15.
        dayIndex = currentDay;
        yearIndex = currentYear;
        monthIndex = currentMoon;
        // 所有的年份
        maxYear = maxCalendar.get(Calendar.YEAR);
        int minYear = minCalendar.get(Calendar.YEAR);
        // The range is inclusive, so a minimum in 2021 and a maximum in 2023 give three entries:
        // "2021", "2022" and "2023".
        int yearSize = maxYear - minYear + 1;
        for (int i = 0; i < yearSize; i++) {
            int value = minYear + i;
            mYearArray.add(value + "");
        }

        List<String> dataList = new ArrayList<>();
        if (!mYearArray.isEmpty()) {
            for (int i = 0; i < mYearArray.size(); i++) {
                dataList.add(mYearArray.get(i));
            }
        }
        mWheelViewYear.setData(dataList);
        mWheelViewYear.setSelectedItemPosition(getYearPosition(currentYear + ""));

        // The months are rebuilt before the days, so that the month wheel is positioned from
        // monthIndex before the day list is built for yearIndex and monthIndex.
        reInitMonthData();
        reInitDayData();

    }


    private int getYearPosition(String year) {
        for (int i = 0; i < mYearArray.size(); i++) {
            if (mYearArray.get(i).equalsIgnoreCase(year)) {
                return i;
            }
        }
        // If the year is not in the list, the last (latest) year is selected.
        return mYearArray.size() - 1;
    }

    private int getMonthWheelPosition() {
        return 0;
    }

    private int getDayIndexByMonthString(int index) {
        return Integer.parseInt(mDayArray.get(index < 0 ? 0 : index));
    }

    /**
     * Maps a displayed month label back to its position in the resource array, which is the
     * zero-based month. An unmatched label returns 0.
     */
    private int getMonthIndexByMonthString(String month) {
        String[] month_arr = mContext.getResources().getStringArray(R.array.selectDateTimeMoon);
        for (int i = 0; i < month_arr.length; i++) {
            if (month_arr[i].equalsIgnoreCase(month)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * 初始化选择器
     */
    private void initPickListener() {
        // 设置滚动监听
        mWheelViewYear.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                String year = (String) data;
                yearIndex = Integer.parseInt(year);
                reInitMonthData();
                onPicked();
            }
        });
        mWheelViewMoon.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                String moonStr = (String) data;
                int moonInt = getMonthIndexByMonthString(moonStr);
                monthIndex = moonInt;
                reInitDayData();
                onPicked();
            }
        });
        mWheelViewDay.setOnItemSelectedListener(new WheelView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelView wheelView, Object data, int position) {
                String str = (String) data;
                dayIndex = Integer.parseInt(str);
                onPicked();
            }
        });
    }


    private boolean onPicked() {
        // Month is stored zero-based, so it gets 1 added. For example, year 2023, monthIndex 0 and
        // day 5 give "2023-1-5".
        String timeString = yearIndex + "-" + (monthIndex + 1) + "" + "-" + dayIndex;
        LogUtils.e(timeString);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // SimpleDateFormat also reads the single-digit month and day. The result is midnight,
        // local time, of the chosen day.
        long timeStamp = TimeUtils.string2Millis(timeString, sdf);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        // Out-of-range picks return true and skip the callback. The bounds are compared with
        // midnight of the picked day, not with a time of day.
        if (timeStamp < mMinimumTimeMills) {
            return true;
        }
        if (timeStamp > mMaximumTimeMills) {
            return true;
        }
        // Without a listener, the range check still runs but nothing is reported.
        if (iActionSelectTimeStamp != null) {
            iActionSelectTimeStamp.onSelectedTimeStamp(timeStamp);
        }
        return false;
    }


    private void reInitMonthData() {
        int minMonth = minCalendar.get(Calendar.MONTH);
        int maxMonth = maxCalendar.get(Calendar.MONTH);
        int minYear = minCalendar.get(Calendar.YEAR);
        int maxYear = maxCalendar.get(Calendar.YEAR);
        // 获取标准月份
        String[] m_array = mContext.getResources().getStringArray(R.array.selectDateTimeMoon);
        mMoonArray.clear();
        // When the range spans years, only the first and last years are cut. For example, with
        // March 2021 to June 2023, 2021 lists labels 2 to 11, 2023 lists labels 0 to 5, and 2022
        // lists all twelve.
        if (maxYear - minYear > 0) {
            // 处理不同年份的差异
            if (minYear == yearIndex) {
                // 第一年
                for (int i = minMonth; i < 12; i++) {
                    // Indexes go up to 11, so the resource array needs at least twelve labels.
                    mMoonArray.add(m_array[i]);
                }
            } else if (maxYear == yearIndex) {
                // 最后一年
                for (int i = 0; i < maxMonth + 1; i++) {
                    mMoonArray.add(m_array[i]);
                }
            } else {
                // 中间的年份
                for (int i = 0; i < 12; i++) {
                    mMoonArray.add(m_array[i]);
                }
            }
        } else {
            // 只包含一年
            for (int i = minMonth; i < maxMonth + 1; i++) {
                mMoonArray.add(m_array[i]);
            }
        }

        List<String> dataList = new ArrayList<>();
        if (!mMoonArray.isEmpty()) {
            for (int i = 0; i < mMoonArray.size(); i++) {
                dataList.add(mMoonArray.get(i));
            }
        }
        mWheelViewMoon.setData(dataList);
        // The same month is kept if the new list still contains it; otherwise the first entry is
        // selected.
        int moonPosition = mMoonArray.indexOf(m_array[monthIndex]);
        mWheelViewMoon.setSelectedItemPosition(moonPosition < 0 ? 0 : moonPosition);
    }

    private void reInitDayData() {
        Calendar longTC = Calendar.getInstance();
        longTC.clear();
        // Day 0 of the following month resolves to the last day of this month at midnight. For
        // example, (2024, 2, 0) gives 29 February 2024.
        longTC.setTimeInMillis(new GregorianCalendar(yearIndex, monthIndex + 1, 0).getTimeInMillis());
        mDayArray.clear();
        // 获取准备成为 循环的天数值
        int settingDay = dayIndex;
        long longTD = longTC.getTimeInMillis();
        // This branch applies when the minimum falls at or after midnight on this month's last
        // day, so the list starts at the minimum's day.
        if (longTD <= mMinimumTimeMills) {
            // 等于 或者小于 最小时间
            int minDay = minCalendar.get(Calendar.DATE);
            int maxDay = maxCalendar.get(Calendar.DATE);
            int minMonth = minCalendar.get(Calendar.MONTH);
            int maxMonth = maxCalendar.get(Calendar.MONTH);
            // 处理是否是最小月份里面
            if ((maxMonth - minMonth) == 0) {
                for (int i = minDay; i <= maxDay; i++) {
                    mDayArray.add(i + "");
                }
            } else {
                // 不是最小月份
                int maxDayInMonth = longTC.getActualMaximum(Calendar.DAY_OF_MONTH);
                for (int i = minDay; i <= maxDayInMonth; i++) {
                    mDayArray.add(i + "");
                }
            }
        } else if (longTD >= mMaximumTimeMills) {
            // 最大时间包含月份天数
            int maxDayInMonth = maxCalendar.get(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= maxDayInMonth; i++) {
                mDayArray.add(i + "");
            }
        } else {
            // A month fully inside the range lists every day, from 1 to its actual length.
            int maxDayInMonth = longTC.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 1; i <= maxDayInMonth; i++) {
                mDayArray.add(i + "");
            }
        }

        List<String> dataList = new ArrayList<>();
        if (!mDayArray.isEmpty()) {
            for (int i = 0; i < mDayArray.size(); i++) {
                dataList.add(mDayArray.get(i));
            }
        }
        mWheelViewDay.setData(dataList);
        if (!mDayArray.isEmpty()) {
            int firstDay = Integer.parseInt(mDayArray.get(0));
            int lastDay = Integer.parseInt(mDayArray.get(mDayArray.size() - 1));
            // The previous day is clamped into the new list. For example, day 31 against a 1-to-28
            // list becomes 28.
            settingDay = Math.max(firstDay, Math.min(settingDay, lastDay));
            dayIndex = settingDay;
            // The list holds consecutive days, so the offset from the first day is the wheel
            // position (28 − 1 = 27).
            mWheelViewDay.setSelectedItemPosition(settingDay - firstDay);
        }


    }


    /**
     * This limit and the others must be set before initView, because init copies them only once.
     */
    public void setMaximumTime(long mills) {
        this.mMaximumTimeMills = mills;
    }


    public long getMinimumTime() {
        return this.mMinimumTimeMills;
    }

    public void setMinimumTime(long mills) {
        this.mMinimumTimeMills = mills;
    }


    /**
     * @param iSelectTimeStampCallback 选择回调
     */
    public void setSelectListener(IActionSelectTimeStamp iSelectTimeStampCallback) {
        // Optional. If it is null, picks are validated but not reported.
        this.iActionSelectTimeStamp = iSelectTimeStampCallback;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        // Read only at initialisation; later changes do not move the wheels.
        this.mCurrentTimeStamp = currentTimeStamp;

    }

    public long getMaximumTime() {
        return mMaximumTimeMills;
    }

    public long getCurrentTimeStamp() {
        return mCurrentTimeStamp;
    }

}
