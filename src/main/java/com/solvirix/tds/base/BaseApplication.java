/*
 * Process-wide application object that sets up the chat client, the image loader and the database
 * session at startup. It keeps a stack of live activities for lookup and for finishing them all at
 * once. BaseActivity pushes and removes itself on that stack, and other code reaches this object
 * through getApplication or getContext. At startup, if a user was saved in shared preferences, it
 * sends the login request again in the background. On a success code it stores the returned user
 * with the saved password and sets the global login flag.
 */
package com.solvirix.tds.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.solvirix.tds.async.AsyncGetTask;
import com.solvirix.tds.constants.Constants;
import com.solvirix.tds.constants.UserData;
import com.solvirix.tds.db.DaoMaster;
import com.solvirix.tds.db.DaoSession;
import com.solvirix.tds.db.helper.SolviRixDevOpenHelper;
import com.solvirix.tds.entitys.User;
import com.solvirix.tds.entitys.UserLogin;
import com.solvirix.tds.inter.Inter;
import com.solvirix.tds.util.SharedPreferencesUtils;
import com.solvirix.tds.util.URLGenerator;

import java.util.Stack;

public class BaseApplication extends Application {
    /**
     * Set in onCreate and returned by getApplication and getContext.
     */
    private static BaseApplication tvApp;
    /**
     * Entries stay in registration order, so the last element is the most recently created
     * activity that is still alive.
     */
    private Stack<Activity> activityStack = new Stack<Activity>();
    private static String TAG = BaseApplication.class.getName();

    public SolviRixDevOpenHelper helper;
    public DaoMaster daoMaster;
    private DaoSession daoSession;
    private SQLiteDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        tvApp = this;
        EMOptions options = new EMOptions();
        // 自动登录
        options.setAutoLogin(false);

        //初始化
        EMClient.getInstance().init(this, options);
        //在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        EMClient.getInstance().setDebugMode(true);

        // Two worker threads below normal priority, newest requests served first, MD5-named disk
        // cache files, and only one cached size of each image kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                        // 50 Mb
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPoolSize(2)
                .build();
        ImageLoader.getInstance().init(config);

        // The database is opened for writing once here. getDaoSession and getDb hand out this
        // single session and connection.
        helper = new SolviRixDevOpenHelper(this, Constants.DB_NAME, null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

        // Automatic sign-in runs only when an earlier successful login saved a user under the
        // "user" key.
        User user = SharedPreferencesUtils.readSharedPreferencesObject(tvApp, "user", User.class);
        if (user != null){
            userLoginResult(user.getUsername(), user.getPassword());
        }
    }

    /**
     * Returns the instance set by the system's call to onCreate. If none exists yet, it builds one
     * and runs onCreate on it.
     */
    public static BaseApplication getApplication() {
        if (tvApp == null) {
            initialize();
        }
        return tvApp;
    }

    private static void initialize() {
        tvApp = new BaseApplication();
        tvApp.onCreate();
    }

    /**
     * Has no fallback like the one in getApplication, so it returns null until onCreate has run.
     */
    public static Context getContext() {
        return tvApp;
    }

    public void addActivity(Activity currentActivity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(currentActivity);
    }

    public void removeActivity(Activity currentActivity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.remove(currentActivity);
    }

    /**
     * lastElement throws NoSuchElementException when no activity is registered.
     */
    public Activity currentActivity() {
        return activityStack.lastElement();
    }

    public int howManyActivities() {
        return activityStack.size();
    }

    // 将所有activity弹出栈
    public void finishAllActivitys() {
        // Finishes each non-null entry in order and then empties the stack. onDestroy runs later,
        // so BaseActivity's removeActivity calls find the stack already cleared.
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    public void exitApp() {
        // Any exception along the way is printed and the app keeps running.
        try {
            finishAllActivitys();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * Builds the login URL from the stored credentials and runs the request on the shared
     * executor. The error callback does nothing, so a failed request leaves loginStatue false.
     */
    private void userLoginResult(final String userName, final String password) {
        String url = URLGenerator.getInstance().getUserLoginRequestURL(userName, password);
        AsyncGetTask<UserLogin> task = new AsyncGetTask<UserLogin>(new Inter.OnBack<UserLogin>() {
            @Override
            public void onSuccess(UserLogin item) {
                login(item, password);
            }

            @Override
            public void onError(String flag, Exception excep) {
            }
        }, url, Constants.ParseType.HEAD, UserLogin.class);
        task.executeAsyncTask(Constants.FULL_TASK_EXECUTOR);
    }

    /**
     * Only the code "200" counts as success. The caller's password is set on the returned user
     * before it is saved, so the next startup can send the login again with it.
     */
    private void login(UserLogin result, String password) {
        if (Constants.Code.Success.equals(result.getCode())) {
            User user = result.getResponseBody();
            user.setPassword(password);
            SharedPreferencesUtils.saveSharedPreferencesObject(tvApp, "user", user);
            UserData.loginStatue = true;
        }
    }
}
