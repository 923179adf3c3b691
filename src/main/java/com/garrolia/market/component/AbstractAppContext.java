package com.garrolia.market.component;

import okhttp3.Authenticator;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.support.v4.util.SparseArrayCompat;

import com.android.system.ReporterApi;
import com.app.log.core.AppLogger;
import com.app.log.core.DefaultLogger;
import com.bison.crash.catcher.CrashHandler;
import com.bison.crash.catcher.dialog.DefaultDialog;
import com.dl.statisticalanalysis.MobileStatistics;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.liulishuo.filedownloader.FileDownloadMonitor;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.garrolia.dm.DownloadManager2;
import com.garrolia.market.network.ApiConfig;
import com.garrolia.market.network.ApiService;
import com.garrolia.market.network.PriorityTask;
import com.garrolia.market.network.TaskQueue;
import com.garrolia.market.app.LocalAppManager;
import com.garrolia.market.auth.AuthManager;
import com.garrolia.market.auth.RequestParams;
import com.garrolia.market.config.AppPreferences;
import com.garrolia.market.config.HeaderInterceptor;

import com.garrolia.market.config.StoragePaths;
import com.garrolia.resources.R;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.components.AppInfo2;
import com.quanevik.appshelf.components.notification.NotificationHelper;
import com.quanevik.appshelf.util.SharedPrefs;
import com.quanevik.appshelf.process.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Application base that runs different setup depending on the process it starts in. Shared objects
 * live in mGlobalObjects under the KEY_ constants.
 */
public abstract class AbstractAppContext extends MultiDexApplication {

  private static final String WEB_PROCESS = ":web";
  private static final String PROCESS_DOWNLOADER_NAME = ":filedownloader";
  private static final String PROCESS_REPORTER = "com.android.system.safe";

  /**
   * Each key must always hold the same type, because getObjects casts without checking.
   */
  private static final int KEY_OBJECT_MAPPER = 0;
  static final int KEY_HTTP_SERVICE = 1;
  static final int KEY_GIFT_FLAG = 3;
  static final int KEY_VERSION_FLAG = 4;
  static final String KEY_NEW_GIFT = "gift";

  private final SparseArrayCompat<Object> mGlobalObjects = new SparseArrayCompat<>();
  private final TaskQueue mExecutor = new TaskQueue();

  private void initAnalyticAbout() {
    MobclickAgent.openActivityDurationTrack(false);
    MobclickAgent.setCatchUncaughtExceptions(true);
    MobileStatistics.init(this);
    MobileStatistics.flushBuffer(-1, 3, TimeUnit.HOURS);
  }

  private void initCrashHandle() {
    CrashHandler crashHandler = new CrashHandler();
    crashHandler.init(AbstractAppContext.this);
    crashHandler.enable();
    crashHandler.setOption("emails", new String[] { "bug@mail.example" });
    crashHandler.setOption("subject", getString(R.string.crash_title));
    crashHandler.setDialogClass(DefaultDialog.class);
  }

