/*
 * Holds process-wide constants, such as database names, request and result codes, paging values,
 * storage paths and screen classes, plus static shared state. A static block parses face entries
 * once from a JSON string into faceList and indexes them by value in faceMap.
 * getFaceImageFromString uses that map to put pictures over bracketed tokens. The typed accessors
 * for the location, the two main screens and the image name all use the attrs map under fixed
 * string keys, so setAttribute with one of those keys replaces what they return.
 */
package com.melroto.coushou.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.melroto.coushou.model.Facepackage;
import com.melroto.coushou.model.GeoPoint;
import com.melroto.coushou.util.JSONUtil;
import com.melroto.coushou.util.StringUtils;
import com.melroto.coushou.view.a23.ChatP2pActivity;
import com.melroto.coushou.view.a23.MainNearActivity;
import com.melroto.coushou.view.a23.MainTabActivity;
import com.melroto.coushou.view.a23.FriendActivity;
import com.melroto.coushou.view.a23.MyAttention_PersonalDesplayPhotoActivity;
import com.melroto.coushou.view.a23.MyAttention_PersonalDetails;
import com.melroto.coushou.view.a23.PersonalLetterActivity;
import com.melroto.coushou.view.a23.SystemInformationAvtivity;
import com.weibo.android.R;

import java.util.HashMap;
import java.util.List;

public class ApplicationContext {

    // 常量部分
    // 数据库版本号
    public static final int DATABASE_VERSION = 1;
    // app的数据库名称，创建表的时候使用
    public static final String DATABASE_NAME = "coushou.db";
    // 附近人列表的表名称，创建附近人列表的时候使用
    public static final String NEAEBY_LIST_TABLE_NAME = "nearby_list";
    // 私信表的表名 称，创建私信表的时候使用
    public static final String MESSAGE_ITEMS_TABLE_NAME = "personal_message";
    // 自动主键id名称，只要是属于本库的表，在创建过程中均应该包含该字段
    public static final String FIELD_ID = "_id";

    // 请求CS标识
    public static final String IS_REQUEST_CS = "1";
    public static final String NOT_REQUEST_CS = "0";

    // 收到启动通知的时候 ，发送intent携带的是userId所携带的key
    public static final String USER_ID_KEY = "userId";
    // 收到启动通知的时候 ，发送intent携带的是appTagId所携带的key
    public static final String APPLICATION_APPTAGID_KEY = "appTagId";
    // 收到启动通知的时候 ，发送intent携带的是appSubclassId所携带的key
    public static final String APPLICATION_APPCLASSID_KEY = "appSubclass";
    public static final String DATA_START_INDEX = String.valueOf(0);

    // ------------------标识App是否退出----------------------------
    public static final String EXIT_APPLICATION = "1";
    // 操作成功
    public static final String MANIPULATE_SUCCESS = "1";
    // 操作失败
    public static final String MANIPULATE_FAIL = "0";
    // 服务器异常
    public static final String SERVER_EXCEPTION = "-1";
    // 已经登录
    public static final int IS_LOGIN = 0;
    // 没有登录
    public static final int NOT_LOGIN = 1;
    // 当前用户Id
    public static final int CURRENTUSERID = 0;
    // -----------信息tab中的第一项，通知为列表项，请求刷新
    public final static int NOTIFY_MAIN = 0;
    // -----------刷新私信tab第二项
    public final static int NOTIFY_LETTER = 1;
    // -----------刷新搭着tab第三项
    public final static int NOTIFY_MSG = 2;
    // --------------- 刷新P2P
    public final static int NOTIFY_P2P = 3;
    // --------------- 更新背景
    public final static int NOTIFY_BG = 4;
    // 数据起始标记
    public static final String DATA_START_LABLE = "start";
    // 数据结束标记
    public static final String DATA_END_LABLE = "end";
    // 从私信列表P2P返回信息
    public static final int RESULTCODEFROMPLP2P = 1;
    // 私信列表
    public static final int RESULTCODEFROMPLLIST = 2;
    // 搭讪列表
    public static final int RESULTCODEFROMSMLIST = 3;

    // 多选返回的请求值
    public static final int REQUEST_MULTI_CHOOSE_ACTIVITY = 0x1111;
    // 多选返回的结果标示
    public static final int RESULT_MULTI_CHOOSE_ACTIVITY = 0x1112;
    // 多选退出app的标示
    public static final int EXIT_MULTI_CHOOSE_ACTIVITY = 0x1113;
    // 放大缩小请求码
    public static final int REQUEST_CODE_ZOOM_PIC = 2;

