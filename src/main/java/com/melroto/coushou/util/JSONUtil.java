/*
 * Converts server JSON strings into the app's model objects and back. It uses one static Gson
 * instance for typed parsing and org.json JSONObject for lookups of a single field. Most
 * formatJSON2 methods log the raw string and the result, catch JsonSyntaxException and return
 * null. Methods without a try block, such as getTagLst and getUserBean, let parse errors reach the
 * caller. The single-field getters fall back to a default when the key is missing or the text is
 * not JSON: an empty string for url, userId and blogId, and null for imgId.
 */
package com.melroto.coushou.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melroto.coushou.common.TagUserListBean;
import com.melroto.coushou.model.Adverts;
import com.melroto.coushou.model.Blog;
import com.melroto.coushou.model.Facepackage;
import com.melroto.coushou.model.ImageBean;
import com.melroto.coushou.model.ImageJsonObj;
import com.melroto.coushou.model.MessageList;
import com.melroto.coushou.model.MyAttention;
import com.melroto.coushou.model.NotificationMessage;
import com.melroto.coushou.model.PersonalDetails;
import com.melroto.coushou.model.PersonalReceiver;
import com.melroto.coushou.model.PrivatePresonLetter;
import com.melroto.coushou.model.SystemInformation;
import com.melroto.coushou.model.TagBean;
import com.melroto.coushou.model.UserBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串工具类
 */
public class JSONUtil {
    /**
     * One Gson object serves every method here; Gson instances are thread-safe, so concurrent
     * callers may share it.
     */
    static Gson gson = new Gson();

    /**
     * <b>function:</b> 将json格式的标签转化为TagUserListBean对象<br>
     * 
     * @param userLstString
     * @return
     */
    public static TagUserListBean getUserListByString(String userLstString) {
        TagUserListBean tagUserLstBean = null;
        // Blank input short-circuits to null before Gson is used.
        if (StringUtils.isBlank(userLstString)) {
            return tagUserLstBean;
        }
        tagUserLstBean = new TagUserListBean();
        // The fresh instance only supplies its class to Gson, and the parsed object replaces it;
        // parse errors are not caught.
        tagUserLstBean = gson.fromJson(userLstString, tagUserLstBean.getClass());
        return tagUserLstBean;
    }

