/*
 * Lists saved snapshots and recordings and lets the user open or delete them. Each onResume scans
 * the folders for the current login through ImageScan and rebuilds mRows, a flat list of header
 * strings and ImageBean rows. FileAdapter picks the row layout by each element's class. The
 * adapter reads mRows, mSelected and isEditMode directly from the activity, so every change to
 * them is followed by notifyDataSetChanged. A deletion removes the files through FileUtil and then
 * rescans.
 */
package com.evderix.jcoplus.localfile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.utils.LocalConstants;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localfile.bean.ImageBean;
import com.evderix.jcoplus.localfile.bean.ImageScan;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.qkview.app.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The snapshots and recordings saved on this phone, one group per type (pictures, then videos),
 * each newest first. IMAGE_TYPE (an ImageType) chooses which groups show. A tap opens a picture
 * in PictureInfoActivity or plays a recording in LocalRecordActivity; in edit mode taps select
 * files, and the selected files are deleted from the phone.
 */
public class LocalFileListActivity extends BaseActivity {

    /**
     * Returned by getItemViewType: headers for String rows, files for ImageBean rows.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FILE = 1;

    private TitleBarRelativeLayout tlTitle;
    private RecyclerView rvFiles;
    private TextView tvEmpty;
    private View llDelete;
    private Button btnDelete;

    private ImageType mImageType;
    /**
     * Reused for every load; its lists are read after each scan().
     */
    private ImageScan mScan = new ImageScan();
    /** Group titles (String) and files (ImageBean) in display order. */
    private List<Object> mRows = new ArrayList<>();
    /**
     * Files ticked in edit mode. Membership relies on ImageBean's equals and hashCode.
     */
    private Set<ImageBean> mSelected = new HashSet<>();
    private boolean isEditMode;
    private FileAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_file_list);
        // A missing extra yields null, which falls back to BOTH.
        mImageType = (ImageType) getIntent().getSerializableExtra("IMAGE_TYPE");
        if (mImageType == null) {
            mImageType = ImageType.BOTH;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Files may have changed while another screen was in front.
        loadFiles();
    }

    private void initViews() {
        tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        rvFiles = (RecyclerView) findViewById(R.id.rv_local_file);
        tvEmpty = (TextView) findViewById(R.id.tv_local_file_empty);
        llDelete = findViewById(R.id.ll_local_file_delete);
        btnDelete = (Button) findViewById(R.id.btn_local_file_delete);

        // IMAGE_TYPE_PICTURE and IMAGE_TYPE_VIDEO get their own titles; BOTH gets the general
        // title.
        if (mImageType == ImageType.IMAGE_TYPE_PICTURE) {
            tlTitle.setTitle(R.string.localfile_pictures);
        } else if (mImageType == ImageType.IMAGE_TYPE_VIDEO) {
            tlTitle.setTitle(R.string.localfile_videos);
        } else {
            tlTitle.setTitle(R.string.localfile_title);
        }
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LocalFileListActivity.this);
            }
        });
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right title button toggles edit mode; each switch clears the selection.
                setEditMode(!isEditMode);
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });

        // The adapter is created before the first loadFiles in onResume.
        mAdapter = new FileAdapter();
        rvFiles.setLayoutManager(new LinearLayoutManager(this));
        rvFiles.setAdapter(mAdapter);
    }

    /**
     * Local login keeps its files in the local-connect folders; an account keeps them in its own
     * Snapshot and Video folders.
     */
    private Map<ImageType, String> getFolderPaths() {
        // Built on every load, so a change of login or account takes effect on the next resume.
        Map<ImageType, String> paths = new HashMap<>();
        if (JcoApplication.get().isLocalLogin()) {
            paths.put(ImageType.IMAGE_TYPE_PICTURE, LocalFileUtils.getSnapshotPath());
            paths.put(ImageType.IMAGE_TYPE_VIDEO, LocalFileUtils.getRecordPath());
        } else {
            String account = JcoApplication.get().getUserName();
            paths.put(ImageType.IMAGE_TYPE_PICTURE, FileUtil.getSnapshotDir(account).getAbsolutePath());
            paths.put(ImageType.IMAGE_TYPE_VIDEO, FileUtil.getRecordDir(account).getAbsolutePath());
        }
        return paths;
    }

    private void loadFiles() {
        // The scan must finish before the rows are rebuilt and the selection is pruned.
        mScan.setFloderPaths(getFolderPaths());
        mScan.setImageType(mImageType);
        mScan.scan(this);

        mRows.clear();
        // Pictures always come before videos. An empty group adds neither a header nor rows.
        addGroup(getString(R.string.localfile_pictures), mScan.getPictureList());
        addGroup(getString(R.string.localfile_videos), mScan.getVideoList());
        // A selected file that is gone no longer counts.
        mSelected.retainAll(mScan.getAllList());

        // Emptiness is judged from the scan, not from mRows.
        boolean empty = mScan.getAllList().isEmpty();
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvFiles.setVisibility(empty ? View.GONE : View.VISIBLE);
        // With nothing left, edit mode ends and the title button hides, so the delete bar cannot
        // stay open over an empty list.
        if (empty) {
            setEditMode(false);
        }
        tlTitle.setRightVisibility(empty ? View.GONE : View.VISIBLE);
        updateEditViews();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Three pictures add the header "<title> (3)" followed by those three beans.
     */
    private void addGroup(String title, List<ImageBean> files) {
        if (!files.isEmpty()) {
            mRows.add(title + " (" + files.size() + ")");
            mRows.addAll(files);
        }
    }

    private void setEditMode(boolean editMode) {
        isEditMode = editMode;
        // Turning edit mode on or off drops any selection.
        mSelected.clear();
        updateEditViews();
        mAdapter.notifyDataSetChanged();
    }

    private void updateEditViews() {
        tlTitle.setRightText(isEditMode ? R.string.localfile_cancel : R.string.localfile_edit);
        llDelete.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        // At zero selected the button is disabled but still shows the count of 0.
        btnDelete.setEnabled(!mSelected.isEmpty());
        btnDelete.setText(getString(R.string.localfile_delete_count, mSelected.size()));
    }

    private void onFileClick(ImageBean bean) {
        if (isEditMode) {
            // remove() returns false when the bean was not selected, and then it is added, so each
            // tap toggles it.
            if (!mSelected.remove(bean)) {
                mSelected.add(bean);
            }
            updateEditViews();
            mAdapter.notifyDataSetChanged();
        } else if (bean.imageType == ImageType.IMAGE_TYPE_VIDEO) {
            Intent intent = new Intent(this, LocalRecordActivity.class);
            // Passes only the file path; LocalRecordActivity checks that the file exists.
            intent.putExtra("record_path", bean.filePath);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PictureInfoActivity.class);
            intent.putExtra("SELECT_OBJ", bean);
            // The pictures are copied into an ArrayList, which is Serializable.
            // PictureInfoActivity reads both extras with getSerializableExtra.
            intent.putExtra("PIC_OBJ_LIST", new ArrayList<>(mScan.getPictureList()));
            startActivity(intent);
        }
    }

    private void confirmDelete() {
        // Guards against a click while nothing is selected.
        if (mSelected.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.localfile_delete_confirm, mSelected.size()))
                .setNegativeButton(R.string.localfile_cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSelected();
                    }
                })
                .show();
    }

    /**
     * Deletes the selected files and, for a recording, its cover picture.
     */
    private void deleteSelected() {
        // A recording's cover picture lives at a path derived from the recording by
        // getVideoThumbPath, so it is deleted alongside.
        for (ImageBean bean : mSelected) {
            FileUtil.deleteFile(bean.filePath);
            if (bean.imageType == ImageType.IMAGE_TYPE_VIDEO) {
                FileUtil.deleteFile(getVideoThumbPath(bean));
            }
        }
        // Runs after the loop because setEditMode clears mSelected. loadFiles then rescans, so the
        // deleted rows disappear.
        setEditMode(false);
        loadFiles();
    }

    /**
     * Picks the thumbnail path by login mode, matching the folders chosen in getFolderPaths.
     */
    private String getVideoThumbPath(ImageBean bean) {
        if (JcoApplication.get().isLocalLogin()) {
            return LocalFileUtils.getRecordThumbPathFromRecord(bean.filePath);
        }
        return FileUtil.getRecordFileThumbPath(JcoApplication.get().getUserName(), bean.filePath,
                LocalConstants.IMAGE_TYPE_MP4);
    }

    /**
     * Null or missing files return null, and the caller then shows the default drawable.
     */
    private static Bitmap decodeThumb(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height: 1920 × 1080 becomes 480 × 270, one
        // sixteenth of the pixels.
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, options);
    }

    private class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        public int getItemViewType(int position) {
            // Only ImageBean rows are files; the header strings are everything else.
            return mRows.get(position) instanceof ImageBean ? VIEW_TYPE_FILE : VIEW_TYPE_HEADER;
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == VIEW_TYPE_HEADER) {
                return new HeaderHolder(inflater.inflate(R.layout.item_local_file_header, parent, false));
            }
            return new FileHolder(inflater.inflate(R.layout.item_local_file, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = mRows.get(position);
            if (holder instanceof HeaderHolder) {
                ((HeaderHolder) holder).tvGroup.setText((String) row);
                return;
            }
            final ImageBean bean = (ImageBean) row;
            FileHolder fileHolder = (FileHolder) holder;
            fileHolder.tvName.setText(bean.fileName);
            // bean.time is read as milliseconds since the epoch.
            fileHolder.tvTime.setText(mTimeFormat.format(new Date(bean.time)));
            boolean isVideo = bean.imageType == ImageType.IMAGE_TYPE_VIDEO;
            fileHolder.ivPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
            // Recordings show their cover picture; pictures show a scaled-down copy of themselves.
            Bitmap thumb = decodeThumb(isVideo ? getVideoThumbPath(bean) : bean.filePath);
            if (thumb != null) {
                fileHolder.ivThumb.setImageBitmap(thumb);
            } else {
                fileHolder.ivThumb.setImageResource(R.drawable.localfile_thumb_default);
            }
            fileHolder.cbSelect.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            // The checkbox only reflects mSelected. Taps on the row, not on the box, change the
            // selection.
            fileHolder.cbSelect.setChecked(mSelected.contains(bean));
            // A new listener is set on each bind so that a recycled holder acts on the bean now
            // shown.
            fileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFileClick(bean);
                }
            });
        }
    }

    /**
     * Caches the header's text view so binding skips the lookup.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView tvGroup;

        HeaderHolder(View itemView) {
            super(itemView);
            tvGroup = (TextView) itemView.findViewById(R.id.tv_local_file_group);
        }
    }

    /**
     * Caches the row's views so binding skips the lookups.
     */
    private static class FileHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        ImageView ivPlay;
        TextView tvName;
        TextView tvTime;
        CheckBox cbSelect;

        FileHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_local_file_thumb);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_local_file_play);
            tvName = (TextView) itemView.findViewById(R.id.tv_local_file_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_local_file_time);
            cbSelect = (CheckBox) itemView.findViewById(R.id.cb_local_file_select);
        }
    }
}
