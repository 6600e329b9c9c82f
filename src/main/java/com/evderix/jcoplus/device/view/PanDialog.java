/*
 * Shows a full-width dialog at the bottom of the screen with two tabs: camera pan, tilt, zoom and
 * focus buttons, and a row of up to six saved preset positions. The constructor records which of
 * these the device supports. initView then disables the controls the device lacks. When presets
 * are supported, it shows a loading dialog and asks a PTZ presenter for the list, which comes back
 * through getPspList. Button presses and preset taps are passed to the OnDialogCallback the owner
 * sets, and the owner reports add and delete results back through setAddSuccessful and
 * setDeleteSuccessful. Cruise is different: it sends a text command through a JCP command
 * presenter, and the reply dismisses the loading dialog through myHandler.
 */
package com.evderix.jcoplus.device.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.device.constant.PTZ;
import com.danale.sdk.platform.entity.device.Device;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.evderix.jcoplus.device.adapter.CollectionLocationAdapter;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.zoom.IPtzCtrlPresenter;
import com.evderix.jcoplus.device.zoom.IPtzCtrlView;
import com.evderix.jcoplus.device.zoom.PtzCtrlPreImpl;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.PanCircleView;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both presenter view interfaces so the PTZ presenter and the JCP command presenter can
 * report results straight back to this dialog.
 */
public class PanDialog extends Dialog implements IPtzCtrlView, IJcpCmdView, View.OnClickListener {
    private static final String TAG = "PanDialog";
    private ImageView ivZoomIn;
    private ImageView ivZoomOut;
    private ImageView ivFocusAdd;
    private ImageView ivFocusReduce;
    private ImageView ivPanClose;
    private ImageView ivLocationClose;
    private ImageButton ivPanLeft;
    private ImageButton ivPanRight;
    private ImageButton ivPanUp;
    private ImageButton ivPanDown;
    private ImageView ivCurise;
    private PanCircleView panCircleView;

    private TextView tvFinish;
    private View vVisible;
    private RecyclerView rv;
    private CollectionLocationAdapter locationAdapter;
    private ImageView ivLocationPopupAdd;
    private ImageView ivLocationPopupDelete;

    private LinearLayout llPtzControl;
    private LinearLayout llPspLocation;
    private TextView tvPspLocation;
    private TextView tvPtzControl;
    private LinearLayout linearList;
    /**
     * While true, tapping a preset asks for it to be deleted instead of moving the camera to it.
     * The delete icon sets it, and it is cleared by the finish label or when the list becomes
     * empty.
     */
    private boolean isDeleteState;
    /**
     * Tracks the active tab label so onClick can skip the restyling when the tab that is already
     * shown is tapped again.
     */
    private TextView mCurrSelectTv;

    /**
     * Capability flags set once in a constructor and read only in initView to enable, disable or
     * hide controls.
     */
    private boolean mHasZoom;
    private boolean mHasFocus;
    private boolean mHazPtz;
    private boolean mHazLocation;
    private boolean mHazCruise;
    private Context mContext;
    /**
     * This same list object is handed to the adapter in initView, so later updates clear it and
     * add or remove entries instead of assigning a new list.
     */
    private List<Psp_PspInfo> pspList = new ArrayList<>();
    /**
     * Keeps the id sent with onSetPsp so setAddSuccessful can build the new entry with that same
     * id.
     */
    private int addPspId;//添加时预设的id
    private Device mDevice;
    /**
     * Stays at 1 when the boolean constructor is used, which also leaves mDevice null.
     */
    private int mChannel = 1;
    private IPtzCtrlPresenter ptzCtrlPresenter;
    //巡航状态
    private boolean isCruising;
    private IDeviceJcpCmdPresenter presenter;

    private static final int CMD_CRUISE_SEND = 0x01;
    /**
     * Message code handled by myHandler to dismiss the loading dialog.
     */
    private static final int CMD_CANCEL_LOADING = 0x02;

