/*
 * Holds process-wide app state in public static fields and sets up shared services when the
 * process starts. A static block reads server roots and the log switch from
 * Tool.getNetConfigProperties when the class loads, before any instance exists. The constructor
 * records the instance, and onCreate then captures device details, initializes the Universal Image
 * Loader, and starts JPush and Umeng analytics. Screens read and write the static user, message,
 * hot-word, flag and per-product filter fields directly, so these fields act as shared mutable
 * state. A second static block wires ICON_CACHE so that loaded drawables go straight into their
 * ImageView.
 */
package com.selnoria.service;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.service.impl.ImageMemoryCache;

import com.selnoria.entity.AD;
import com.selnoria.entity.Hotwords;
import com.selnoria.entity.Radio;
import com.selnoria.im.entity.Friend;
import com.selnoria.im.entity.Friends;
import com.selnoria.im.entity.Groups;
import com.selnoria.im.entity.NewMessages;
import com.selnoria.im.entity.userEntity;
import com.selnoria.utils.HelpUtils;
import com.selnoria.utils.Tool;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class TApplication extends Application {
		
	private static String TAG = "wanglc-TApplication";
	public static final String VERSION = "";
	public static String ROOMJID;
	private String host;
	private int port;
	public static userEntity currentUser;
	public static String mac;
	public static String model;
	public static String os;
	public static String version;
	public static String lastPagePoint = "";
	/**
	 * Global switch for debug logging, set from configuration in the static block below.
	 */
	public static boolean LOG = false; //Log控制
	
	public static String serviceName;
	
	public static String URLRoot_DM;
	public static String URLRoot_IM;
	public static String URLRoot_FINANCE;
	public static String URLRoot_POINT;
	public static String SERVER_NAME;
	public static String ANASERVER_NAME;
	public static String GROUP_SERVER_NAME;
	public static String SERVER_HOST;
	public static String BASE_SERVER;
	public static String LOG_ENABLE;
	/*
	 * APPLICATION
	 */
	static {
    	// Runs once when the class loads, so these values are ready before onCreate and before any
    	// static access from elsewhere. Every key read below must be present: a missing key yields
    	// null, the trim call then throws, and class initialization fails.
    	Properties prop = Tool.getNetConfigProperties();
    	URLRoot_DM = prop.getProperty("URLRoot_DM").trim();
    	URLRoot_IM = prop.getProperty("URLRoot_IM").trim();
    	URLRoot_FINANCE = prop.getProperty("URLRoot_FINANCE").trim();
    	URLRoot_POINT = prop.getProperty("URLRoot_POINT").trim();
    	SERVER_NAME = prop.getProperty("SERVER_NAME").trim();
    	ANASERVER_NAME = prop.getProperty("ANASERVER_NAME").trim();
    	GROUP_SERVER_NAME=prop.getProperty("GROUP_SERVER_NAME").trim();
    	SERVER_HOST = prop.getProperty("SERVER_HOST").trim();
    	BASE_SERVER=prop.getProperty("BASE_SERVER").trim();
    	LOG_ENABLE=prop.getProperty("LOG_ENABLE").trim();
    	// The comparison is case sensitive and made after trimming, so " true " turns logging on
    	// but "True" leaves it off.
    	if(LOG_ENABLE.equals("true")){
    		LOG = true;
    	}
    	
    	Log.e(TAG, "in TApplication, initialize url");
	}
	
	/*
	 * TUSER
	 */
	public static int userid = 0;	
	public static String DMACCT = "";
	public static String UserName = "";
	public static String PassWord = "";
	public static String imflag = "0";
	public static String Token = "";
	public static String Name = "";
	public static String Company = "";
	public static String Companyemail = "";
	public static String phone = "";
	public static String mobile = "";
	public static List<AD> imgUrl=new ArrayList<AD>();
	public static int marginLeft=0;
	public static String UserMobileTel="";
	/**
	 * Returned by getInstance; it is null until the platform constructs the application.
	 */
	static TApplication mInstance = null;
	/*
	 * im
	 */
	public static String isAnonymous="";
	public static boolean isGoMsg=false;
	public static String ID="";
	public static String IDROOM="";
	public static List<NewMessages> messageList = new ArrayList<NewMessages>();// 消息记录
	public static String PUSHNAME="";//推送消息
	public static String company_short="";//机构
	public static String broadStr="";
	public static String from="";
	/*
	 * 验证
	 */
	public static String siganature="";
	public static String rand	="";
	public static String timestamp="";
	
	public static int networkchange_times = 0; //统计网络变化次数
	
	/*
	 * 产品
	 */
	public static List<Radio> names=new ArrayList<Radio>();
	public static List<String> shorts=new ArrayList<String>();
	
	public static ImageLoadingListener animateFirstListener =new AnimateFirstDisplayListener();	
	/**
	 * Obtained when the class loads, but it can display images only after initImageLoader has
	 * configured it, which onCreate does.
	 */
	public static ImageLoader imageLoader=ImageLoader.getInstance();
	
	/*
	 * 联网
	 */
	public static TApplication instance = null;
	public static boolean im=false;
	
	/*
	 * 热词
	 */
	public static List<Hotwords> mHotwordsList=new ArrayList<Hotwords>();
	public static List<Hotwords> offlineHotwordsList=new ArrayList<Hotwords>();
	public static List<Hotwords> bondHotwordsList=new ArrayList<Hotwords>();
	public static List<Hotwords> pagerHotwordsList=new ArrayList<Hotwords>();
	public static List<Hotwords> nonHotwordsList=new ArrayList<Hotwords>();
	public static List<Hotwords> finHotwordsList=new ArrayList<Hotwords>();
	public static List<Hotwords> bondHotwords2List=new ArrayList<Hotwords>();
	
	/**
	 * Seven red-state flags, one for each of the seven hot-word lists above, all starting false.
	 */
	public static boolean ONLINE_RED_STATE=false;
	public static boolean OFFLINE_RED_STATE=false;
	public static boolean FIN_RED_STATE=false;
	public static boolean PAGER_RED_STATE=false;
	public static boolean NON_RED_STATE=false;
	public static boolean BOND_RED_STATE=false;
	public static boolean BOND2_RED_STATE=false;
	
	/**
	 * Seven state flags for the same product groups, starting true, the opposite default of the
	 * red-state flags.
	 */
	public static boolean ONLINE_STATE=true;
	public static boolean OFFLINE_STATE=true;
	public static boolean PAGER_STATE=true;
	public static boolean BOND_STATE=true;
	public static boolean NON_ASSETS_STATE=true;
	public static boolean FIN_STATE=true;
	public static boolean BOND2_STATE=true;
	
	public static boolean isRefresh=false;
	public static String name="";
	public static String keyword="";
	
	/*
	 * 筛选条件
	 */
	public static String Onlineside="";
	public static String Onlinedate="";
	public static String Onlinesub_type="";
	public static String Onlinecounter="";
	public static String Onlinerate="";
	public static String Onlineamount="";
	public static String Onlinercv_dt="1";
	public static String Onlinearea="";
	public static String Onlineins="";
	public static String Onlineorders="";
	public static String Onlinerecommendlevel="";
	
	public static String Offlineside="";
	public static String Offlinetener="";
	public static String Offlinesub_type="";
	public static String Offlinecurrency="";
	public static String Offlinerate="";
	public static String Offlineamount="";
	public static String Offlinercv_dt="1";
	public static String Offlineins="";
	public static String Offlinearea="";
	public static String Offlineorders="";
	public static String Offlinerecommendlevel="";
	
	public static String Pagerside="";
	public static String Pagerdir="";
	public static String Pageramount="";
	public static String Pagercatalog="";
	public static String Pagerform="";
	public static String Pageraccpeting_bank="";
	public static String Pagertenor="";
	public static String Pagerrcv_dt="1";
	public static String Pagerins="";
	public static String Pagerarea="";
	public static String Pagerorders="";
	public static String Pagerrecommendlevel="";
	
	public static String Bondside="";
	public static String Bondname="";
	public static String Bondcode="";
	public static String Bondtenor="";
	public static String Bondissuer_rating="";
	public static String Bondrating="";
	public static String Bondrate="";
	public static String Bondamount="";
	public static String Bondrcv_dt="1";
	public static String Bondrange="";
	public static String Bondins="";
	public static String Bondarea="";
	public static String Bondorders="";
	
	public static String Bond2area="";
	public static String Bond2ins="";
	public static String Bond2side="";
	public static String Bond2name="";
	public static String Bond2code="";
	public static String Bond2tenor="";
	public static String Bond2issuer_rating="";
	public static String Bond2rating="";
	public static String Bond2rate="";
	public static String Bond2amount="";
	public static String Bond2rcv_dt="1";
	public static String Bond2range="";
	public static String Bond2jiebiao="";
	public static String Bond2jfaxingren="";
	public static String Bond2orders="";
	
	public static String Nonproduct="";
	public static String Nonrcv_dt="1";
	public static String Nonarea="";
	public static String Nonins="";
	public static String Nonside="";
	public static String Nonorders="";
	
	public static String Finarea="";
	public static String Finins="";
	public static String Finside="";
	public static String FinBaobenxingzhi="";
	public static String FinBaohan="";
	public static String Fintenor="";
	public static String Finrate="";
	public static String Finrcv_dt="1";
	public static String Finorders="";
	public static String Finrecommendlevel="";
	
	/*
	 * URL
	 */
	public static String URL_REGIST="";
	public static String URL_IN="";
	public static String URL_OUT="";
	public static String URL_DOLLAR="";
	public static String URL_PAGER="";
	public static String URL_SHIBOR="";
	public static String URL_TODAY="";
	public static String URL_ONLINE="";
	public static String URL_OFFLINE="";
	public static String URL_ADDRESS="";
	public static String URL_DOWN="";
	public static String URL_SKILLS="";
	public static String URL_PROBLEM="";
	public static String URL_OUT_LICAI="";
	public static String URL_IN_LICAI="";
	public static String URL_INFORMATION="";
	public static String URL_ANA="";
	public static String URL_FOGETPASSWORD="";
	public static String URL_ANA_LICAI="";
	
	/*
	 * 设备
	 */
	public static String MODEL="";
	public static String RELEASE="";
	public static String IMEI="";
	
	//////////////////////////////////////////////
	
	public static TApplication getInstance() {
        return mInstance;
    }

    /**
     * The platform calls this before onCreate, so mInstance is already usable inside onCreate and
     * by getInstance from that point on.
     */
    public TApplication() {
        mInstance = this;
    }

	@Override
	public void onCreate() {

		Log.e(TAG, "TApplication onCreate");
		//监听
		addListener();
		
		mac = HelpUtils.getLocalMacAddressFromIp();
		// Brand and model are joined by two spaces, so brand "X" with model "A1" gives "X  A1".
		model = Build.BRAND + "  " + Build.MODEL;
		os = Build.VERSION.RELEASE;
		// Relies on mInstance having been set by the constructor; appending an empty string turns
		// the result into a String.
		version = HelpUtils.getAppInfo(mInstance)+"";
		
		// Reads the device identifier from the telephony service, which requires the phone-state
		// permission.
		IMEI=((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		MODEL=Build.MODEL;
    	RELEASE=Build.VERSION.RELEASE;
		// Device fields are filled before super.onCreate, and the image loader and push setup
		// follow it, so all of them are in place once onCreate returns.
		super.onCreate();
		initImageLoader(getApplicationContext());
		
		jpush_config();
		umeng_push_config();
	}

		


	/**
	 * Turns on JPush debug output and registers this application with the push service; onCreate
	 * calls it once, after the image loader is set up.
	 */
	private void jpush_config() {    
		JPushInterface.setDebugMode(true);
        JPushInterface.init(this);  
    }  
	
	/**
	 * Switches Umeng analytics into debug mode and turns on encryption of the data it reports.
	 */
	private void umeng_push_config() { 
		MobclickAgent.setDebugMode(true);
		MobclickAgent.enableEncrypt(true);
	}
	
	
	/**
	 * Builds one configuration and installs it in the process-wide ImageLoader singleton. By
	 * default each image is cached both in memory and on disk, and only one size per image is kept
	 * in memory. Disk files are named by the MD5 hash of the URI, and loading threads run at
	 * NORM_PRIORITY minus 2, that is 5 - 2 = 3. Queued tasks are served LIFO, so the most recent
	 * requests load before older ones.
	 */
	public static void initImageLoader(Context context) {  
		// This configuration tuning is custom. You can tune every option, you may tune some of them,  
		// or you can create default configuration by  
		//  ImageLoaderConfiguration.createDefault(this);  
		// method.  
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()  
		.cacheInMemory()
		.cacheOnDisc()  
		.build();  
		 
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)  
			.defaultDisplayImageOptions(defaultOptions)  
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)  
			.build();
  
		// Initialize ImageLoader with configuration.  
		ImageLoader.getInstance().init(config);  
	}  

	private void addListener() {
	 
	}
	
	 /**
	  * Fades in an image only the first time its URI finishes loading in this process. For
	  * example, the first successful load of a URI animates its view over 500 ms and records the
	  * URI. Any later load of that URI, in any view, is shown without the fade. A load with a null
	  * bitmap is neither animated nor recorded.
	  */
	 private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {  
	         
		        /**
		         * Static and synchronized, so every listener instance shares one record and
		         * individual contains and add calls are serialized. No code here removes entries,
		         * so the record grows for the life of the process.
		         */
		        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());  
		       
		        @Override  
		        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {  
		            if (loadedImage != null) {  
		                // The cast means this listener suits only display calls whose target view
		                // is an ImageView.
		                ImageView imageView = (ImageView) view;  
		                boolean firstDisplay = !displayedImages.contains(imageUri);  
		                if (firstDisplay) {  
		                    FadeInBitmapDisplayer.animate(imageView, 500);
		                    displayedImages.add(imageUri);  
		                }
		            }  
		        }  
		    }


	    /**
	     * 判断程序是在前台还是后台
	     * @param context
	     * @return true:app位于前台
	     *         false:app位于后台
	     */
	    public boolean isRunningForeground (Context context) {
	        // Looks at the top activity of the most recent task and reports foreground when its
	        // package equals this app's package. getRunningTasks(1) returns at most one task, and
	        // get(0) assumes that list is not empty.
	        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
	        String currentPackageName = cn.getPackageName();
	        if(currentPackageName != null &&
	                currentPackageName.equals(getPackageName())) {
	            return true;
	        }
	        
	        return false;
	    }
	    
	    public static void loadDataFromDb(final Context context){
	    	// Restores the ICON_CACHE contents stored under ImageCache_TAG. It pairs with
	    	// saveDataToDb, which writes under the same tag, so both methods must keep using one
	    	// tag for saved data to be found again.
	    	ICON_CACHE.loadDataFromDb(context, ImageCache_TAG);
	    }
	    
	    public static void saveDataToDb(final Context context){
	    	ICON_CACHE.saveDataToDb(context, ImageCache_TAG);
	    }


	    
