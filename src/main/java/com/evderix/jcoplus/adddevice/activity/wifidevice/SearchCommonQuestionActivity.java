/*
 * Shows a help page for when no device is found, with a title bar that offers back and a re-add
 * action. Both actions remove this activity through ActivityStackUtil, and re-add also calls
 * removeTop.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * <p>搜索不到设备常见问题</p>
 */
public class SearchCommonQuestionActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_common_question);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.common_question);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(SearchCommonQuestionActivity.this);
            }
        });

        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightText(R.string.re_add);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(SearchCommonQuestionActivity.this);

                // The order decides what removeTop finds on the stack, because this screen has
                // already been removed when it runs.
                ActivityStackUtil.removeTop();
            }
        });
    }
}