    private static final int CMD_SHOW_TOAST = 0x01;
    /**
     * Key under which loading creates the loading dialog and cancelLoading looks it up again, so
     * both must use this same value.
     */
    private static final int TOAST_ID = 10001;

    /**
     * Implemented by the owner to carry out device actions. The dialog itself only collects what
     * the user asked for.
     */
    public interface OnDialogCallback {
        void onClose(PanDialog dialog);

        void onPtz(PTZ cmd);

        void onCallPsp(int pspId);

        void onSetPsp(int pspId);

        void onDetelePsp(Psp_PspInfo pspInfo);
    }

    /**
     * The add icon is disabled whenever the list holds this many entries or more. The limit is
     * checked after a load, an add, a delete and a switch to the preset tab.
     */
    private static final int MAX_PSP_NUM = 6;
    private OnDialogCallback callback;
    /**
     * Adapter position of the last preset tapped in delete mode. setDeleteSuccessful removes this
     * index, so only one delete should be pending at a time.
     */
    private int deletePosition;

    /**
     * Zoom, focus and PTZ support come from the device. Preset and cruise support come from the
     * config helper, keyed by device id. The channel is stored before init because initView may
     * request the preset list with it.
     */
    public PanDialog(Context context, Device device, int channel) {
        super(context, R.style.video_dialog_style);
        this.mDevice = device;
        this.mHasZoom = DeviceUtil.deviceSupportZoom(device);
        this.mHasFocus = DeviceUtil.deviceSupportFocus(device);
        this.mHazPtz = DeviceUtil.deviceSupportPTZ(device);
        this.mHazLocation = DeviceConfigHelper.getInstance().getDeviceSupportPreset(device.getDeviceId());
        this.mHazCruise = DeviceConfigHelper.getInstance().getDeviceSupportCruise(device.getDeviceId());
        this.mChannel = channel;
        this.mContext = context;
        init();
    }

    /**
     * Focus support follows hasZoom. No device is stored, and the channel stays at its default of
     * 1.
     */
    public PanDialog(Context context, boolean hasZoom, boolean hasPtz, boolean Psp, boolean curise) {
        super(context, R.style.video_dialog_style);
        this.mHasZoom = hasZoom;
        this.mHasFocus = hasZoom;
        this.mHazPtz = hasPtz;
        this.mHazLocation = Psp;
        this.mHazCruise = curise;
        this.mContext = context;
        init();
    }

    /**
     * The layout is inflated with no parent, so its layout params are passed to setContentView.
     * The window is made transparent, full width and anchored to the bottom. This must run before
     * any view field is used.
     */
    public void init() {

        View contentView = getLayoutInflater().inflate(R.layout.layout_pan_popup, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView, params);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowlp = getWindow().getAttributes();
        windowlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(windowlp);
        initView(contentView);
    }

