/*
 * Android application object that sets up process-wide services at launch and holds the app's
 * login state and small file-backed stores. onCreate first stores this object as the singleton
 * returned by getInstance, which returns null until then. It then wraps itself in AppContext,
 * configures the Universal Image Loader singleton, and runs setupJPush, which chooses its push
 * calls by whether SessionManager holds a user id. Login fields live only in memory: restoreLogin
 * fills them from stored "user.*" properties, and clearLogin and clearSession reset them. Every
 * property method goes through the AppConstants.getInstance(this) store, while cache and object
 * helpers write files in the app's private files directory.
 */
package com.braterex.service;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.braterex.service.common.util.CommonUtil;
import com.braterex.service.common.util.SessionManager;
import com.braterex.service.appstate.AppConstants;
import com.braterex.service.response.LoginResponse.User;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.soldaren.commons.net.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Properties;
import java.util.UUID;

public class NApplication extends Application {
    
	public static final int NETWORK_WIFI=1;//wifi
	public static final int NETWORK_2G=2;//2g
	public static final int NETWORK_3G=3;//3g
	public static final int MAX_RETRY_COUNT=20;
    /**
     * 1000*60*60 = 3,600,000 ms; isCacheExpired treats a file last modified longer ago than this
     * as expired.
     */
    private static final int CACHE_EXPIRE_MILLIS=1000*60*60;//cache 过期时间,60分钟
    /**
     * Set in onCreate; setupJPush and clearSession reach the application through getInstance, so
     * they depend on this being assigned.
     */
    private static NApplication sInstance;

	/**
	 * Held in memory only and not persisted: restoreLogin sets it to true, and clearLogin and
	 * clearSession set it to false.
	 */
	private boolean loggedIn = false;

	private String userId;
	private String userName;
	private String roleName;
	/**
	 * Starts at 3, restoreLogin overwrites it with the stored value, and clearSession sets it to
	 * -1, so the value after logout differs from the value on a fresh start.
	 */
	private int userType=3;

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else so that the getInstance() calls in the JPush setup below
		// return this object rather than null.
		sInstance=this;
		new AppContext(this);

		// The same placeholder drawable is shown while loading, for an empty URI and on failure,
		// so the three cases look alike on screen.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_product_list)
				.showImageForEmptyUri(R.drawable.default_product_list)
				.showImageOnFail(R.drawable.default_product_list)
				.build();

		// The disk cache size is 1024 * 1024 * 50 = 52,428,800 bytes.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(1024 * 1024 * 50)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions)
				.build();
		// Initialises the shared ImageLoader once per process. With LIFO processing, the most
		// recently queued display request is served first.
		ImageLoader.getInstance().init(config);

