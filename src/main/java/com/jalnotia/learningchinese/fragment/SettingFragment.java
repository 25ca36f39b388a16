package com.jalnotia.learningchinese.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalnotia.learningchinese.R;
import com.jalnotia.learningchinese.common.Util;

import mivavo.lib.common.UtilLanguage;
import mivavo.lib.controler.ReferenceControl;

/**
 * Settings: the app's language and the interval of the favourite-phrase reminder.
 */
public class SettingFragment extends Fragment {
    /**
     * Reminder intervals in the 15-minute steps Util.setAlarmLearnWordFav counts: 30 minutes, 1,
     * 2, 4 and 12 hours. They pair by index with the labels of R.array.reminder_interval.
     */
    static final int[] REMINDER_INTERVALS = {2, 4, 8, 16, 48};

    private View fragment;
    TextView tvLanguage;
    TextView tvReminder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_setting, container, false);
        TextView tv_title = getActivity().findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.menu_setting));

        tvLanguage = fragment.findViewById(R.id.tv_language);
        tvReminder = fragment.findViewById(R.id.tv_reminder);

        // Until one is chosen, the device's language is taken when the list has it.
        UtilLanguage.setLanguageCode(getActivity());
        tvLanguage.setText(UtilLanguage.getLanguage(getActivity()));
        showReminder();

        fragment.findViewById(R.id.ln_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseLanguage();
            }
        });
        fragment.findViewById(R.id.ln_reminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseReminder();
            }
        });

        return fragment;
    }

    /**
     * The choice is stored by UtilLanguage; the activity is then recreated so its texts and the
     * DB translation column follow the new language.
     */
    private void chooseLanguage() {
        final Activity activity = getActivity();
        UtilLanguage.chooseLanguage(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilLanguage.updateLanguage(activity);
                // Posted so the dialog is dismissed before the activity is recreated.
                fragment.post(new Runnable() {
                    @Override
                    public void run() {
                        activity.recreate();
                    }
                });
            }
        }, true);
    }

    private void chooseReminder() {
        String[] labels = getResources().getStringArray(R.array.reminder_interval);

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.favorite_reminder)
                .setSingleChoiceItems(labels, getReminderIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ReferenceControl.setIntervalHaftHourReminder(getActivity(), REMINDER_INTERVALS[which]);
                        // re-set the alarm with the new interval
                        Util.setAlarmLearnWordFav(getActivity());
                        showReminder();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows the label of the stored interval, or nothing when it is not one of the choices.
     */
    private void showReminder() {
        int index = getReminderIndex();
        if (index == -1) {
            tvReminder.setText("");
        } else {
            tvReminder.setText(getResources().getStringArray(R.array.reminder_interval)[index]);
        }
    }

    /**
     * Index of the stored interval in REMINDER_INTERVALS, or -1.
     */
    private int getReminderIndex() {
        int current = ReferenceControl.getIntervalHaftHourReminder(getActivity());
        for (int i = 0; i < REMINDER_INTERVALS.length; i++) {
            if (REMINDER_INTERVALS[i] == current) {
                return i;
            }
        }
        return -1;
    }
}