    // 附近人列表---用户显示列表
    public static final int USER_LIST_NEAR = 0;
    // 附近人列表---用户显示在线
    public static final int USER_LIST_ONLINE = 1;
    // 用户展示为LIST
    public static final int USER_SHOW_LIST = 0;
    // 用户展示为GRID
    public static final int USER_SHOW_GRID = 1;

    // 压缩图片与显示路径
    // 用户图片存储路径
    public static final String IMAGE_CACHE_PATH = "melroto/cache/";
    /**
     * Relative, like IMAGE_CACHE_PATH, while the two paths below begin with a slash, so the two
     * kinds are joined to a root differently.
     */
    public static final String ERROR_FILEPATH = "melroto/error/";
    public static final String USER_IMG_PATH = "/MELROTO/USER/";
    public static final String ADS_IMG_PATH = "/MELROTO/ADS/";
    // 广告图片展示时间
    public static final long ADVERT_TIME = 10 * 1000;
    // 系统变量连接http超时
    public static final int ACCESS_NETWORK_TIMEOUT_LENGTH = 1000 * 120;
    public static boolean isQiu = false;
    // 分页参数
    public static final String PAGESTAR = "0";
    /**
     * Paging values are strings, start "0" and count "32", while PAGELOADITEMCOUNT is a separate
     * int of 10.
     */
    public static final String PAGECOUNT = "32";
    public static final int PAGELOADITEMCOUNT = 10;
    public static boolean isFirstLogin = false;

    // 好友请求列表
    public static final int FRIEND_ATTENTION_LIST = 0;
    public static final int FRIEND_FANS_LIST = 1;

    // Activity 对应路径
    public static final Class<?> SYSTEM_INFORMATION_PATH = SystemInformationAvtivity.class;
    public static final Class<?> PERSONAL_LETTER_PATH = PersonalLetterActivity.class;
    public static final Class<?> CHATP2PACTIVITY_PATH = ChatP2pActivity.class;
    public static final Class<?> MAIN_ACTIVITY_PATH = MainTabActivity.class;
    public static final Class<?> MYATTENTIONLIST_ACTIVITY_PATH = FriendActivity.class;
    public static final Class<?> PERSONALDETAILS_ACTIVITY_PATH = MyAttention_PersonalDetails.class;
    public static final Class<?> DESPLAYPHOTO_ACTIVITY_PATH = MyAttention_PersonalDesplayPhotoActivity.class;

    /**
     * Holds entries for setAttribute and for the typed accessors, which use the keys
     * "currentLocation", "mainTabAct", "mainNearAct" and "imageName"; entries stay referenced for
     * the life of the process until replaced.
     */
    private static HashMap<Object, Object> attrs = new HashMap<Object, Object>();
    private static Context currentContext;
    private static int currentTag;
    //表情安卓用
    private static HashMap<String,Facepackage> faceMap=new HashMap<String,Facepackage>();
    public static List<Facepackage> faceList;
    
    static {
    	// Runs once, on first use of the class, so faceList and faceMap are filled before any
    	// method here reads them.
    	String faceJson=StringUtils.returnFaceInfo();
    	faceList=JSONUtil.formatJSON2Facepackage(faceJson);
    	for(Facepackage face:faceList){
    		// Since the lookup in getFaceImageFromString takes text from "[" through "]", only
    		// values that include both brackets can match. With duplicate values the later entry
    		// wins in the map while the list keeps both.
    		faceMap.put(face.value,face);
    	}
    }
    
    /**
     * Accepts any key, including those the typed accessors use; getAttribute gives null for a key
     * never set.
     */
    public static void setAttribute(Object key, Object value) {
        attrs.put(key, value);
    }

    public static Object getAttribute(Object key) {
        return attrs.get(key);
    }

    /**
     * @param resId 指定方法的资源Id
     */
    public static String getImageUrlByResId(Context context, int resId) {
        String result = null;
        // A null context gives null; otherwise the two strings join with no separator, so a base
        // "A/" and an action "b" give "A/b".
        if (null != context) {
            String urlConnection = context.getString(R.string.imageUrlConnection);
            String actionUrl = context.getString(resId);
            result = urlConnection + actionUrl;
        }
        return result;
    }

    public static void setCurrentLocation(GeoPoint geo) {
        attrs.put("currentLocation", geo);
    }

