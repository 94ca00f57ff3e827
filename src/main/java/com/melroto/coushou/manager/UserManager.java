/*
 * Wraps the HTTP calls for user requests. Each method builds a map of string form fields, hands it
 * with the URL to HttpClientUtil and returns the server's reply as a string. The instance methods
 * post plain forms. The two static methods post multipart bodies carrying image files and decode
 * the returned bytes as UTF-8. getUserListByTag passes exceptions on to its caller, while the
 * other methods catch request failures and return null, or an empty string for the icon upload, so
 * callers must check the result before parsing it.
 */
package com.melroto.coushou.manager;

import com.melroto.coushou.util.HttpClientUtil;
import com.melroto.coushou.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户处理业务類
 */
public class UserManager {

    private UserManager() {
    };

    /* =================构造单一实例================== */
    private static UserManager instance = new UserManager();

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * Posts the given fields and returns the raw reply; any exception from the request reaches the
     * caller, unlike the other methods here.
     */
    public String getUserListByTag(String actionUrl, Map<String, String> paramsMap, int timeOut) throws Exception {
        LogUtil.debug("请求路径: " + actionUrl);
        String searchLstString = null;
        searchLstString = HttpClientUtil.getStringByPost(actionUrl, paramsMap, timeOut);
        return searchLstString;
    }

    /**
     * 上传地址坐标
     * 
     * @param actionUrl 上传地址
     * @param parmasMap 坐标点
     * @param timeOut 超时时间
     */
    public String uploadCurrentGpsPoint(String actionUrl, Map<String, String> parmasMap, int timeOut) {
        String resultString = null;
        try {
            resultString = HttpClientUtil.getStringByPost(actionUrl, parmasMap, timeOut);
        } catch (Exception e) {
            // The failure is logged and null is returned in place of a reply.
            LogUtil.error("上传GPS坐标失败!", e.fillInStackTrace());
            resultString = null;
            e.printStackTrace();
        }

        return resultString;
    }

    /**
     * 上传头像图片路径
     * 
     * @param url
     * @param currentIconFile 图片路径
     */
    public static String uploadUserIconFile(String url, File currentIconFile, String userId) {
        String resultString = "";// 上传结果

        // 设置上传参数 userId
        Map<String, String> dataMap = new HashMap<String, String>();
        // The user id travels as an ordinary form field next to the file part.
        dataMap.put("userId", userId);

        HttpClientUtil.FormFile formFile = new HttpClientUtil.FormFile();
        formFile.setFile(currentIconFile);
        // The image is sent under the form field name "headerImage".
        formFile.setName("headerImage");

        List<HttpClientUtil.FormFile> photoList = new ArrayList<HttpClientUtil.FormFile>();
        photoList.add(formFile);

        LogUtil.debug("上传参数: " + dataMap);
        try {
            // The timeout here is 300000 and two null arguments are passed; the reply bytes are
            // decoded as UTF-8.
            byte[] b = HttpClientUtil.postAsMultipart(url, dataMap, photoList, null, null, 300000);
            resultString = new String(b, "UTF-8");
        } catch (IOException e) {
            // Only IOException is caught, and on it this method returns an empty string rather
            // than the null that uploadImage returns.
            resultString = "";// 上传过程抛出异常,置空上传结果
            e.printStackTrace();
        }
        return resultString;
    }

    /**
     * 上传图片路径
     * 
     * @param url
     * @param currentImageFile 缩略图路径
     * @param currentMaxImageFile 原图路径
     */
    public static String uploadImage(String url, File currentImageFile, File currentMaxImageFile, String userId,
            String imgId) {
        String resultString = null;// 上传结果

        // 设置上传参数
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("userId", userId);
        // imgId is sent only when it is non-null and non-empty; for example, null or "" leaves the
        // map holding userId alone.
        if (imgId != null && !"".equals(imgId)) {
            dataMap.put("imgId", imgId);
        }
        LogUtil.debug("上传参数: " + dataMap);
        List<HttpClientUtil.FormFile> photoList = new ArrayList<HttpClientUtil.FormFile>();
        try {

            // 当前要上传的缩略图
            if (currentImageFile != null) {
                HttpClientUtil.FormFile fFile = new HttpClientUtil.FormFile();
                fFile.setFile(currentImageFile);
                // The size is logged in whole kilobytes by integer division, so a 1500-byte file
                // logs 1.
                LogUtil.debug("文件大小:" + currentImageFile.length() / 1024);
                fFile.setName("albumImage");
                photoList.add(fFile);
            }
            // 当前要上传的原图
            if (currentMaxImageFile != null) {
                HttpClientUtil.FormFile fFile = new HttpClientUtil.FormFile();
                fFile.setFile(currentMaxImageFile);
                LogUtil.debug("文件大小:" + currentMaxImageFile.length() / 1024);
                fFile.setName("artworkImage");
                photoList.add(fFile);
            }
            // The timeout here is 600000; any exception in the post or the decoding is caught
            // below and turns the result into null.
            byte[] result = HttpClientUtil.postMyAsMultipartWithGPS(url, dataMap, null, photoList, null, null, 600000);
            resultString = new String(result, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            resultString = null;// 上传过程抛出异常,置空上传结果
        }
        return resultString;
    }

    /**
     * 获取广告栏列表
     * 
     * @param url
     * @param appTagId 标签ID
     * @param timeOut
     * @param adsventType 广告类型
     */
    public String getAdvertsLst(String url, String appTagId, int timeOut, String adsventType) {
        String advertString = null;// 返回结果
        // 设置参数信息
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("appTagId", appTagId);
            // adsventType is sent under the field name screenType.
            params.put("screenType", adsventType);
            // 上传请求
            advertString = HttpClientUtil.getStringByPost(url, params, timeOut);
        } catch (Exception e) {
            // On any exception the advert list string is null, so the caller must check for null
            // before parsing it.
            advertString = null;
            e.printStackTrace();
        }

        return advertString;
    }
}