        // These calls pass getInstance(), so they rely on sInstance having been set at the top of
        // onCreate.
        JPushInterface.a(getInstance());
        JPushInterface.setDebugMode(false);
        // Runs at launch so that push registration follows whatever user id SessionManager already
        // holds.
        setupJPush();
	}

    /**
     * Branches on the SessionManager user id. When it is non-empty, b is called and the push alias
     * is set to that id. When it is null or empty, the alias is set to "" and g is called, and i
     * and c run only when d returns false. clearSession calls this again after blanking the id.
     */
    public void setupJPush(){
        if(!TextUtils.isEmpty(SessionManager.getUserId())) {
            JPushInterface.b(getInstance());
            JPushInterface.setAlias(getInstance(), SessionManager.getUserId(), null);

        } else {
            JPushInterface.setAlias(getInstance(), "", null);
            JPushInterface.g(getInstance());
            if (!JPushInterface.d(getInstance())) {
                JPushInterface.i(getInstance());
                JPushInterface.c(getInstance());
            }
        }
    }
    public static NApplication getInstance()
    {
        return sInstance;
    }
	/**
	 * 检测网络是否可用
	 */
	public boolean isNetworkAvailable() {
		// getActiveNetworkInfo gives null when there is no active network, which yields false; a
		// connection that is still being set up counts as available.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	// 1 for wifi, 3 for mobile on cmnet, 2 for other mobile, 0 otherwise
	public int getNetworkType(){
		// Stays 0 for no active network, for network types other than mobile and wifi, and also
		// for a mobile network whose extra info is blank.
		int netType = 0;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_MOBILE) {
				String extraInfo = info.getExtraInfo();
				if(!CommonUtil.isBlank(extraInfo)) {
					// Lower-casing with the default locale makes "CMNET" and "cmnet" both give
					// NETWORK_3G, while a mobile network with any other non-blank extra info, such
					// as "3gwap", gives NETWORK_2G.
					if (extraInfo.toLowerCase().equals("cmnet")) {
						netType = NETWORK_3G;
					} else {
						netType = NETWORK_2G;
					}
				}
			}
			else if (nType == ConnectivityManager.TYPE_WIFI) {
				netType = NETWORK_WIFI;
			}
		}
		return netType;
	}

	public static boolean isSdkAtLeast(int i) {
		// For example, with SDK_INT 23, isSdkAtLeast(21) and isSdkAtLeast(23) are true and
		// isSdkAtLeast(24) is false.
		return Build.VERSION.SDK_INT>=i;
	}
	
	/**
	 * Return non null PackageInfo
	 */
	public PackageInfo getPackageInfo() {
		// If the package lookup fails, the method returns an empty PackageInfo with default
		// fields, so callers never get null but may see a null versionName or a zero versionCode.
		PackageInfo pi = null;
		try{
			PackageManager pm=getPackageManager();
			pi=pm.getPackageInfo(getPackageName(), 0);
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		return pi!=null ? pi: new PackageInfo();	
	}

	public String getVersionName(){
		PackageInfo pi = null;
		try{
			PackageManager pm=getPackageManager();
			pi=pm.getPackageInfo(getPackageName(), 0);
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		// Uses the same lookup as getPackageInfo, so the result is null when the package lookup
		// fails.
		return (pi!=null ? pi: new PackageInfo()).versionName;
	}
	
	public String getUniqueId(){
		// A blank stored value counts as missing. The first such call stores a random UUID under
		// "APP_UNIQUEID", so later calls return that same value until the property is removed.
		String uniqueId=getProperty("APP_UNIQUEID");
		if(CommonUtil.isBlank(uniqueId)){
			uniqueId=UUID.randomUUID().toString();
			putProperty("APP_UNIQUEID", uniqueId);
		}
		return uniqueId;
	}
	public boolean isLoggedIn(){
		return loggedIn;
	}
	public String getLoginUserId(){
		return userId;
	}
	/**
	 * Clears only the "cookie" property, loggedIn and userId. userName, roleName, userType and the
	 * stored "user.*" properties stay, unlike in clearSession.
	 */
	public void clearLogin(){
		clearCookie();
		loggedIn=false;
		userId=null;
	}
    public void restoreLogin(){
    	// Does nothing unless loadUser returns a user with a userId. Only userId, loggedIn and
    	// userType are set here; the userName and roleName fields keep their current values.
    	User user=loadUser();
        if ((user != null) && (user.userId!=null)) {
            userId=user.userId;
            loggedIn=true;
            userType=user.userType;

            if(userId!=null){
                // The push alias becomes the restored user id.
                JPushInterface.setAlias(this, userId, null);
            } else {
                JPushInterface.setAlias(this, "", null);
            }
        }
    }
    /**
     * Resets all login fields, then the SessionManager id, then push setup, then the stored
     * "user.*" keys. After this, loadUser returns null.
     */
    public void clearSession(){
    	userId=null;
    	userName=null;
    	roleName=null;
    	userType=-1;
		loggedIn=false;
        // This must come before setupJPush so that setupJPush takes its empty-id branch.
        SessionManager.setUserId("");
        getInstance().setupJPush();

    	// "user.drugstore" is removed along with the keys that loadUser reads.
    	removeProperties("user.userId",
    			"user.userName",
    			"user.userType",
    			"user.drugstore",
    			"user.roleName");
    }
    
    public User loadUser(){
    	// Returns null if userId, userName or userType is missing, while roleName may be null. A
    	// stored type of "2" becomes userType 2; a non-numeric stored type makes Integer.valueOf
    	// throw NumberFormatException.
    	User user=new User();
    	user.userId=getProperty("user.userId");
    	user.userName=getProperty("user.userName");
    	user.roleName=getProperty("user.roleName");
    	String userType=getProperty("user.userType");
    	if(user.userId==null || user.userName==null || userType==null){
    		user=null;
    	}else{
    		user.userType=Integer.valueOf(userType);
    	}
    	return user;
    }
    public boolean isPerfCheckup(){
		String perf_checkup=getProperty("perf_checkup");
		// A blank stored value defaults to true here, whereas isPerfScroll defaults to false.
		boolean perfCheckup=CommonUtil.isBlank(perf_checkup)?true:CommonUtil.parseBooleanSafe(perf_checkup);
		return perfCheckup;
    }
    public void setPerfCheckup(boolean perfCheckup){
		putProperty("perf_checkup",String.valueOf(perfCheckup));
    }
    public boolean isPerfScroll(){
		String perf_scroll=getProperty("perf_scroll");
		boolean perfScroll=CommonUtil.isBlank(perf_scroll)?false:CommonUtil.parseBooleanSafe(perf_scroll);
		return perfScroll;
    }
    public void setPerfScroll(boolean perfScroll){
		putProperty("perf_scroll",String.valueOf(perfScroll));
    }
    
    public void clearCookie(){
    	removeProperties("cookie");
    }
    
    private boolean fileExists(String name){
    	return getFileStreamPath(name).exists();
    }
    
    /**
     * The key is used as the file name as given. A missing file counts as expired. Because the
     * comparison is strict, a file modified 3,600,001 ms ago is expired and one modified exactly
     * 3,600,000 ms ago is not.
     */
    public boolean isCacheExpired(String key) {
    	boolean ret = false;
        File data =getFileStreamPath(key);
        if ((data.exists()
        		&& System.currentTimeMillis() - data.lastModified() > CACHE_EXPIRE_MILLIS)
                || !data.exists()) {
            ret = true;
        }
        return ret;
    }
    
    /**
     * Works depth-first: a directory's children are handled before the directory itself. A child
     * is deleted when its lastModified is below downline, and the count rises only for successful
     * deletes. For example, with downline 2000, a file modified at 1000 is deleted and counted
     * once. File.delete fails on a non-empty directory, so such a directory is kept. Any
     * exception, including a null listFiles result, stops the walk and returns the count so far.
     */
    private int deleteOldFiles(File dir,long downline){
        int shouldDeleted = 0;
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }

        try {
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                	shouldDeleted+=deleteOldFiles(child, downline);
                }
                if (child.lastModified() < downline) {
                    if (child.delete()) {
                        shouldDeleted++;
                    }
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return shouldDeleted;
    }
    
    /**
     * 将字符串写入到文本文件中
     */
    public void writeCache(String key, String cache) throws IOException {
        FileOutputStream out = null;
        try {
            // For example, key "home" becomes file "cache_home.data". MODE_PRIVATE replaces any
            // earlier content.
            key = "cache_"  + key + ".data";
            out = openFileOutput(key, MODE_PRIVATE);
            // Encodes with the platform default charset, and readCache decodes with the same
            // default.
            out.write(cache.getBytes());
            out.flush();
        } finally {
            try {
                // If openFileOutput threw, out is still null; the NullPointerException here is
                // swallowed and the original IOException reaches the caller.
                out.close();
            } catch (Exception e) {
            }
        }
    }
    public String readCache(String key) throws IOException {
        FileInputStream in = null;
        try {
            // Uses the same "cache_<key>.data" naming as writeCache. A missing file throws
            // FileNotFoundException to the caller, unlike loadObject, which returns null.
            key = "cache_"  + key + ".data";
            in = openFileInput(key);
            // The buffer size is taken from available(), and the bytes come from a single read
            // call.
            byte[] bt = new byte[in.available()];
            in.read(bt);  
            return new String(bt);  
        } finally {
            try {
            	in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns true only after writeObject and flush both complete; any exception is printed and
     * gives false. The file name is used as given, with no cache prefix.
     */
    public boolean saveObject(Serializable ser, String file) {
        boolean saved = false;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = openFileOutput(file, MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return saved;
    }
    public Serializable loadObject(String file){
    	// A missing file returns null without opening any stream.
    	if(!fileExists(file)){
    		return null;
    	}
    	
        Serializable ser = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            ser = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if(e instanceof InvalidClassException){
                File data = getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return ser;
    }

    /**
	 * 测试该属性是否存在
	 */
	public boolean hasProperty(String key) {
		return getProperties().containsKey(key);
	}
    public void saveProperties(Properties ps){
    	// This method and the property methods below all delegate to the shared AppConstants
    	// instance. The "user.*", "APP_UNIQUEID", "perf_*" and "cookie" keys used above all live
    	// in that store.
    	AppConstants.getInstance(this).setProperties(ps);
    }
    public Properties getProperties() {
        return AppConstants.getInstance(this).getProperties();
    }
    public void putProperty(String key, String value) {
    	AppConstants.getInstance(this).setProperty(key, value);
    }
    public String getProperty(String key) {
    	return AppConstants.getInstance(this).getProperty(key);
    }
    /**
     * Takes any number of keys in one call, as clearSession does with five keys.
     */
    public void removeProperties(String... keys){
    	AppConstants.getInstance(this).removeProperty(keys);
    }
	public String getUserName() {
		return userName;
	}
	public String getRoleName() {
		return roleName;
	}

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

	public int getUserType() {
		return userType;
	}

}
