/*
 * Hosts the main screen after login: a navigation drawer whose header shows the name, email, user
 * type and username saved in the "MyPrefs" preferences, a custom action-bar view and a
 * HomeFragment in the root layout. onCreate must run first, since it opens the preferences and
 * binds the header views that onStart later fills. Every creation and start also asks the Play
 * in-app update service for an update, and launches an immediate one with request code 530, which
 * onActivityResult watches so it can retry. Drawer items open other screens, and the logout item
 * wipes stored data and returns to login.
 */
package com.mobile.androidapprecharge;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.apayrechargein.app.R;
import com.google.android.material.navigation.NavigationView;

public class Dashboard extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{


    NavigationView navView;
    SharedPreferences prefs;
    TextView nameText,emailText,userTypeText,userNameText;
    /**
     * Replaced on every checkForAppUpdate call; resumeUpdateIfDownloaded relies on it having been
     * set during onCreate.
     */
    private AppUpdateManager updateManager;



    @Override
    protected void onStart() {

        // Runs on every start, including after returning from another screen, so the update check
        // repeats each time the dashboard becomes visible.
        checkForAppUpdate();

        // The header views were bound in onCreate, so they exist here; refreshing on each start
        // picks up changes saved elsewhere, such as in EditProfile. A missing key gives null,
        // which leaves the view empty.
        nameText.setText(prefs.getString("Name", null));
        emailText.setText(prefs.getString("Email", null));
        userTypeText.setText(prefs.getString("Usertype", null));
        userNameText.setText(prefs.getString("Username", null));

        super.onStart();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        overridePendingTransition(R.anim.right_move, R.anim.move_left);

        // Must be opened before onStart reads it; the same preference file is cleared on logout.
        prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        checkForAppUpdate();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        TextView earnView = toolbar.findViewById(R.id.tvEarnAmount);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState draws the drawer icon to match the drawer's current open or closed state.
        toggle.syncState();

        navView = findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(Dashboard.this);

        View hView =  navView.getHeaderView(0);
        final TextView tveditprofilelink = hView.findViewById(R.id.editprofilelink);
        tveditprofilelink.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent launch = new Intent(Dashboard.this, EditProfile.class);
                startActivity(launch);
            }
        });

        loadFragment(new HomeFragment());
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);

        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_imageview, null);
        actionBar.setCustomView(mCustomView);

        // These header views are kept in fields because onStart, which runs after onCreate, writes
        // the saved profile into them.
        hView =  navView.getHeaderView(0);
        nameText = hView.findViewById(R.id.tvName);
        emailText = hView.findViewById(R.id.tvSubtitle);
        userTypeText = hView.findViewById(R.id.tvUsertype);
        userNameText = hView.findViewById(R.id.tvUserName);
        ImageView imageView = hView.findViewById(R.id.imageView);


        // Only a stored user type of exactly "User2" loses both toll-free entries, so
        // onNavigationItemSelected never sees those ids for such accounts; any other or missing
        // type keeps them.
        if ("User2".equals(prefs.getString("Usertype", null)))
        {
            navView.getMenu().removeItem(R.id.nav_dth_toll_free);
            navView.getMenu().removeItem(R.id.nav_mobile_toll_free);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enters an immediate update that is already in progress, so a user who left the update
        // screen is brought back into it.
        resumeUpdateIfDownloaded();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 530 is the request code startUpdateFlow passes. Any other result, such as the user
        // cancelling, shows a toast and runs the whole check again, so the update is offered once
        // more.
        if ((requestCode == 530) && (resultCode != RESULT_OK)) {
            Toast.makeText(
                    this,
                    "Update flow failed!",
                    Toast.LENGTH_SHORT)
                    .show();
            checkForAppUpdate();
        }
    }

    private void checkForAppUpdate() {
        // Creates a new manager on each call, overwriting the field that resumeUpdateIfDownloaded
        // uses.
        updateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = updateManager.getAppUpdateInfo();

        new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                handleInstallState(state);
            }

            public void handleInstallState(InstallState state) {
                state.installStatus();
            }
        };

        // The query is asynchronous. The flow starts only when an update is available and the
        // IMMEDIATE type is allowed; otherwise nothing happens.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo
                    .updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startUpdateFlow(appUpdateInfo);
                }
            }
        });
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // IMMEDIATE runs a full-screen update, and its outcome comes back to onActivityResult
            // under request code 530. A SendIntentException is only logged, so the dashboard stays
            // usable.
            updateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE, this,
                    530);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    private void resumeUpdateIfDownloaded() {
        // Queried again on each resume instead of reusing the result from checkForAppUpdate,
        // because the update state may have changed while the activity was paused.
        updateManager.getAppUpdateInfo().addOnSuccessListener((AppUpdateInfo appUpdateInfo) -> {
            // Check if update is in progress
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdateFlow(appUpdateInfo);
            }
        });
    }

    /**
     * Null is ignored. Otherwise the fragment replaces whatever is in rootLayout without being
     * added to the back stack, so Back leaves the activity instead of returning to an earlier
     * fragment.
     */
    protected void loadFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            FragmentTransaction ft = manager.beginTransaction();
            if (ft != null) {
                ft.replace(R.id.rootLayout, fragment);
                ft.commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. The default behaviour that leaves the screen runs only
        // when the drawer is already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed before any item is handled, so it is shut when the user comes back
        // from the opened screen.
        drawer.closeDrawer(GravityCompat.START);

        if (id == R.id.nav_profile) {
            Intent launch = new Intent(this, EditProfile.class);
            startActivity(launch);
        } else if (id == R.id.nav_changepwd) {
            Intent launch = new Intent(this, ChangePwd.class);
            startActivity(launch);
        }
        else if (id == R.id.nav_changepin) {
            Intent launch = new Intent(this, ChangePin.class);
            startActivity(launch);
        }
        else if (id == R.id.nav_mobile_toll_free) {
            Intent launch = new Intent(this, SelectOperatorTollfree.class);
            // Both toll-free items open the same operator picker and differ only in the
            // "rechargetype" extra: "Prepaid" here and "DTH" below.
            launch.putExtra("rechargetype", "Prepaid");
            startActivity(launch);
        }
        else if (id == R.id.nav_dth_toll_free) {
            Intent launch = new Intent(this, SelectOperatorTollfree.class);
            launch.putExtra("rechargetype", "DTH");
            startActivity(launch);
        }
        else if (id == R.id.nav_contact) {
            Intent launch = new Intent(this, ContactUs.class);
            startActivity(launch);
        }
        else if (id == R.id.nav_about) {
            Intent launch = new Intent(this, AboutUs.class);
            startActivity(launch);
        }  else if (id == R.id.nav_privacy_policy) {
            Intent launch = new Intent(this, ActivityTermAndPrivacy.class);
            startActivity(launch);
        }
        else if (id == R.id.nav_logout) {

            AlertDialog.Builder dialogs = new AlertDialog.Builder(
                    this);
            LayoutInflater inflater1 = getLayoutInflater();
            View dialogView = inflater1.inflate(R.layout.logout, null);
            ImageView imgLogo = dialogView.findViewById(R.id.imgLogo);
            TextView tvOperator = dialogView.findViewById(R.id.tvOperator);
            TextView tvAmount = dialogView.findViewById(R.id.tvAmount);
            TextView tvMobile = dialogView.findViewById(R.id.tvMobile);
            // Not cancellable, so the dialog closes only through its Cancel or Submit button.
            dialogs.setCancelable(false);
            dialogs.setView(dialogView);

            TextView bttnCancel = dialogView.findViewById(R.id.bttnCancel);
            TextView bttnSubmit = dialogView.findViewById(R.id.bttnSubmit);

            final AlertDialog dialog = dialogs.create();
            bttnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // settings and prefs use the same file. Clearing it first and then writing
                    // "refer" leaves refer=nodata as its only entry after logout; doing these
                    // steps the other way round would erase that value too.
                    SharedPreferences settings = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                    settings.edit().clear().commit();
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putString("refer","nodata");
                    prefsEditor.commit();

                    // Every row from getAllData is deleted one at a time by its Id column, which
                    // leaves the local table empty for the next login.
                    DatabaseHelper mDatabaseHelper = new DatabaseHelper(Dashboard.this);
                    Cursor cursor = mDatabaseHelper.getAllData();
                    if (cursor.moveToFirst())
                    {
                        do {
                            String dbid = cursor.getString(cursor.getColumnIndex("Id"));
                            mDatabaseHelper.deleteData(dbid);

                        } while (cursor.moveToNext());
                    }
                    cursor.close();

                    dialog.cancel();
                    Toast.makeText(Dashboard.this, "Logout successfully", Toast.LENGTH_LONG).show();
                    Intent i = new Intent(Dashboard.this, ActivityLogin.class);
                    // finish() removes the dashboard from the stack, so the logged-out session
                    // cannot be reached again with Back.
                    startActivityForResult(i, 2000);
                    finish();
                }
            });

            bttnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();





        }

        // Returns true for every item, including ids not handled above, which marks the item as
        // selected and consumed.
        return true;
    }



}
