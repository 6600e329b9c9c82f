/*
 * Displays a RecyclerView list of Psp_PspInfo entries for one device, with each row showing the
 * entry's name and a picture. onBindViewHolder builds a PNG path from the entry id inside the
 * capture directory that FileUtil returns for the current user and device. It shows that file if
 * it exists and a fixed resource image if it does not. setClickDelete toggles the delete icon on
 * every row, and row taps go to the listener set with setOnItemClickListener.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.platform.entity.device.Device;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.FileUtil;
import com.qkview.app.R;

import java.io.File;
import java.util.List;

public class CollectionLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Psp_PspInfo> datas;
    private Device device;
    private Context context;
    /**
     * Image path built by the most recent bind; it is shared by all rows and rebuilt inside each
     * onBindViewHolder call before it is checked.
     */
    private String path;


    /**
     * Only stores the flag, and rows read it when they are next bound, so the caller must refresh
     * the adapter for delete icons to appear or disappear.
     */
    public void setClickDelete(boolean clickDelete) {
        this.clickDelete = clickDelete;
    }

    private boolean clickDelete;


    /**
     * The list is kept by reference, so later changes to it show up in rows once the adapter is
     * refreshed.
     */
    public CollectionLocationAdapter(Context context, List<Psp_PspInfo> datas, Device device) {
        this.context = context;
        this.datas = datas;
        this.device = device;
    }


    public interface OnDeleteClickListener {
        void onDeleteClickListener(int position, Psp_PspInfo pspInfo);
    }

    private OnDeleteClickListener onDeleteClickListener;

    public interface OnItemClickListener {
        void onItemClickListener(int position, Psp_PspInfo pspInfo);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.adapter_collection_item, parent, false);
        return new MyViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        // onCreateViewHolder only ever returns MyViewHolder, so this cast holds for every row.
        MyViewHolder holder = (MyViewHolder) h;
        holder.tvDescribe.setText(datas.get(position).getPsp_name());
        File file = FileUtil.getDevicePspCaptureDir(JcoApplication.get().getUserName(), device.getDeviceId());
        if (file != null) {
            // For example, an entry with id 7 maps to <capture dir>/7.png.
            path=file.getAbsolutePath()+File.separator+datas.get(position).getPsp_id()+".png";
        }
        /**有本地截图时使用本地截图，否则使用默认图片*/
        if (fileIsExists(path)) {
            Uri uri = Uri.parse("file://" + path);
            holder.ivImg.setImageURI(uri);
        } else {
            Uri uri = Uri.parse("res://com.qkview.app/2130837715");
            holder.ivImg.setImageURI(uri);
        }
        /**if true 删除按钮显示*/
        if (clickDelete) {
            holder.deleteImageView.setVisibility(View.VISIBLE);
        } else {
            holder.deleteImageView.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener receives the position captured when this row was bound,
                    // together with the entry at that index.
                    onItemClickListener.onItemClickListener(position, datas.get(position));
                }
            }
        });
    }

    public boolean fileIsExists(String strFile) {
        try {
            // A null path makes the File constructor throw NullPointerException, which the catch
            // turns into false, so the row falls back to the default image.
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView ivImg;
        public TextView tvDescribe;
        public ImageView deleteImageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            ivImg = (SimpleDraweeView) itemView.findViewById(R.id.iv_img);
            tvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            deleteImageView = (ImageView) itemView.findViewById(R.id.delete_image_view);

        }
    }

}
