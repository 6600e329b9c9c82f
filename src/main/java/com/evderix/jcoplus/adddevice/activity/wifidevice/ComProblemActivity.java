/*
 * Shows a static help screen with a titled bar whose left button drops this screen through
 * ActivityStackUtil.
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

public class ComProblemActivity extends BaseActivity{

    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_problem);
        // Binding has to run before initViews, because tlTitle stays null until ButterKnife
        // assigns it, and setTitle would then throw a NullPointerException.
        ButterKnife.bind(this);
        initViews();
    }



    private void initViews() {
        tlTitle.setTitle(R.string.common_problem);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(ComProblemActivity.this);
            }
        });
    }

}
