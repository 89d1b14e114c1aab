/*
 * Stores the logged-in user's profile, token, drugstore, city and cached order statuses as
 * preference keys through PrefsHelper, and reads them back with empty-string or -1 defaults.
 * saveUser and saveDrugstore copy response objects field by field. clearSession resets the session
 * keys and then calls the application's setupJPush. Order statuses are kept as one string under
 * KEY_ORDER_TYPE and rebuilt into a list with Gson.
 */
package com.braterex.service.common.util;

import android.text.TextUtils;

import com.braterex.service.NApplication;
import com.braterex.service.common.log.Logger;
import com.braterex.service.response.LoginResponse;
import com.braterex.service.response.MainResponse;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Static wrapper over PrefsHelper. Getters return "" or -1 when a key is absent.
 */
public class SessionManager {
    public static String KEY_USER_ID = "userId";
    public static String KEY_USER_NAME = "userName";
    public static String KEY_ROLE_NAME = "roleName";
    public static String KEY_USER_TYPE = "userType";
    public static String KEY_ADDRESS = "address";
    public static String KEY_ORDER_TYPE = "order_type";
    public static String KEY_MOBILE = "key_mobile";
    public static String KEY_IS_ENABLED = "key_is_enabled";
    public static String KEY_DRUGSTORE_ID = "drugstoreId";
    public static String KEY_DRUGSTORE_NAME = "drugstoreName";
    public static String KEY_APP_TOKEN = "appToken";
    public static String KEY_CITY_CODE = "cityCode";
    public static String KEY_CITY_NAME = "cityName";

    public static void setUserId(String userId){
        // Null ids are ignored and the stored value is kept; an empty string is still written.
        if (userId!=null){
            PrefsHelper.putString(KEY_USER_ID,userId);
        }

    }


    public static String getUserId() {
        return PrefsHelper.getString(KEY_USER_ID, "");
    }

    public static String getUserName() {
        return PrefsHelper.getString(KEY_USER_NAME, "");
    }
    public static void setUserName(String name){
        // Unlike setUserId, this also ignores the empty string, so a blank name never overwrites
        // the stored one.
        if (!TextUtils.isEmpty(name))
        PrefsHelper.putString(KEY_USER_NAME,name);
    }

    public static String getRoleName() {
        return PrefsHelper.getString(KEY_ROLE_NAME, "");
    }

    public static int getUserType() {
        // -1 means no stored user type, both when the key is absent and after clearSession.
        return PrefsHelper.getInt(KEY_USER_TYPE, -1);
    }


    public static int getIsEnabled() {
        return PrefsHelper.getInt(KEY_IS_ENABLED, -1);
    }

    public static String getAddress() {
        return PrefsHelper.getString(KEY_ADDRESS, "");
    }

    public static String getMobile() {
        return PrefsHelper.getString(KEY_MOBILE, "");
    }

    public static void saveUser(LoginResponse.User user) {
        if (user == null)
            return;
        // Every user field is written, even a null one; Android's editor treats a null string as a
        // removal, so that getter then returns its default.
        PrefsHelper.putString(KEY_USER_ID, user.userId);
        PrefsHelper.putString(KEY_USER_NAME, user.userName);
        PrefsHelper.putString(KEY_ROLE_NAME, user.roleName);
        PrefsHelper.putInt(KEY_USER_TYPE, user.userType);
        PrefsHelper.putString(KEY_ADDRESS, user.address);
        PrefsHelper.putString(KEY_MOBILE, user.mobile);
        PrefsHelper.putInt(KEY_IS_ENABLED, user.isEnabled);
        PrefsHelper.putString(KEY_APP_TOKEN, user.appToken);
        // The city keys change only when the user has an area city; otherwise the previous city
        // name and code remain.
        if (user.areaCity!=null){
            PrefsHelper.putString(KEY_CITY_NAME,user.areaCity.name);
            PrefsHelper.putString(KEY_CITY_CODE,user.areaCity.code);
        }

    }


    public static String getDrugstoreId() {
        return PrefsHelper.getString(KEY_DRUGSTORE_ID, "");
    }
    public static void setDrugstoreId(String drugstoreId){
        if (drugstoreId!=null)
        PrefsHelper.putString(KEY_DRUGSTORE_ID,drugstoreId);

    }

    public static String getDrugstoreName() {
        return PrefsHelper.getString(KEY_DRUGSTORE_NAME, "");
    }
    public static void setCityCode(String code){
        if (code!=null)
        PrefsHelper.putString(KEY_CITY_CODE,code);
    }
    public static void setCityName(String name){
        if (name!=null)
        PrefsHelper.putString(KEY_CITY_NAME,name);
    }
    public static String getCityName(){
        return PrefsHelper.getString(KEY_CITY_NAME,"");
    }
    public static void setDrugstoreName(String drugstoreName){
        if (drugstoreName!=null)
        PrefsHelper.putString(KEY_DRUGSTORE_NAME,drugstoreName);
    }

    public static void saveDrugstore(LoginResponse.Drugstore drugstore){
        if (drugstore!=null){
            setDrugstoreId(drugstore.drugstoreId);
            setDrugstoreName(drugstore.drugstoreName);
        }

    }

    public static String getAppToken() {
        return PrefsHelper.getString(KEY_APP_TOKEN, "");
    }


    public static void clearSession() {
        PrefsHelper.putString(KEY_USER_ID, "");
        PrefsHelper.putString(KEY_USER_NAME, "");
        PrefsHelper.putString(KEY_ROLE_NAME, "");
        PrefsHelper.putInt(KEY_USER_TYPE, -1);
        PrefsHelper.putString(KEY_ADDRESS, "");
        PrefsHelper.putString(KEY_ORDER_TYPE, "");
        PrefsHelper.putString(KEY_APP_TOKEN, "");
        // The setters' null checks let "" through, so the drugstore keys are overwritten with
        // empty strings as well.
        setDrugstoreId("");
        setDrugstoreName("");
        // Runs only after every reset above has been committed.
        NApplication.getInstance().setupJPush();
    }

    public static void saveOrderStatusList(ArrayList<MainResponse.OrderStatus> statusList) {
        // A null list throws NullPointerException here, before anything is stored.
        Logger.logDebug(statusList.toString());
        PrefsHelper.putString(KEY_ORDER_TYPE, statusList.toString());
    }

    public static ArrayList<MainResponse.OrderStatus> getOrderStatusList() {
        // Reads with an empty-string default when nothing has been saved.
        String json = PrefsHelper.getString(KEY_ORDER_TYPE);
         
        Type type = new OrderStatusListType().getType();
         
        Gson gson = new Gson();
        ArrayList<MainResponse.OrderStatus> statusList  =  gson.fromJson(json,type);
   
        // Gson returns null for empty input, so a missing key gives an empty list instead of null.
        statusList = statusList==null? new ArrayList<MainResponse.OrderStatus>():
          statusList;
        return statusList;
    }


}
