/*
 * Drives the troubleshooting log export from start to end. It seeds the log table with one entry,
 * opens the app settings, taps Troubleshoot and builds the started SaveLogToFileActivity itself.
 * It then checks the field labels and that an empty submit warns about the PIN. Next it fills both
 * date fields through the Material date and time pickers and enters a matching PIN. It answers the
 * create-document request with a local file, checks that the share chooser carries that file, and
 * decrypts the file's first log line with a key derived from the PIN and the header's salt and IV.
 */
package com.garrivik.milestone.logger;

import static com.garrivik.milestone.home.SignedInHome.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.belvelor.common.R;
import com.garrivik.milestone.fragments.AppSettingsFragment;
import com.garrivik.milestone.home.FreshTalk;
import com.garrivik.milestone.home.SignedInHome;
import com.garrivik.milestone.utils.FragmentUtils;
import com.garrivik.milestone.views.custom.LoadingButton;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.crypto.spec.GCMParameterSpec;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Settings -> Troubleshoot: the app's log for a period, saved encrypted under a PIN and shared. */
@RunWith(RobolectricTestRunner.class)
public class SaveLogJobTest {
    /**
     * The same static FreshTalk, with one admin user, is registered as both a class rule and a
     * test rule.
     */
    @ClassRule @Rule public static final FreshTalk talk = new FreshTalk("alice:Alice Adams:admin");

