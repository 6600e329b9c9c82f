/*
 * Keeps a per-device capability table parsed from JSON and answers feature questions from it.
 * setConfigInfo parses a JSON string and stores the object under the device id in configMap. Each
 * query method looks the device up there, goes into a section such as alarm, light, pelco,
 * storage, audio or video, and reads a flag or value, falling back to a default when the id,
 * table, section or key is missing. A separate marker map records devices flagged as not
 * supporting a config table, and clearDeviceConfig removes a device from both maps. All callers
 * share one lazily created instance.
 */
package com.evderix.jcoplus.setting.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evderix.jcoplus.setting.bean.DeviceLightType;
import com.evderix.jcoplus.util.DataUtil;

import java.util.HashMap;
import java.util.Map;

public class DeviceConfigHelper {



    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * constructed object rather than a partly initialised one.
     */
    private static volatile DeviceConfigHelper instance = null;


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static DeviceConfigHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceConfigHelper.class) {
                if (instance == null) {
                    instance = new DeviceConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Keyed by device id. Every value is a fastjson JSONObject because setConfigInfo is the only
     * writer and stores only parsed objects, which is why the getters cast without checking.
     */
    private Map<String, Object> configMap;// String->DeviceId  Object->JsonObject

    /**
     * Only ever holds true for marked ids, so presence of a key is what counts; it is independent
     * of whether configMap has a table for the same id.
     */
    private Map<String, Boolean> deviceNotSupportConfigMap;




    private DeviceConfigHelper(){
        configMap = new HashMap<>();
        deviceNotSupportConfigMap = new HashMap<>();


    }


    /**
     * Replaces any earlier table for the same device. An empty id or json is ignored, and a parse
     * failure is printed and swallowed, so a bad string leaves the previous entry in place.
     */
    public void setConfigInfo(String deviceId, String json){

        try{
            if(TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(json)){
                return;
            }
            // Turns each backslash-quote pair into a plain quote so a string that arrived with
            // escaped quotes still parses, e.g. {\"ota\":1} becomes {"ota":1}; the Java literal
            // yields a regex matching one backslash followed by a quote.
            json = json.replaceAll("\\\\\"","\"");

            JSONObject jsonObject = JSON.parseObject(json);
            // Only a non-null result is stored, keeping every configMap value a JSONObject and
            // keeping getDeviceLoadedConfig false for an unparsed device.
            if(null != jsonObject){
                configMap.put(deviceId,jsonObject);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * The mark stays until clearDeviceConfig is called for the same id.
     */
    public void setDeviceNotSupportConfig(String deviceId){

        deviceNotSupportConfigMap.put(deviceId,true);

    }

    public boolean getDeviceNotSupportConfig(String deviceId){

        // True only for ids passed to setDeviceNotSupportConfig and not cleared since.
        return deviceNotSupportConfigMap.get(deviceId) != null;

    }


    /**
     * 是否已经加载过配置表
     */
    public boolean getDeviceLoadedConfig(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }
        // True once setConfigInfo has stored a parsed table for this id; false for an empty id.
        return configMap.get(deviceId) != null;
    }

    /**
     * Removes the device from both maps, so later queries fall back to their defaults and
     * getDeviceLoadedConfig reports false; an empty id does nothing.
     */
    public void clearDeviceConfig(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return;
        }

        if(configMap.get(deviceId) != null){
            configMap.remove(deviceId);
        }

        if(deviceNotSupportConfigMap.get(deviceId) != null){
            deviceNotSupportConfigMap.remove(deviceId);
        }


    }

    /**
     * 是否支持切换WIFI  true 支持切换WIFI  false 不支持切换WIFI
     */
    public boolean getDeviceSupportWifiConfig(String deviceId){


        // An empty id answers false, while an id with no loaded table falls through to the default
        // of true further down, so the two cases differ.
        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        if(configMap.get(deviceId) != null){
            // The cast requires the wifi section to be a JSON object.
            JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

            if(jsonObject.get("wifi") != null){
                JSONObject jsonWifi = (JSONObject) jsonObject.get("wifi");

                // Only when both ap and sta are present and both read 0 is switching unsupported;
                // e.g. ap=0 with sta=1 gives true, and a table missing either key also gives true.
                if(jsonWifi.get("ap") != null && jsonWifi.get("sta") != null){
                    // 不支持切换WIFI
                    if(jsonWifi.getIntValue("ap") == 0 && jsonWifi.getIntValue("sta") == 0){
                        return false;
                    }else{
                        return true;
                    }
                }else{
                    return true;
                }
            }else{
                return true;
            }

        }else{

            // 没有配置表时默认支持WIFI切换
            return true;

        }

    }

    /**
     * Shared by the alarm queries below: returns the alarm section, or null when the id is empty,
     * no table is loaded or the table has no alarm key, so callers treat all three alike.
     */
    public JSONObject getAlarmJson(String deviceId){


        if(TextUtils.isEmpty(deviceId) || configMap.get(deviceId) == null){
            return null;
        }
        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        JSONObject alarmObject = null;

        if(jsonObject.get("alarm") != null){
            alarmObject = (JSONObject) jsonObject.get("alarm");
        }

        return alarmObject;

    }


    /**
     * 是否支持SD卡
     * 默认支持
     */
    public boolean getDeviceSupportSD(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        if(configMap.get(deviceId) != null){

            JSONObject jsonObject = (JSONObject) configMap.get(deviceId);
            if(jsonObject != null){
                if(jsonObject.get("storage") != null){
                    JSONObject jsonStorage = (JSONObject) jsonObject.get("storage");
                    if(jsonStorage != null){
                        // With sd present only 1 means supported and any other number, e.g. 0,
                        // means not; a missing sd key, missing storage section or missing table
                        // all mean supported.
                        if(jsonStorage.get("sd") != null){
                            if(jsonStorage.getIntValue("sd") == 1){
                                return true;
                            }else{
                                return false;
                            }
                        }else{
                            return true;
                        }
                    }
                }
                return true;
            }
            return true;
        }else{
            // 没有配置表时默认支持SD卡
            return true;
        }

    }


    /**
     * 是否支持人体侦测
     */
    public boolean getDeviceSupportHumanDetect(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        // A missing table, alarm section or hd key all give false here, unlike the SD and WiFi
        // queries, which default to true.
        JSONObject alarmObject = getAlarmJson(deviceId);
        if(alarmObject != null){

            if(alarmObject.get("hd") != null){


                if(alarmObject.getIntValue("hd") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }

    /**
     * 是否支持虚拟警戒线
     */
    public boolean getDeviceSupportVGLine(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        // Same lookup as human detection, reading alarm.vgline; only the value 1 counts.
        JSONObject alarmObject = getAlarmJson(deviceId);
        if(alarmObject != null){

            if(alarmObject.get("vgline") != null){


                if(alarmObject.getIntValue("vgline") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }

    /**
     * 是否支持虚拟警戒框
     */
    public boolean getDeviceSupportVGRect(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        // Reads alarm.vgrect; absent or any value other than 1 means unsupported.
        JSONObject alarmObject = getAlarmJson(deviceId);
        if(alarmObject != null){

            if(alarmObject.get("vgrect") != null){


                if(alarmObject.getIntValue("vgrect") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }


    /**
     * 是否支持自定义告警声音
     */
    public boolean getDeviceSupportAlarmSound(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        // Reads alarm.audiocustom; this flag is not part of the detection counts in
        // getDeviceSupportMultiAlarm.
        JSONObject alarmObject = getAlarmJson(deviceId);
        if(alarmObject != null){

            if(alarmObject.get("audiocustom") != null){


                if(alarmObject.getIntValue("audiocustom") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }


    /**
     * 获取多指标组通知方式，未配置时为0
     */
    public int getDeviceSupportMutexMode(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return 0;
        }

        // Returns the raw number rather than a flag, so any stored value passes through; 0 stands
        // both for an explicit 0 and for a missing id, table, section or key.
        JSONObject alarmObject = getAlarmJson(deviceId);
        if(alarmObject != null){

            if(alarmObject.get("mode") != null){


               return alarmObject.getIntValue("mode");


            }

        }
        return 0;
    }

    /**
     * 是否支持传统移动侦测
     */
    public boolean getDeviceSupportMotionDetect(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        // Reads alarm.md, the flag that getDeviceSupportFullAlarm and
        // getDeviceOnlySupportDetectMotion both build on.
        JSONObject alarmObject = getAlarmJson(deviceId);
        if(alarmObject != null){

            if(alarmObject.get("md") != null){


                if(alarmObject.getIntValue("md") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }


    /**
     * 是否支持多指标组通知方式
     */
    public boolean getDeviceSupportMultiAlarm(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }



        // Counts how many of the four detection kinds md, hd, vgline and vgrect are flagged 1;
        // audiocustom is not counted.
        int number = 0;


        JSONObject alarmObject = getAlarmJson(deviceId);
        if(alarmObject != null){

            // DataUtil.convertToInt with default 0 lets a missing key count as unsupported without
            // a separate null check.
            if(DataUtil.convertToInt(alarmObject.get("md"),0) == 1){
                number++;
            }
            if(DataUtil.convertToInt(alarmObject.get("hd"),0) == 1){
                number++;
            }

            if(DataUtil.convertToInt(alarmObject.get("vgline"),0) == 1){
                number++;
            }

            if(DataUtil.convertToInt(alarmObject.get("vgrect"),0) == 1){
                number++;
            }




        }

        //如果支持两种或两种以上，则支持多指标组合
        if(number >= 2){
            // e.g. md=1 and vgline=1 with hd and vgrect absent gives number 2, so true; a table
            // with only md=1 gives 1, so false, as does a missing alarm section.
            return true;
        }
        return false;
    }


    /**
     * 是否支持全功能侦测
     */
    public boolean getDeviceSupportFullAlarm(String deviceId){


        // 同时支持移动侦测、虚拟警戒框、虚拟警戒线 则为全功能侦测
        if(getInstance().getDeviceSupportMotionDetect(deviceId)
            && getInstance().getDeviceSupportVGRect(deviceId)
            && getInstance().getDeviceSupportVGLine(deviceId)
        ){
            // Reached only when md, vgrect and vgline are all 1; hd plays no part, so a device
            // without human detection can still count as full-function. getInstance returns this
            // same object.
            return true;
        }
        return false;
    }


    /**
     * 是否只支持传统移动侦测
     */
    public boolean getDeviceOnlySupportDetectMotion(String deviceId){

        // 有传统移动侦测
        // 没有人体侦测、虚拟警戒线、虚拟警戒框
        if(getInstance().getDeviceSupportMotionDetect(deviceId)
                && !getInstance().getDeviceSupportHumanDetect(deviceId)
                && !getInstance().getDeviceSupportVGLine(deviceId)
                && !getInstance().getDeviceSupportVGRect(deviceId)

                ){
            // e.g. alarm {md:1, hd:0} gives true and {md:1} alone also gives true since absent
            // keys count as unsupported, while {md:1, vgline:1} gives false.
            return true;
        }



        return false;
    }

    /* ************************ 灯控相关start ************************* */


    public JSONObject getLightJson(String deviceId){

        // Returns the light section, or null for an empty id, no loaded table or no light key;
        // both light queries below start here.
        if(TextUtils.isEmpty(deviceId)){
            return null;
        }

        if(configMap.get(deviceId) == null){
            return null;
        }

        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        JSONObject lightObject = null;

        if(jsonObject.get("light") != null){
            lightObject = (JSONObject) jsonObject.get("light");
        }

        return lightObject;

    }

    /**
     * 鱼眼灯配置
     */
    public boolean getDeviceSupportFisheyeLight(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        JSONObject light = getLightJson(deviceId);

        if(light != null){

            // getIntValue reads a missing algo as 0, so no separate presence check is needed.
            if(light.getIntValue("algo") == 1){
                return true;
            }else{
                return false;
            }

        }

        return false;
    }




    /**
     * 获取灯控类型
     */
    public DeviceLightType getDeviceLightType(String deviceId){


        if(TextUtils.isEmpty(deviceId)){
            return DeviceLightType.NORMAL_IR;
        }

        JSONObject light = getLightJson(deviceId);

        if(light != null){

            // Order matters: a table with ir=1, white=1 and var=1 gives DOUBLE_LIGHT because this
            // test runs first, while var=1 with white=0 gives BLACK_LIGHT.
            if(light.getIntValue("ir") == 1 && light.getIntValue("white") == 1){
                return DeviceLightType.DOUBLE_LIGHT;
            }

            if(light.getIntValue("var") == 1){
                return DeviceLightType.BLACK_LIGHT;
            }

            // This test and both fallbacks return NORMAL_IR, which is therefore the answer for an
            // empty id, no table, no light section or any flag mix not matched above.
            if(light.getIntValue("ir") == 1 && light.getIntValue("white") == 0){
                return DeviceLightType.NORMAL_IR;
            }

            return DeviceLightType.NORMAL_IR;
        }

        return DeviceLightType.NORMAL_IR;
    }



    /* ************************ 灯控相关   end  ************************* */



    /* ************************   ptz    start  ************************* */

    public JSONObject getControlJson(String deviceId){

        // Returns the pelco section, which holds the flags read by the control queries below; null
        // when the id is empty, no table is loaded or the key is absent.
        if(TextUtils.isEmpty(deviceId)){
            return null;
        }

        if(configMap.get(deviceId) == null){
            return null;
        }

        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        JSONObject pelcoObject = null;

        if(jsonObject.get("pelco") != null){
            pelcoObject = (JSONObject) jsonObject.get("pelco");
        }

        return pelcoObject;

    }

    /**
     * 是否支持全方向 云台控制
     */
    public boolean getDeviceSupportPtz(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        JSONObject control = getControlJson(deviceId);

        if(control != null){

            if(control.get("ptz") != null){


                // Only ptz equal to 1 counts; a missing pelco section or key also gives false.
                if(control.getIntValue("ptz") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }


    /**
     * 是否支持全方向 变倍控制
     */
    public boolean getDeviceSupportZoom(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        JSONObject control = getControlJson(deviceId);

        if(control != null){

            if(control.get("zoom") != null){

                if(control.getIntValue("zoom") == 1){
                    return true;
                }else{
                    return false;
                }

            }

        }
        return false;
    }


    /**
     * 是否支持全方向 聚焦控制
     */
    public boolean getDeviceSupportFocus(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        JSONObject control = getControlJson(deviceId);

        if(control != null){

            if(control.get("focus") != null){


                if(control.getIntValue("focus") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }


    /**
     * 是否支持全方向 光圈控制
     */
    public boolean getDeviceSupportIris(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        JSONObject control = getControlJson(deviceId);

        if(control != null){

            if(control.get("iris") != null){


                if(control.getIntValue("iris") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }


    /**
     * 全方向 预置点控制
     */
    public boolean getDeviceSupportPreset(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        JSONObject control = getControlJson(deviceId);

        if(control != null){

            // Preset support is read from the pre key.
            if(control.get("pre") != null){


                if(control.getIntValue("pre") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;
    }


    /**
     * 全方向 巡航控制
     */
    public boolean getDeviceSupportCruise(String deviceId){
        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        JSONObject control = getControlJson(deviceId);

        if(control != null){

            // Cruise support is read from the seq key.
            if(control.get("seq") != null){


                if(control.getIntValue("seq") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;

    }


    /**
     * 全方向 数码变倍控制
     */
    public boolean getDeviceSupportDigitZoom(String deviceId){
        if(TextUtils.isEmpty(deviceId)){
            return false;
        }

        JSONObject control = getControlJson(deviceId);

        if(control != null){

            // Reads zoom_en, a separate key from the zoom flag read by getDeviceSupportZoom, so
            // the two zoom queries are answered independently.
            if(control.get("zoom_en") != null){


                if(control.getIntValue("zoom_en") == 1){
                    return true;
                }else{
                    return false;
                }


            }

        }
        return false;

    }





    /* ************************   ptz    end     ************************* */






    /**
     * 获取版本号
     */
    public String getDeviceVersion(String deviceId){

        // Null covers an empty id, no loaded table and a missing version key.
        if(TextUtils.isEmpty(deviceId) || configMap.get(deviceId) == null){
            return null;
        }

        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        String version = null;

        if(jsonObject.get("version") != null){
            version = jsonObject.getString("version");
        }

        return version;

    }


    /**
     * 是否支持OTA升级
     */
    public boolean getDeviceSupportOta(String deviceId){

        if(TextUtils.isEmpty(deviceId) || configMap.get(deviceId) == null){
            return false;
        }

        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        // ota is read from the top level of the table, not from a section; only 1 means supported.
        if(jsonObject.get("ota") != null){

            if(jsonObject.getIntValue("ota") == 1){
                return true;
            }else{
                return false;
            }

        }

        return false;

    }


    /**
     * 获取视角
     */
    public int getDeviceViewAngle(String deviceId){

        if(TextUtils.isEmpty(deviceId) || configMap.get(deviceId) == null){
            return 0;
        }

        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        if(jsonObject.get("video") != null){


            JSONObject jsonVideo = (JSONObject) jsonObject.get("video");

            if(jsonVideo.get("view_angle") != null){
                // view_angle is returned as is; 0 is also the answer for an empty id, no table, no
                // video section or no key.
                return jsonVideo.getIntValue("view_angle");
            }

           return 0;
        }

        return 0;
    }


    /**
     * 是否支持全双工通话
     * audio.duplex 1
     */
    public boolean getDeviceSupportDuplexSpeaker(String deviceId){


        if(TextUtils.isEmpty(deviceId) || configMap.get(deviceId) == null){
            return false;
        }

        // Unlike the SD query, a missing audio section or duplex key means unsupported.
        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        if(jsonObject.get("audio") != null){


            JSONObject jsonAudio = (JSONObject) jsonObject.get("audio");

            if(jsonAudio.get("duplex") != null){
                if(jsonAudio.getIntValue("duplex") == 1){
                    return true;
                }else{
                    return false;
                }
            }

            return false;
        }

        return false;

    }


    /**
     * 是否支持扬声器功能
     * audio.speaker 1
     */
    public boolean getDeviceSupportSpeaker(String deviceId){


        if(TextUtils.isEmpty(deviceId) || configMap.get(deviceId) == null){
            return false;
        }

        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        if(jsonObject.get("audio") != null){

            JSONObject jsonAudio = (JSONObject) jsonObject.get("audio");

            // Reads audio.speaker, independent of the duplex flag in the same section.
            if(jsonAudio.get("speaker") != null){
                if(jsonAudio.getIntValue("speaker") == 1){
                    return true;
                }else{
                    return false;
                }
            }

            return false;
        }

        return false;

    }


    /**
     * 是否支持中断录像
     * storage.sd_interrupt 1
     */
    public boolean getDeviceSupportInterruptRecord(String deviceId){


        if(TextUtils.isEmpty(deviceId) || configMap.get(deviceId) == null){
            return false;
        }

        JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

        if(jsonObject.get("storage") != null){

            JSONObject jsonStorage = (JSONObject) jsonObject.get("storage");

            // Reads storage.sd_interrupt, independent of the sd flag read by getDeviceSupportSD,
            // whose default when absent is true while this one defaults to false.
            if(jsonStorage.get("sd_interrupt") != null){
                if(jsonStorage.getIntValue("sd_interrupt") == 1){
                    return true;
                }else{
                    return false;
                }
            }

            return false;
        }

        return false;

    }


    /* ************************  产品相关 start ************************* */
    public String getDeviceProduct(String deviceId){

        // An empty string, not null, is the fallback here, in contrast to getDeviceVersion.
        if(TextUtils.isEmpty(deviceId)){
            return "";
        }

        if(configMap.get(deviceId) != null){
            JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

            if(jsonObject.get("product") != null){
                // The cast requires product to be stored as a JSON string.
                return (String) jsonObject.get("product");
            }

        }

        return "";
    }


    public String getDeviceSubProduct(String deviceId){

        if(TextUtils.isEmpty(deviceId)){
            return "";
        }

        if(configMap.get(deviceId) != null){
            JSONObject jsonObject = (JSONObject) configMap.get(deviceId);

            if(jsonObject.get("sub_product") != null){
                // The cast requires sub_product to be stored as a JSON string; any missing step
                // gives an empty string.
                return (String) jsonObject.get("sub_product");
            }

        }

        return "";
    }

    /* ************************  产品相关 end  ************************* */


}
