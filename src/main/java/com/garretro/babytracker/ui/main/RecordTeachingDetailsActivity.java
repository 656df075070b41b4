/*
 * Builds a pager whose first page is a text fragment holding the entity, followed by one page per
 * attached file. Each file becomes a video page or a photo page depending on its path's extension.
 */
package com.garretro.babytracker.ui.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cybetor.common.base.BaseFragmentAdapter;
import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.garretro.babytracker.R;
import com.garretro.babytracker.entity.MediaEntity;
import com.garretro.babytracker.entity.RecordTeachingEntity;
import com.garretro.babytracker.ui.main.fragment.RecordTeachDetailsPhotoViewFragment;
import com.garretro.babytracker.ui.main.fragment.RecordTeachDetailsTextFragment;
import com.garretro.babytracker.ui.main.fragment.RecordTeachDetailsVideoViewFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A day-care teaching record (extra "item"): its text, then one page per photo or video
 */
public class RecordTeachingDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_record_teaching_details;
    }

    @Override
    protected IToolbar getIToolbar() {
        return null;
    }

    @Override
    protected boolean enableSwipeBack() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish, including the close action's, plays this pair of transitions in
        // place of the default one.
        overridePendingTransition(R.anim.open_activity_to_no_anim, R.anim.open_activity_to_from0_to100p_anim);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The extra may be missing. The text page is still added, with a null "item" argument, and
        // the media loop is skipped, so the pager then has a single page.
        RecordTeachingEntity recordTeachingEntity = (RecordTeachingEntity) getIntent().getSerializableExtra("item");

        List<Fragment> fragments = new ArrayList<>();
        Bundle textArgs = new Bundle();
        textArgs.putSerializable("item", recordTeachingEntity);
        RecordTeachDetailsTextFragment textFragment = new RecordTeachDetailsTextFragment();
        textFragment.setArguments(textArgs);
        fragments.add(textFragment);

        if (recordTeachingEntity != null) {
            for (MediaEntity mediaEntity : recordTeachingEntity.getFiles()) {
                String url = mediaEntity.getFilepath();
                // Each file's page type is chosen by isVideo. For example, "clip.MP4" gives a
                // video page, and "photo.jpg" or a null path gives a photo page.
                Fragment fragment = isVideo(url) ? new RecordTeachDetailsVideoViewFragment() : new RecordTeachDetailsPhotoViewFragment();
                Bundle args = new Bundle();
                args.putString("url", url);
                fragment.setArguments(args);
                fragments.add(fragment);
            }
        }

        ViewPager viewPager = findViewById(R.id.m_view_pager);
        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragments));

        findViewById(R.id.sheet_action_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private boolean isVideo(String url) {
        // A null path becomes an empty string, so it matches no extension and is treated as a
        // photo. Lower-casing with Locale.US makes the check case-insensitive regardless of the
        // device language.
        String path = url == null ? "" : url.toLowerCase(Locale.US);
        return path.endsWith(".mp4") || path.endsWith(".mov") || path.endsWith(".3gp");
    }
}
