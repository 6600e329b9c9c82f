/*
 * Lists country codes and returns the one the user taps. onCreate reads SELECT_COUNTRY_ACTION
 * (default 1) to request either the login or the register list from the presenter. The presenter
 * answers through showLoginCountryCodeList or showRegCountryCodeList, which append to
 * countryCodeList and attach or refresh the adapter over that same list. Tapping a row sets
 * RESULT_OK with a COUNTRYCODE extra and finishes; the title-bar back button removes the screen
 * without a result.
 */
package com.evderix.jcoplus.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.danale.sdk.platform.result.v5.client.GetLoginPhoneCodesResult;
import com.danale.sdk.platform.result.v5.client.GetRegPhoneCodesResult;
import com.evderix.jcoplus.account.presenter.impl.SelectCountryPresenterImpl;
import com.evderix.jcoplus.account.view.ISelectCountryView;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择国家
 */
public class SelectCountryActivity extends BaseActivity implements ISelectCountryView {

    @BindView(R.id.list)
    ListView listview;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout trlTitle;

    private SelectCountryPresenterImpl selectCountryPresenter;
    /**
     * The adapter gets this same list object, so entries appended later show after
     * notifyDataSetChanged.
     */
    private ArrayList<CountryCode> countryCodeList = new ArrayList<>();
    /**
     * Replaced by the caller's COUNTRYCODE extra in initViews (null when that extra is absent) and
     * by the tapped entry.
     */
    private CountryCode selectCountry = new CountryCode();
    private CountryCodeAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_country);
        selectCountryPresenter = new SelectCountryPresenterImpl(this);
        ButterKnife.bind(this);
        // Values 1 and 2 pick the login list; RegisterActivity passes 3 and gets the register
        // list.
        int action = getIntent().getIntExtra("SELECT_COUNTRY_ACTION", 1);
        // 1 and 2 use the login country list, others the register list
        if (action == 1 || action == 2) {
            selectCountryPresenter.getLoginCountryCodeList();
        } else {
            selectCountryPresenter.getRegCountryCodeList();
        }
        // Hidden again in whichever list callback arrives.
        loading();
        initViews();
    }

    private void initViews() {
        selectCountry = (CountryCode) getIntent().getSerializableExtra("COUNTRYCODE");
        trlTitle.setTitle(R.string.countrycode);
        trlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(SelectCountryActivity.this);
            }
        });
    }

    @Override
    public void showRegCountryCodeList(GetRegPhoneCodesResult countryCodeResult) {
        cancelLoading();
        List<CountryCode> countryCodes = countryCodeResult.getCountryCodes();
        // Entries are added to any already in the list rather than replacing them.
        countryCodeList.addAll(countryCodes);
        // The first result creates and attaches the adapter; later results only refresh it.
        if (adapter == null) {
            adapter = new CountryCodeAdapter(this, countryCodeList);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoginCountryCodeList(GetLoginPhoneCodesResult countryCodeResult) {
        cancelLoading();
        List<CountryCode> countryCodes = countryCodeResult.getCountryCodes();
        countryCodeList.addAll(countryCodes);
        if (adapter == null) {
            adapter = new CountryCodeAdapter(this, countryCodeList);
            listview.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class CountryCodeAdapter extends BaseAdapter {

        Activity context;
        private List<CountryCode> data;

        public CountryCodeAdapter(Activity context, List<CountryCode> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns Integer 0 when there is no list, otherwise the entry at that position.
            return data == null ? Integer.valueOf(0) : (Serializable) data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new row view is inflated only when none is recycled; its ViewHolder rides in the
            // tag so later binds skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_counrtylist_select, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setData(holder, position);
            return convertView;
        }

        private void setData(final ViewHolder holder, final int position) {
            // Row text is the region name, a space, then the phone code in parentheses.
            holder.tvCountry.setText(data.get(position).getRegionName() + " (" + data.get(position).getPhoneCode() + ")");

            // The listener is set again on every bind, so a recycled row always answers for its
            // current position.
            holder.selectCountryRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the check mark on the tapped row just before the screen closes.
                    holder.imgSelect.setVisibility(View.VISIBLE);
                    selectCountry = countryCodeList.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("COUNTRYCODE", countryCodeList.get(position));
                    // The caller started this screen for a result and reads the entry back under
                    // COUNTRYCODE.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Holds one row's four child views; imgCountryFlag is looked up but setData never fills it.
     */
    class ViewHolder {
        ImageView imgCountryFlag;
        TextView tvCountry;
        ImageView imgSelect;
        RelativeLayout selectCountryRl;

        public ViewHolder(View convertView) {
            selectCountryRl = (RelativeLayout) convertView.findViewById(R.id.select_country_layout);
            imgCountryFlag = (ImageView) convertView.findViewById(R.id.img_flag_select_country);
            tvCountry = (TextView) convertView.findViewById(R.id.tv_country_select_country);
            imgSelect = (ImageView) convertView.findViewById(R.id.img_selected_country);
        }
    }

}