    @Test
    public void troubleshootSavesTheLogAndSharesIt() throws Exception {
        SignedInHome home = SignedInHome.open(talk.server, "alice");
        // Talk embedded in the shell logs to the shell's logger; the log table holds what Talk
        // logged on its own.
        ExtLogger stored = new ExtLogger("error", "ChatService", "Sync failed for chat 42");
        // The entry's time is the start the screen's range will have once today and the clock's
        // default time are picked, so it lies inside the exported period.
        stored.setTime(startOfToday());
        // Written straight to the log table, apart from the logger, so the export must read stored
        // entries.
        ExtLoggerUtil.getInstance().addAllLogsToDB(List.of(stored));
        FragmentUtils.getInstance().loadFragmentWithTagForAdd(home.activity, AppSettingsFragment.class, null, true, false);
        AppSettingsFragment settings = await("the app settings", 10_000, () -> home.shown(AppSettingsFragment.class));
        settings.requireView().findViewById(R.id.layout_troubleshoot).performClick();
        // Robolectric records started activities but does not launch them, so the test reads the
        // intent and checks its target.
        Intent started = shadowOf(home.activity).getNextStartedActivity();
        assertEquals(SaveLogToFileActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the activity's views exist before they are
        // looked up.
        SaveLogToFileActivity save = Robolectric.buildActivity(SaveLogToFileActivity.class, started).setup().get();
        // Each field is labelled: the date fields by their input layouts' hints, the PIN boxes by
        // the texts above them.
        TextInputLayout startLayout = save.findViewById(R.id.start_date_input_layout);
        TextInputLayout endLayout = save.findViewById(R.id.end_date_input_layout);
        assertEquals(save.findViewById(R.id.start_date_time_edit_text), startLayout.getEditText());
        assertEquals(save.getString(R.string.save_log_start_date), String.valueOf(startLayout.getHint()));
        assertEquals(save.findViewById(R.id.end_date_time_edit_text), endLayout.getEditText());
        assertEquals(save.getString(R.string.save_log_end_date), String.valueOf(endLayout.getHint()));
        // The PIN labels are plain texts in the layout rather than hints, so they are checked
        // among the shown texts.
        List<String> shown = SignedInHome.texts(save.findViewById(R.id.layout_root));
        assertTrue(shown.toString(), shown.containsAll(List.of(save.getString(R.string.save_log_pin),
                save.getString(R.string.save_log_confirm_pin))));
        assertTrue(save.findViewById(R.id.pin_view).isShown() && save.findViewById(R.id.confirm_pin_view).isShown());

        // Submit with nothing filled in says what is missing
        LoadingButton submit = save.findViewById(R.id.submit_button);
        assertEquals("Submit", submit.getButton().getText().toString());
        SignedInHome.tap(save, submit.getButton());
        // The toast text is passed as the failure message, so a wrong warning shows in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("PIN"));

        pickTodayAndTime(save, R.id.start_date_time_edit_text);
        pickTodayAndTime(save, R.id.end_date_time_edit_text);
        typePin(save.findViewById(R.id.pin_view), "2468");
        typePin(save.findViewById(R.id.confirm_pin_view), "2468");
        // A mail app to share with.
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        // Registers a fake compose activity that answers SENDTO intents with a mailto scheme in
        // the shadow package manager.
        shadowOf(save.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(save.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        SignedInHome.tap(save, submit.getButton());
        // Each poll takes the next started-for-result intent and skips any that is not a
        // create-document request; a null means none yet, so waiting continues.
        ShadowActivity.IntentForResult create = await("the file to save in", 5_000, () -> {
            ShadowActivity.IntentForResult next = shadowOf(save).getNextStartedActivityForResult();
            return next == null || Intent.ACTION_CREATE_DOCUMENT.equals(next.intent.getAction()) ? next : null;
        });
        File file = new File(save.getFilesDir(), "traces.txt");
        // Answers the request with RESULT_OK and a file in the app's files directory, so the
        // export writes where the test can read it.
        shadowOf(save).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        // The same skip-until-match pattern as above, this time for the chooser among plainly
        // started intents.
        Intent chooser = await("the share", 5_000, () -> {
            Intent next = shadowOf(save).getNextStartedActivity();
            return next == null || Intent.ACTION_CHOOSER.equals(next.getAction()) ? next : null;
        });
        // The chooser wraps the actual send intent in EXTRA_INTENT, and the file travels as its
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The file: a header of IV and salt, then each log line encrypted with a key from the PIN.
        List<String> lines = Files.readAllLines(file.toPath());
        // The header line is split on the literal " *** ": part 0 is the Base64 IV and part 1 the
        // Base64 salt, which is trimmed before decoding.
        String[] header = lines.get(0).split(" \\*\\*\\* ");
        LogAESUtil aes = LogAESUtil.getInstance();
        String line = aes.decryptPasswordBased(lines.get(1),
                aes.generateKey("2468", Base64.getDecoder().decode(header[1].trim())),
                new GCMParameterSpec(128, Base64.getDecoder().decode(header[0])));
        // Only the end of the line is compared, so whatever comes before the level, tag and
        // message does not matter.
        assertTrue(line, line.endsWith("error ChatService Sync failed for chat 42"));
    }

    /** Where the screen's range starts when today is picked with the clock's 00:00. */
    private static long startOfToday() {
        // Reads today's calendar date in UTC from the midnight that the date picker uses.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(todayUtc());
        Calendar day = Calendar.getInstance();
        // clear() zeroes every field, including hour and milliseconds, so setting year, month and
        // day gives local midnight of that date.
        day.clear();
        day.set(utc.get(Calendar.YEAR), utc.get(Calendar.MONTH), utc.get(Calendar.DAY_OF_MONTH));
        // The result is midnight of the UTC date in the default zone. With a zone at UTC+2 it
        // falls two hours before todayUtc() on the same date.
        return day.getTimeInMillis();
    }

    /** Today in the calendar, as the date picker counts days: midnight UTC. */
    private static long todayUtc() {
        // The current instant with its time of day cut to 00:00:00.000 in UTC, the value the
        // calendar's day cells hold.
        Calendar today = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /** Taps the field once, today in the calendar and OK, then OK on the clock. */
    private static void pickTodayAndTime(FragmentActivity activity, int field) {
        // The tap opens the date picker, which is shown under the tag "DATE_PICKER".
        SignedInHome.tap(activity, activity.findViewById(field));
        DialogFragment date = await("the date picker", 5_000,
                () -> (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DATE_PICKER"));
        long today = todayUtc();
        // Waits for the grid, because the calendar's month view may not be built when the dialog
        // first appears.
        GridView month = await("the month", 5_000, () -> monthOf(date.requireDialog().getWindow().getDecorView(), today));
        for (int i = 0; i < month.getAdapter().getCount(); i++) {
            // Long.valueOf(today).equals(...) matches only a Long item with the same millis, so
            // cells that hold other items or nulls are passed over.
            if (Long.valueOf(today).equals(month.getAdapter().getItem(i))) {
                // getChildAt counts only views on screen, so the adapter position is shifted by
                // the first visible position.
                month.performItemClick(month.getChildAt(i - month.getFirstVisiblePosition()), i, month.getAdapter().getItemId(i));
            }
        }
        date.requireDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
        // Waits until the fragment and its dialog both exist, because the dialog is created after
        // the fragment is added.
        DialogFragment time = await("the time picker", 5_000, () -> {
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TIME_PICKER");
            return f != null && f.getDialog() != null ? f : null;
        });
        // Accepts the clock's default time without changing it.
        time.requireDialog().findViewById(com.google.android.material.R.id.material_timepicker_ok_button).performClick();
        // A non-empty field shows that the picked date and time were written back.
        await("the picked date", 5_000, () -> ((EditText) activity.findViewById(field)).getText().length() > 0);
        // Flushes the pickers' dismissal before the caller goes on to the next field.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Depth-first search for the first GridView whose adapter holds the given day; returns null if
     * no view under v has one.
     */
    private static GridView monthOf(View v, long day) {
        if (v instanceof GridView && ((GridView) v).getAdapter() != null) {
            for (int i = 0; i < ((GridView) v).getAdapter().getCount(); i++) {
                if (Long.valueOf(day).equals(((GridView) v).getAdapter().getItem(i))) return (GridView) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = monthOf(((ViewGroup) v).getChildAt(i), day);
                if (g != null) return g;
            }
        }
        return null;
    }

    /**
     * Sets the whole PIN in every EditText child, however many boxes the PIN view has.
     */
    private static void typePin(ViewGroup pinView, String pin) {
        for (int i = 0; i < pinView.getChildCount(); i++) {
            if (pinView.getChildAt(i) instanceof EditText) ((EditText) pinView.getChildAt(i)).setText(pin);
        }
    }
}
