/*
 * Drop-down adapter for a ClearEditText that lists previously used account names, each row with a
 * delete button. mList is what the rows show. ArrayFilter takes a snapshot into mUnfilteredData
 * the first time it runs, then replaces mList with the names that start with the typed prefix.
 * Deleting a row removes the name from mList, the snapshot and the comma-joined history in
 * SharedPreferencesUtil. If the deleted name was the last login, its stored name and password are
 * blanked, and the drop-down closes once no rows remain.
 */
package com.evderix.jcoplus.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class LoginAccountAdapter extends ArrayAdapter<String> implements
        Filterable {

    /**
     * Holds the rows currently shown; getCount, getItem and getView read this list, and
     * publishResults swaps it for each filter result.
     */
    private List<String> mList;
    private Context context;
    private ClearEditText clearEditText;
    /**
     * Null until the first filtering pass, then a copy of mList taken at that moment; every later
     * filter searches this copy.
     */
    private ArrayList<String> mUnfilteredData;
    public ArrayFilter mFilter;


    public LoginAccountAdapter(Context context, ClearEditText clearEditText, int resource,
                               List<String> list) {
        super(context, resource, list);
        this.context = context;
        mList = list;
        this.clearEditText = clearEditText;
    }

    /**
     * Passes resource 0 because getView inflates its own row layout. The filter is created eagerly
     * here, while the four-argument constructor leaves it to getFilter.
     */
    public LoginAccountAdapter(Context context, ClearEditText clearEditText, List<String> list) {
        this(context, clearEditText, 0, list);
        this.mList = list;
        this.context = context;
        mFilter = getFilter();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // Each new row stores its ViewHolder as the tag, so recycled rows skip the findViewById
        // lookups.
        if (v == null) {
            v = View.inflate(context, R.layout.login_account_adapter, null);
            holder = new ViewHolder();
            holder.mAcc = (TextView) v.findViewById(R.id.account_name);
            holder.mDelete = (Button) v.findViewById(R.id.account_delete);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final String userName = mList.get(position);


        if (userName != null) {
            holder.mAcc.setText(userName);
            holder.mDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The name is dropped from the adapter, mList and the filter snapshot so the
                    // visible rows update and later filters do not bring it back.
                    remove(userName);
                    mList.remove(userName);
                    // After an empty-prefix filter, mList is the snapshot object itself, so the
                    // identity check stops a second removal from the same list.
                    if (mUnfilteredData != null && mUnfilteredData != mList) {
                        mUnfilteredData.remove(userName);
                    }
                    String strHistory = SharedPreferencesUtil.getHistoryAccountName();
                    // History is one comma-joined string. The rest of the clean-up, including the
                    // last-login reset and closing the drop-down, runs only when that string is
                    // non-empty.
                    if (!TextUtils.isEmpty(strHistory)) {
                        List<String> listHistory = new ArrayList<>(
                                Arrays.asList(strHistory.split(",")));
                        Iterator<String> it = listHistory.iterator();
                        while (it.hasNext()) {
                            String accountName = it.next();
                            // Only the first matching entry is removed, so a duplicate name would
                            // remain.
                            if (accountName.equals(userName)) {
                                it.remove();
                                break;
                            }
                        }
                        // The list is joined again with commas. For example, "a,b,c" without "b"
                        // becomes "a,c", and removing the only name leaves "".
                        strHistory = "";
                        if (!DataUtil.isEmpty(listHistory)) {
                            int len = listHistory.size();
                            for (int i = 0; i < len; i++) {
                                strHistory += listHistory.get(i);
                                if (i < len - 1) {
                                    strHistory += ",";
                                }
                            }
                        }

                        String strLastLoginName = SharedPreferencesUtil
                                .getLastLoginAccountName();
                        // The last-login name and its password are blanked so that
                        // WelcomeActivity's auto-login check, which needs both non-empty, no
                        // longer uses the deleted account.
                        if (strLastLoginName.equals(userName)) {
                            SharedPreferencesUtil.setLastLoginAccountName("");
                            SharedPreferencesUtil.setAccountPwd(userName, "");
                        }
                        SharedPreferencesUtil.setHistoryAccountName(strHistory);
                        // The list closes only when no rows remain and the field is on screen.
                        if (getCount() <= 0 && clearEditText.isShown()) {
                            clearEditText.dismissDropDown();
                        }
                    }
                }
            });
        }
        return v;
    }


    class ViewHolder {
        public TextView mAcc;
        public Button mDelete;
    }

    @Override
    public ArrayFilter getFilter() {
        // Created once and then shared, so every caller works against the same snapshot state.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    class ArrayFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The snapshot is taken only once, so names added to mList later do not reach the
            // filter; deletions are mirrored by the row's click handler.
            if (mUnfilteredData == null) {
                mUnfilteredData = new ArrayList<>(mList);
            }

            // An empty prefix returns the snapshot object itself rather than a copy, which makes
            // mList and mUnfilteredData the same list after publishing.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString();
                ArrayList<String> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();
                ArrayList<String> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    String accountName = unfilteredValues.get(i);
                    // Matching is a case-sensitive prefix test, so "ab" matches "abc" but not
                    // "Abc"; null entries are skipped.
                    if (accountName != null && accountName.startsWith(prefixString)) {
                        newValues.add(accountName);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // A result with at least one match refreshes the rows; an empty result invalidates the
            // data set instead.
            mList = (List<String>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

}
