/*
 * Shows one help question with its answer. onCreate inflates the layout and binds the views. It
 * reads a title string resource id and a serialized QuestionBean from the launching intent, then
 * fills the title bar and the two text views. The left title button removes the activity through
 * ActivityStackUtil.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.account.bean.QuestionBean;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

/**
 * 帮助与反馈答案显示activity；
 */
public class HelpQuestionAnswerActivity extends BaseActivity {

	private int mTitleRes;
	
	private QuestionBean mBean;
	
	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(R.id.tv_question)
	TextView tvQuestion;
	@BindView(R.id.tv_answer)
	TextView tvAnswer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_question_answer);
		ButterKnife.bind(this);

		loading();
		// initData must run before initViews, because initViews reads the two fields that initData
		// fills.
		initData();
		initViews();
		cancelLoading();
	}
	
	private void initData(){
		// A missing title extra yields 0, and that value is still passed to setTitle.
		mTitleRes = getIntent().getIntExtra("title", 0);
		mBean = (QuestionBean)getIntent().getSerializableExtra("bean");
	}
	
	private void initViews(){
		tlTitle.setTitle(mTitleRes);
		tlTitle.setLeftButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				ActivityStackUtil.remove(HelpQuestionAnswerActivity.this);
			}
		});
		// If the intent carries no bean, the question and answer views keep whatever text the
		// layout gives them.
		if(null!= mBean){
			tvQuestion.setText(mBean.getTitle());
			tvAnswer.setText(mBean.getAnswer());
		}
	}
}
