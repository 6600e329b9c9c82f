/*
 * Loads the list of country phone codes from a JSON file in the app assets, at most once per
 * process, through a lazily created singleton. getCountryCodeList runs init on its first call.
 * init reads the whole file as text with readConfig, parses its "body" array and builds one
 * CountryCode per element. isParsed is set once an attempt finishes, even one that produced no
 * list, so a missing or broken file is not read again and callers keep getting null.
 */
package com.evderix.jcoplus.account.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.danale.sdk.platform.entity.countrycode.CountryCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 解析国家码配置文件，{@link CountryCodeParseHelper#CONFIG_FILE_NAME}
 */
public class CountryCodeParseHelper {

    private static final String CONFIG_FILE_NAME = "conf/country_code.conf";
    private static CountryCodeParseHelper mInstance;
    private List<CountryCode> mCountryCodeList;
    private boolean isParsed = false;

    private CountryCodeParseHelper() {
    }

    /**
     * Double-checked locking: the unsynchronised check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from both creating one.
     */
    public static CountryCodeParseHelper getInstance() {
        if (mInstance == null) {
            synchronized (CountryCodeParseHelper.class) {
                if (mInstance == null) {
                    mInstance = new CountryCodeParseHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null if the file was missing, unreadable or had an empty "body". Every caller gets
     * the same list object, so a change made by one caller is seen by the others.
     */
    public List<CountryCode> getCountryCodeList(Context context) {
        if (!isParsed) {
            init(context);
        }

        return mCountryCodeList;
    }

    private void init(Context context) {
        String configStr = readConfig(context, CONFIG_FILE_NAME);
        if (!TextUtils.isEmpty(configStr)) {
            try {
                // Expected shape:
                // {"body":[{"region_name":..,"is_default":n,"flag_url":..,"region_code":..,"phone_code":..}]}.
                JSONObject jsonObj = JSONObject.parseObject(configStr);
                if (jsonObj != null && jsonObj.getJSONArray("body") != null) {
                    JSONArray bodyArray = jsonObj.getJSONArray("body");
                    if (bodyArray != null && bodyArray.size() != 0) {
                        // The list is assigned before the loop, so an element that fails the cast
                        // or parse leaves the list holding the entries read before it.
                        mCountryCodeList = new ArrayList<>();
                        int arrayLength = bodyArray.size();
                        for (int i = 0; i < arrayLength; i++) {
                            JSONObject country = (JSONObject) bodyArray.get(i);
                            CountryCode temp = new CountryCode();
                            temp.setRegionName(country.getString("region_name"));
                            // getIntValue yields 0 when "is_default" is absent.
                            temp.setIsdefault(country.getIntValue("is_default"));
                            temp.setFlagUrl(country.getString("flag_url"));
                            temp.setRegionCode(country.getString("region_code"));
                            temp.setPhoneCode(country.getString("phone_code"));
                            mCountryCodeList.add(temp);
                        }
                    }

                }
            } catch (Exception e) {

            }
        }
        // The flag is set even after a failed parse, so later calls return the same result without
        // reading the asset again.
        if (!isParsed) {
            isParsed = true;
        }
    }

    private String readConfig(Context context, String filename) {
        AssetManager am = context.getAssets();
        String result = null;
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(am.open(filename)))) {
            StringBuilder sb = new StringBuilder();
            String temp = null;
            // readLine drops line breaks and the lines are joined with nothing between them, which
            // is harmless for JSON unless a string value spans lines.
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null on an IOException, and init treats that the same as an empty file.
        return result;
    }
}