    /**
     * <b>function:</b> 获取上传头像返回的引用<br>
     * 
     * @param result
     * @return
     */
    public static String getUploadHeadImgUrl(String result) {
        String headImgUrl = "";
        try {
            // getString throws JSONException when "url" is absent, which leaves the result as the
            // empty string.
            headImgUrl = new JSONObject(result).getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headImgUrl;
    }

    /**
     * <b>function:</b> 获取上传图片返回的id<br>
     * 
     * @param result
     * @return
     */
    public static String getUploadImgId(String result) {
        // Null input returns null at once, and malformed JSON or a missing imgId also yields null.
        if (result == null)
            return null;
        String userImgId = null;
        try {
            userImgId = new JSONObject(result).getString("imgId");
        } catch (JSONException e) {
            e.printStackTrace();
            userImgId = null;
        }
        return userImgId;
    }

    /**
     * <b>function:</b> 获取用户对象<br>
     * 
     * @param result
     * @return
     */
    public static UserBean getUserBean(String result) {
        UserBean userBean = new UserBean();
        // There is no exception handling, so a JsonSyntaxException from Gson propagates; the
        // pre-built UserBean is discarded either way.
        userBean = gson.fromJson(result, UserBean.class);
        return userBean;
    }

    /**
     * 转换系统消息 <br>
     * 
     * @param result
     * @return
     */
    public static SystemInformation formatJSON2SystemInformation(String result) {
        SystemInformation systemInformation = null;
        try {
            LogUtil.info("系统消息转换前的字符串：" + result);
            // The anonymous TypeToken subclass carries the target type to Gson. Only
            // JsonSyntaxException is caught, so other runtime exceptions still propagate.
            systemInformation = gson.fromJson(result, new TypeToken<SystemInformation>() {
            }.getType());
            LogUtil.info("系统消息转换后的列表：" + systemInformation);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return systemInformation;
    }

    /**
     * 转换用户私信对象 <br>
     * 
     * @param result
     * @return
     */
    public static PrivatePresonLetter formatJSON2PrivatePresonLetter(String result) {
        PrivatePresonLetter privatePresonLetter = null;

        try {
            LogUtil.info("私信对象转换前的字符串：" + result);
            // Same pattern as the system-message conversion: a syntax error is printed and null is
            // returned.
            privatePresonLetter = gson.fromJson(result, new TypeToken<PrivatePresonLetter>() {
            }.getType());
            LogUtil.info("私信对象转换后的列表：" + privatePresonLetter);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return privatePresonLetter;
    }

    /**
     * 转换消息对象 <br>
     * 
     * @param result
     * @return
     */
    public static MessageList formatJSON2MessageBean(String result) {
        MessageList messageList = null;

        try {
            LogUtil.info("私信对象转换前的字符串：" + result);
            // Every exception is caught here. fillInStackTrace only records the trace, so the
            // failure is neither logged nor printed, and null is returned.
            messageList = gson.fromJson(result, new TypeToken<MessageList>() {
            }.getType());
            LogUtil.info("私信对象转换后数量：" + messageList);
        } catch (Exception e) {
            e.fillInStackTrace();
            messageList = null;
        }
        return messageList;
    }

    /**
     * 转换我关注的人对象 <br>
     * 
     * @param result
     * @return
     */
    public static List<MyAttention> formatJSON2MyAttentionList(String result) {
        List<MyAttention> myAttentionData = null;
        // Any failure is printed, and null is returned.
        try {
            LogUtil.info("我关注的人转换前的字符串：" + result);
            // The TypeToken of List<MyAttention> makes Gson build typed elements rather than
            // generic maps.
            myAttentionData = gson.fromJson(result, new TypeToken<List<MyAttention>>() {
            }.getType());
            LogUtil.info("我关注的人转换后的列表：" + myAttentionData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return myAttentionData;
    }
    /* ========================标签列表===================================== */

    /**
     * 转换标签列表 <br>
     * 
     * @param result
     * @return
     */
    public static List<TagBean> getTagLst(String result) {
        List<TagBean> tagBeanLst = new ArrayList<TagBean>();
        // There is no try block, so malformed JSON throws out of the method; the pre-allocated
        // empty list is replaced by Gson's result.
        tagBeanLst = gson.fromJson(result, new TypeToken<List<TagBean>>() {
        }.getType());
        return tagBeanLst;
    }

    /**
     * 转换图片列表 <br>
     * 
     * @param result
     * @return
     */
    public static List<ImageJsonObj> getImageJsonObjList(String result) {
        List<ImageJsonObj> imageJsonObjList = new ArrayList<ImageJsonObj>();
        // As with getTagLst, errors propagate and Gson's result replaces the initial empty list.
        imageJsonObjList = gson.fromJson(result, new TypeToken<List<ImageJsonObj>>() {
        }.getType());
        return imageJsonObjList;
    }

    /**
     * <b>function:</b> 获取注册返回的用户ID<br>
     * 
     * @param result
     * @return
     */
    public static String getRegisteUserId(String result) {
        String userId = "";
        try {
            // A missing userId key or text that is not JSON leaves the empty string as the result.
            userId = new JSONObject(result).getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userId;
    }

    /**
     * <b>function:</b> 把List<TagBean>转换成JSON字符串<br>
     * 
     * @param tagBeanLst
     * @return
     */
    public static String getUserTagJsonString(List<TagBean> tagBeanLst) {
        // Serialises the list with the shared Gson; a null list is written as the text "null".
        String userTagJsonString = gson.toJson(tagBeanLst);
        return userTagJsonString;
    }

    /**
     * 获取图片对象
     * 
     * @param result
     * @return
     */
    public static ImageBean formatJSON2ImageBean(String result) {
        ImageBean imageBean = null;
        try {
            LogUtil.info("图片列表转换前的字符串：" + result);
            // Only JsonSyntaxException is caught; on it the error is printed and null is returned.
            imageBean = gson.fromJson(result, new TypeToken<ImageBean>() {
            }.getType());
            LogUtil.info("图片列表转换后的列表：" + imageBean);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return imageBean;
    }

    /**
     * 获取个人信息对象
     * 
     * @param result
     * @return
     */
    public static PersonalDetails formatJSON2PersonalDetails(String result) {
        PersonalDetails personalDetails = null;
        try {
            LogUtil.info("个人信息转换前的字符串：" + result);
            // Same catch-and-null pattern; a missing field in the JSON leaves the matching
            // PersonalDetails field at its default.
            personalDetails = gson.fromJson(result, new TypeToken<PersonalDetails>() {
            }.getType());
            LogUtil.info("个人信息转换后的列表：" + personalDetails);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return personalDetails;
    }

    /**
     * 获取个人信息对象
     * 
     * @param result
     * @return
     */
    public static UserBean formatJSON2UserBeanInfo(String result) {
        UserBean userBean = null;
        try {
            LogUtil.info("个人信息转换前的字符串：" + result);
            // Parses the same type as getUserBean but returns null on a syntax error instead of
            // throwing.
            userBean = gson.fromJson(result, new TypeToken<UserBean>() {
            }.getType());
            LogUtil.info("个人信息转换后的列表：" + userBean);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return userBean;
    }

    /**
     * 
     * 获取广告栏列表
     * 
     * @param result
     * @return
     * @throws Exception
     */
    public static List<Adverts> getAdvertLstByString(String result) throws Exception {
        List<Adverts> advertLst = new ArrayList<Adverts>();
        // The method is declared to throw Exception and catches nothing, so a bad reply reaches
        // the caller.
        advertLst = gson.fromJson(result, new TypeToken<List<Adverts>>() {
        }.getType());
        return advertLst;
    }

    /**
     * 转换接收信息者 <br>
     * 
     * @param result
     * @return
     */
    public static PersonalReceiver formatJSON2PersonalReceiver(String result) {
        PersonalReceiver personalReceiver = null;
        try {
            LogUtil.info("接收信息者转换前的字符串：" + result);
            // A syntax error is printed and null is returned, so the caller must handle a null
            // receiver.
            personalReceiver = gson.fromJson(result, new TypeToken<PersonalReceiver>() {
            }.getType());
            LogUtil.info("接收信息者转换后的列表：" + personalReceiver);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return personalReceiver;
    }

    /**
     * 转换未读私信数据 <br>
     * 
     * @param result
     * @return
     */
    public static List<MessageList> formatJSON2MessageList(String result) {
        List<MessageList> messageList = null;
        try {
            LogUtil.info("未读私信数据转换前的字符串：" + result);
            // Each array element becomes a MessageList. Fields absent from the JSON keep their
            // defaults; for example, ssb stays null.
            messageList = gson.fromJson(result, new TypeToken<List<MessageList>>() {
            }.getType());
            LogUtil.info("未读私信数据转换后的列表：" + messageList);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return messageList;
    }

    /**
     * 消息通知 <br>
     * 
     * @param result
     * @return
     */
    public static NotificationMessage formatJSON2NotificationMessage(String result) {
        NotificationMessage notify = null;
        try {
            LogUtil.info("消息通知转换前的字符串：" + result);
            // Only JsonSyntaxException is caught; other failures escape to the caller.
            notify = gson.fromJson(result, new TypeToken<NotificationMessage>() {
            }.getType());
            LogUtil.info("消息通知转换后的列表：" + notify);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return notify;
    }

    /**
     * 表情 <br>
     * 
     * @param result
     * @return
     */
    public static List<Facepackage> formatJSON2Facepackage(String result) {
        List<Facepackage> facepackageList = null;
        // Any failure is printed, and null is returned.
        try {
            LogUtil.info("转换前的字符串：" + result);
            facepackageList = gson.fromJson(result, new TypeToken<List<Facepackage>>() {
            }.getType());
            LogUtil.info("转换后的列表：" + facepackageList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return facepackageList;
    }

    /**
     * 获取微博Id
     * 
     * @param result
     * @return
     */
    public static String getBlogId(String result) {
        String blogId = "";
        try {
            // Returns "" when blogId is missing or the text is not JSON.
            blogId = new JSONObject(result).getString("blogId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blogId;
    }

    /**
     * 转换微博对象 <br>
     * 
     * @param result
     * @return
     */
    public static Blog formatJSON2Blog(String result) {
        Blog blog = null;
        try {
            LogUtil.info("微博转换前的字符串：" + result);
            // A syntax error yields null, unlike getBlogId, which yields an empty string.
            blog = gson.fromJson(result, new TypeToken<Blog>() {
            }.getType());
            LogUtil.info("微博转换后的列表：" + blog);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return blog;
    }
}
