package com.dalbenix.wallpaper.islamic.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens. It lays out the screen, sets up its toolbar as the action bar, offers
 * the app's entries (getParentClassNamesArray) in the options menu and leads Up to the screen's
 * parent.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /** Menu group of the items that open the app's entries; an item's id is its entry's index. */
    private static final int ENTRY_GROUP = 1000;

    /** Sets the screen's layout. */
    protected abstract void setContentView();

    protected abstract boolean isToolbarEnabled();

    /** Whether the toolbar shows Up. */
    protected abstract boolean isParentReachable();

    /** A detail screen's parent is the one the manifest names; the others lead Up to the first entry. */
    protected abstract boolean isDetailActivity();

    protected abstract boolean getHandleCustomWindowColor();

    /** The class names of the app's entries, the launcher first. */
    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    /** The style a detail screen applies to its theme. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /** Called when ads may be loaded later than the screen; the screens reload their banner. */
    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String[] titles = getResources().getStringArray(R.array.activity_000_titles);
        for (int i = 0; i < titles.length; i++) {
            menu.add(ENTRY_GROUP, i, Menu.NONE, titles[i]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            String parent = isDetailActivity() ? NavUtils.getParentActivityName(this) : getParentClassNamesArray()[0];
            Intent up = new Intent().setClassName(this, parent);
            // Returns to the parent where it is already in the task, rather than stacking another.
            up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            ActivityNavigator.start(this, up);
            return true;
        }
        if (item.getGroupId() == ENTRY_GROUP) {
            openEntry(getParentClassNamesArray()[item.getItemId()]);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts an entry that is a screen; any other entry, such as a store link, is created and
     * runs its own intent.
     */
    private void openEntry(String className) {
        try {
            Class<?> entry = Class.forName(className);
            if (Activity.class.isAssignableFrom(entry)) {
                ActivityNavigator.start(this, new Intent(this, entry));
            } else {
                entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), this);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }

    /** Tells whether the app's theme (LayoutSettings.THEME) is the named one. */
    public static class ThemeChecker {

        public boolean isTheme(Context context, String themeName) {
            return LayoutSettings.THEME.equals(themeName);
        }
    }
}