  @SuppressWarnings("unchecked") private void initHttpAbout() {
    //setup http stack.
    long cacheSize = StoragePaths.getSizeLimit(StoragePaths.DIR_HTTP);
    File cacheDir = new File(StoragePaths.getDirPath(StoragePaths.DIR_HTTP));
    OkHttpClient client =
        new OkHttpClient.Builder().connectTimeout(30L, TimeUnit.SECONDS).readTimeout(60L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS).followRedirects(true)
            .retryOnConnectionFailure(true).addInterceptor(new HeaderInterceptor())
            .cache(new Cache(cacheDir, cacheSize)).authenticator(new Authenticator() {
          @Override public Request authenticate(Route request, Response chain) throws IOException {
            AuthManager.getInstance().clearToken();
            //auto append token.
            Request response;
            // If adding the token throws, the plain chain call is used, so a token failure does
            // not stop the request at this step.
            try {
              String token = AuthManager.getInstance().getToken();
              response = chain.request().newBuilder().header("token", token).build();
            } catch (Exception e) {
              response = chain.request();
            }
            return response;
          }
        }).build();

    // Jackson reads and writes public fields only and ignores getters, is-getters and setters.
    // Unknown JSON properties are skipped. Names map to snake_case, e.g. field appName <->
    // "app_name".
    ObjectMapper objectMapper = new ObjectMapper();
    objectMapper//
        .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.PUBLIC_ONLY)//
        .setVisibility(PropertyAccessor.GETTER, JsonAutoDetect.Visibility.NONE)//
        .setVisibility(PropertyAccessor.IS_GETTER, JsonAutoDetect.Visibility.NONE)//
        .setVisibility(PropertyAccessor.SETTER, JsonAutoDetect.Visibility.NONE)//
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)//
        .configure(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS, true)//
        .configure(SerializationFeature.INDENT_OUTPUT, true)//
        .configure(JsonParser.Feature.IGNORE_UNDEFINED, true)//
        .setPropertyNamingStrategy(PropertyNamingStrategy.SNAKE_CASE);
    JacksonConverterFactory converter = JacksonConverterFactory.create(objectMapper);

    // Both objects are saved only when initHttpAbout runs, which happens only in the main process.
    // In other processes getObjectMapper() and service() return null.
    saveObject(KEY_OBJECT_MAPPER, objectMapper);
    saveObject(KEY_HTTP_SERVICE, new Retrofit.Builder()
        .baseUrl(ApiConfig.BASE_URL)
        .client(client)
        .addConverterFactory(converter)
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build()
        .create(ApiService.class));
  }

  private void initLogger() {
    AppLogger.init();
    AppLogger.setLogger(new DefaultLogger());
  }

  /**
   * Returns null in any process where initHttpAbout did not run.
   */
  public static ApiService service() {
    AbstractAppContext app = (AbstractAppContext) AppContext2.getApp();
    return app.getObjects(KEY_HTTP_SERVICE);
  }

  public ObjectMapper getObjectMapper() {
    return getObjects(KEY_OBJECT_MAPPER);
  }

  /**
   * Absent keys give null. Otherwise O must match the type that was saved under the key.
   */
  protected <O> O getObjects(int key) {
    Object obj = mGlobalObjects.get(key);
    return obj == null ? null : (O) obj;
  }

  public TaskQueue getSingleExecutor() {
    return mExecutor;
  }

  /**
   * Runs in the main process and in the :filedownloader process.
   */
  void initDownloader() {
    FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(
        new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
            .connectTimeout(15000)
            .proxy(Proxy.NO_PROXY)))
        .commit();

    //prepare download manager.
    DownloadManager2.getInstance(this);
  }

  /**
   * A null processName means the name could not be read. In that case every child setup runs here,
   * on top of the main setup.
   */
  void onChildProcessCreated(String processName) {

    if (processName == null //
        || processName.equals(getPackageName() + PROCESS_DOWNLOADER_NAME)) {
      //prepare downloader in the downloader process, or in the current one when the
      //process name is unknown.
      initDownloader();
    }

    // This is an exact match on a fixed name, not on this package plus a suffix like the other two
    // checks.
    if (processName == null //
        || processName.equals(PROCESS_REPORTER)) {
      //reporter process.
      startReporter();
    }

    // Suffix match, so any process whose name ends in :web gets the X5 setup.
    if (processName == null || processName.endsWith(WEB_PROCESS)){
      QbSdk.initX5Environment(this,QbSdk.WebviewInitType.FIRSTUSE_ONLY,null);
    }
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {

  }

  @Override public void onCreate() {
    super.onCreate();
    // Runs in every process, before the per-process setup.
    AppContext2.getCallbacks().register(this);

    String progressName = ProcessUtils.getCurrentProcessName(this);
    onProcessCreated(progressName);
  }

  @Override public void onLowMemory() {
    AppInfo2.forceGc();
  }

  /**
   * initHttpAbout must run before anything calls service(). The gift flag is copied from
   * SharedPrefs into mGlobalObjects, where hasNewGift reads it.
   */
  void onMainProcessCreated() {
    AppPreferences.init();
    ReporterApi.onApplicationCreated(this);
    initAnalyticAbout();
    initHttpAbout();
    LocalAppManager.getInstance();

    preloadCarryParams();

    Boolean hasGift = SharedPrefs.getInstance().get(KEY_NEW_GIFT, false);
    saveObject(KEY_GIFT_FLAG, hasGift);

    // The logger and crash dialog are set up only in debuggable builds.
    if (AppInfo2.debuggable) {
      initLogger();
      initCrashHandle();
    }
  }

  /**
   * Dispatch by process name. Null runs the main setup plus every child setup. The package name
   * itself is the main process and also gets the downloader. Any other name is a child process.
   */
  protected void onProcessCreated(String progressName) {
    if (progressName == null) {
      onMainProcessCreated();
      onChildProcessCreated(null);
    } else if (progressName.equals(getPackageName())) {
      onMainProcessCreated();
      initDownloader();
    } else {
      onChildProcessCreated(progressName);
    }
  }

  @Override public void onTerminate() {
    AppContext2.getCallbacks().unregister(this);
    LocalAppManager.destroyInstance();
    NotificationHelper.cancelNotification(this, -1);
    terminalDownloader();
    super.onTerminate();
  }

  @Override public void onTrimMemory(int level) {

  }

  /**
   * Queued on mExecutor with priority 5 instead of running inline during onCreate.
   */
  void preloadCarryParams() {
    PriorityTask task = new PriorityTask(5) {
      @Override public void execute() {
        RequestParams.init();
      }
    };
    mExecutor.addTask(task);
  }

  protected void saveObject(int key, Object obj) {
    mGlobalObjects.put(key, obj);
  }

  void startReporter() {
    ReporterApi.onApplicationCreated(this);
    ReporterApi.startService(this, 1);
  }

  void terminalDownloader() {
    FileDownloader.getImpl().unBindService();
    FileDownloadMonitor.releaseGlobalMonitor();
  }
}
