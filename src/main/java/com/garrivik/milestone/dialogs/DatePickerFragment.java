/*
 * Shows a DatePickerDialog seeded from an arguments Bundle and passes the chosen date, tagged with
 * a caller-supplied request code, to an OnDateSelectListener. Callers create it with newInstance,
 * which packs day, month, year and optional min and max bounds into the arguments, then call
 * setListener before showing it. onCreateDialog reads the arguments back, and onStart recolours
 * the dialog buttons from AppTheme.
 */
package com.garrivik.milestone.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.garrivik.milestone.theme.AppTheme;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public static final String EXTRA_DAY = "extra_day";
    public static final String EXTRA_MONTH = "extra_month";
    public static final String EXTRA_YEAR = "extra_year";
    public static final String EXTRA_MIN_DATE = "extra_min_date";
    public static final String EXTRA_MAX_DATE = "extra_max_date";
    private OnDateSelectListener onDateSelectListener;
    /**
     * Integer.MIN_VALUE marks that setListener has not been called, and onDateSet forwards nothing
     * while it holds. Neither this value nor the listener is stored in the arguments.
     */
    private int requestCode = Integer.MIN_VALUE;

    public static DatePickerFragment newInstance(int day, int month, int year, long minDate, long maxDate) {
        DatePickerFragment frag = new DatePickerFragment();
        frag.setArguments(getBundle(day, month, year, minDate, maxDate));
        return frag;
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, and the dialog has to be shown before getButton can
        // return the buttons recoloured below.
        super.onStart();
        DatePickerDialog d = (DatePickerDialog) getDialog();
        Button buttonNegative = d.getButton(Dialog.BUTTON_NEGATIVE);
        buttonNegative.setTextColor(AppTheme.getInstance(getActivity()).getGreyTextColor());
        Button buttonPositive = d.getButton(Dialog.BUTTON_POSITIVE);
        buttonPositive.setTextColor(AppTheme.getInstance(getActivity()).getPrimaryColor());
    }

    private static Bundle getBundle(int day, int month, int year, long minDate, long maxDate) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_DAY, day);
        args.putInt(EXTRA_MONTH, month);
        args.putInt(EXTRA_YEAR, year);
        args.putLong(EXTRA_MIN_DATE, minDate);
        args.putLong(EXTRA_MAX_DATE, maxDate);
        return args;
    }

    public void setListener(int requestCode, OnDateSelectListener onDateSelectListener) {
        this.requestCode = requestCode;
        this.onDateSelectListener = onDateSelectListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int year;
        int month;
        int day;
        // Without arguments the dialog opens on today's date. Calendar.MONTH is zero-based (0 is
        // January), which matches what DatePickerDialog expects.
        if (getArguments() == null) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            year = getArguments().getInt(EXTRA_YEAR);
            month = getArguments().getInt(EXTRA_MONTH);
            day = getArguments().getInt(EXTRA_DAY);
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Zero means no bound: getLong returns the default 0 when the key is absent, so
        // newInstance called with minDate 0 leaves the picker unbounded below.
        if (getArguments() != null && getArguments().getLong(EXTRA_MIN_DATE, 0) != 0) {
            datePickerDialog.getDatePicker().setMinDate(getArguments().getLong(EXTRA_MIN_DATE));
        }
        if (getArguments() != null && getArguments().getLong(EXTRA_MAX_DATE, 0) != 0) {
            datePickerDialog.getDatePicker().setMaxDate(getArguments().getLong(EXTRA_MAX_DATE));
        }
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // A date is forwarded only when both a listener and a real request code have been set, so
        // a caller can tell several pickers apart by their code.
        if (onDateSelectListener != null && requestCode != Integer.MIN_VALUE) {
            onDateSelectListener.onDateSet(this.requestCode, view, year, monthOfYear, dayOfMonth);
        }
    }


    public interface OnDateSelectListener {
        void onDateSet(int requestCode, DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }
}
