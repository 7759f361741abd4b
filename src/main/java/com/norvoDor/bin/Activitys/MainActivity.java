/*
 * Builds the main screen: a toolbar with a drawer toggle, a navigation drawer whose four rows pass
 * their index to the drawer fragment, and a three-tab pager over pages created once as fields. The
 * drawer fragment calls back into onNavigationDrawerItemSelected, which opens the login popup, the
 * purchase popup or another screen, depending on the index and the stored login state. The status
 * row shows the stored user name and is refreshed whenever ListenerManager notifies this listener.
 * Picker results go on to ItemOnClick, and toStart starts the pages a single time.
 */
package com.norvoDor.bin.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.norvoDor.bin.BaseActivity.BaseActivity;
import com.norvoDor.bin.Fragments.NavigationDrawerFragment;
import com.norvoDor.bin.Fragments.Page1Fragment;
import com.norvoDor.bin.Fragments.Page2Fragment;
import com.norvoDor.bin.Fragments.Page3Fragment;
import com.norvoDor.bin.Fragments.PageTabAdapter;
import com.norvoDor.bin.Interface.IListener;
import com.norvoDor.bin.Login.LoginPop;
import com.norvoDor.bin.OnClick.ItemOnClick;
import com.norvoDor.bin.Popups.PayCustomPopup;
import com.norvoDor.bin.R;
import com.norvoDor.bin.Utils.EditSharedPreferences;
import com.norvoDor.bin.Utils.ListenerManager;

/**
 * The main screen: the pages under a toolbar, and the drawer with the user's rows.
 */
public class MainActivity extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks, IListener {
    private DrawerLayout drawerLayout;
    private TextView statusRow;
    /**
     * Set by the first toStart call, so the pages are started at most once for each instance of
     * this activity.
     */
    private boolean started;
    private final Page1Fragment page1 = Page1Fragment.newInstance();
    private final Page2Fragment page2 = Page2Fragment.newInstance();
    private final Page3Fragment page3 = Page3Fragment.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        // Both accessibility strings are app_name. The toggle puts the drawer icon on the toolbar
        // and opens or closes the drawer when tapped.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // Sets the toolbar icon to match whether the drawer is open right now.
        toggle.syncState();

        NavigationDrawerFragment drawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The array order is the position sent to the drawer: 0 status, 1 vip, 2 note, 3 setting.
        // It matches the cases in onNavigationDrawerItemSelected.
        int[] rows = {R.id.navdrawer_status, R.id.navdrawer_vip, R.id.navdrawer_note, R.id.navdrawer_setting};
        for (int i = 0; i < rows.length; i++) {
            // An effectively final copy of i, which the lambda needs because i itself keeps
            // changing.
            int position = i;
            findViewById(rows[i]).setOnClickListener(v -> drawer.selectItem(position));
        }
        // Until this assignment onNavigationDrawerItemSelected returns early, so the rows only act
        // once the status row is known.
        statusRow = findViewById(R.id.navdrawer_status);
        showStatus();
        // Both notifyAllActivity overloads ignore their arguments and only reread the name from
        // storage.
        ListenerManager.getInstance().registerListtener(this);

        ViewPager pager = findViewById(R.id.main_viewpager);
        PageTabAdapter adapter = new PageTabAdapter(getSupportFragmentManager());
        adapter.addFragment(page1, "首页");
        adapter.addFragment(page2, "功能");
        adapter.addFragment(page3, "专属");
        // With three pages, a limit of 2 keeps every page alive. From page 0 both other pages are
        // within two steps, so swiping never destroys one.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.main_tabs)).setupWithViewPager(pager);
    }

    /** Called by the last page once its view exists: starts every page shown once (after a recreation, those restored). */
    public void toStart() {
        if (started) return;
        started = true;
        // Walks the fragment manager rather than the fields. Other fragments, such as the drawer,
        // fail every instanceof check and are skipped.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            if (page instanceof Page1Fragment) ((Page1Fragment) page).StartFragment();
            if (page instanceof Page2Fragment) ((Page2Fragment) page).StartFragment();
            if (page instanceof Page3Fragment) ((Page3Fragment) page).StartFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The pickers of the 提取 cards answer here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ItemOnClick acts on request codes 101 and 102 from its pickers; any other code falls
        // through its switch.
        ItemOnClick.onActivityResult(this, requestCode, resultCode, data);
    }

    private void showStatus() {
        // Reads storage on every call; when logged out it shows a fixed label instead of a name.
        statusRow.setText(EditSharedPreferences.isLogin() ? EditSharedPreferences.getUserName() : "未登录");
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // position 0 is also selected while the drawer is created, before its rows exist
        if (statusRow == null) return;
        switch (position) {
            case 0:
                // A signed-in user who taps the status row gets no action.
                if (!EditSharedPreferences.isLogin()) new XPopup.Builder(this).asCustom(new LoginPop(this)).show();
                break;
            case 1:
                // a purchase is kept for the signed-in user only
                if (!EditSharedPreferences.isLogin()) new XPopup.Builder(this).asCustom(new LoginPop(this)).show();
                else new XPopup.Builder(this).asCustom(new PayCustomPopup(this, this)).show();
                break;
            case 2:
                // Rows 2 and 3 open their screens without any login check.
                startActivity(new Intent(this, NoteActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    @Override
    public void notifyAllActivity(int actionCode, String nick_name, String userImg) {
        showStatus();
    }

    @Override
    public void notifyAllActivity(int actionCode) {
        showStatus();
    }
}
