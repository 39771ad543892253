package work.opale.mydocs.util;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.ump.ConsentInformation;
import com.maltaisn.icondialog.data.Category;
import com.maltaisn.icondialog.data.Icon;
import com.maltaisn.icondialog.pack.IconDrawableLoader;
import com.maltaisn.icondialog.pack.IconPack;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.files.AdsInitListener;
import app.files.AppLifecycleObserver;
import app.files.AppPrefs;
import app.files.PrefsChangeListener;

public class App extends Application {
    /** Icon ids the tree names: the default categories' icons, the folder icon and the new-category default. */
    private static final int[] ICON_IDS = {1, 64, 75, 110, 115, 120, 260, 296, 310, 328, 456, 509, 622, 706, 730, 809};
    /** Placeholder icons of the pack: one solid shape each (circle, square, triangle, diamond) on a 24 grid. */
    private static final String[] SHAPES = {
            "M12,2a10,10 0,1 1,0 20a10,10 0,1 1,0 -20z",
            "M3,3h18v18h-18z",
            "M12,2l10,20h-20z",
            "M12,1l11,11l-11,11l-11,-11z"};

    public ConsentInformation consentInformation;
    public IconPack iconPack;
    private boolean adsInitialized;
    // Held here: the preferences keep their change listeners only weakly.
    private final PrefsChangeListener prefsListener = new PrefsChangeListener();

    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefs.prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The list screens' display settings follow preference changes (PrefsChangeListener).
        AppPrefs.prefs.registerOnSharedPreferenceChangeListener(prefsListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MyDocs-Channel", getString(work.opale.mydocs.R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }

    /** Starts the ads SDK once, after consent allows ad requests. */
    public void initializeAds() {
        if (adsInitialized) {
            return;
        }
        adsInitialized = true;
        MobileAds.initialize(this, new AdsInitListener());
    }

    /** The icon pack the icon dialog and the category icons use, built on first use. */
    public IconPack loadIconPack() {
        if (iconPack == null) {
            Map<Integer, Icon> icons = new LinkedHashMap<>();
            for (int i = 0; i < ICON_IDS.length; i++) {
                icons.put(ICON_IDS[i], new Icon(ICON_IDS[i], 0, Collections.emptyList(), SHAPES[i % SHAPES.length], 24, 24, null));
            }
            Map<Integer, Category> categories = new HashMap<>();
            categories.put(0, new Category(0, "Icons", 0));
            IconPack pack = new IconPack(null, icons, categories, new HashMap<>(), Collections.singletonList(Locale.ENGLISH), 0);
            pack.loadDrawables(new IconDrawableLoader(this));
            iconPack = pack;
        }
        return iconPack;
    }
}