    private void initView(View view) {
        ivZoomIn = (ImageView) view.findViewById(R.id.iv_zoom_in);
        ivZoomOut = (ImageView) view.findViewById(R.id.iv_zoom_out);
        ivFocusAdd = (ImageView) view.findViewById(R.id.iv_focus_add);
        ivFocusReduce = (ImageView) view.findViewById(R.id.iv_focus_reduce);

        ivPanClose = (ImageView) view.findViewById(R.id.iv_pan_close);
        ivPanLeft = (ImageButton) view.findViewById(R.id.iv_pan_left);
        ivPanRight = (ImageButton) view.findViewById(R.id.iv_pan_right);
        ivPanUp = (ImageButton) view.findViewById(R.id.iv_pan_top);
        ivPanDown = (ImageButton) view.findViewById(R.id.iv_pan_bottom);
        ivCurise = (ImageView) view.findViewById(R.id.iv_curise);
        panCircleView = (PanCircleView) view.findViewById(R.id.panCircleView);
        ivLocationClose = (ImageView) view.findViewById(R.id.iv_location_close);
        tvFinish = (TextView) view.findViewById(R.id.tv_finish);
        vVisible = view.findViewById(R.id.v_visible);

        linearList = (LinearLayout) view.findViewById(R.id.linear_list);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        llPtzControl = (LinearLayout) view.findViewById(R.id.ll_ptz_control);
        ivLocationPopupAdd = (ImageView) view.findViewById(R.id.iv_location_popup_add);
        ivLocationPopupDelete = (ImageView) view.findViewById(R.id.iv_location_popup_delete);

        llPspLocation = (LinearLayout) view.findViewById(R.id.ll_psp_location);
        tvPtzControl = (TextView) view.findViewById(R.id.tv_ptz_control);
        tvPspLocation = (TextView) view.findViewById(R.id.tv_psp_location);
        if (!mHasZoom) {
            this.ivZoomIn.setEnabled(false);
            this.ivZoomOut.setEnabled(false);
        }

        if (!mHasFocus) {
            this.ivFocusAdd.setEnabled(false);
            this.ivFocusReduce.setEnabled(false);
        }

        if (!mHazPtz) {
            this.ivPanUp.setEnabled(false);
            this.ivPanRight.setEnabled(false);
            this.ivPanLeft.setEnabled(false);
            this.ivPanDown.setEnabled(false);
        }

        // An unsupported cruise icon is hidden completely, while other unsupported controls stay
        // visible but disabled.
        if (!mHazCruise) {
            this.ivCurise.setEnabled(false);
            this.ivCurise.setVisibility(View.GONE);
        } else {
            this.ivCurise.setEnabled(true);
            this.ivCurise.setVisibility(View.VISIBLE);
        }

        ivPanClose.setOnClickListener(this);
        ivLocationClose.setOnClickListener(this);
        tvPtzControl.setOnClickListener(this);
        tvPspLocation.setOnClickListener(this);
        ivLocationPopupAdd.setOnClickListener(this);
        ivLocationPopupDelete.setOnClickListener(this);

        // These use a touch listener instead of a click listener, so pressing starts a movement
        // and releasing sends a stop.
        ivZoomIn.setOnTouchListener(mTouchListener);
        ivZoomOut.setOnTouchListener(mTouchListener);
        ivFocusAdd.setOnTouchListener(mTouchListener);
        ivFocusReduce.setOnTouchListener(mTouchListener);
        ivPanLeft.setOnTouchListener(mTouchListener);
        ivPanRight.setOnTouchListener(mTouchListener);
        ivPanUp.setOnTouchListener(mTouchListener);
        ivPanDown.setOnTouchListener(mTouchListener);
        // The two command strings differ only in their -cmd value, which selects start or stop as
        // the inline comments mark.
        this.ivCurise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCruising) {
                    //关闭
                    isCruising = false;
                    ivCurise.setSelected(false);
                    doJcpCruise("pelcod20ctrl -type 3 -cmd 2 -data2 0");//停止
                } else {
                    //开启
                    isCruising = true;
                    ivCurise.setSelected(true);
                    doJcpCruise("pelcod20ctrl -type 3 -cmd 1 -data2 0");//开始
                }
            }
        });
        // The PTZ tab is shown first, and the preset tab stays hidden until its label is tapped.
        tvPtzControl.setTextColor(mContext.getResources().getColor(R.color.font_color));
        tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));
        llPtzControl.setVisibility(View.VISIBLE);
        llPspLocation.setVisibility(View.GONE);
        mCurrSelectTv = tvPtzControl;

        locationAdapter = new CollectionLocationAdapter(mContext, pspList, mDevice);
        // Item change animations run with zero duration, so each notifyDataSetChanged redraws the
        // items at once.
        rv.getItemAnimator().setChangeDuration(0);
        rv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        Fresco.initialize(mContext);
        rv.setAdapter(locationAdapter);
        locationAdapter.setOnItemClickListener(new CollectionLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(int position, Psp_PspInfo data) {
                // In delete mode the entry's is_set flag is cleared at once and its position is
                // saved for setDeleteSuccessful. Otherwise the camera is asked to go to that
                // preset.
                if (isDeleteState) {
                    deletePosition = position;
                    data.setIs_set(false);
                    onDeletePsp(data);
                } else {
                    onCallPsp(data.getPsp_id());
                }
            }
        });
        // This replaces the dialog-wide listener set above, so onClick never sees this icon. The
        // id is the current time in seconds cast to int: for example 1700000000123 ms becomes
        // 1700000000, which is nonzero and so passes onSetPsp's check.
        ivLocationPopupAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPspId = (int) (System.currentTimeMillis() / 1000);
                onSetPsp(addPspId);
            }
        });
        // This also replaces the dialog-wide listener. Delete mode starts only when there is at
        // least one preset, and the delete icon is swapped for the finish label.
        ivLocationPopupDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DataUtil.isEmpty(pspList)) {
                    isDeleteState = true;
                    locationAdapter.setClickDelete(true);
                    locationAdapter.notifyDataSetChanged();
                    ivLocationPopupDelete.setVisibility(View.GONE);
                    tvFinish.setVisibility(View.VISIBLE);
                    if (pspList != null && pspList.size() >= MAX_PSP_NUM) {
                        ivLocationPopupAdd.setEnabled(false);
                    } else {
                        ivLocationPopupAdd.setEnabled(true);
                    }
                }
            }
        });
        // Leaves delete mode without changing the list. The adapter is told to redraw the items in
        // normal mode.
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isDeleteState = false;
                locationAdapter.setClickDelete(false);
                locationAdapter.notifyDataSetChanged();
                ivLocationPopupDelete.setVisibility(View.VISIBLE);
                tvFinish.setVisibility(View.GONE);
            }
        });
        // pspList is still the empty initial list at this point, because the presets load later,
        // so the add icon starts out enabled.
        if (!DataUtil.isEmpty(pspList) && pspList.size() >= MAX_PSP_NUM) {
            ivLocationPopupAdd.setEnabled(false);
        } else {
            ivLocationPopupAdd.setEnabled(true);
        }
        // Without preset support the tab is greyed out and no PTZ presenter is created. Otherwise
        // isActivityDestroyed is reset so loading can show, and getPspList receives the result.
        if (!mHazLocation) {
            tvPspLocation.setEnabled(false);
            tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.hint_gray));
        } else {
            isActivityDestroyed = false;
            ptzCtrlPresenter = new PtzCtrlPreImpl(this);
            loading(true);
            ptzCtrlPresenter.getPspList(mDevice, mChannel);
        }
    }

    /**
     * ACTION_DOWN picks the command by comparing the touched view against each button. ACTION_UP
     * always sends STOP, whichever button was released. Returning true for every event is what
     * makes the view keep sending events up to ACTION_UP.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    if (v == ivPanLeft) {
                        doPtz(PTZ.MOVE_LEFT);
                    } else if (v == ivPanRight) {
                        doPtz(PTZ.MOVE_RIGHT);
                    } else if (v == ivPanUp) {
                        doPtz(PTZ.MOVE_UP);
                    } else if (v == ivPanDown) {
                        doPtz(PTZ.MOVE_DOWN);
                    } else if (v == ivZoomIn) {
                        doPtz(PTZ.ZOOM_IN);
                    } else if (v == ivZoomOut) {
                        doPtz(PTZ.ZOOM_OUT);
                    } else if (v == ivFocusAdd) {
                        doPtz(PTZ.FOCUS_ON);
                    } else if (v == ivFocusReduce) {
                        doPtz(PTZ.FOCUS_OUT);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    v.setPressed(false);
                    doPtz(PTZ.STOP);
                    break;
            }
            return true;
        }
    };

    /**
     * Called by the owner with the delete result. On success the saved position is removed and the
     * add icon is enabled again below the limit. Removing the last preset also leaves delete mode.
     * On failure nothing changes here, but the entry keeps the is_set value of false set when it
     * was tapped.
     */
    public void setDeleteSuccessful(boolean isDelete) {
        if (isDelete) {
            if (pspList != null) {
                pspList.remove(deletePosition);
                if (pspList.size() < MAX_PSP_NUM) {
                    ivLocationPopupAdd.setEnabled(true);
                }
                if (pspList.size() == 0 && isDeleteState) {
                    isDeleteState = false;
                    locationAdapter.setClickDelete(false);
                    ivLocationPopupDelete.setVisibility(View.VISIBLE);
                    tvFinish.setVisibility(View.GONE);
                }
            }
            locationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called by the owner with the add result. On success an entry is built from addPspId and the
     * given name and appended. For example, going from 5 entries to 6 disables the add icon.
     */
    public void setAddSuccessful(boolean isSuccess, String names) {
        if (isSuccess) {
            Psp_PspInfo psp = new Psp_PspInfo();
            psp.setIs_set(true);
            psp.setPsp_id(addPspId);
            psp.setPsp_name(names);
            psp.setPsp_default(true);
            pspList.add(psp);
            locationAdapter.notifyDataSetChanged();
            if (pspList != null && pspList.size() >= MAX_PSP_NUM) {
                ivLocationPopupAdd.setEnabled(false);
            }
        }
    }

    /**
     * Returns this so it can be chained after create.
     */
    public PanDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Both factories only add setCancelable(true) to the matching constructor.
     */
    public static PanDialog create(Context context, Device device, int channel) {
        PanDialog dialog = new PanDialog(context, device, channel);
        dialog.setCancelable(true);
        return dialog;
    }

    public static PanDialog create(Context context, boolean hasZoom, boolean hasPtz, boolean Psp, boolean curise) {
        PanDialog dialog = new PanDialog(context, hasZoom, hasPtz, Psp, curise);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Handles the two tab labels and both close icons. A close click is passed to the callback and
     * does not dismiss the dialog here. Switching to the preset tab checks the add limit again.
     */
    @Override
    public void onClick(View v) {
        if (v == tvPtzControl) {
            if (mCurrSelectTv != tvPtzControl) {
                mCurrSelectTv = tvPtzControl;
                tvPtzControl.setTextColor(mContext.getResources().getColor(R.color.font_color));
                tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));

                llPtzControl.setVisibility(View.VISIBLE);
                llPspLocation.setVisibility(View.GONE);
            }
        } else if (v == tvPspLocation) {
            if (mCurrSelectTv != tvPspLocation) {
                mCurrSelectTv = tvPspLocation;
                tvPtzControl.setTextColor(mContext.getResources().getColor(R.color.font_color_gray));
                tvPspLocation.setTextColor(mContext.getResources().getColor(R.color.font_color));
                llPtzControl.setVisibility(View.GONE);
                llPspLocation.setVisibility(View.VISIBLE);
                if (!DataUtil.isEmpty(pspList) && pspList.size() >= MAX_PSP_NUM) {
                    ivLocationPopupAdd.setEnabled(false);
                } else {
                    ivLocationPopupAdd.setEnabled(true);
                }
            }
        } else if (v == ivPanClose) {
            if (callback != null) {
                callback.onClose(this);
            }
        } else if (v == ivLocationClose) {
            if (callback != null) {
                callback.onClose(this);
            }
        }
    }

    /**
     * Commands are dropped silently while no callback is set.
     */
    private void doPtz(PTZ cmd) {
        if (cmd == null || callback == null) {
            return;
        }
        callback.onPtz(cmd);
    }

    /**
     * An id of 0 is treated as no preset, so nothing is sent for it.
     */
    private void onCallPsp(int pspId) {
        if (pspId == 0 || callback == null) {
            return;
        }
        callback.onCallPsp(pspId);
    }

    private void onSetPsp(int pspId) {
        if (pspId == 0 || callback == null) {
            return;
        }
        callback.onSetPsp(pspId);
    }

    /**
     * Unlike call and set, this passes the whole entry on without checking its id.
     */
    private void onDeletePsp(Psp_PspInfo pspInfo) {
        if (callback == null) {
            return;
        }
        callback.onDetelePsp(pspInfo);
    }

    /**
     * PTZ results need no change to this dialog, so these callbacks are empty.
     */
    @Override
    public void ptzCtrlSuccess() {

    }

    @Override
    public void ptzCtrlFail(Throwable throwable) {

    }

    /**
     * The existing list is cleared and refilled rather than replaced, so it stays the same object
     * that was handed to the adapter, which is then told to redraw. Null entries and entries with
     * id 0 are dropped, matching the zero checks in onCallPsp and onSetPsp.
     */
    @Override
    public void getPspList(List<Psp_PspInfo> pspInfoList) {
        // The loading dialog shown in initView is dismissed first, even when the result is empty.
        cancelLoading();
        // Null ids are skipped because getPsp_id returns an int. Entries with id 0 are dropped to
        // match the zero checks in onCallPsp and onSetPsp.
        if (pspList == null) {
            pspList = new ArrayList<>();
        } else {
            pspList.clear();
        }
        if (!(DataUtil.isEmpty(pspInfoList))) {
            for (Psp_PspInfo psp : pspInfoList) {
                if (psp == null || psp.getPsp_id() == 0) {
                    continue;
                }
                pspList.add(psp);
            }
        }
        locationAdapter.notifyDataSetChanged();
        // For example, if 7 valid entries arrive, all 7 are kept and the add icon is disabled.
        if (pspList.size() >= MAX_PSP_NUM) {
            ivLocationPopupAdd.setEnabled(false);
        } else {
            ivLocationPopupAdd.setEnabled(true);
        }
    }

    /**
     * Finds the loading dialog by TOAST_ID and dismisses it only if it is showing. Any exception
     * is caught and ignored, so a failed dismissal never reaches the caller.
     */
    protected void cancelLoading() {
        try {
            if (!isActivityDestroyed) {
                LoadingDialog d = LoadingDialog.getDialog(TOAST_ID);
                if (d != null && d.isShowing()) {
                    d.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void doPsp(Throwable throwable) {

    }

    protected void loading(boolean cancelable) {
        loading(cancelable, null);
    }

    /**
     * Both flags stop loading from showing a dialog. initView sets isActivityDestroyed to false
     * before it first calls loading.
     */
    protected volatile boolean isActivityPaused;
    private volatile boolean isActivityDestroyed;

    /**
     * The loading dialog is created under TOAST_ID so cancelLoading can find it later. A null
     * message is passed on as it is.
     */
    private void loading(boolean cancelable, String message) {
        if (!this.isActivityPaused && !this.isActivityDestroyed) {
            LoadingDialog dialog = LoadingDialog.createDefault(mContext, TOAST_ID);
            dialog.setMessage(message);
            dialog.setCancelable(cancelable);
            dialog.show();
        }
    }

    /**
     * Shows the loading dialog, then creates the JCP presenter with the device id on the first
     * cruise toggle and registers its callback only once. mDevice must be non-null here. The
     * command goes out on mChannel with type 1.
     */
    private void doJcpCruise(String cmd) {
        loading(true);
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDevice.getDeviceId(), this);
            presenter.addCallback();
        }
        //支持巡航电机
        presenter.sendJcpCMD(mChannel, 1, cmd);
    }

    @Override
    public void onGetJCPInfo(String deviceId, int type, String data) {

    }

    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean status) {
        // Both outcomes post CMD_CANCEL_LOADING, so the loading dialog is dismissed either way, on
        // myHandler's thread.
        if (status) {
            myHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        } else {
            myHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        }
    }


    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that
     * constructs the dialog.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_CANCEL_LOADING:
                    //取消进度条
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    //显示Toast
                    ToastUtil.show((String) msg.obj);
                    break;
            }
        }
    };
}
