/*
 * Shows a centered dialog with an image and a name field, and forwards OK or cancel to an optional
 * callback. The OK button is enabled only while the name's length, as measured by
 * StringUtil.getStringLength, is between 1 and 10. An edit that would go past 10 is undone by
 * restoring the text from before that edit. The buttons do not dismiss the dialog themselves; the
 * callback receives the dialog so it can close it. create() builds the dialog, loads the image
 * from a file path and makes it non-cancelable.
 */
package com.evderix.jcoplus.device.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.qkview.app.R;

import java.io.File;

public class PspSetDialog extends Dialog implements View.OnClickListener {
	private EditText etName;
	private Button okBtn;
	private Button cancelBtn;
	private OnDialogCallback callback;
	/**
	 * Snapshot of the text taken just before each edit, so onTextChanged can put it back when an
	 * edit goes over the limit.
	 */
	private String beforeText = null;
	private ImageView ivHead;
	public PspSetDialog(Context context) {
		super(context, R.style.common_dialog_style);
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.dialog_psp_layout, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(view, params);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The window is the screen width minus 100 pixels, e.g. 980 pixels on a 1080-pixel-wide
		// screen.
		layoutParams.width = ScreenUtil.getScreenWidth(context) - 100;
		layoutParams.gravity = Gravity.CENTER;
		getWindow().setAttributes(layoutParams);
		initView(view);
	}

	private void initView(View view){
		etName= (EditText) view.findViewById(R.id.et_name);
		ivHead = (ImageView) view.findViewById(R.id.iv_head);
		okBtn=(Button)view.findViewById(R.id.btn_tip_ok);
		// OK stays disabled until afterTextChanged sees a name of length 1 to 10.
		okBtn.setEnabled(false);
		cancelBtn=(Button)view.findViewById(R.id.btn_tip_cancel);
		okBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams() ;
		// The image width is the dialog width less a 30dp margin scaled by density, and its height
		// keeps a 16:9 ratio. Example: width 1080, density 3 gives 1080 - 100 - 90 = 890, and
		// height 890*9/16 = 500 in integer math.
		layoutParams.width=  (int) (ScreenUtil.getScreenWidth(getContext()) - 100
				- 30 * ScreenUtil.getScreenDensity(getContext()));
		layoutParams.height = layoutParams.width*9/16;
		ivHead.setLayoutParams(layoutParams);
		addUsernameTextWatcher();
	}

	private void addUsernameTextWatcher() {
		etName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Restoring beforeText replaces the whole edit, including a paste, and fires the
				// watcher again with the restored text. The cursor is then moved to the end.
				if (StringUtil.getStringLength(s.toString()) > 10) {
					etName.setText(beforeText);
					if (beforeText.length() >0){
						etName.setSelection(etName.getText().length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button state is recomputed after every change, including the restore from
				// onTextChanged.
				if(StringUtil.getStringLength(etName.getText().toString()) >=1 && StringUtil.getStringLength(etName.getText().toString()) <= 10){
					okBtn.setEnabled(true);
				}else{
					okBtn.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_tip_ok:
				if (callback != null){
					// The current field text is passed as is, without trimming.
					callback.onOk(this,etName.getText().toString());
				}
				break;
			case R.id.btn_tip_cancel:
				if (callback != null){
					callback.onCancel(this);
				}
				break;
		}
	}

	/**
	 * If the file is missing or decodes to null, the image view keeps whatever it already showed.
	 */
	public void setHeadImg(String picFilePath){
		File file = new File(picFilePath);
		if(file.exists()){
			Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
			if (bitmap != null) {
				ivHead.setImageBitmap(bitmap);
			}
		}
	}

	public PspSetDialog setOnDialogCallback(OnDialogCallback callback) {
		this.callback = callback;
		return this;
	}

	public interface OnDialogCallback {
		void onOk(PspSetDialog dialog,String name);
		void onCancel(PspSetDialog dialog);
	}

	public static PspSetDialog create(Context context,String picfilePath) {
		PspSetDialog dialog = new PspSetDialog(context);
		dialog.setHeadImg(picfilePath);
		// Back and outside taps cannot close it, so only the callback decides when it goes away.
		dialog.setCancelable(false);
		return dialog;
	}
}
