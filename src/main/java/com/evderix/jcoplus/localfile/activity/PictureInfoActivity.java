/*
 * Pages through saved pictures with a ViewPager, starting at the chosen one. The list comes from
 * the intent; the chosen picture is inserted at the front when the list lacks it, and the screen
 * closes when there is nothing to show. Each page decodes its file into a new ImageView, and each
 * page change updates the title counter, name and time.
 */
package com.evderix.jcoplus.localfile.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows one saved picture full size. PIC_OBJ_LIST holds the pictures to page through (as
 * ImageScan found them, newest first) and SELECT_OBJ the one to show first; swiping moves to the
 * next or previous one. The title shows the position, the bottom the file name and time.
 */
public class PictureInfoActivity extends BaseActivity {

    private TitleBarRelativeLayout tlTitle;
    private ViewPager vpPicture;
    private TextView tvName;
    private TextView tvTime;

    /**
     * Backs both the pager and showInfo, so positions in the two always match.
     */
    private List<ImageBean> mPictures = new ArrayList<>();
    private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_info);

        // Either extra may be missing, which gives null.
        List<ImageBean> list = (List<ImageBean>) getIntent().getSerializableExtra("PIC_OBJ_LIST");
        ImageBean select = (ImageBean) getIntent().getSerializableExtra("SELECT_OBJ");
        if (list != null) {
            mPictures.addAll(list);
        }
        // indexOf compares with equals, so an equal bean from the list counts as found.
        int index = select == null ? 0 : mPictures.indexOf(select);
        if (index < 0) {
            // The chosen picture is shown even when the list lacks it.
            mPictures.add(0, select);
            index = 0;
        }
        // Reached with an empty list only when both extras were missing or the list was empty with
        // no selection.
        if (mPictures.isEmpty()) {
            ActivityStackUtil.remove(this);
            return;
        }
        initViews(index);
    }

    private void initViews(int index) {
        tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        vpPicture = (ViewPager) findViewById(R.id.vp_picture);
        tvName = (TextView) findViewById(R.id.tv_picture_name);
        tvTime = (TextView) findViewById(R.id.tv_picture_time);

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(PictureInfoActivity.this);
            }
        });
        tlTitle.setRightVisibility(View.GONE);

        vpPicture.setAdapter(new PicturePagerAdapter());
        vpPicture.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showInfo(position);
            }
        });
        // Without animation. For index 0 the page does not change, so onPageSelected may not fire,
        // and showInfo is called directly.
        vpPicture.setCurrentItem(index, false);
        showInfo(index);
    }

    private void showInfo(int position) {
        ImageBean bean = mPictures.get(position);
        // Position 2 of 10 pictures shows "3 / 10".
        tlTitle.setTitleText((position + 1) + " / " + mPictures.size());
        tvName.setText(bean.fileName);
        tvTime.setText(mTimeFormat.format(new Date(bean.time)));
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Decodes at full size; an unreadable file falls back to the default drawable.
            Bitmap bitmap = BitmapFactory.decodeFile(mPictures.get(position).filePath);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.localfile_thumb_default);
            }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops it.
            container.removeView((View) object);
        }
    }
}
