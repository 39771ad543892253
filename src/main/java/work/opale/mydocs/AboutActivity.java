/*
 * Shows the about screen. It loads the about text from a raw resource into one text view and the
 * app name with its version into another, and shows the pro card only while AppPrefs reports the
 * pro version. The two buttons and the version text each get an AboutClickListener with its own
 * mode (0, 1, 2), so one listener class serves all three. onResume checks the pro state again and
 * resets tapCount, so a change made while the screen was in the background shows when it returns.
 */
package work.opale.mydocs;

import app.listeners.AboutClickListener;
import app.listeners.BaseActivity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import app.files.AppPrefs;
import app.files.BackupUtils;
import app.files.FileUtils;

import app.viewmodel2.ValueMapper;

import java.io.InputStream;

public class AboutActivity extends BaseActivity {
    public static final int DEFAULT_MODE;

    public CardView cardView;
    /**
     * Set back to zero in every onResume; nothing in this class increments it.
     */
    public int tapCount = 0;

    static {
        DEFAULT_MODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        setupToolbar();
        setTitle(R.string.menu_about_app); // Toolbar title

        TextView textView1 = findViewById(R.id.textView1);
        // Built as app name + " v" + version name; a debug build appends " (d)", so a version name
        // "2.1" in a debug build gives "<name> v2.1 (d)".
        String version = getString(R.string.app_name) + " v" + BackupUtils.getVersionName(this);
        if(BackupUtils.isDebugBuild(this))
            version = ValueMapper.concat(version, " (d)");

        // load about text
        Resources res = getResources();
        InputStream in_s = res.openRawResource(R.raw.about);
        String greetText = FileUtils.readTextFromStream(in_s);

        textView1.setText(greetText);

        Button btnWedge = findViewById(R.id.btnWedge);
        btnWedge.setOnClickListener(new AboutClickListener(this, 0));

        Button btnAbout = findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(new AboutClickListener(this, 1));

        TextView version_text = findViewById(R.id.textView2);
        version_text.setText(version);

        cardView = findViewById(R.id.proCard);
        // The same check runs again in onResume, so the card follows a pro state that changes
        // while this screen is open in the back stack.
        cardView.setVisibility(AppPrefs.isProVersion() ? View.VISIBLE : View.GONE);

        version_text.setOnClickListener(new AboutClickListener(this, 2));
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);

        if( item.getItemId() == R.id.main_action_addnew ) {
            Intent addDocActivity = new Intent(this, DocumentAddActivity.class);
            startActivity(addDocActivity);
        }

        // Returns true for every item, handled here or not, after the base class has already seen
        // it.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        cardView.setVisibility(AppPrefs.isProVersion() ? View.VISIBLE : View.GONE);

        tapCount = 0;
    }
}
