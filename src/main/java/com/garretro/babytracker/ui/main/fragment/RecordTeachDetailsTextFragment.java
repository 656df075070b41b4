/*
 * Shows the text details of one teaching record passed in the arguments under "item": its content,
 * formatted time, subject name and the names of the babies it applies to. initView fills the four
 * text views only when a record was supplied; otherwise they keep their layout text. Baby names
 * come from a local database lookup for each comma-separated id.
 */
package com.garretro.babytracker.ui.main.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cybetor.common.base.adapter.BaseRecyclerViewAdapter;
import com.cybetor.common.base.ui.BaseFragment;
import com.cybetor.common.entity.BabyEntity;
import com.cybetor.common.utils.TimeUtils2;
import com.cybetor.common.widget.SupportTextView;
import com.blankj.utilcode.util.TimeUtils;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.RecordTeachingEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class RecordTeachDetailsTextFragment extends BaseFragment {
    @BindView(R.id.item_type_content)
    SupportTextView itemTypeContent;
    @BindView(R.id.item_type_babys)
    SupportTextView itemTypeBabys;
    @BindView(R.id.item_type_time)
    SupportTextView itemTypeTime;
    @BindView(R.id.item_type_subject)
    SupportTextView itemTypeSubject;

    /*
     * 返回 SmartRefreshLayout，如果不想使用，可返回 null
     * */
    @Override
    protected SmartRefreshLayout getSmartRefreshLayout() {
        return null;
    }

    /*
     * 返回 RecyclerView，如果不想使用，可返回 null
     * */
    @Override
    protected RecyclerView getRecyclerView() {
        return null;
    }

    /*
     * 返回 BaseRecyclerViewAdapter，如果不想使用，可返回 null
     * */
    @Override
    protected BaseRecyclerViewAdapter getRecyclerViewAdapter() {
        return null;
    }

    /*
     * 是否需要上拉加载更多
     * */
    @Override
    protected boolean enableAdapterLoadMore() {
        return false;
    }

    @Override
    protected void initPresenter() {
        if (getArguments() != null) {
            //页面数据的传递
            recordTeachingEntity = (RecordTeachingEntity) getArguments().getSerializable("item");
        }
    }

    /**
     * Set by initPresenter from the Serializable argument. It is null when the fragment has no
     * arguments or no "item" entry.
     */
    private RecordTeachingEntity recordTeachingEntity;
    @Override
    protected void initView() {
        if (recordTeachingEntity != null) {
            itemTypeContent.setText(recordTeachingEntity.getContent());
            // getDatatime is multiplied by 1000L to turn seconds into milliseconds, so 1700000000
            // becomes 1700000000000; the long literal keeps the product from overflowing int. The
            // pattern comes from TimeUtils2 and uses the default locale.
            itemTypeTime.setText(TimeUtils.millis2String(recordTeachingEntity.getDatatime() * 1000L,
                    new SimpleDateFormat(TimeUtils2.getYyyyMmDdHhMmByDevice(), Locale.getDefault())));
            itemTypeSubject.setText(recordTeachingEntity.getSubjectname());
            itemTypeBabys.setText(getBabys(recordTeachingEntity.getAllowbabys()));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_record_detail_text;
    }

    /**
     * Turns a comma-separated id list into a comma-separated list of baby names in id order. Ids
     * with no matching row are skipped, so "1,9,2" with no baby 9 gives two names. Null or empty
     * input gives "".
     */
    private String getBabys(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            StringBuilder babys = new StringBuilder();

            String[] itemBabys = ids.split(",");

            List<BabyEntity> babyEntities = new ArrayList<>();
            for (String itemBaby : itemBabys) {
                // Runs one query per id, with the id bound as a parameter instead of being pasted
                // into the SQL.
                BabyEntity entity = DataSupport.where("babyid = ?", itemBaby).findFirst(BabyEntity.class);
                if (entity != null) babyEntities.add(entity);
            }
            for (int i = 0; i < babyEntities.size(); i++) {
                // The separator goes before every name except the first, so the result has no
                // leading or trailing comma.
                if (i > 0) babys.append(",");
                babys.append(babyEntities.get(i).getBabyname());
            }
            return babys.toString();
        }
        return "";
    }
}
