/*
 * setData rebuilds the picker row for a mode and loads the current value into it. The confirm
 * button calls save, which reads the pickers back, fills the matching public fields and sends them
 * through EditUserRequest to the callback set by setCallback. setData must run before confirm is
 * pressed, because save reads the pickers it created. Any mode other than 1, 2 or 3 gets the
 * province and city pickers.
 */
package com.zenvidor.hongyan.android.view;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.request.EditUserRequest;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a profile value and saves it to the server: mode 1 the height (data: height), 2 the
 * income (data: income, options), 3 the birthday (data: birthday "yyyy-MM-dd"), with the age and
 * star sign it gives, 4 the city (data: province, city). The chosen values are left in the public
 * fields before the callback hears whether the save succeeded.
 */
public class OptionPickerDialog extends BaseDialog {
    /**
     * One entry per month, January first: the first day that belongs to that month's entry in the
     * stars array. Earlier days belong to the previous entry.
     */
    private static final int[] STAR_FIRST_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Filled by save only in mode 3. height, incomeIndex, province and city are likewise filled
     * only in their own modes and otherwise keep earlier values.
     */
    public String age;
    public String star;
    public String birthday;
    public int height;
    public String province;
    public String city;
    public int incomeIndex;

    private final Activity activity;
    private final LinearLayout pickers;
    private int mode;
    @SuppressWarnings("rawtypes")
    private ApiCallbacks.Callback callback;
    private NumberPicker first;
    private NumberPicker second;
    private DatePicker datePicker;
    private List<String> incomes;

    public OptionPickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        pickers = new LinearLayout(activity);
        content.addView(pickers);
        Button confirm = new Button(activity);
        confirm.setId(R.id.option_confirm);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        content.addView(confirm);
        setContentView(content);
    }

    @SuppressWarnings("rawtypes")
    public void setCallback(ApiCallbacks.Callback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public void setData(int mode, List<Object> data) {
        this.mode = mode;
        pickers.removeAllViews();
        if (mode == 1) {
            // Heights run from 140 to 210; a missing or "0" value starts at 165.
            first = addPicker(140, 210, null);
            String current = (String) data.get(0);
            first.setValue(current == null || current.equals("0") ? 165 : Integer.parseInt(current));
        } else if (mode == 2) {
            incomes = (List<String>) data.get(1);
            // Values run from 1 to size, so picker value v stands for incomes.get(v - 1).
            first = addPicker(1, incomes.size(), incomes.toArray(new String[0]));
            // Example: an income at list index 2 gives value 3; one absent from the list gives
            // value 1.
            first.setValue(Math.max(1, incomes.indexOf(data.get(0)) + 1));
        } else if (mode == 3) {
            String current = (String) data.get(0);
            // Without a saved birthday a fixed default date is shown; the value is split by
            // hyphens into year, month and day.
            String[] parts = (current == null || current.isEmpty() ? "1995-01-01" : current).split("-");
            datePicker = new DatePicker(activity);
            // DatePicker months are 0-based, hence the minus one here and the plus one in save.
            datePicker.init(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]), null);
            pickers.addView(datePicker);
        } else {
            String[] provinces = activity.getResources().getStringArray(R.array.provinces);
            // Province values start at 0, so a value indexes the provinces array directly, and the
            // same index picks that province's comma-joined entry in the cities array.
            first = addPicker(0, provinces.length - 1, provinces);
            first.setValue(Math.max(0, Arrays.asList(provinces).indexOf(data.get(0))));
            second = addPicker(0, 0, null);
            showCities();
            second.setValue(Math.max(0, Arrays.asList(second.getDisplayedValues()).indexOf(data.get(1))));
            first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Changing the province reloads the cities and resets the city to the first
                    // one.
                    showCities();
                }
            });
        }
    }

    private NumberPicker addPicker(int min, int max, String[] labels) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(labels);
        pickers.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Offers the cities of the chosen province. */
    private void showCities() {
        String[] cities = activity.getResources().getStringArray(R.array.cities)[first.getValue()].split(",");
        // Labels are dropped before the range changes and set again afterwards, so the picker
        // never holds labels made for a different range while it is resized.
        second.setDisplayedValues(null);
        second.setValue(0);
        second.setMaxValue(cities.length - 1);
        second.setDisplayedValues(cities);
    }

    @SuppressWarnings("unchecked")
    private void save() {
        Map<String, String> fields = new HashMap<>();
        if (mode == 1) {
            height = first.getValue();
            fields.put("height", String.valueOf(height));
        } else if (mode == 2) {
            incomeIndex = first.getValue();
            fields.put("income", incomes.get(incomeIndex - 1));
        } else if (mode == 3) {
            int year = datePicker.getYear();
            int month = datePicker.getMonth() + 1;
            int day = datePicker.getDayOfMonth();
            Calendar now = Calendar.getInstance();
            int nowMonth = now.get(Calendar.MONTH) + 1;
            // Example: born on day 15 of month 6. On day 14 of month 6, hadBirthday is false, so
            // the age is the year difference minus one; from day 15 on it is the difference
            // itself.
            boolean hadBirthday = nowMonth > month || nowMonth == month && now.get(Calendar.DAY_OF_MONTH) >= day;
            birthday = String.format("%04d-%02d-%02d", year, month, day);
            age = String.valueOf(now.get(Calendar.YEAR) - year - (hadBirthday ? 0 : 1));
            star = activity.getResources().getStringArray(R.array.stars)[
                    day >= STAR_FIRST_DAYS[month - 1] ? month - 1 : (month + 10) % 12];
            fields.put("birthday", birthday);
            fields.put("age", age);
            fields.put("star", star);
        } else {
            province = first.getDisplayedValues()[first.getValue()];
            city = second.getDisplayedValues()[second.getValue()];
            fields.put("province", province);
            fields.put("city", city);
        }
        new EditUserRequest(fields, callback).execute();
    }
}
