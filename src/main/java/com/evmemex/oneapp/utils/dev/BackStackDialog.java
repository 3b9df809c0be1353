/*
 * Shows a developer dialog listing the given menus, one numbered line per menu, and lets the user
 * tap an entry to see that menu's JSON in a child dialog. The dialog is built inside a Runnable so
 * that show can post it to the activity's UI thread. Pressing OK in the child dialog creates a new
 * dialog from the outer builder, so the list appears again.
 */
package com.evmemex.oneapp.utils.dev;

import android.app.Activity;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.evmemex.oneapp.R;
import com.evmemex.oneapp.shell.menu.Menu;
import com.evmemex.oneapp.utils.ViewUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BackStackDialog implements DevDialog {
    private final Activity activity;
    private final ViewUtils viewUtils;
    private List<Menu> menuList;

    public BackStackDialog(Activity activity, ViewUtils viewUtils, List<Menu> menuList) {
        this.activity = activity;
        this.viewUtils = viewUtils;
        this.menuList = menuList;
    }

    @Override
    public void show() {
        Runnable showBackStackDialog = getAlertDialog();
        activity.runOnUiThread(showBackStackDialog);
    }

    protected Runnable getAlertDialog() {
        return new Runnable() {
            public void run() {
                final AlertDialog.Builder dialog = viewUtils.getDialogBuilder(activity);
                dialog.setTitle("Back Stack: " + menuList.size() + " items.");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.select_dialog_item);

                // Labels count down, so position 0 of the list is shown as "N)" and the last as
                // "1)"; with three menus the lines read 3), 2), 1).
                int index = menuList.size();
                for(Menu menu : menuList) {
                    arrayAdapter.add((index) + ") " + menu.getLabel());
                    index--;
                }

                dialog.setPositiveButton(R.string.dialog_ok, (dialog1, which) -> dialog1.dismiss());

                dialog.setAdapter(arrayAdapter, (dialog12, which) -> {
                    AlertDialog.Builder childDialog = viewUtils.getDialogBuilder(activity);
                    // The click position indexes menuList directly, matching the order in which
                    // the labels were added.
                    Menu selectedMenu = menuList.get(which);
                    childDialog.setTitle(selectedMenu.getLabel());
                    String menuJsonString = "error";
                    try {
                        // Re-parses the menu's JSON string, indents it by two spaces and strips
                        // every backslash, such as those escaping slashes; if parsing throws, the
                        // message stays "error".
                        menuJsonString = new JSONObject(selectedMenu.toJsonString()).toString(2).replaceAll("\\\\", ""); // nice print
                    } catch (JSONException e) {
                        // it might bomb but the nice dev utils shouldn't itself
                    }
                    childDialog.setMessage(menuJsonString);
                    childDialog.setPositiveButton(R.string.dialog_ok, (dialog121, which1) -> {
                        dialog121.dismiss();
                        dialog.create().show();
                    });
                    childDialog.create().show();
                });

                dialog.create().show();
            }
        };
    }
}
