/*
 * Runs the app's main screen. onCreate wires the side menu and toolbar, starts a background
 * startup check whose callback shows the first fragment, schedules the learning alarms, sets up
 * the shared image loader and text-to-speech engine, and asks for notification permission on newer
 * Android. Menu clicks call helper.changeStatus with its current state, wait 300 ms on a Timer
 * thread, store a target in typeChangeFragment and signal a main-thread handler that swaps the
 * fragment in main_fragment. The static tts engine is shared with speakTTS callers and shut down
 * in finish, which may open a rating or promotion screen first when online. onStart downloads a
 * database file and then calls getAppList.
 */
package com.jalnotia.learningchinese;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.jalnotia.learningchinese.awabeapp.AdmodJalnotiaAppActivity;
import com.jalnotia.learningchinese.awabeapp.AppEntry;
import com.jalnotia.learningchinese.awabeapp.JalnotiaAppActivity;
import com.jalnotia.learningchinese.awabeapp.DefJalnotiaApp;
import com.jalnotia.learningchinese.awabeapp.RatingJalnotiaAppActivity;
import com.jalnotia.learningchinese.base.BaseActionBarActivity;
import com.jalnotia.learningchinese.common.Def;
import com.jalnotia.learningchinese.common.Util;
import com.jalnotia.learningchinese.controller.ServerDataController;
import com.jalnotia.learningchinese.fragment.ConversationFragment;
import com.jalnotia.learningchinese.fragment.FavoriteFragment;
import com.jalnotia.learningchinese.fragment.HomeFragment;
import com.jalnotia.learningchinese.fragment.IdiomFragment;
import com.jalnotia.learningchinese.fragment.LessonListFragment;
import com.jalnotia.learningchinese.fragment.ListeningFragment;
import com.jalnotia.learningchinese.fragment.ReadFragment;
import com.jalnotia.learningchinese.fragment.SearchFragment;
import com.jalnotia.learningchinese.fragment.SettingFragment;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilStorage;
import mivavo.lib.common.WebserviceMess;
import mivavo.lib.controler.ReferenceControl;
import mivavo.lib.materialdesign.menu.MaterialMenuDrawable;

import java.io.File;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import other.extras.toolbar.BaseActivityHelper;
import other.extras.toolbar.MaterialMenuIconToolbar;

