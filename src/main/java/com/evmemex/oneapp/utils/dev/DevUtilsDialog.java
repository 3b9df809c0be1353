/*
 * Shows the top-level developer menu and opens a sub-dialog for the chosen entry. Services bundles
 * the app, activity, view helper, data store and menu list that the sub-dialogs read; being in the
 * same package, they reach its protected fields directly. show posts a Runnable to the activity's
 * UI thread, where a new builder is configured and its dialog created and shown each time.
 */
package com.evmemex.oneapp.utils.dev;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evmemex.oneapp.OneApp;
import com.evmemex.oneapp.R;
import com.evmemex.oneapp.persistence.IDataStore;
import com.evmemex.oneapp.shell.menu.Menu;
import com.evmemex.oneapp.utils.ViewUtils;

import java.util.List;

/**
 * Delegator to the appropriate dialog per the selected menu item.
 * These dialogs also show the value of some metadata relating to the application.
 */
public class DevUtilsDialog {
    public static class Services {
        protected OneApp app;
        protected Activity activity;
        protected ViewUtils viewUtils;
        protected IDataStore dataStore;
        protected List<Menu> menuList;

        public Services(OneApp app, Activity activity, ViewUtils viewUtils, IDataStore dataStore, List<Menu> menuList) {
            this.app = app;
            this.activity = activity;
            this.viewUtils = viewUtils;
            this.dataStore = dataStore;
            this.menuList = menuList;
        }
    }

    private Services services;

    public DevUtilsDialog(Services services) {
        this.services = services;
    }

    /**
     * Show the dialog.
     */
    public void show() {
        Runnable showDevUtilsDialog = getAlertDialog();
        services.activity.runOnUiThread(showDevUtilsDialog);
    }

    protected Runnable getAlertDialog() {
        return new Runnable() {
            public void run() {
                final AlertDialog.Builder dialog = services.viewUtils.getDialogBuilder(services.activity);
                dialog.setTitle("Dev Utils");

                // A centred TextView is set as the custom title, which the builder shows in place
                // of the plain title set just above.
                TextView titleView = new TextView(services.activity);
                titleView.setTextSize(16);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(5,5,5,5);
                titleView.setText("Dev Utils");
                dialog.setCustomTitle(titleView);

                // The order of these labels must match the case numbers in createInnerDialog,
                // since the clicked position is passed there unchanged.
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(services.activity, android.R.layout.select_dialog_item);
                arrayAdapter.add("Back Stack");
                arrayAdapter.add("Device Info");
                arrayAdapter.add("Database");
                arrayAdapter.add("Module Versions");
                arrayAdapter.add("Logger Tester");

                DialogInterface.OnClickListener onOKListener = (dialog1, which) -> dialog1.dismiss();
                dialog.setPositiveButton(R.string.dialog_ok, onOKListener);

                // A position with no matching case yields null, and the click then does nothing.
                dialog.setAdapter(arrayAdapter, (dialog12, which) -> {
                    DevDialog innerDialog = createInnerDialog(which);
                    if (innerDialog != null) {
                        innerDialog.show();
                    }
                });

                dialog.create().show();
            }
        };
    }

    /**
     * Maps a list position to a new dialog: 0 back stack, 1 device info, 2 database, 3 module
     * versions, 4 logger tester; any other value returns null. The back stack and logger tester
     * dialogs take individual services rather than the whole bundle.
     */
    DevDialog createInnerDialog(int id) {
        DevDialog newDialog = null;

        switch(id) {
            case 0:
                newDialog = new BackStackDialog(services.activity, services.viewUtils, services.menuList);
                break;
            case 1:
                newDialog = new DeviceInfoDialog(services);
                break;
            case 2:
                newDialog = new DatabaseDialog(services);
                break;
            case 3:
                newDialog = new ModuleVersionsDialog(services);
                break;
            case 4:
                newDialog = new LoggerTesterDialog(services.activity, services.dataStore);
                break;
        }

        return newDialog;
    }
}
