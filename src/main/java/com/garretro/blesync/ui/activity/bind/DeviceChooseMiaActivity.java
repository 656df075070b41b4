/*
 * Lets the user pick which device to set up and starts the bind flow with that choice. initView
 * inflates layout_choose_mia, which holds two tappable rows, into the shared bind container.
 * goNext turns a tap into a DeviceTurnOnActivity start carrying the "mProductNumber" extra,
 * "F0101" or "F0102". The bind result screens later compare against these same codes. Below the
 * rows, the detail text shows a Chinese or English prompt whose clickable span opens a store web
 * page via ACTION_VIEW. The left button finishes the screen and the right one is hidden.
 */
package com.garretro.blesync.ui.activity.bind;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utility.BaseTitleToolbar;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.BarUtils;
import com.garretro.blesync.R;

public class DeviceChooseMiaActivity extends BaseActivity {


    LinearLayout mContainer;
    View mChildView;
    ImageView sheetLeft;
    ImageView sheetRight;
    SupportTextView sheetTitle;
    SupportTextView detailsTitle;
    LinearLayout mia1Container;
    LinearLayout mia2Container;

    /**
     * isWhite true gives black text, false gives white. Both labels are found by view tag, so the
     * row layout must tag them "text_name" and "text_info".
     */
    private void changeTextViewColor(LinearLayout container, boolean isWhite) {
        SupportTextView nameView = container.findViewWithTag("text_name");
        nameView.setTextColor(mContext.getResources().getColor(isWhite ? R.color.color_black : R.color.color_white));
        SupportTextView infoView = container.findViewWithTag("text_info");
        infoView.setTextColor(mContext.getResources().getColor(isWhite ? R.color.color_black : R.color.color_white));
    }


    @Override
    public void finish() {
        super.finish();
        // Animations come from the common library's R, written fully qualified because this file
        // imports the module's own R.
        this.overridePendingTransition(com.cybetor.common.R.anim.open_activity_to_no_anim,
                com.cybetor.common.R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected boolean enableSwipeBack() {
        return true;
    }

    @Override
    protected IToolbar getIToolbar() {
        return new BaseTitleToolbar(this, mContext.getResources().getString(R.string.title_choose_mia));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_device;
    }

    /**
     * Wires listeners on views found in initView, so initView calls it last.
     */
    public void initClick() {
        sheetLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mia1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row one maps to state 0, which goNext turns into product code "F0101".
                goNext(0);
            }
        });
        mia2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row two maps to state 1, giving product code "F0102".
                goNext(1);
            }
        });
    }

    /**
     * Maps the row index to the "mProductNumber" extra the next screens require: 0 gives "F0101"
     * and 1 gives "F0102". The only callers pass 0 or 1.
     */
    private void goNext(int state) {
        Intent intent = new Intent(DeviceChooseMiaActivity.this, DeviceTurnOnActivity.class);
        switch (state) {
            case 0://点击MIA1
                intent.putExtra("mProductNumber", "F0101");
                break;
            case 1://点击MIA2
                intent.putExtra("mProductNumber", "F0102");
                break;
        }
        startActivity(intent);
        startAnim();
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        int color = mContext.getResources().getColor(com.cybetor.common.R.color.color_ff365187);
        BarUtils.setStatusBarColor(mActivity, color);
    }

    @Override
    protected void initView(@Nullable final Bundle savedInstanceState) {
        mContainer = (LinearLayout) findViewById(R.id.activity_bind_container);
        sheetLeft = (ImageView) findViewById(R.id.sheet_action_left);
        sheetRight = (ImageView) findViewById(R.id.sheet_action_right);
        sheetTitle = (SupportTextView) findViewById(R.id.sheet_action_title);
        detailsTitle = (SupportTextView) findViewById(R.id.guide_detail);
        sheetRight.setVisibility(View.GONE);
        mChildView = View.inflate(mContext, R.layout.layout_choose_mia, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Gravity goes on params attached to the child before addView. addView(mChildView) without
        // a params argument keeps them, so the child is centred in the container.
        params.gravity = Gravity.CENTER;
        mChildView.setLayoutParams(params);
        mContainer.addView(mChildView);


        mia1Container = (LinearLayout) mChildView.findViewById(R.id.choose_mia1);
        mia2Container = (LinearLayout) mChildView.findViewById(R.id.choose_mia2);
        // Both rows start with the same white background drawable.
        mia1Container.setBackgroundResource(R.drawable.bg_choose_mia_white);
        mia2Container.setBackgroundResource(R.drawable.bg_choose_mia_white);
        // The check picks the Chinese sentence when true and the English one otherwise. Each
        // branch builds its own spans with offsets that fit only its own sentence.
        if (TimeUtils2.getLocalIsZhLanguage()) {
            SpannableString spannableString = new SpannableString("还没有AcmeBrand设备？去官网购买");
            // Tapping the span hands a web URI to whatever app handles ACTION_VIEW; the activity
            // itself does not load the page.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Uri uri = Uri.parse("https://www.store.example/collections/all");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            };
            // Offsets are character positions in the sentence above. The clickable,
            // primary-coloured part is 16 to 18 and the whole string is 20 characters long, so the
            // spans cover 0–16, 16–18 and 18–20 with no gap. Editing the sentence means
            // recomputing every offset.
            spannableString.setSpan(clickableSpan, 16, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)), 0, 16, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), 16, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)), 18, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            // LinkMovementMethod lets the ClickableSpan receive taps; without it the text would
            // only be coloured.
            detailsTitle.setMovementMethod(LinkMovementMethod.getInstance());

            detailsTitle.setText(spannableString);
        } else {
            SpannableString spannableString = new SpannableString("No device yet? Go to online store to buy one.");
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Uri uri = Uri.parse("https://www.store.example/collections/all");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            };
            // In this sentence index 21 is the first letter of "online", 34 is where "to buy"
            // begins and 45 is the full length. The white, primary and white spans therefore cover
            // every character, and the tap target is 21 to 34.
            spannableString.setSpan(clickableSpan, 21, 34, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)), 0, 21, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorPrimary)), 21, 34, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.white)), 34, 45, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            detailsTitle.setMovementMethod(LinkMovementMethod.getInstance());
            detailsTitle.setText(spannableString);
        }

        // Click wiring runs after the rows and detail text exist, since initClick uses
        // mia1Container and mia2Container.
        initClick();
    }

    @Override
    public void initPresenter() {

    }
}
