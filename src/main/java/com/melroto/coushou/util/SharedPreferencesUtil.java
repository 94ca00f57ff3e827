/*
 * Stores and reads app state in private SharedPreferences files, each method opening the file it
 * needs by name: "status" holds login choices, then come "firstLogin", "lastLoginTime" and
 * "loginGeopoint", and "userInfo" holds the current user's profile, image paths, image ids and tag
 * JSON. Writers fill an editor and commit once, so the keys from one call are saved together; most
 * of them skip null arguments and leave the stored value as it was. Plain getters turn missing
 * keys into fixed defaults. Tag readers hand the stored JSON to JSONUtil, and getPersonalReceiver
 * builds an HTTP GET query without touching preferences.
 */
package com.melroto.coushou.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melroto.coushou.model.GeoPoint;
import com.melroto.coushou.model.PersonalReceiver;
import com.melroto.coushou.model.TagBean;
import com.melroto.coushou.model.UserBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferencesUtil
{

    public static final String TRACK_KEY = "track_key";
    public static final String TRACKPOINT_KEY = "track_point_key";

    /**
     * 
     * @param context
     * @param rememberBox
     *            。true-记住密码 false-不记住密码
     * @param loginBox
     *            。true-自动登录 false-不自动登录
     */
    public static void saveLoginStatus(Context context, boolean rememberBox,
            boolean loginBox)
    {
        // Both login choices go into the "status" file, and commit saves the two booleans in one
        // write before returning.
        SharedPreferences statusPreferences = context.getSharedPreferences(
                "status", Context.MODE_PRIVATE);
        SharedPreferences.Editor statusEditor = statusPreferences.edit();// 获取编辑器
        statusEditor.putBoolean("remember", rememberBox);
        statusEditor.putBoolean("loginMyself", loginBox);
        statusEditor.commit();
    }

    /**
     * 保存第一次登陆的标志
     * 
     * @param context
     * @param isFirstLogin
     */
    public static void saveFirstLoginStatus(Context context,
            boolean isFirstLogin)
    {
        SharedPreferences statusPreferences = context
                .getSharedPreferences("firstLogin", Context.MODE_PRIVATE);
        SharedPreferences.Editor statusEditor = statusPreferences.edit();// 获取编辑器
        statusEditor.putBoolean("isFirstLogin", isFirstLogin);
        statusEditor.commit();
    }

    /**
     * 读取是否第一次登陆
     * 
     * @param context
     */
    public static boolean getFirstLoginStatus(Context context)
    {
        SharedPreferences statusPreferences = context
                .getSharedPreferences("firstLogin", Context.MODE_PRIVATE);
        // With no saved value this returns false, so callers see false until saveFirstLoginStatus
        // stores true.
        Boolean isFirstLogin = statusPreferences
                .getBoolean("isFirstLogin", false);
        return isFirstLogin;
    }

    /**
     * 保存当前时间
     * 
     * @param context
     */
    public static void setCurrentTime(Context context)
    {
        SharedPreferences statusPreferences = context
                .getSharedPreferences("lastLoginTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor statusEditor = statusPreferences.edit();// 获取编辑器
        // Stores wall-clock milliseconds since the epoch, the unit getLastLoginTime hands back.
        statusEditor.putLong("lastLoginTime", System.currentTimeMillis());
        statusEditor.commit();
    }

    /**
     * 获取上次登陆时间
     * 
     * @param context
     * @return
     */
    public static long getLastLoginTime(Context context)
    {
        SharedPreferences statusPreferences = context
                .getSharedPreferences("lastLoginTime", Context.MODE_PRIVATE);
        // The default is the time of this call, so with nothing saved the time since the last
        // login works out to about zero rather than the whole span since the epoch.
        return statusPreferences.getLong("lastLoginTime",
                System.currentTimeMillis());
    }

    /**
     * 保存当前的坐标点信息
     * 
     * @param context
     * @param lng
     * @param lat
     */
    public static void setLoginGeopiont(Context context, String lng, String lat)
    {
        SharedPreferences statusPreferences = context
                .getSharedPreferences("loginGeopoint", Context.MODE_PRIVATE);
        SharedPreferences.Editor statusEditor = statusPreferences.edit();// 获取编辑器
        // Each coordinate is saved only when it is non-empty, so null or "" for one leaves its
        // earlier value in place; Integer.parseInt accepts only whole-number text, e.g. "116"
        // stores 116, while "116.4" throws NumberFormatException before commit, so nothing from
        // this call is saved.
        if (lng != null && !"".equals(lng))
        {
            statusEditor.putInt("lng", Integer.parseInt(lng));
        }
        if (lat != null && !"".equals(lat))
        {
            statusEditor.putInt("lat", Integer.parseInt(lat));
        }
        statusEditor.commit();
    }

    public static GeoPoint getLoginGeopoint(Context mContext)
    {
        GeoPoint geopoint = new GeoPoint();
        SharedPreferences statusPreferences = mContext.getSharedPreferences(
                "loginGeopoint", Context.MODE_PRIVATE);
        // Missing keys read as 0, so an unsaved location comes back as a point with both values 0.
        geopoint.setLongitudeE6(statusPreferences.getInt("lng", 0));
        geopoint.setLatitudeE6(statusPreferences.getInt("lat", 0));
        return geopoint;
    }

    /**
     * 删除当前用户信息
     * 
     * @param mContext
     */
    public static void clearUserInfo(Context mContext)
    {
        SharedPreferences statusPreferences = mContext.getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = statusPreferences.edit();// 获取编辑器
        // Removes every key in "userInfo", including image ids, headerPath and tags, but leaves
        // the login, first-login, time and location files untouched.
        editor.clear();
        editor.commit();
    }

    /**
     * 获取当前用户ID的值
     * 
     * @return
     */
    public static String getCurrentUserId(Context mContext)
    {
        // Returns "" when no user has been saved, or after clearUserInfo.
        String userId = mContext.getSharedPreferences("userInfo",
                Context.MODE_PRIVATE).getString("userId", "");
        return userId;
    }

    /**
     * 获取当前用户的所有信息
     * 
     * @return
     */
    public static UserBean getCurrentUserInfo(Context mContext)
    {
        // Builds a fresh bean on each call; missing keys fall back to "" for text and "0" for
        // counters and flags, and sex gets a fixed non-empty default. headerPath and the img1Id to
        // img3Id keys are stored in this file but are not copied into the bean.
        UserBean userBean = new UserBean();
        SharedPreferences statusPreferences = mContext.getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE);
        userBean.setUserId(statusPreferences.getString("userId", ""));
        userBean.setEmail(statusPreferences.getString("email", ""));
        userBean.setPassWord(statusPreferences.getString("password", ""));
        userBean.setNickName(statusPreferences.getString("nickName", ""));
        userBean.setSex(statusPreferences.getString("sex", "男"));
        userBean.setHeaderUrl(statusPreferences.getString("headerUrl", ""));
        userBean.setBirthday(statusPreferences.getString("birthday", ""));
        userBean.setAge(statusPreferences.getString("age", "0"));
        userBean
                .setInterestTagIds(statusPreferences.getString("interestTagIds",
                        ""));
        userBean.setDescription(statusPreferences.getString("description", ""));
        userBean.setImg1(statusPreferences.getString("imgPath1", ""));
        userBean.setImg2(statusPreferences.getString("imgPath2", ""));
        userBean.setImg3(statusPreferences.getString("imgPath3", ""));
        userBean.setAttentionNum(statusPreferences.getString("attentionNum",
                "0"));
        userBean.setIsRequestCS(statusPreferences.getString("isRequestCS", "0"));
        userBean.setReqCSEffectiveTime(statusPreferences.getString(
                "reqCSEffectiveTime", "0"));
        userBean.setIsShowReqCSText(statusPreferences.getString(
                "isShowReqCSText", "0"));
        userBean.setReqCSText(statusPreferences.getString("reqCSText", ""));
        userBean.setFansNum(statusPreferences.getString("fansNum", "0"));
        return userBean;
    }

    /**
     * 获取当前用户的兴趣标签
     * 
     * @return
     */
    public static String getCurrentUserTags(Context mContext)
    {
        // The result always starts with "-1", and each parsed tag appends a comma and its id, e.g.
        // tags with ids 3 and 7 give "-1,3,7"; a null result or any exception from the parse
        // leaves just "-1".
        String result = "-1";
        try
        {
            List<TagBean> tagLst = JSONUtil
                    .getTagLst(mContext.getSharedPreferences("userInfo",
                            Context.MODE_PRIVATE).getString("interestTagIds", ""));
            if (tagLst != null)
            {
                // Unlike getCurrentUserTagsList, this keeps the first parsed tag. An exception
                // partway through the loop is swallowed, and the ids appended so far are returned.
                for (TagBean tag : tagLst)
                {
                    result += "," + tag.getTagId();
                }
            }
        }
        catch (Exception e)
        {
        }
        return result;
    }

    /**
     * 获取当前用户的标签对象List
     * 
     * @return
     */
    public static List<TagBean> getCurrentUserTagsList(Context mContext)
    {
        // Returns null when parsing throws or JSONUtil returns null; otherwise returns the parsed
        // list minus its first element.
        List<TagBean> tagLst = null;
        try
        {
            String tags = mContext.getSharedPreferences("userInfo",
                    Context.MODE_PRIVATE).getString("interestTagIds", "");
            List<TagBean> parsedLst = JSONUtil.getTagLst(tags);
            // 删除第一个元素
            if (parsedLst != null && parsedLst.size() > 0)
            {
                // Drops the head of the parsed list, e.g. [A, B, C] becomes [B, C], and a
                // one-element list becomes empty.
                parsedLst.remove(0);
            }
            tagLst = parsedLst;
        }
        catch (Exception e)
        {
        }
        return tagLst;
    }

    /**
     * 获取当前用户图片图片ID
     * 
     * @param mContext
     * @param index
     * @return
     */
    public static String getUserImgId(Context mContext, int index)
    {
        SharedPreferences statusPreferences = mContext.getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE);
        // The key is built from index, so 1, 2 and 3 match the "img1Id" to "img3Id" keys written
        // by saveUserImgId; any other index, or an id never saved, returns "".
        String userImgId = statusPreferences.getString("img" + index + "Id", "");
        return userImgId;
    }

    /**
     * 保存用户图片图片ID
     * 
     * @param mContext
     * @param headImageId
     * @param img1Id
     * @param img2Id
     * @param img3Id
     */
    public static void saveUserImgId(Context mContext, String headImageId,
            String img1Id, String img2Id, String img3Id)
    {
        SharedPreferences statusPreferences = mContext.getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor statusEditor = statusPreferences.edit();// 获取编辑器
        // headImageId is written without a null check, and Android treats putString with a null
        // value as removing the key, so null here deletes a saved head image id, while null for
        // the three image ids keeps the old ones.
        statusEditor.putString("headImageId", headImageId);
        if (img1Id != null)
        {
            statusEditor.putString("img1Id", img1Id);
        }
        if (img2Id != null)
        {
            statusEditor.putString("img2Id", img2Id);
        }
        if (img3Id != null)
        {
            statusEditor.putString("img3Id", img3Id);
        }
        statusEditor.commit();
    }

    /**
     * 保存用户图片地址
     * 
     * @param mContext
     * @param headerUrl
     * @param imgPath1
     * @param imgPath2
     * @param imgPath3
     */
    public static void saveUserImagePath(Context mContext, String headerUrl,
            String imgPath1, String imgPath2, String imgPath3)
    {
        SharedPreferences statusPreferences = mContext.getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor statusEditor = statusPreferences.edit();// 获取编辑器
        // A null argument keeps the saved path, while "" overwrites it, so pass null to leave a
        // slot unchanged.
        if (headerUrl != null)
        {
            statusEditor.putString("headerUrl", headerUrl);
        }
        if (imgPath1 != null)
        {
            statusEditor.putString("imgPath1", imgPath1);
        }
        if (imgPath2 != null)
        {
            statusEditor.putString("imgPath2", imgPath2);
        }
        if (imgPath3 != null)
        {
            statusEditor.putString("imgPath3", imgPath3);
        }
        statusEditor.commit();
    }

    /**
     * 保存当前用户所有信息
     * 
     * @param context
     * @param userId
     * @param emailStr
     * @param passwordStr
     * @param nickNameStr
     * @param sexStr
     * @param birthday
     * @param headerUrlStr
     * @param tagStr
     * @param descriptionStr
     * @param imgPath1
     * @param imgPath2
     * @param imgPath3
     * @param headerPath
     * @param attentionNum
     */
    public static void saveUserInfo(Context context, String userId,
            String emailStr, String passwordStr, String nickNameStr,
            String sexStr, String birthday, String headerUrlStr, String tagStr,
            String descriptionStr, String imgPath1, String imgPath2,
            String imgPath3, String headerPath, String attentionNum,
            String age, String isRequestCS, String reqCSEffectiveTime,
            String isShowReqCSText, String reqCSText, String fansNum)
    {
        // Works as a partial update: each of the twenty values is written only when it is
        // non-null, so callers pass null for fields they want unchanged, and everything written
        // lands in one commit. Counters such as attentionNum and fansNum are stored as strings,
        // matching the string reads in getCurrentUserInfo.
        SharedPreferences statusPreferences = context.getSharedPreferences(
                "userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor statusEditor = statusPreferences.edit();// 获取编辑器
        if (userId != null)
        {
            statusEditor.putString("userId", userId);
        }
        if (emailStr != null)
        {
            statusEditor.putString("email", emailStr);
        }
        if (passwordStr != null)
        {
            statusEditor.putString("password", passwordStr);
        }
        if (nickNameStr != null)
        {
            statusEditor.putString("nickName", nickNameStr);
        }
        if (sexStr != null)
        {
            statusEditor.putString("sex", sexStr);
        }
        if (headerUrlStr != null)
        {
            statusEditor.putString("headerUrl", headerUrlStr);
        }
        if (birthday != null)
        {
            statusEditor.putString("birthday", birthday);
        }
        // tagStr is stored as raw text under "interestTagIds"; both tag readers pass it to
        // JSONUtil.getTagLst, so it must be in the form that parser reads.
        if (tagStr != null)
        {
            statusEditor.putString("interestTagIds", tagStr);
        }
        if (descriptionStr != null)
        {
            statusEditor.putString("description", descriptionStr);
        }
        if (imgPath1 != null)
        {
            statusEditor.putString("imgPath1", imgPath1);
        }
        if (imgPath2 != null)
        {
            statusEditor.putString("imgPath2", imgPath2);
        }
        if (imgPath3 != null)
        {
            statusEditor.putString("imgPath3", imgPath3);
        }
        if (headerPath != null)
        {
            // "headerPath" is a key separate from "headerUrl", and getCurrentUserInfo reads only
            // "headerUrl".
            statusEditor.putString("headerPath", headerPath);
        }
        if (attentionNum != null)
        {
            statusEditor.putString("attentionNum", attentionNum);
        }
        if (age != null)
        {
            statusEditor.putString("age", age);
        }
        if (isRequestCS != null)
        {
            statusEditor.putString("isRequestCS", isRequestCS);
        }
        if (reqCSEffectiveTime != null)
        {
            statusEditor.putString("reqCSEffectiveTime", reqCSEffectiveTime);
        }
        if (isShowReqCSText != null)
        {
            statusEditor.putString("isShowReqCSText", isShowReqCSText);
        }
        if (reqCSText != null)
        {
            statusEditor.putString("reqCSText", reqCSText);
        }
        if (fansNum != null)
        {
            statusEditor.putString("fansNum", fansNum);
        }
        statusEditor.commit();
    }

    /**
     * @param path
     * @param currentId
     * @param receiverId
     * @param appTagId
     * @param startIndex
     * @param endIndex
     * @return
     */
    public static PersonalReceiver getPersonalReceiver(String path,
            String currentId, String receiverId, String appTagId,
            String startIndex, String endIndex)
    {
        // Stays null if the request or the parsing throws, after the stack trace is printed, so
        // callers must check for null.
        PersonalReceiver personalReceiver = null;
        try
        {
            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", currentId);
            // The receiverId argument is sent under the "senderId" parameter. String.valueOf on a
            // null String reference gives the text "null", so null arguments here are sent as that
            // word, while a null currentId goes into the map as null.
            map.put("senderId", String.valueOf(receiverId));
            map.put("appTagId", String.valueOf(appTagId));
            map.put("start", String.valueOf(startIndex));
            map.put("end", String.valueOf(endIndex));
            String result = HttpClientUtil.getStringByGet(
                    path, map, 120000);
            personalReceiver = JSONUtil.formatJSON2PersonalReceiver(result);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return personalReceiver;
    }
}
