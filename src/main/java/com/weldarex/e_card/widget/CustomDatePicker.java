/*
 * Opens an AlertDialog that holds the platform DatePicker and TimePicker, limited by start and end
 * dates parsed at construction. show parses the initial time and fills the pickers. On 确定 it
 * builds a Calendar from the pickers and passes the formatted text to the handler. showTime is
 * read inside show, so showSpecificTime only affects later calls to show.
 */
package com.weldarex.e_card.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.weldarex.e_card.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date (and optionally time) picker dialog limited to [startDate, endDate]; all times are
 * "yyyy-MM-dd HH:mm" text, and the picked one goes to the ResultHandler.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    /**
     * One formatter reads the bounds and the initial time and also writes the result, so all of
     * them use the same pattern.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Context context;
    private final ResultHandler handler;
    private final Date startDate, endDate;
    private boolean showTime;

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        this.startDate = parse(startDate);
        this.endDate = parse(endDate);
    }

    private Date parse(String time) {
        try {
            return sdf.parse(time);
        } catch (ParseException e) {
            // Unparseable text falls back to the current moment instead of failing. If both bounds
            // are bad, the range shrinks to the day the picker was built.
            return new Date();
        }
    }

    public void showSpecificTime(boolean show) {
        showTime = show;
    }

    /**
     * The platform pickers scroll round on their own.
     */
    public void setIsLoop(boolean isLoop) {
    }

    public void show(String time) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom_date_picker, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.dp_custom_date);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.tp_custom_time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(time));
        // The bounds are passed to the picker as millisecond times taken from the parsed dates.
        datePicker.setMinDate(startDate.getTime());
        datePicker.setMaxDate(endDate.getTime());
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setIs24HourView(true);
        // Without time selection, the hour and minute are set to zero and the time picker is
        // hidden, so the result reads "yyyy-MM-dd 00:00".
        timePicker.setCurrentHour(showTime ? calendar.get(Calendar.HOUR_OF_DAY) : 0);
        timePicker.setCurrentMinute(showTime ? calendar.get(Calendar.MINUTE) : 0);
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        new AlertDialog.Builder(context)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        // Seconds and milliseconds keep their values from the click moment, but
                        // the output pattern drops them.
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                        handler.handle(sdf.format(picked.getTime()));
                    }
                }).show();
    }
}
