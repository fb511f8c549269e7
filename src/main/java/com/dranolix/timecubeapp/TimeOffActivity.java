/*
 * Lets the user file a time-off request with a type spinner, begin and end date fields that open
 * date pickers, and a comment. Both dates start as today, and each picker writes its chosen day
 * back into its field through TimeUtil.DateFormatter. submit parses the fields with the same
 * formatter, builds a Request and hands it to RequestService, then shows a success toast and
 * closes the screen.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dranolix.timecubeapp.models.Request;
import com.dranolix.timecubeapp.services.RequestService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.TimeUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class TimeOffActivity extends Activity {

    Spinner mManagerList = null;
    Spinner mTypeList = null;
    private EditText beginDate;
    private EditText endDate;
    private EditText comment;
    private DatePickerDialog beginDatePickerDialog;
    private DatePickerDialog endDatePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_off);
        mManagerList = (Spinner) findViewById(R.id.managers);
        fillManagerList();
        mTypeList = (Spinner) findViewById(R.id.timeoff_types);
        fillTypeList();
        beginDate = (EditText) findViewById(R.id.begin_date);
        endDate = (EditText) findViewById(R.id.end_date);
        comment = (EditText) findViewById(R.id.comment);

        Date now = new Date();
        // Both fields are written with TimeUtil.DateFormatter so submit can parse them back with
        // the same formatter.
        beginDate.setText(TimeUtil.DateFormatter.format(now));
        endDate.setText(TimeUtil.DateFormatter.format(now));

        // The dialogs it creates are the ones onDatePick opens, so it has to run before a date
        // field is tapped.
        setDateTimeField();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_time_off, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void fillManagerList() {

    }

    /**
     * Spinner entries come from the timeoff_types array. submit sends the selected index as the
     * request's sub-type, so the array order sets the sub-type numbers.
     */
    private void fillTypeList() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.timeoff_types, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTypeList.setAdapter(adapter);
        mTypeList.setSelection(0);
    }

    /**
     * Compares the tapped view by identity and opens the matching picker; any other view is
     * ignored.
     */
    public void onDatePick(View view) {
        if (view == beginDate) {
            beginDatePickerDialog.show();
        } else if (view == endDate) {
            endDatePickerDialog.show();
        }
    }

    /**
     * Builds a new request with a random UUID as its object id and the current time as its submit
     * time. Status 2 and type 3 are the same for every request made here, and the sub-type is the
     * spinner position: the third entry gives 2.
     */
    public void submit(MenuItem item) {
        UserService.getInstance().getCurrentUser(this);

        Request request = new Request();
        request.setObjectId(UUID.randomUUID().toString());
        request.setSubmitTime(new Date());

        try {
            // If a field does not parse, the exception is printed and any setter after it in the
            // try is skipped, yet the request is still submitted.
            request.setStartTime(TimeUtil.DateFormatter.parse(beginDate.getText().toString()));
            request.setEndTime(TimeUtil.DateFormatter.parse(endDate.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        request.setMark(comment.getText().toString());
        request.setStatus(2);
        request.setType(3);
        request.setSubType(mTypeList.getSelectedItemPosition());

        RequestService.getInstance().submitRequest(request, this);

        // The toast and finish come straight after submitRequest returns, without waiting on any
        // result from it.
        Toast.makeText(this, R.string.submit_success, Toast.LENGTH_SHORT).show();
        finish();

    }

    private void setDateTimeField() {

        // Both pickers open on the date captured here, when the dialogs are built.
        Calendar newCalendar = Calendar.getInstance();

        beginDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it passes straight to set;
                // only year, month and day change, and the rest of newDate keeps the current time.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                beginDate.setText(TimeUtil.DateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        endDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                endDate.setText(TimeUtil.DateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }
}
