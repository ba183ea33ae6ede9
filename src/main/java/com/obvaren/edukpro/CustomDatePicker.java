package com.obvaren.edukpro;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Opens a date picker for a field and writes the chosen date into it as dd/MM/yyyy.
 */
public class CustomDatePicker {
	Context context;
	EditText field;

	public CustomDatePicker(Context context, EditText field) {
		this.context = context;
		this.field = field;
	}

	public void setDateTimeField_to() {
		Calendar now = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						Calendar chosen = Calendar.getInstance();
						chosen.set(year, month, day);
						field.setText(new SimpleDateFormat("dd/MM/yyyy").format(chosen.getTime()));
					}
				}, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
}
