package talnotix.full.hd.video.player.videoplayer.AppContent.Activity;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import talnotix.full.hd.video.player.videoplayer.R;

/**
 * Screens with the layout's own toolbar: its title view shows the title and the up arrow goes back.
 */
public class BaseActivity extends AppCompatActivity {

    public void setupToolbar(int titleRes, boolean showBack) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.tv_tital)).setText(titleRes);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
