/*
 * Shows a dialog with date and time pickers preset from an initial "yyyy-MM-dd HH:mm" string, or
 * from the current time when that string is null, empty or cannot be parsed. The positive button
 * formats the picked values in the same pattern and writes them into the given EditText. Cancel
 * leaves the EditText untouched.
 */
package com.zgwl.component.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.lanmevan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框，确定后把 "yyyy-MM-dd HH:mm" 写入输入框
 */
public class DateTimePickDialogUtil {

	private Activity activity;
	private String initDateTime;
	/**
	 * One pattern both parses the initial value and formats the result, so the text written back
	 * can be read again by a later dialog.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	@SuppressWarnings("deprecation")
	public AlertDialog dateTimePicKDialog(final EditText inputDate) {
		Calendar calendar = Calendar.getInstance();
		if (initDateTime != null && initDateTime.length() > 0) {
			try {
				calendar.setTime(format.parse(initDateTime));
			} catch (ParseException e) {
				// 无法解析时从当前时间开始
			}
		}
		View view = activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		// Calendar months are zero-based, as DatePicker expects, so no offset is needed: a parsed
		// March gives 2, and the picker also reads 2 as March.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// The 24-hour view matches HH in the pattern, so 14:05 shows as 14:05 and not as 2:05 PM.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		return new AlertDialog.Builder(activity).setView(view)
				.setPositiveButton(R.string.finish, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar chosen = Calendar.getInstance();
						// Seconds and milliseconds are kept from the current time, but the pattern
						// drops them on output.
						chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						inputDate.setText(format.format(chosen.getTime()));
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}
}
