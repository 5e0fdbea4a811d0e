/*
 * Acts as the process-wide Android Application object. onCreate sets the static applicationContext
 * and instance, then sets up the Mob, Volley, WeChat and Umeng clients, the list image options and
 * the date formats. Most other members depend on those statics, so they need onCreate to have run
 * first. The user's profile and operator fields follow one pattern: a setter writes the key into
 * the default SharedPreferences and updates a cached field, and a getter fills that field from
 * storage on first read. The class also holds a shared Toast and two separate activity registries.
 */
package com.weldarex.e_card.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.weldarex.e_card.R;
import com.weldarex.e_card.base.BaseActivity;
import com.weldarex.e_card.bean.PersonUser;
import com.weldarex.e_card.helper.SharedPreferencesHelper;
import com.weldarex.e_card.instance.TaskSuccessInfo;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

import org.litepal.LitePalApplication;

public class App extends LitePalApplication {
    /**
     * Both formats are null until onCreate creates them, so formatDateyyyyMMddhhmm called earlier
     * throws NullPointerException.
     */
    public SimpleDateFormat dateFormatyMdhm;
    public SimpleDateFormat dateFormatyMd;
    /**
     * userId and channelId live only in memory: unlike the profile fields they are never written
     * to preferences, so they are null again after the process restarts.
     */
    public String userId;
    public String channelId;
    static final String TAG = App.class.getSimpleName();

    public int mode_w = 480;
    public int mode_h = 800;

    /**
     * Set in onCreate; every preference getter and setter passes it to PreferenceManager, so those
     * calls need onCreate to have run.
     */
    public static Context applicationContext;
    /**
     * Assigned in onCreate, so getInstance returns null before then. The resource-id toast helpers
     * then throw NullPointerException outside any try block, while the String forms fail inside
     * the try block and show nothing.
     */
    private static App instance;

    /**
     * Holds strong references and is created lazily by the instance addActivity; finishActivity
     * reads it and removes from it.
     */
    private static Stack<BaseActivity> activityStack;
    public static RequestQueue queue;


    /**
     * A second registry, separate from activityStack: only the static addActivity fills this list,
     * and finishActivity never looks at it.
     */
    private static List<WeakReference<Activity>> activitys = new ArrayList<>();
    /**
     * One Toast shared by the whole process, created on first use by toast(String, int).
     */
    private static Toast toast;
    private DisplayImageOptions listViewDisplayImageOptions;

    /** 微信API*/

    public static IWXAPI mWxApi;
    /**
     * Created in onCreate, which runs on the main thread, so this Handler is bound to the main
     * looper.
     */
    private Handler handler;
    private static final String PREF_USER_STEP = "step";
    private static final String PREF_USER_BID = "bids";
    private static final String PREF_USER_BASE = "base";
    private static final String PREF_USER_BNAME = "bname";
    private static final String APK_ID = "apk_id";

    /**
     * Each of these caches one preference. Null means not loaded yet, so while a key is absent the
     * getter reads storage again on every call.
     */
    private String step = null;
    private String bids = null;
    private String base = null;
    private String bname = null;
    private String apk_id = null;

    private String uname = null;
    private final String PREF_UNAME = "uname";

    private String phone = null;
    private final String PREF_PHONE = "phone";
    private String image = null;
    private final String PREF_IMAGE = "image";
    private String zfpwd = null;
    private final String PREF_ZFPWD = "zfpwd";
    private String yhdj=null;
    private final String PREF_YHDJ="yhdj";
    private String age=null;
    private final String PREF_AGE="age";
    private String sex=null;
    private final String PREF_SEX="sex";
    private String zy=null;
    private final String PREF_ZY="zy";
    private String rz=null;
    private final String PREF_RZ="rz";

    /**
     * Sets the WeChat key and secret at construction, which happens before onCreate; onCreate sets
     * the same values again.
     */
    public App(){
        /** 初始化微信平台的appKey */
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");

    }

    /**
     * Instance form: pushes onto the strong activityStack and creates the stack on the first call.
     * The static addActivity(Activity) fills a different list.
     */
    public void addActivity(BaseActivity activity){
        if (activityStack == null){
            activityStack = new Stack<BaseActivity>();
        }
        activityStack.add(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before the SDKs start, so later steps such as
        // Volley.newRequestQueue(instance) and the preference accessors can see them.
        applicationContext = this;

        instance = this;
        super.onCreate();
        //shareSDK
        MobSDK.init(this);
        //主线程Handler
        handler = new Handler();

        //创建请求队列对象
        queue = Volley.newRequestQueue(instance);
        // Returned by getListViewDisplayImageOptions. The launcher icon shows while loading, for
        // an empty URI and on failure. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888,
        // so a 100 by 100 image takes 20,000 bytes rather than 40,000. considerExifParams applies
        // the EXIF orientation.
        listViewDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        /** 注册Appid到微信*/
        registerToWX();

        // 友盟统计，分享
        UMShareAPI.get(this);
         // Umeng logging is turned on, and init receives the channel "umeng", the phone device
         // type and an empty push secret.
         UMConfigure.setLogEnabled(true);
         UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE,"");
        /** 初始化微信平台的appKey */
        PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        // "HH" is the 24-hour clock, so 14:30 and 02:30 print apart.
        // The date and time are separated by two spaces. SimpleDateFormat instances must not be
        // used by two threads at once.
        dateFormatyMdhm = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
        dateFormatyMd = new SimpleDateFormat("yyyy.MM.dd");
    }

