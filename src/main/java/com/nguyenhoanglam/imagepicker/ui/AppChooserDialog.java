/*
 * Offers a bottom-sheet chooser of activities that can handle a set of base intents, then launches
 * the picked one for a result. The static show method resolves each intent through PackageManager
 * and keeps the matches accepted by FileUtils.isSystemPackage. It then either starts the only
 * match directly or passes the list, title and request code to a new dialog through its arguments
 * bundle. onCreateView reads those arguments to fill a grid, onItemClick targets the chosen
 * component and starts it from the host activity, and cancelling the sheet finishes that activity.
 */
package com.nguyenhoanglam.imagepicker.ui;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nguyenhoanglam.imagepicker.model.App;
import com.nguyenhoanglam.imagepicker.ui.adapter.AppAdapter;
import com.nguyenhoanglam.imagepicker.util.FileUtils;
import com.belvelor.common.R;

import java.util.ArrayList;
import java.util.List;

public class AppChooserDialog extends BottomSheetDialogFragment implements AppAdapter.OnItemClickListener {

    /**
     * show writes these argument keys and onCreateView and onItemClick read them back, so the
     * names must stay matched.
     */
    private static final String KEY_APPS = "KEY_APPS";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_REQUEST_CODE = "KEY_REQUEST_CODE";

    /**
     * This callback is optional: the host activity receives the final targeted intent just before
     * it is started, but only if it implements this interface.
     */
    public interface OnAppSelectedListener {
        void onAppSelected(Intent intent);
    }

    /**
     * Each accepted resolve result gets its own copy of its base intent, so one base intent
     * matched by two activities yields two entries. With no matches nothing is started and no
     * dialog appears.
     */
    public static void show(AppCompatActivity activity, ArrayList<Intent> baseIntents, String title, int requestCode) {
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> resolveInfos;
        ArrayList<App> apps = new ArrayList<>();
        for (Intent baseIntent : baseIntents) {
            resolveInfos = packageManager.queryIntentActivities(baseIntent, 0);

            for (ResolveInfo resolveInfo : resolveInfos) {
                if (FileUtils.isSystemPackage(resolveInfo)) {
                    Intent intent = new Intent(baseIntent);
                    App app = new App(intent, resolveInfo);
                    apps.add(app);
                }
            }
        }

        if (apps.size() > 0) {
            if (apps.size() == 1) {
                // A single candidate skips the chooser, so its untargeted intent is started as is
                // and no listener is called.
                activity.startActivityForResult(apps.get(0).intent, requestCode);
            } else {
                DialogFragment fragment = new AppChooserDialog();
                Bundle args = new Bundle();
                args.putParcelableArrayList(KEY_APPS, apps);
                args.putString(KEY_TITLE, title);
                args.putInt(KEY_REQUEST_CODE, requestCode);
                fragment.setArguments(args);
                fragment.show(activity.getSupportFragmentManager(),
                        "AppChooserDialog");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_app_chooser, container, false);
        TextView textView = view.findViewById(R.id.text_view_title);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view_apps);
        // An empty or missing title leaves the layout's default text in place.
        String title = getArguments().getString(KEY_TITLE);
        if (!TextUtils.isEmpty(title)) {
            textView.setText(title);
        }

        List<App> apps = getArguments().getParcelableArrayList(KEY_APPS);
        AppAdapter adapter = new AppAdapter(apps, this);
        recyclerView.setAdapter(adapter);

        // One column per 72dp of screen width (minus 32dp padding), at most one per app
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, a 360dp-wide screen gives 360 - 32 = 328dp, and 328 / 72 = 4 columns. With
        // 3 apps the span becomes 3, and with 6 apps it stays 4.
        int widthDP = (int) (metrics.widthPixels / metrics.density - 32);
        int columns = widthDP / 72;
        int spanCount = apps.size() < columns ? apps.size() : columns;
        recyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), spanCount));

        return view;
    }

    @Override
    public void onItemClick(App app) {
        ActivityInfo activityInfo = app.resolveInfo.activityInfo;
        String systemPackageName = activityInfo.applicationInfo.packageName;
        // Setting the component makes the copied intent open exactly the tapped activity rather
        // than letting the system resolve it again.
        ComponentName componentName = new ComponentName(systemPackageName, activityInfo.name);
        Intent intent = new Intent(app.intent);
        intent.setComponent(componentName);

        // For capture intents that carry an output Uri, the chosen package is granted read and
        // write access so it can save into that Uri.
        Uri outputUri = app.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (outputUri != null) {
            requireActivity().grantUriPermission(systemPackageName,
                    outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        OnAppSelectedListener listener = null;
        try {
            // The cast throws when the host activity lacks the interface. That exception is
            // swallowed and the listener stays null, so the launch still proceeds.
            listener = (OnAppSelectedListener) requireActivity();
        } catch (Exception ignored) {
            // Host activity does not implement OnAppSelectedListener
        }
        if (listener != null) {
            listener.onAppSelected(intent);
        }

        int requestCode = getArguments().getInt(KEY_REQUEST_CODE);
        // The result is delivered to the host activity's onActivityResult with the request code
        // that was given to show.
        requireActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // Dismissing the sheet without a choice also finishes the host activity.
        requireActivity().finish();
    }
}
