/*
 * Shows a list of images as full-screen, swipeable pages with a "current/total" counter, and
 * closes when a photo is tapped. The launching intent supplies the image strings under URLS, a
 * start page under kEY_INIT_INDEX and, under kEY_LOCALE_FILE, whether the strings are file paths
 * rather than URIs. initView reads these and builds a ViewPager whose adapter creates one
 * ImageItemFragment per string, then keeps the counter in step through page-change callbacks. Each
 * fragment gets its string and the file flag as arguments and loads the image into a zoomable
 * PhotoView.
 */
package com.garretro.babytracker.ui.func;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cybetor.common.base.callback.IToolbar;
import com.cybetor.common.base.ui.BaseActivity;
import com.cybetor.common.utils.GlideUtils;
import com.garretro.babytracker.R;
import io.getstream.photoview.PhotoView;
import io.getstream.photoview.OnPhotoTapListener;

import java.io.File;
import java.util.List;

public class ImageDetailActivity extends BaseActivity {
    public static final String URLS =  "image.urls";
    /**
     * Resolves to "image.urls.index".
     */
    public static final String kEY_INIT_INDEX = URLS + ".index";
    public static final String kEY_LOCALE_FILE = "isLocaleFile";

    private static final String TAG = ImageDetailActivity.class.getSimpleName();

    /**
     * Read from the intent in initView and read live by the adapter, so its size is the page
     * count; a null list ends the activity before the pager is set up.
     */
    List<String> urls;
    /**
     * Zero-based page position; updateIndex overwrites it with the pager's current item.
     */
    int index = 0;

    ViewPager mViewPager;
    TextView tvIndex;
    boolean isLocaleFile = false;

    MyPagerAdapter adapter;

    /**
     * Creates a fresh ImageItemFragment for each position from urls, and every page uses the same
     * activity-wide isLocaleFile flag.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public Fragment getItem(int i) {
            return ImageItemFragment.newInstance(urls.get(i), isLocaleFile);
        }

        /**
         * POSITION_NONE tells ViewPager that no existing page keeps its place, so after a
         * notifyDataSetChanged every page fragment is rebuilt from urls.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * One page of the viewer. It must be created through newInstance, because onCreate reads the
     * url and the file flag from the arguments Bundle, which is kept when the system recreates the
     * fragment.
     */
    public static class ImageItemFragment extends Fragment {
        PhotoView mPhotoView;

        String url;
        boolean isLocaleFile;

        private void init(View view) {
            mPhotoView = view.findViewById(R.id.image_image_detail);

            // A tap anywhere on the photo closes the whole viewer.
            mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {

                @Override
                public void onPhotoTap(ImageView view, float x, float y) {
                    getActivity().finish();
                }
            });

            // An empty or null string leaves the PhotoView blank.
            if (!TextUtils.isEmpty(url)) {
                // A local path needs Uri.fromFile to gain a file scheme; any other string is
                // parsed as given.
                Uri uri = isLocaleFile ? Uri.fromFile(new File(url)) : Uri.parse(url);
                GlideUtils.loadImage(mPhotoView.getContext(), uri, Color.BLACK, mPhotoView);
            }
        }

        public static ImageItemFragment newInstance(String url, boolean isLocaleFile) {
            ImageItemFragment mFragment = new ImageItemFragment();
            Bundle args = new Bundle();
            args.putString( "url", url);
            args.putBoolean( ImageDetailActivity.kEY_LOCALE_FILE, isLocaleFile);
            mFragment.setArguments(args);
            return mFragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            url = getArguments().getString("url");
            isLocaleFile = getArguments().getBoolean(kEY_LOCALE_FILE, false);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.item_image_detail, container, false);

            init(view);
            return view;
        }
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
        // Must run right after super.finish so that this pair of animations replaces the default
        // exit transition.
        overridePendingTransition(R.anim.umeng_socialize_fade_in,R.anim.umeng_socialize_fade_out);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        tvIndex = findViewById(R.id.num);

        urls = getIntent().getStringArrayListExtra(URLS);
        index = getIntent().getIntExtra(kEY_INIT_INDEX, 0);
        isLocaleFile = getIntent().getBooleanExtra(kEY_LOCALE_FILE, false);


        // Without an image list there is nothing to page through, so the screen closes at once.
        if (urls == null) {
            finish();
            return;
        }

        mViewPager = findViewById(R.id.viewpager_image_detail);
        // Keeps two pages on each side of the current one alive, so up to five image fragments
        // exist at a time.
        mViewPager.setOffscreenPageLimit(2);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // ViewPager clamps the position to the page range, so an index of 7 with 3 images opens
        // the last page and the counter shows 3/3.
        mViewPager.setCurrentItem(index);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int f) {
                // State 0 is SCROLL_STATE_IDLE, so the counter is also refreshed when a drag
                // settles.
                if (f == 0) {
                    updateIndex();
                }
            }

            @Override
            public void onPageSelected(int f) {
                updateIndex();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

        // Sets the counter for the starting page, because setCurrentItem ran before the listener
        // was attached and so was not reported to it.
        updateIndex();
    }

    /**
     * Shows the one-based position over the total: current item 0 of 4 images gives "1/4". With an
     * empty list the text is left unchanged.
     */
    private void updateIndex() {
        index = mViewPager.getCurrentItem();

        if (urls != null && urls.size() > 0) {
            tvIndex.setText((index + 1) + "/" + urls.size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void download() {
        if (urls != null && !urls.isEmpty()) {
            String url = urls.get(mViewPager.getCurrentItem());
            if (TextUtils.isEmpty(url)) return;
        }
    }

    private void save(Bitmap bitmap) {
    }

    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