    /**
     * Creates the shared IWXAPI with signature checking off (the false argument), registers the
     * app id with it, and keeps the result in the static mWxApi.
     */
    private void registerToWX() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例

        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // 将该app注册到微信
        mWxApi.registerApp("YOUR_WX_APP_ID");

    }

    /**
     * Delegates to the formatter built in onCreate. A null date throws NullPointerException.
     */
    public String formatDateyyyyMMddhhmm(Date date) {
        return dateFormatyMdhm.format(date);
    }

    public static App getInstance() {
        return instance;
    }
    public Handler getHandler() {
        return handler;
    }

    /**
     * Writes the whole user as JSON under "user"; getPersonUser reads it back into a PersonUser
     * through the same helper and key.
     */
    public void setUser(PersonUser user) {
        SharedPreferencesHelper.saveJSON("user", user);
    }

    public PersonUser getPersonUser() {
        return SharedPreferencesHelper.getJSON("user", PersonUser.class);
    }

    /**
     * Stores a logged-in user and its fields for the login screens and the phone binding. isLogin,
     * state and user are persisted so the login survives a restart. An earlier operator's base,
     * bids and bname are cleared; the jide login sets them again after this.
     */
    public void saveLogin(PersonUser user) {
        // user must be non-null, because its getters run right after setUser. Passing null to
        // setBase, setBids and setBname removes their keys and leaves their caches null.
        setUser(user);
        setBase(null);
        setBids(null);
        setBname(null);
        setUname(user.getUname());
        setImage(user.getImage());
        setZfpwd(user.getZfpwd());
        setYhdj(user.getYhdj());
        setAge(user.getAge());
        setSex(user.getSex());
        setZy(user.getZy());
        setRz(user.getRz());
        setPhone(user.getPhone());
        // The login state goes to TaskSuccessInfo in memory and, two lines below, to the "state"
        // preference.
        TaskSuccessInfo.getInstance().setLoginState(user.getState());
        SharedPreferencesHelper.saveBoolean("isLogin", true);
        SharedPreferencesHelper.saveString("state", user.getState());
    }

    /**
     * Stores uid as JSON under "uid" through SharedPreferencesHelper; no method in this class
     * reads it back.
     */
    public void setUid(String uid){
        SharedPreferencesHelper.saveJSON("uid", uid);

    }

    /**
     * Pattern shared by every persisted field. commit() blocks until the write finishes and
     * returns whether it succeeded, and the cache is updated only on success, so cache and storage
     * stay equal. A null value removes the key.
     */
    public void setUname(String uname) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_UNAME, uname).commit()) {
            this.uname = uname;
        }
    }

    /**
     * Storage is read only while the cache is null. After setUname("a") succeeds, later calls
     * return "a" from the field without touching storage.
     */
    public String getUname() {
        if (this.uname == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.uname = data.getString(this.PREF_UNAME, null);
        }
        return this.uname;
    }

    public void setPhone(String phone) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_PHONE, phone).commit()) {
            this.phone = phone;
        }
    }

    public String getPhone() {
        if (this.phone == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.phone = data.getString(this.PREF_PHONE, null);
        }
        return this.phone;
    }

    public void setImage(String image) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_IMAGE, image).commit()) {
            this.image = image;
        }
    }

    public String getImage() {
        if (this.image == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.image = data.getString(this.PREF_IMAGE, null);
        }
        return this.image;
    }

    public void setZfpwd(String zfpwd) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_ZFPWD, zfpwd).commit()) {
            this.zfpwd = zfpwd;
        }
    }

    public String getZfpwd() {
        if (this.zfpwd == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.zfpwd = data.getString(this.PREF_ZFPWD, null);
        }
        return this.zfpwd;
    }

    public void setYhdj(String yhdj) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_YHDJ, yhdj).commit()) {
            this.yhdj = yhdj;
        }
    }

    public String getYhdj() {
        if (this.yhdj == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.yhdj = data.getString(this.PREF_YHDJ, null);
        }
        return this.yhdj;
    }

    public void setAge(String age) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_AGE, age).commit()) {
            this.age = age;
        }
    }

    public String getAge() {
        if (this.age == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.age = data.getString(this.PREF_AGE, null);
        }
        return this.age;
    }

    public void setSex(String sex) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_SEX, sex).commit()) {
            this.sex = sex;
        }
    }

    public String getSex() {
        if (this.sex == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.sex = data.getString(this.PREF_SEX, null);
        }
        return this.sex;
    }

    public void setZy(String zy) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_ZY, zy).commit()) {
            this.zy = zy;
        }
    }

    public String getZy() {
        if (this.zy == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.zy = data.getString(this.PREF_ZY, null);
        }
        return this.zy;
    }

    public void setRz(String rz) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_RZ, rz).commit()) {
            this.rz = rz;
        }
    }

    public String getRz() {
        if (this.rz == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.rz = data.getString(this.PREF_RZ, null);
        }
        return this.rz;
    }

    public int getMode_w() {
        return mode_w;
    }

    public void setMode_w(int mode_w) {
        this.mode_w = mode_w;
    }

    public int getMode_h() {
        return mode_h;
    }

    public void setMode_h(int mode_h) {
        this.mode_h = mode_h;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getUserIdString() {
        return userId;
    }

    public  String getChannelId() {
        return channelId;
    }

    /**
     * toast and toastShort with a resource id behave the same: both show for Toast.LENGTH_SHORT.
     */
    public static void toast(int resId) {
        toast(getInstance().getString(resId));
    }

    public static void toastShort(int resId) {
        toast(getInstance().getString(resId));
    }

    public static void toastLong(int resId) {
        toast(getInstance().getString(resId), Toast.LENGTH_LONG);
    }

    public static void toast(String str) {
        toast(str, Toast.LENGTH_SHORT);
    }

    public static void toastShort(String str) {
        toast(str, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String str) {
        toast(str, Toast.LENGTH_LONG);
    }

    // reuses a single Toast instance so messages replace each other
    private static void toast(String msg, int time) {

        // Any exception raised while building or showing the Toast is swallowed, so a failure just
        // shows nothing.
        try {

            if (toast != null) {
                // Text and duration both apply to the next show, so a long message after a short
                // one stays up for the long duration.
                toast.setText(msg);
                toast.setDuration(time);
            } else {

                // First use builds the Toast on the Application from getInstance; if that is still
                // null, makeText fails and the catch hides the failure.
                toast = Toast.makeText(getInstance(), msg, time);

            }
            toast.show();
        }catch (Exception e){

        }

    }


    public static void addActivity(Activity activity) {

        // Held weakly, so a finished activity and its views can still be collected.
        activitys.add(new WeakReference<Activity>(activity));
    }


    /**
     * Must run once before ImageLoader loads anything, and onCreate does not call it. Thread
     * priority is NORM_PRIORITY - 2, that is 5 - 2 = 3. The disk cache holds 50 * 1024 * 1024 =
     * 52,428,800 bytes under MD5-hashed file names. LIFO loads the most recently requested image
     * first, and only one size per image is kept in memory.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);

    }

    public DisplayImageOptions getListViewDisplayImageOptions() {

        return listViewDisplayImageOptions;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    /**
     * Finishes the top of activityStack. lastElement throws NoSuchElementException on an empty
     * stack, and activityStack is null until addActivity(BaseActivity) has run.
     */
    public void finishActivity() {
        BaseActivity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * Removes the activity from the stack before finishing it; an activity not on the stack is
     * still finished. activityStack must already exist.
     */
    public void finishActivity(Activity activity) {
        if(activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }
    public void startNextActivity(Context context, Class<?> cls, Intent intent) {
        // Replaces the intent's target with cls but keeps its extras and flags. From a
        // non-Activity context Android requires FLAG_ACTIVITY_NEW_TASK, and this method does not
        // add it.
        intent.setClass(context, cls);
        context.startActivity(intent);

    }

    /**
     * Uses the same cache-then-preference pattern as the profile fields, under the key "step".
     */
    public String getStep() {
        if (this.step == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.step = data.getString(this.PREF_USER_STEP, null);
        }
        return this.step;
    }

    public void setStep(String step) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_USER_STEP, step).commit()) {
            this.step = step;
        }
    }

    public String getBname() {
        if (this.bname == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.bname = data.getString(this.PREF_USER_BNAME, null);
        }
        return this.bname;
    }

    public void setBname(String bname) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_USER_BNAME, bname).commit()) {
            this.bname = bname;
        }
    }

    /**
     * Reads bids from the "bids" key. saveLogin clears it, so it stays null until setBids stores a
     * new value.
     */
    public String getBids() {
        if (this.bids == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.bids = data.getString(this.PREF_USER_BID, null);
        }
        return this.bids;
    }

    public void setBids(String bids) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_USER_BID, bids).commit()) {
            this.bids = bids;
        }
    }

    public String getBase() {
        if (this.base == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.base = data.getString(this.PREF_USER_BASE, null);
        }
        return this.base;
    }

    public void setBase(String base) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(this.PREF_USER_BASE, base).commit()) {
            this.base = base;
        }
    }

    /**
     * Uses the static APK_ID key and otherwise follows the same commit-then-cache rule.
     */
    public void setApkId(String apk_id) {
        SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
        if (data.edit().putString(APK_ID, apk_id).commit()) {
            this.apk_id = apk_id;
        }
    }

    public String getApkId() {
        if (this.apk_id == null) {
            SharedPreferences data = PreferenceManager.getDefaultSharedPreferences(applicationContext);
            this.apk_id = data.getString(APK_ID, null);
        }
        return this.apk_id;
    }
}
