/*
 * Pages through help steps, each showing an animated asset GIF above a text from a string array,
 * with the step title in the toolbar's title switcher. initView inflates one page view per title,
 * gives that list to MyPagerAdapter and wires previous and next arrows. An arrow click moves the
 * pager, and the page-change listener then updates the title and both arrows' enabled state. The
 * arrays gifs, helps and titles are read in parallel by page index. The toolbar callback must
 * store mTitleTextView before initView runs, because initView writes to it directly.
 */
package com.garretro.babytracker.ui.setting.activity.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextSwitcher;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleRightToolbar;
import com.cybetor.common.utils.GlideUtils;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.babytracker.R;

import java.util.ArrayList;
import java.util.List;

public class UsingMia2HelpActivity extends BaseActivity {


    /**
     * MyPagerAdapter reads these asset URLs by page position, so their order must match the help
     * and title arrays entry for entry.
     */
    String[] gifs = {"file:///android_asset/helpBle1Power.gif",
            "file:///android_asset/help2AsleepAwake.gif", //休眠唤醒
            "file:///android_asset/helpBle3Charging.gif",
            "file:///android_asset/help5Temperature.gif",
            "file:///android_asset/helpBle5Weighing.gif",
            "file:///android_asset/help6DuringFeeding.gif",
            "file:///android_asset/help9Syncing.gif",
            "file:///android_asset/help10ExpirationAlert.gif"};

    /**
     * Body text for each page, loaded from the use_help_mia2 string array in initView.
     */
    String[] helps;

    /**
     * One page view per title, built up front. The adapter adds and removes these same objects
     * instead of inflating on demand.
     */
    List<View> childLayout = new ArrayList<>();

    String[] titles;

    /**
     * Title switcher handed over by the toolbar callback; it is null until getTitleTextView has
     * run.
     */
    TextSwitcher mTitleTextView;



    @Override
    public void initPresenter() {

    }

    /**
     * A disabled arrow stays visible at 30% opacity and ignores clicks; an enabled one is fully
     * opaque.
     */
    private void setLeftViewEnable(boolean left) {
        if (left) {
            sheetActionLeft.setEnabled(true);
            sheetActionLeft.setAlpha(1f);
        } else {
            sheetActionLeft.setEnabled(false);
            sheetActionLeft.setAlpha(0.3f);
        }
    }

    private void setRightViewEnable(boolean right) {
        if (right) {
            sheetActionRight.setEnabled(true);
            sheetActionRight.setAlpha(1f);
        } else {
            sheetActionRight.setEnabled(false);
            sheetActionRight.setAlpha(0.3f);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected IToolbar getIToolbar() {
        // The toolbar title is left empty because each page writes its own title into the switcher
        // captured below.
        return new BaseTitleRightToolbar(this, "") {
            @Override
            public void getTitleTextView(TextSwitcher mTitleTextView) {
                super.getTitleTextView(mTitleTextView);
                // Keeps the switcher so initView and onPageSelected can show the current page's
                // title.
                UsingMia2HelpActivity.this.mTitleTextView = mTitleTextView;

            }
        };
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // titles.length fixes the page count, which both the pager and the arrow guards rely on.
        helps = getResources().getStringArray(R.array.use_help_mia2);
        titles = getResources().getStringArray(R.array.use_mia2_help_title);
        for (int i = 0; i < titles.length; i++) {
            // Each page is inflated without a parent so the adapter can attach it to the pager
            // later.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_view_pager_help_use_mia, null);
            childLayout.add(view);
        }
        mViewPager.setAdapter(new MyPagerAdapter(childLayout));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 8 titles, page 0 disables only the left arrow, page 7 disables only the
                // right, and pages 1 to 6 enable both. With a single title, page 0 matches first,
                // so the right arrow stays enabled, but its click guard blocks any move.
                mTitleTextView.setText(titles[position]);
                if (position == 0) {
                    setLeftViewEnable(false);
                    setRightViewEnable(true);
                } else if (position == titles.length - 1) {
                    setRightViewEnable(false);
                    setLeftViewEnable(true);
                } else {
                    setLeftViewEnable(true);
                    setRightViewEnable(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // ViewPager doesn't call onPageSelected for the first page when the adapter is set, so the
        // first page's title and arrow state are set by hand here.
        mTitleTextView.setText(titles[0]);
        setLeftViewEnable(false);
        setRightViewEnable(true);
        sheetActionLeft = findViewById(R.id.sheet_action_left);
        // The left arrow reuses the next icon, turned 180 degrees so it points back.
        sheetActionLeft.setImageResource(R.drawable.icon_next);
        sheetActionLeft.setRotation(180);
        sheetActionRight = findViewById(R.id.sheet_action_right);
        sheetActionLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps back one page unless already on page 0.
                if (mViewPager.getCurrentItem() - 1 >= 0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
            }
        });
        sheetActionRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps forward unless on the last page: with 8 titles, from page 7 the check 8 <=
                // 7 fails and nothing happens.
                if (mViewPager.getCurrentItem() + 1 <= titles.length - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                }

            }
        });

    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_help;
    }

    /**
     * These four views are filled by UsingMia2HelpActivity_ViewBinding from the layout, by id.
     */
    @BindView(R.id.sheet_action_left)
    ImageView sheetActionLeft;
    @BindView(R.id.sheet_action_title)
    SupportTextView sheetActionTitle;
    @BindView(R.id.sheet_action_right)
    ImageView sheetActionRight;
    @BindView(R.id.m_view_pager)
    ViewPager mViewPager;

    /**
     * Serves the views built in initView. The count is the list size, and each view is its own
     * page key, so isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private List<View> mViewList;

        public MyPagerAdapter(List<View> tViewList) {
            mViewList = tViewList;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This only detaches the view from the pager. It stays in mViewList and is added again
            // if the page comes back into range.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            ImageView imageView = mViewList.get(position).findViewById(R.id.m_gif);
            // The GIF and text are set on every instantiation, so a page that is destroyed and
            // recreated loads its GIF again. position indexes gifs and helps directly.
            GlideUtils.loadGif(mContext, gifs[position], imageView);
            SupportTextView helpTv = mViewList.get(position).findViewById(R.id.m_detail_text);
            helpTv.setText(helps[position]);
            return mViewList.get(position);
        }
    }
}