public class HomeActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Static so other screens can reach the loader without a reference to this activity; it stays
     * null until initImageLoader has run at least once.
     */
    public static ImageLoader imageloader;
    /** The toolbar */
    Toolbar toolbar;
    /** The menu app jalnotia */
    LinearLayout menu_app_jalnotia;
    /** The menu phrase. */
    LinearLayout menu_phrase;

    /** The menu fav. */
    LinearLayout menu_fav;

    /** The menu rating. */
    LinearLayout menu_rating;
    /** The menu email. */
    LinearLayout menu_email;
    /** The menu search. */
    LinearLayout menu_search;

    /**
     * Selects which screen handerChangeFragment opens. Timer tasks write it and the handler reads
     * it, so the handler never looks at the message it receives. It starts at the search value,
     * but initFragment does not read it for the first screen.
     */
    int typeChangeFragment = Def.TYPE_CHANGE_FRAGMENT_SEARCH;

    /**
     * One engine shared by the whole process, because speakTTS is static and can be called without
     * an activity instance. initializeTTS replaces it and shutdownTTS clears it.
     */
    static TextToSpeech tts;
    /**
     * Set only from the engine's init callback. shutdownTTS does not reset it, which is why
     * speakTTS also checks that tts is non-null.
     */
    static boolean isTTSInitialized = false;

    /**
     * Request code sent with the permission request in onCreate and matched in
     * onRequestPermissionsResult. Any other code falls through that check untouched.
     */
    private static final int MY_PERMISSIONS_REQUEST_POST_NOTIFICATIONS = 100;

    /**
     * Menu icon drawn in the toolbar. It is created in setUpMenu and handed to helper, which the
     * click handlers use to toggle the menu state.
     */
    private MaterialMenuIconToolbar materialMenu;
    /**
     * Created in setUpMenu, which runs after setUpHeader. That order still works because the
     * header lambdas read helper only when clicked, not when they are registered.
     */
    protected BaseActivityHelper helper;

    /**
     * Read on the main thread by handerChangeFragment to decide which screen to show.
     */
    public int getTypeChangeFragment() {
        return typeChangeFragment;
    }

    /**
     * Called from Timer threads just before the handler is signalled.
     */
    public void setTypeChangeFragment(int typeChangeFragment) {
        this.typeChangeFragment = typeChangeFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //======== change language =======//
        UtilLanguage.updateLanguage(this);

        //======== change status bar ========//
        UtilFunction.changeSystemStatusBarColorId(R.color.main_jalnotia_status_bar, this);

        //======= change value of volumSound button ========//
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //set content view
        setContentView(R.layout.activity_home);

        //get toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        //get the menu bar
        menu_app_jalnotia = (LinearLayout) findViewById(R.id.menu_app_jalnotia);
        menu_phrase = (LinearLayout) findViewById(R.id.menu_phrase);
        menu_fav = (LinearLayout) findViewById(R.id.menu_fav);
        menu_rating = (LinearLayout) findViewById(R.id.menu_rating);
        menu_email = (LinearLayout) findViewById(R.id.menu_mail);
        menu_search = (LinearLayout) findViewById(R.id.menu_search);

        /* register on click event for button menu item*/
        findViewById(R.id.ln_header_menu).setOnClickListener(this);

        // The lesson-type menu entries share this activity as their listener; onClick tells them
        // apart by view id.
        findViewById(R.id.menu_conversation).setOnClickListener(this);
        findViewById(R.id.menu_listening).setOnClickListener(this);
        findViewById(R.id.menu_writing).setOnClickListener(this);
        findViewById(R.id.menu_grammar).setOnClickListener(this);
        findViewById(R.id.menu_vocab).setOnClickListener(this);
        findViewById(R.id.menu_reading).setOnClickListener(this);
        findViewById(R.id.menu_idiom).setOnClickListener(this);

        findViewById(R.id.menu_share).setOnClickListener(this);
        findViewById(R.id.menu_setting).setOnClickListener(this);

        // Unlike the other entries, voice translate starts its activity at once, with no 300 ms
        // delay.
        findViewById(R.id.menu_voice_translate).setOnClickListener(this);

        /* register on click event for menu item*/
        menu_app_jalnotia.setOnClickListener(this);
        menu_phrase.setOnClickListener(this);
        menu_fav.setOnClickListener(this);
        menu_rating.setOnClickListener(this);
        menu_email.setOnClickListener(this);
        menu_search.setOnClickListener(this);

        //set up header
        setUpHeader();
        //set up menu
        setUpMenu();

        //copy the bundled db on first start, then init fragment
        WebserviceMess mess = new WebserviceMess();
        // The message id tells ServerDataController which startup job to run for this activity.
        mess.setMessId(Def.MESS_ID_CHECK_DB_ON_START_UP);
        // Handler(Callback) binds to the looper of the thread that creates it, here the main
        // thread in onCreate. initFragment therefore runs on the main thread whenever the
        // controller sends a message, and no fragment is shown before then. Returning false also
        // lets the Handler's own handleMessage run, which does nothing by default.
        new ServerDataController(this, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                //init fragment
                initFragment();
                return false;
            }
        }), mess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        //schedule alarm for alarm
        Util.setAlarmLearnDaily(this, Def.NUM_DAY_ALARM_LEARN_DAILY);

        // The alarms are scheduled before the notification permission is known.
        // onRequestPermissionsResult schedules them again once the permission is granted.
        Util.setAlarmLearnWordFav(this);
        initAds(false, false);

        //========== init image loader ============//
        initImageLoader(this);

        // Passes the activity as the engine's context. initializeTTS first shuts down any engine
        // left by an earlier instance, since tts is static.
        initializeTTS(this);

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). On older devices
        // the check is skipped and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Request the permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, MY_PERMISSIONS_REQUEST_POST_NOTIFICATIONS);
        }
    }

    /**
     * Set up the header.
     */
    private void setUpHeader() {
        //set support action bar
        setSupportActionBar(toolbar);
        //=======set click front of logo back ==========//
        toolbar.setNavigationOnClickListener(view -> helper.changeStatus(helper.getState()));

        // Same toggle as the toolbar navigation click, so the menu icon and the navigation area
        // behave alike.
        findViewById(R.id.ic_menu).setOnClickListener(view -> {
            helper.changeStatus(helper.getState());
        });

        // Opens the shared translate tool from the header, with this activity as the caller.
        findViewById(R.id.ic_translate).setOnClickListener(view -> {
            UtilFunction.startComboTranslate(HomeActivity.this);
        });

    }

    /**
     * Set up the menu.
     */
    private void setUpMenu() {
        // Anonymous subclass whose only override points the menu icon at this layout's toolbar id.
        materialMenu = new MaterialMenuIconToolbar(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN) {
            @Override
            public int getToolbarViewId() {
                return R.id.toolbar;
            }
        };

        // Passes false so the icon keeps its touch drawing.
        materialMenu.setNeverDrawTouch(false);
        helper = new BaseActivityHelper();
        // Gives helper the whole decor view and the icon, so it can reach the menu views and
        // animate the icon when changeStatus is called.
        helper.init(getWindow().getDecorView(), materialMenu);

        // The ln_chinese_basic section is shown only for Vietnamese language settings and removed
        // from layout (GONE) otherwise.
        if (UtilLanguage.isVietnamese(this)) {
            findViewById(R.id.ln_chinese_basic).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ln_chinese_basic).setVisibility(View.GONE);
        }

        // Menu width is a fraction of the screen width in pixels. For example, a 1080 px wide
        // phone in portrait gets (int)(1080 * 0.77) = 831 px, a 2000 px landscape screen gets 1100
        // px, and a 1200 px tablet in portrait gets 792 px.
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        View view = findViewById(R.id.menu);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        // Landscape is tested first, so a tablet in landscape also uses 0.55 rather than 0.66.
        if (UtilFunction.isLandScape(this)) {
            params.width = (int) (displayMetrics.widthPixels * 0.55);
        } else {
            if (UtilFunction.isTablet(this)) {
                params.width = (int) (displayMetrics.widthPixels * 0.66);
            } else {
                params.width = (int) (displayMetrics.widthPixels * 0.77);
            }
        }
        view.setLayoutParams(params);

        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(params);
    }

    /**
     * Init fragment
     */
    private void initFragment() {
        //init position phrase entry
        int favPosition = getIntent().getIntExtra("EXTRA_POSITION_PHRASE_ENTRY", -1);

        // -1 is the default when the intent carries no EXTRA_POSITION_PHRASE_ENTRY, so a normal
        // launch shows the home fragment. Any other value, including 0, opens favorites at that
        // position.
        if (favPosition == -1) {
            //open fragment home
            changeFragment(new HomeFragment());
        } else {
            //open fragment favorite
            changeFragment(FavoriteFragment.newInstance(favPosition));
        }
    }

    /**
     * Change fragment
     *
     * @param targetFragment
     */
    private void changeFragment(Fragment targetFragment) {
        // replace removes whatever sits in main_fragment and tags the new one "fragment". No
        // back-stack entry is added, so Back does not return to the previous screen.
        // commitAllowingStateLoss lets the commit go through even if it arrives from a delayed
        // callback after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment").setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Most entries first toggle the menu and then act after 300 ms. The task runs on a new
        // Timer thread for each click, so screen changes go through handerChangeFragment instead
        // of touching fragments from that thread.
        switch (v.getId()) {
            case R.id.ln_header_menu://click with button menu header
                helper.changeStatus(helper.getState());
                break;

            case R.id.menu_app_jalnotia://click with menu app jalnotia

                // Toggles the menu before the delayed startActivity, so the new screen opens after
                // the menu has started moving.
                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(HomeActivity.this, JalnotiaAppActivity.class);
                        HomeActivity.this.startActivity(intent);
                    }
                }, 300);
                break;

            case R.id.menu_phrase://click with menu phrase

                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The type must be stored before sending the message, because the handler
                        // reads the field rather than the message.
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_PHRASE);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);

                break;


            case R.id.menu_conversation://click with menu conversation
                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_CONVERSATION);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;

            case R.id.menu_vocab://click with menu vobcabulary
                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_VOCABULARY);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;

            case R.id.menu_grammar://click with menu grammar

                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_GRAMMAR);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;

            case R.id.menu_listening://click with menu listening
                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_LISTENING);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;


            case R.id.menu_reading://click with menu reading
                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_READING);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;

            case R.id.menu_writing://click with menu writing

                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Unlike the fragment types, this value makes the handler start the
                        // writing screen instead of replacing main_fragment.
                        setTypeChangeFragment(Def.TYPE_CHANGE_OPEN_WRITING);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;

            case R.id.menu_fav://click with menu favorite
                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_FAV);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;

            case R.id.menu_idiom://click with menu Idiom

                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_IDIOM);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;


            case R.id.menu_setting://click with menu setting
                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_SETTING);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;

            case R.id.menu_share://click with menu share
                helper.changeStatus(helper.getState());
                //delay  duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer thread. The share text is learning_spanish_des with
                        // the app_name string as its title argument.
                        UtilFunction.share(HomeActivity.this,
                                getString(R.string.app_name),
                                getString(R.string.learning_spanish_des));
                    }
                }, 300);
                break;

            case R.id.menu_search://click with menu search
                helper.changeStatus(helper.getState());
                //time duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_SEARCH);
                        handerChangeFragment.sendEmptyMessage(0);
                    }
                }, 300);
                break;

            case R.id.menu_mail://click with menu email
                helper.changeStatus(helper.getState());
                //delay  duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {

                        //send feedback
                        UtilFunction.sendFeedback(HomeActivity.this, getString(R.string.app_name), getString(R.string.email_deverloper));
                    }
                }, 300);
                break;

            case R.id.menu_rating://click with menu rating app
                helper.changeStatus(helper.getState());
                //delay  duration 300ms
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // Opens the store page for this app's own package name.
                        UtilFunction.gotoAppMarket(HomeActivity.this, getPackageName());
                    }
                }, 300);
                break;

            case R.id.menu_voice_translate://click with menu voice translate

                helper.changeStatus(helper.getState());
                // Runs on the main thread straight away, without the delayed Timer used by the
                // other entries.
                startActivity(new Intent(this, VoiceTranslateActivity.class));
                break;
            // Ids not listed here, such as menu_chinese_basic, are ignored.
            default:
                break;
        }
    }    /**
     * The handler handler change fragment. Changed fragment in main screen  page follow  "typeChangeFragment"
     */
    Handler handerChangeFragment = new Handler(new Handler.Callback() {

        // Runs on the main thread because the handler was created during field initialisation of
        // the activity. The empty message only wakes it up.
        @Override
        public boolean handleMessage(Message msg) {

            // No default branch, so a type not listed here leaves the current screen unchanged.
            switch (getTypeChangeFragment()) {

                // The phrase entry opens HomeFragment, the same screen a normal launch shows.
                case Def.TYPE_CHANGE_FRAGMENT_PHRASE:
                    // Chance to fragment Home
                    changeFragment(new HomeFragment());
                    break;

                case Def.TYPE_CHANGE_FRAGMENT_SEARCH:
                    // Chance to fragment Search
                    changeFragment(new SearchFragment());
                    break;

                case Def.TYPE_CHANGE_FRAGMENT_FAV:
                    // Chance to fragment Favorite
                    changeFragment(new FavoriteFragment());
                    break;

                case Def.TYPE_CHANGE_FRAGMENT_SETTING:
                    // Chance to fragment Setting
                    changeFragment(new SettingFragment());
                    break;

                case Def.TYPE_CHANGE_FRAGMENT_IDIOM:
                    changeFragment(new IdiomFragment());
                    break;

                case Def.TYPE_CHANGE_FRAGMENT_READING:
                    // Chance to fragment Reading Normal
                    changeFragment(new ReadFragment());
                    break;

                // Grammar and vocabulary share LessonListFragment and differ only in the type
                // passed to newInstance.
                case Def.TYPE_CHANGE_FRAGMENT_GRAMMAR:

                    // Chance to fragment Grammar
                    changeFragment(LessonListFragment.newInstance(Def.TYPE_GRAMMAR));
                    break;

                case Def.TYPE_CHANGE_FRAGMENT_VOCABULARY:
                    // Chance to fragment Vocabular
                    changeFragment(LessonListFragment.newInstance(Def.TYPE_VOCABULARY));
                    break;

                case Def.TYPE_CHANGE_OPEN_WRITING:
                    //open activity draw chinese
                    UtilFunction.startChineseWriting(HomeActivity.this);
                    break;

                case Def.TYPE_CHANGE_FRAGMENT_CONVERSATION:
                    // Chance to fragment Conversation
                    changeFragment(new ConversationFragment());
                    break;

                case Def.TYPE_CHANGE_FRAGMENT_LISTENING:
                    // Chance to fragment ListeningFragnment
                    changeFragment(new ListeningFragment());
                    break;
            }

            return false;
        }
    });

    /**
     * Inits the image loader.
     *
     * @param context the context
     */
    public static void initImageLoader(Context context) {
        // These are the default options for every display call that does not pass its own: the
        // target view is cleared first, images fade in over 200 ms after a 5 ms delay, and decoded
        // images are kept both in memory and on disk. ARGB_8888 uses 4 bytes per pixel.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(200))
                .delayBeforeLoading(5)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .handler(new Handler()).build();

        // Two loader threads at priority NORM_PRIORITY - 1 (4) take tasks first in, first out.
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size of each image in memory.
        // The LRU cache holds 1 * 1024 * 1024 = 1,048,576 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(1 * 1024 * 1024))
                .memoryCacheSize(1 * 1024 * 1024)
                .memoryCacheSizePercentage(13) // default
                .imageDownloader(new BaseImageDownloader(context))
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        // ImageLoader is a process-wide singleton, so this configuration applies to every caller
        // of ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
        imageloader = ImageLoader.getInstance();
    }

    /**
     * The engine is shut down first, so any later speakTTS call does nothing until initializeTTS
     * runs again. When offline, the activity closes without opening anything else.
     */
    @Override
    public void finish() {
        shutdownTTS();

        if (!UtilFunction.isOnline(this)) {
            super.finish();
            return;
        }

        //load ads rating
        AppEntry admod = getAppEntryAdmod(this);

        // Of the three screens below, at most one is started. The rating screen comes first unless
        // rating is skipped. The promotion screen needs a non-null entry and no pro status, and
        // the last branch falls back to rating when the app is not yet rated.
        if (!DefJalnotiaApp.isSkipRatingApp(this)) {
            //goto rating and review
            this.startActivity(new Intent(this, RatingJalnotiaAppActivity.class));

        } else if (admod != null && !ReferenceControl.isProActive(this)) {
            //goto admod jalnotia app
            Intent i = new Intent(this, AdmodJalnotiaAppActivity.class);
            // The chosen entry travels to AdmodJalnotiaAppActivity under the key EXTRA_APP_ENTRY.
            i.putExtra("EXTRA_APP_ENTRY", admod);
            this.startActivity(i);

        } else if (!ReferenceControl.isRatedApp(this)) {
            this.startActivity(new Intent(this, RatingJalnotiaAppActivity.class));
        }

        // Reached whenever the device is online, after any screen chosen above has been started.
        super.finish();
    }

    @Override
    protected void onStart() {
        // onStart runs each time the activity becomes visible, so the download is attempted on
        // every return to this screen, not only at launch.
        super.onStart();

        //get jalnotia db
        getJalnotiaAppDB();
    }

    /**
     * Downloads the jalnotia app database, then loads the app list.
     */
    private void getJalnotiaAppDB() {
        //get free storage dir jalnotia application
        File dir = UtilStorage.getStorageDirByMinFreeSpace(this, "com.jalnotia", 1024L * 1024L * 2L, true);

        //check network
        if (UtilFunction.isOnline(this) && dir != null) {
            //download config
            String url = getResources().getString(R.string.url_database_jalnotia_app);
            // The file is written into the directory picked by getStorageDirByMinFreeSpace, which
            // must have at least 1024 * 1024 * 2 = 2,097,152 bytes free. When the device is
            // offline or no directory qualifies, nothing is downloaded and getAppList is not
            // called.
            String folder_path = dir.getAbsolutePath();
            String file_name = getResources().getString(R.string.sdcard_jalnotia_db_new);
            AndroidNetworking.download(url, folder_path, file_name)
                    .setTag("downloadJalnotiaApp")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener(new DownloadProgressListener() {
                        // Progress is ignored; only completion and error matter.
                        @Override
                        public void onProgress(long bytesDownload, long totalByte) {

                        }
                    })
                    .startDownload(new DownloadListener() {
                        // Success and failure both call getAppList, so the app list still loads
                        // after a failed download.
                        @Override
                        public void onDownloadComplete() {
                            //start timer thread
                            getAppList();
                        }

                        @Override
                        public void onError(ANError error) {
                            //start timer thread
                            getAppList();
                        }
                    });
        }
    }

    /**
     * Initialize TTS.
     *
     * @param context the context
     */
    public void initializeTTS(Context context) {
        // Any engine from an earlier call or activity instance is released before a new one is
        // created, so only one engine is held in the static field.
        shutdownTTS();
        try {
            tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    // The platform defines LANG_AVAILABLE and SUCCESS as the same value, 0, so the
                    // flag becomes true exactly when the engine reports successful init. It is set
                    // later, asynchronously, which means speakTTS stays silent until then.
                    if (status == TextToSpeech.LANG_AVAILABLE) {
                        isTTSInitialized = true;
                        Log.d("TTS", "isTTSInitialized = true;");

                    } else {
                        isTTSInitialized = false;
                        Log.d("TTS", "isTTSInitialized = false;");
                    }
                }
            });
        } catch (Exception e) {
            // If the constructor throws, tts stays null and the flag is left as it was.
            Log.e("TTS", "initializeTTS : " + e.toString());
        }
    }

    /**
     * Speak tts.
     *
     * @param txt the txt
     */
    public static void speakTTS(String txt) {

        try {
            // Both checks are needed: the flag says init succeeded, while the null test covers an
            // engine that shutdownTTS has already released.
            if (isTTSInitialized && tts != null) {

                // isLanguageAvailable returns 0 or more for the available language, country and
                // variant results, and a negative value when data is missing or unsupported. In
                // the negative case the engine keeps its current language.
                if (tts.isLanguageAvailable(Locale.CHINESE) >= 0) {
                    tts.setLanguage(Locale.CHINESE);
                }

                //set speed
                tts.setSpeechRate(0.7f);
                //custom sound
                tts.speak(txt, TextToSpeech.QUEUE_FLUSH, null);

            }
        } catch (Exception e) {
            Log.e("TTS", "speakTTS : " + e.toString());
        }
    }

    /**
     * Shutdown TTS.
     */
    public static void shutdownTTS() {
        // Exceptions from shutdown are ignored and the field is cleared anyway, so later calls see
        // no engine.
        if (tts != null) {
            try {
                tts.shutdown();
            } catch (Exception e) {

            }
            tts = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the actual permission state again rather than reading grantResults.
        if (requestCode == MY_PERMISSIONS_REQUEST_POST_NOTIFICATIONS) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                // Schedules the same two alarms as onCreate, now that notifications are allowed.
                Util.setAlarmLearnDaily(this, Def.NUM_DAY_ALARM_LEARN_DAILY);
                Util.setAlarmLearnWordFav(this);
            }

        }
    }
}