/*************************************storageNew************************/
		public static List<Groups> groupList = new ArrayList<Groups>();
		
		public static List<Friend> friendList=new ArrayList<Friend>();//users1的好友列表
		
		public static List<Friend> blackNameList=new ArrayList<Friend>();//users1的黑名单列表
		
		public static List<Friends> friendsList=new ArrayList<Friends>();//所有登录过的用户的好友列表
		
		public static List<Friends> blackNamesList=new ArrayList<Friends>();//所有登录过的用户的黑名单列表
		
		
		/**
		 * Static fields and static blocks initialize in source order, so this cache already exists
		 * when the block below attaches its callback.
		 */
		public static final ImageCache ICON_CACHE = new ImageCache();

		private static final String ImageCache_TAG = "ImageCache";
		
		static {
			// When a drawable arrives for a non-null view, the callback clears the view's
			// background, stretches the image with FIT_XY and sets the drawable, whether or not
			// the image came from the cache. A null view or null drawable is ignored.
			ImageMemoryCache.OnImageCallbackListener imageCallBack = new ImageMemoryCache.OnImageCallbackListener() {
				@Override
				public void onImageLoaded(String imageUrl, Drawable imageDrawable,View view, boolean isInCache) {
					if ((view != null) && (imageDrawable != null)) {
						ImageView imageBtn = (ImageView) view;
						imageBtn.setBackgroundDrawable(null);
						imageBtn.setScaleType(ImageView.ScaleType.FIT_XY);
						imageBtn.setImageDrawable(imageDrawable);
						
					}
				}
			};
			
			ICON_CACHE.setOnImageCallbackListener(imageCallBack);
		}
		
/*****************************************************************************/
	
	
	
}