    public static void setMainTabActivity(MainTabActivity mainTabAct) {
        attrs.put("mainTabAct", mainTabAct);
    }

    public static MainTabActivity getMainTabAct() {
        Object obj = attrs.get("mainTabAct");
        MainTabActivity mainTabAct = null;
        try {
            // A null entry casts to null; an entry of another type throws ClassCastException,
            // which is caught and only refilled, not logged, so either way the result is null.
            mainTabAct = (MainTabActivity) obj;
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return mainTabAct;
    }

    public static void setMainNearActivity(MainNearActivity mainNearAct) {
        attrs.put("mainNearAct", mainNearAct);
    }

    public static MainNearActivity getMainNearAct() {
        Object obj = attrs.get("mainNearAct");
        MainNearActivity mainNearAct = null;
        try {
            // Same cast-or-null handling as getMainTabAct.
            mainNearAct = (MainNearActivity) obj;
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return mainNearAct;
    }

    public static GeoPoint getCurrentLocation() {
        Object obj = attrs.get("currentLocation");
        if (null == obj) {
            return null;
        }
        GeoPoint geo = null;
        try {
            geo = (GeoPoint) obj;
        } catch (Exception ex) {
            ex.fillInStackTrace();
        }
        return geo;
    }

    /**
     * @param resId 指定方法的资源Id
     */
    public static String getActionUrlByResId(Context context, int resId) {
        String result = null;
        if (null != context) {
            // Same joining as getImageUrlByResId, but from the urlConnection base.
            String urlConnection = context.getResources().getString(R.string.urlConnection);
            String actionUrl = context.getString(resId);
            result = urlConnection + actionUrl;
        }
        return result;
    }

    public static String getImageName() {
        Object obj = attrs.get("imageName");
        // Never null: an unset name comes back as an empty string.
        return (null == obj) ? "" : obj.toString();
    }

    public static void setImageName(String value) {
        attrs.put("imageName", value);
    }

    public static void setCurrentActivity(Context activity) {
        currentContext = activity;
    }
    public static Context getCurrentActivity() {
        return currentContext;
    }

    /**
     * @return the currentTag
     */
    public static int getCurrentTag() {
        return currentTag;
    }

    /**
     * @param currentTag
     *            the currentTag to set
     */
    public static void setCurrentTag(int currentTag) {
        ApplicationContext.currentTag = currentTag;
    }

    /**
     * @return the faceMap
     */
    public static HashMap<String, Facepackage> getFaceMap() {
        // The live map, not a copy: changes made through it alter what getFaceImageFromString
        // matches.
        return faceMap;
    }
   
    /**
     * 将字符串中的文字和系统表情进行拼凑
     * @param ctx
     * @param str
     * @return
     */
    public static SpannableStringBuilder getFaceImageFromString(Context ctx,String str){
        // A null ctx gives null. Otherwise each "[" starts a token running to the next "]"; a
        // token found in faceMap gets an image span and any other stays plain text. For
        // "ab[smile]c", i is 2, j is 9 and the name looked up is "[smile]".
        if(ctx!=null){
            SpannableStringBuilder spannable = new SpannableStringBuilder(str);  
            String tempStr=str;
            int i = 0;  
            do{
                // i is 0 only on the first pass, since the loop goes on only while i is above 0; a
                // "[" at index 0 is found here and kept.
                if(i==0){
                    i = tempStr.indexOf("[");   
                    if(i<0){
                        return spannable;
                    }
                }
                // Adding 1 makes j the exclusive end of the token and turns a missing "]" (-1)
                // into 0, which ends the scan below.
                int j = tempStr.indexOf("]",i)+1;  
                if(j>0){
                    // Running from "[" to the first "]" means "[a[b]" is looked up as one name and
                    // the inner "[" is not tried alone.
                    String name = str.substring(i, j);  
                    Facepackage face=faceMap.get(name);  
                    if(face!=null){  
                        System.out.println(face.src);  
                        Drawable d=ctx.getResources().getDrawable(face.drawableId);  
                        // Every picture is 30 by 30 pixels, whatever the text size.
                        d.setBounds(0,0, 30, 30);  
                        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);   
                        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted right after the token joins
                        // the span; text inserted before it does not.
                        spannable.setSpan(span, i, j, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);   
                    }
                    // Searching from j skips the token just handled; -1 ends the loop.
                    i = tempStr.indexOf("[",j);
                }else{
                    return spannable;
                }
            }while(i>0);
            return spannable;
        }else{
            return null;
        }
    }
}
