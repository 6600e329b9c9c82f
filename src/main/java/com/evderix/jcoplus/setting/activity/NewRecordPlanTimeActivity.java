/*
 * Edits one recording plan: a start hour, an end hour and the weekdays it repeats on. initData
 * takes the plan from the "record_plan" extra, or builds a default plan for every day from 0 to
 * 23, and then fills the three text views. The start, end and repeat rows edit recordPlan in
 * place. The repeat row makes a round trip through SelectWeekActivity with request code 90. Only
 * the title bar's right button returns the edited plan to the caller, under the same "record_plan"
 * key with RESULT_OK; back and the left button leave without setting a result.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.device.constant.Weekday;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.RepeatBean;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewRecordPlanTimeActivity extends BaseActivity {
	@BindView(R.id.rl_title)
	TitleBarRelativeLayout tlTitle;
	@BindView(R.id.setting_sd_plan_start_time_tv)
	TextView startTv;
	@BindView(R.id.setting_sd_plan_end_time_tv)
	TextView endTv;
	@BindView(R.id.setting_sd_plan_repeat_tv)
	TextView repeatTv;
	@BindView(R.id.btn_save)
	Button btnSave;

	/**
	 * Shared by every handler; each edit changes this object in place, and finishPage sends it
	 * back as it stands at that moment.
	 */
	private RecordPlan recordPlan;

	private List<String> startList;
	private List<String> endList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_sdplan);
		ButterKnife.bind(this);
		initData();
		initViews();
	}

	private void initData() {
		Intent it = getIntent();
		if (it == null) {
			finish();
		}

		// A missing extra leaves recordPlan null, so the default plan below is built instead.
		Serializable s = it.getSerializableExtra("record_plan");
		if (s != null) {
			recordPlan = (RecordPlan) s;
		}

		// 或者传进来的为空则默认没有录像策略，重新创建一个
		if (recordPlan == null) {
			recordPlan = new RecordPlan();
			recordPlan.setWeek(RepeatBean.everyday().getWeek());
			recordPlan.setStart_time("0");
			recordPlan.setEnd_time("23");
		}

		List<Weekday> weekDayList = recordPlan.getWeek();
		// Sending the week through onGetRepeat fills an empty week with every day and sets the
		// repeat text the same way a result from SelectWeekActivity would.
		onGetRepeat(new RepeatBean(weekDayList));

		startTv.setText(String.format("%d:00",
				DataUtil.convertToInt(recordPlan.getStart_time(), 0)));
		// The end time is stored one below the shown hour, so the default "23" is shown as 24:00.
		endTv.setText(String.format("%d:00",
				DataUtil.convertToInt(recordPlan.getEnd_time(), 0) + 1));
	}

	private void onGetRepeat(RepeatBean repeat) {
		// If the week is empty it falls back to every weekday, and that fallback is also written
		// back into recordPlan, not just displayed.
		if (DataUtil.isEmpty(repeat.getWeek())) {
			repeat.setWeek(RepeatBean.everyday().getWeek());
		}

		String repeatStr = repeat.getRepeatString();
		repeatTv.setText(repeatStr);
		recordPlan.setWeek(repeat.getWeek());
	}

	private void initViews() {
		tlTitle.setTitle(R.string.detect_custom);
		// 标题栏的左按钮监听
		tlTitle.setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 完成当前页
				ActivityStackUtil.remove(NewRecordPlanTimeActivity.this);
			}
		});
		tlTitle.setRightVisibility(View.VISIBLE);
		tlTitle.setRightBackground(R.drawable.ico_yes);
		// 标题栏的右按钮监听
		tlTitle.setRightButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishPage();
			}
		});
		// The save button is hidden; saving goes through the title bar's right button instead.
		btnSave.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		ActivityStackUtil.remove(NewRecordPlanTimeActivity.this);
	}

	private void finishPage() {
		Intent it = new Intent();
		it.putExtra("record_plan", recordPlan);
		setResult(RESULT_OK, it);
		ActivityStackUtil.remove(NewRecordPlanTimeActivity.this);
	}

	@OnClick(R.id.setting_sd_plan_start_time_rl)
	void onClickStartTime() {
		// The 24 labels are built on the first open and reused afterwards; row i is hour i, so the
		// picked position is stored directly as the start time.
		if (startList == null) {
			startList = new ArrayList<>();
			for (int i = 0; i <= 23; i++) {
				startList.add(StringUtil.getZeroStr(i) + ":00");
			}
		}
		// The stored start hour is passed as the preselected row, so a stored "8" opens with row 8
		// selected.
		CommonSelectDialog
				.create(mContext, startList, getString(R.string.start_time),
						DataUtil.convertToInt(recordPlan.getStart_time(), 0))
				.setOnDialogCallback(
						new CommonSelectDialog.OnDialogCallback() {
							@Override
							public void onItemSelect(CommonSelectDialog dialog,
									int position) {
								dialog.dismiss();
								recordPlan.setStart_time(position + "");
								startTv.setText(String.format("%d:00", position));
							}
						}).show();
	}

	@OnClick(R.id.setting_sd_plan_end_time_rl)
	void onClickEndTime() {
		// Built once like startList, but counting from 1, so row 0 is the 1:00 label and the last
		// row, 23, is 24:00.
		if (endList == null) {
			endList = new ArrayList<>();
			for (int i = 1; i <= 24; i++) {
				endList.add(StringUtil.getZeroStr(i) + ":00");
			}
		}

		// 结束时间保存的是列表索引（数组从1-24），显示时需要加1
		CommonSelectDialog
				.create(mContext, endList, getString(R.string.end_time),
						DataUtil.convertToInt(recordPlan.getEnd_time(), 0))
				.setOnDialogCallback(
						new CommonSelectDialog.OnDialogCallback() {
							@Override
							public void onItemSelect(CommonSelectDialog dialog,
									int position) {
								dialog.dismiss();
								// Picking the last row, 24:00, stores "23", the same value the
								// default plan uses.
								recordPlan.setEnd_time(position + "");
								endTv.setText(String.format("%d:00",
										position + 1));
							}
						}).show();
	}

	@OnClick(R.id.setting_sd_plan_repeat_rl)
	void onClickRepeat() {
		// The current week is handed to SelectWeekActivity under "KEY_REPEAT_BEAN"; request code
		// 90 must match the check in onActivityResult.
		RepeatBean rb = null;
		if (recordPlan != null) {
			rb = new RepeatBean(recordPlan.getWeek());
		}
		Intent intent = new Intent(this, SelectWeekActivity.class);
		if (rb != null) {
			intent.putExtra("KEY_REPEAT_BEAN", rb);
		}
		startActivityForResult(intent, 90);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 90 that carries a RepeatBean is applied; any other
		// reply leaves the plan's week unchanged.
		if (requestCode == 90 && resultCode == RESULT_OK) {
			if (data != null) {
				Serializable serializable = data
						.getSerializableExtra("KEY_REPEAT_BEAN");
				if (serializable != null
						&& serializable instanceof RepeatBean) {
					RepeatBean bean = (RepeatBean) serializable;
					onGetRepeat(bean);
				}
			}
		}
	}

}
