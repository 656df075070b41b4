/*
 * Edits a list of snack entries, each shown as an inflated row in a vertical container, along with
 * a start-time field. The snacksBeans list and the container's children are kept index-aligned:
 * row i shows entry i, so adding, editing and removing must touch both. Selection lives in view
 * tags: reInitChildLayout marks every row with "-1", and the active row gets a timestamp tag and a
 * highlighted background. Taps on the time field or a row are reported to the IActionListener, and
 * the host answers with updateFoodByWhichWheelView or addLayout. getSnacksBeans hands the entries
 * back with known localized values mapped to English keys.
 */
package com.garretro.babytracker.ui.entry.action;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.utils.JsonUtils;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.result.SnacksBean;
import com.garretro.babytracker.ui.entry.action.listener.IActionListener;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SnacksActionFragment extends BaseFragment {

    @BindView(R.id.fragment_current_time)
    SupportTextView mStartTimestamp;
    @BindView(R.id.m_snacks_item_container)
    LinearLayout mSnacksItemContainer;
    @BindView(R.id.m_scroll_view)
    NestedScrollView mNestedScrollView;

    /**
     * Start time in epoch milliseconds. Zero means unset, and initView then replaces it with the
     * current time.
     */
    private long mCurrentTimestamp;
    private IActionListener<Integer> actionListener;
    /**
     * initView applies this once to the time field. Row tap and close listeners read it at tap
     * time, so setAllowEdit must run before the view is created for the initial layout to reflect
     * it.
     */
    private boolean isAllowEdit = true;
    /**
     * Entry data, index-aligned with the container's children. It is replaced by the list parsed
     * from the arguments when they are not empty.
     */
    private List<SnacksBean> snacksBeans = new ArrayList<>();
    /**
     * True while the start-time field, rather than a row, is the active selection. Further taps on
     * the field are ignored until a row tap clears it.
     */
    private boolean isStartTimeSelect = false;

    /**
     * Returns the index of the first row whose tag is not the "-1" literal that reInitChildLayout
     * assigns. It returns -1 when there are no rows. Since a row tap resets every row before
     * tagging itself, in edit mode this is the last tapped or newly added row.
     */
    private int getCheckedChildPosition() {
        if (mSnacksItemContainer.getChildCount() > 0) {
            for (int i = 0; i < mSnacksItemContainer.getChildCount(); i++) {
                String tag = (String) mSnacksItemContainer.getChildAt(i).getTag();
                if (tag != "-1") {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Bounds-checked lookup that returns null for an empty container or for an index at or past
     * the child count.
     */
    private View getChildView(int i) {
        if (mSnacksItemContainer.getChildCount() > 0) {
            if (i >= mSnacksItemContainer.getChildCount()) {
                return null;
            }
            return mSnacksItemContainer.getChildAt(i);
        }
        return null;
    }

    /**
     * Maps a stored English snack key, ignoring case, to its localized display string. Any other
     * name comes back unchanged. For example, "homemade" and "Homemade Food" both resolve to
     * snack_homemade_food.
     */
    private String getTranferedName(String name) {
        if ("Cereal".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_cereal);
        } else if ("Fish".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_fish);
        } else if ("Fruit".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_fruit);
        } else if ("Homemade Food".equalsIgnoreCase(name) || "Homemade".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_homemade_food);
        } else if ("Prepackaged".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_prepackaged);
        } else if ("Puree".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_puree);
        } else if ("Vegetables".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_vegetables);
        } else if ("Vegetable".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_vegetable);
        } else if ("Yogurt".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_yogurt);
        } else if ("Meat".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_meat);
        } else if ("Staple Food".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_staple_food);
        } else if ("Soup".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_soup);
        } else if ("Snack".equalsIgnoreCase(name)) {
            name = mContext.getResources().getString(R.string.snack_snack);
        }
        return name;
    }

    /**
     * Same idea for the eating amount: the five English keys map to localized strings, and
     * anything else is returned as given.
     */
    private String getTranferedType(String state) {
        if ("Refused to eat".equalsIgnoreCase(state)) {
            state = mContext.getResources().getString(R.string.refused_to_eat);
        } else if ("Some".equalsIgnoreCase(state)) {
            state = mContext.getResources().getString(R.string.some);
        } else if ("About half".equalsIgnoreCase(state)) {
            state = mContext.getResources().getString(R.string.about_half);
        } else if ("Most of it".equalsIgnoreCase(state)) {
            state = mContext.getResources().getString(R.string.most_of_it);
        } else if ("All".equalsIgnoreCase(state)) {
            state = mContext.getResources().getString(R.string.all);
        }
        return state;
    }

    /**
     * Passes the initial entries as a JSON array of SnacksBean under EXTRA_INIT_DATA, which
     * initView parses.
     */
    public static SnacksActionFragment newInstance(String param) {
        SnacksActionFragment fragment = new SnacksActionFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_INIT_DATA", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_fragment_snacks_action_layout;
    }

    /**
     * Clears the selection on every row: normal background, "-1" tag and hidden close button.
     * Callers run this before highlighting one row, so at most one row looks selected.
     */
    private void reInitChildLayout() {
        /* 重置其他 */
        if (mSnacksItemContainer.getChildCount() > 0) {
            for (int i = 0; i < mSnacksItemContainer.getChildCount(); i++) {
                View child = mSnacksItemContainer.getChildAt(i);
                child.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
                child.setTag("-1");
                View close = child.findViewById(R.id.snacks_close);
                close.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initPresenter() {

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
    protected RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    public void initConfig() {
        super.initConfig();
    }

    /**
     * Dims and disables the time field when it must not be changed.
     */
    private void setStartTimestampClickable(boolean isClickable) {
        if (isClickable) {
            mStartTimestamp.setAlpha(1.0f);
            mStartTimestamp.setEnabled(true);
        } else {
            mStartTimestamp.setAlpha(0.5f);
            mStartTimestamp.setEnabled(false);
        }
    }

    private void setStartTimestampSelectedState(boolean isSelected) {
        if (isSelected) {
            mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
        } else {
            mStartTimestamp.setBackgroundResource(R.drawable.shape_round_corner_bg_color_55365187);
        }
    }

    /**
     * Builds the screen: parse the entries, show the time, set up the time field, then create one
     * row per entry.
     */
    @Override
    protected void initView() {
        // Used without a null check, so the fragment is expected to be created through
        // newInstance.
        Bundle arguments = getArguments();
        String startTime = arguments.getString("EXTRA_INIT_DATA", "");
        // A missing or empty argument keeps the empty list from the field initializer.
        if (!TextUtils.isEmpty(startTime)) {
            Type type = new TypeToken<List<SnacksBean>>() {
            }.getType();
            snacksBeans = JsonUtils.fromJson(startTime, type);
        }
        // A time set through setCurrentTimeMills before the view existed is kept. Only zero falls
        // back to now.
        if (mCurrentTimestamp == 0) {
            mCurrentTimestamp = System.currentTimeMillis();
        }
        // Called again now that mStartTimestamp is bound, so the formatted text actually appears.
        setCurrentTimeMills(mCurrentTimestamp);

        if (!isAllowEdit) {
            setStartTimestampSelectedState(false);
            setStartTimestampClickable(false);
        }

        // Selecting the time field deselects all rows and reports Integer.MAX_VALUE, which no row
        // index can equal, so the listener can tell the time field apart from a row.
        mStartTimestamp.setOnClickListener(v -> {
            if (!isStartTimeSelect) {
                isStartTimeSelect = true;
                reInitChildLayout();
                setStartTimestampSelectedState(true);
                if (actionListener != null) {
                    actionListener.onAction(Integer.MAX_VALUE);
                }
            }
        });

        if (null != snacksBeans && !snacksBeans.isEmpty()) {
            // Rows are created from the parsed entries with needAddToData false, so the list is
            // not duplicated. Emissions are observed on the main thread, so views are inflated
            // there, in list order.
            Observable.fromIterable(snacksBeans)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SnacksBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(SnacksBean snacksBean) {
                            // Translation is for display only. The bean keeps its stored English
                            // value.
                            String name = getTranferedName(snacksBean.getSnackName());
                            String state = getTranferedType(snacksBean.getEatinfo());
                            addLayout(state, name, false);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                            // Half a second after the last row is added, the view scrolls to the
                            // bottom. In edit mode it then simulates a tap on the last row, so
                            // that row becomes selected and its index reaches the listener.
                            mSnacksItemContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
                                    if (isAllowEdit) {
                                        int childCount = mSnacksItemContainer.getChildCount();
                                        if (childCount > 0) {
                                            mSnacksItemContainer.getChildAt(childCount - 1).performClick();
                                        }
                                    }
                                }
                            }, 500);
                        }
                    });
        }
    }

    public void setActionListener(IActionListener<Integer> actionListener) {
        this.actionListener = actionListener;
    }

    public void setAllowEdit(boolean allowEdit) {
        isAllowEdit = allowEdit;
    }

    /**
     * Always stores the value. Once the view is bound, it also shows the time using the shared
     * TimeUtils2 pattern, with AM/PM lowercased. Before binding, only the field changes.
     */
    public void setCurrentTimeMills(long startTimeMills) {
        this.mCurrentTimestamp = startTimeMills;
        if (null != mStartTimestamp) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeUtils2.getFormatString());
            String format = TimeUtils.millis2String(mCurrentTimestamp, simpleDateFormat);
            format = format.replaceAll("PM", "pm");
            format = format.replaceAll("AM", "am");
            mStartTimestamp.setText(format);
        }
    }

    /**
     * Applies a wheel pick to the checked row and its entry. Wheel 0 sets the eating amount
     * (snacks_state) and wheel 1 sets the snack name (snacks_type). Any other wheel, or having no
     * checked row, does nothing. This relies on row index equalling list index.
     */
    public void updateFoodByWhichWheelView(int wheelViewPostion, String text) {
        int selectedChildPosition = getCheckedChildPosition();
        if (selectedChildPosition == -1) return;
        View childView = getChildView(selectedChildPosition);
        if (wheelViewPostion == 0) {
            snacksBeans.get(selectedChildPosition).setEatinfo(text);
            SupportTextView name = (SupportTextView) childView.findViewById(R.id.snacks_state);
            name.setText(text);
        } else if (wheelViewPostion == 1) {
            snacksBeans.get(selectedChildPosition).setSnackName(text);
            SupportTextView personType = (SupportTextView) childView.findViewById(R.id.snacks_type);
            personType.setText(text);
        }
    }

    /**
     * Inflates one row, wires its tap and close handlers, and appends it. With needAddToData the
     * entry is also appended to snacksBeans, keeping the indices aligned. In edit mode other rows
     * are deselected first, because the new row's timestamp tag already counts as checked.
     */
    private void addLayout(String state, String name, boolean needAddToData) {
        if (isAllowEdit) {
            reInitChildLayout();
        }
        if (needAddToData) {
            SnacksBean snacksBean = new SnacksBean();
            snacksBean.setSnackName(name);
            snacksBean.setEatinfo(state);
            snacksBeans.add(snacksBean);
        }
        View itemView = View.inflate(mContext, R.layout.layout_snacks_item, null);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.topMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(20.0f);
        linearLayoutParams.bottomMargin = com.scwang.smart.refresh.layout.util.SmartUtil.dp2px(16.0f);
        itemView.setLayoutParams(linearLayoutParams);
        // Any tag other than "-1" makes getCheckedChildPosition treat this row as checked.
        itemView.setTag(System.currentTimeMillis() + "");
        SupportTextView name1 = (SupportTextView) itemView.findViewById(R.id.snacks_state);
        SupportTextView personType = (SupportTextView) itemView.findViewById(R.id.snacks_type);
        name1.setText(state);
        personType.setText(name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!isAllowEdit) {
                    return;
                }

                // Deselects everything, including the time field, then marks only this row.
                reInitChildLayout();

                if (isStartTimeSelect) {
                    isStartTimeSelect = false;
                    setStartTimestampSelectedState(false);
                }

                itemView.setTag(System.currentTimeMillis() + "");
                itemView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                // The close button stays hidden when this is the only row, so the list cannot drop
                // to zero rows.
                if (mSnacksItemContainer.getChildCount() != 1) {
                    View close = itemView.findViewById(R.id.snacks_close);
                    close.setVisibility(View.VISIBLE);
                }
                // Every other row was just reset to "-1", so this resolves to this row's own
                // index.
                int selectedPosition = getCheckedChildPosition();

                if (actionListener != null) {
                    actionListener.onAction(selectedPosition);
                }
            }
        });
        // In read-only mode no close handler is attached and the button stays hidden.
        if (!isAllowEdit) {
            View close = itemView.findViewById(R.id.snacks_close);
            close.setVisibility(View.GONE);
        } else {
            // Deletes the checked row, whose close button is the visible one, and moves the
            // highlight to a neighbour. With three rows, closing index 2 highlights index 1.
            // Closing index 0 highlights index 1, which becomes index 0 once the view is removed.
            // The listener is not told about the new selection.
            itemView.findViewById(R.id.snacks_close).setOnClickListener(v -> {
                if (mSnacksItemContainer.getChildCount() != 1) {
                    int currentCheckedPosition = getCheckedChildPosition();
                    if (currentCheckedPosition != -1) {
                        // The entry is removed before the view, so both shrink at the same index.
                        snacksBeans.remove(snacksBeans.get(currentCheckedPosition));

                        reInitChildLayout();

                        int anotherChoose = currentCheckedPosition - 1;
                        if (anotherChoose < 0) {
                            // The first row is being removed, so the next row takes the selection
                            // if one exists.
                            int itemPositionLessOne = currentCheckedPosition + 1;
                            if (itemPositionLessOne < mSnacksItemContainer.getChildCount()) {
                                View childView = getChildView(itemPositionLessOne);
                                childView.setTag(System.currentTimeMillis() + "");
                                childView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                                View close1 = childView.findViewById(R.id.snacks_close);
                                close1.setVisibility(View.VISIBLE);
                            }
                        } else {
                            View childView = getChildView(anotherChoose);
                            childView.setTag(System.currentTimeMillis() + "");
                            childView.setBackgroundResource(R.drawable.shape_round_corner_bg_color_365187);
                            View close1 = childView.findViewById(R.id.snacks_close);
                            close1.setVisibility(View.VISIBLE);
                        }

                        // Removed only after the neighbour is highlighted, because the indices
                        // above refer to the pre-removal layout.
                        mSnacksItemContainer.removeView(itemView);

                        // A lone remaining row loses its close button.
                        if (mSnacksItemContainer.getChildCount() == 1) {
                            mSnacksItemContainer.getChildAt(0).findViewById(R.id.snacks_close).setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        mSnacksItemContainer.addView(itemView);
        // The same rule applies when a row is added to an empty container.
        if (mSnacksItemContainer.getChildCount() == 1) {
            mSnacksItemContainer.getChildAt(0).findViewById(R.id.snacks_close).setVisibility(View.GONE);
        }
    }

    /**
     * Adds a new entry and row, then scrolls down. It taps the new last row so it is selected and
     * its index goes to the listener.
     */
    public void addLayout(String state, String name) {
        addLayout(state, name, true);
        mNestedScrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
        if (mSnacksItemContainer.getChildCount() > 0) {
            mSnacksItemContainer.getChildAt(mSnacksItemContainer.getChildCount() - 1).performClick();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list, so the Integer.MAX_VALUE
     * used for the time field must not be passed here.
     */
    public SnacksBean getFoodDataByPosition(int position) {
        return snacksBeans.get(position);
    }

    /**
     * Rewrites, in place, each entry whose name or amount matches a known Chinese display string
     * back to its English key. It returns the same list instance, not a copy. Unmatched values,
     * including English names already stored, pass through unchanged.
     */
    public List<SnacksBean> getSnacksBeans() {
        for (int i = 0; i < snacksBeans.size(); i++) {
            if ("麦片".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Cereal");
            } else if ("鱼肉".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Fish");
            } else if ("水果".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Fruit");
            } else if ("自制辅食".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Homemade Food");
            } else if ("袋装辅食".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Prepackaged");
            } else if ("果蔬泥".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Puree");
            } else if ("蔬菜".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Vegetable");
            } else if ("酸奶".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Yogurt");
            } else if ("肉菜".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Meat");
            } else if ("素菜".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Vegetables");
            } else if ("主食".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                // Stored with a lowercase f. getTranferedName compares ignoring case, so it still
                // shows as snack_staple_food.
                snacksBeans.get(i).setSnackName("Staple food");
            } else if ("汤".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Soup");
            } else if ("零食".equalsIgnoreCase(snacksBeans.get(i).getSnackName())) {
                snacksBeans.get(i).setSnackName("Snack");
            }

            // The English alternatives map to themselves, so only the Chinese strings change
            // anything in this chain.
            if ("全部".equalsIgnoreCase(snacksBeans.get(i).getEatinfo()) || "All".equalsIgnoreCase(snacksBeans.get(i).getEatinfo())) {
                snacksBeans.get(i).setEatinfo("All");
            } else if ("少量".equalsIgnoreCase(snacksBeans.get(i).getEatinfo()) || "Some".equalsIgnoreCase(snacksBeans.get(i).getEatinfo())) {
                snacksBeans.get(i).setEatinfo("Some");
            } else if ("一半".equalsIgnoreCase(snacksBeans.get(i).getEatinfo()) || "About half".equalsIgnoreCase(snacksBeans.get(i).getEatinfo())) {
                snacksBeans.get(i).setEatinfo("About half");
            } else if ("大部分".equalsIgnoreCase(snacksBeans.get(i).getEatinfo()) || "Most of it".equalsIgnoreCase(snacksBeans.get(i).getEatinfo())) {
                snacksBeans.get(i).setEatinfo("Most of it");
            } else if ("不爱吃".equalsIgnoreCase(snacksBeans.get(i).getEatinfo()) || "Refused to eat".equalsIgnoreCase(snacksBeans.get(i).getEatinfo())) {
                snacksBeans.get(i).setEatinfo("Refused to eat");
            }
        }
        return snacksBeans;
    }
}
