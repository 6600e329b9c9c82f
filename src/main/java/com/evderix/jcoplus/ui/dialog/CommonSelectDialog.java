/*
 * Shows a bottom-anchored, full-width dialog with a title, a close icon and a list of strings,
 * with a check on the entry at currIndex. The constructor stores its arguments before initView
 * runs. initView sets the title, wires the close icon to dismiss, attaches CommonSelectAdapter and
 * scrolls the list to the current entry. A row tap reports its 0-based index through onItemSelect
 * without dismissing or moving the check, so the caller decides what follows.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qkview.app.R;

import java.util.List;

public class CommonSelectDialog extends Dialog {

    private CommonSelectAdapter adapter;

    private ListView mListView;

    private OnDialogCallback callback;

    /**
     * Held by reference, not copied; null gives an empty list.
     */
    private List<String> mListData;

    /**
     * 0-based, unlike the 1-based channel in ChannelSelectDialog; -1 or any index past the end
     * checks no row and skips the scroll.
     */
    private int mCurrIndex = 0;

    private Context mContext;

    private String strTitle;

    private TextView mTitle;

    private ImageView ivClose;

    public CommonSelectDialog(Context context, List<String> listData, String title, int currIndex) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        this.mListData = listData;
        this.mCurrIndex = currIndex;
        this.strTitle = title;
        View view = getLayoutInflater().inflate(R.layout.layout_common_select_popup, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wmlp);

        initView(view);

    }

    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.common_select_title);
        mTitle.setText(strTitle);

        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mListView = (ListView) view.findViewById(R.id.common_select_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (callback != null) {
                    // The index is the row position, so tapping the third entry reports 2.
                    callback.onItemSelect(CommonSelectDialog.this, position);
                }
            }
        });
        adapter = new CommonSelectAdapter();
        mListView.setAdapter(adapter);
        // Has to follow setAdapter, because scrollToIndex bounds the index by the adapter's count.
        scrollToIndex();
    }

    private void scrollToIndex() {
        // With five entries only indices 0 to 4 pass; setSelection then scrolls the list so that
        // entry is shown.
        if (mCurrIndex >= 0 && mCurrIndex < adapter.getCount()) {
            mListView.setSelection(mCurrIndex);
        }
    }

    public CommonSelectDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;

        return this;
    }

    public static CommonSelectDialog create(Context context, List<String> listData, String title, int currIndex) {
        return new CommonSelectDialog(context, listData, title, currIndex);
    }

    class ViewHolder {
        TextView tvChannel;
        ImageView ivCheck;
        public ViewHolder(View convertView) {
            tvChannel = (TextView) convertView.findViewById(R.id.item_common_select_text);
            ivCheck = (ImageView) convertView.findViewById(R.id.item_common_select_check);
        }
    }

    public class CommonSelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so getView and setData are never asked for a row.
            return mListData == null ? 0 : mListData.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when there is none to recycle, with the holder stored in the
            // view's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_common_select, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setData(holder, position);
            return convertView;
        }

        private void setData(ViewHolder holder, int position) {
            // Reads the caller's list at draw time, so that list must still hold at least getCount
            // entries when the list view draws.
            holder.tvChannel.setText(mListData.get(position));
            // Recycled rows must have the check reset, so every row not at mCurrIndex gets
            // INVISIBLE.
            if (position == mCurrIndex) {
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.ivCheck.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnDialogCallback {
        void onItemSelect(CommonSelectDialog dialog, int index);
    }
}
