package com.VALLETIA.citizenfeedback.CustomLibraries;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.PowerManager;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateAndTimeHelper {
	 // Create a global object of the class
		private static DateAndTimeHelper instance = null;
		private DateAndTimeHelper(){}
		private Activity screen;
		/**
		 * Static fields outlive the singleton's screen reference; the stored Activity is kept
		 * until replaced.
		 */
		private static PowerManager.WakeLock wakeLock;

		/**
		 * Get the global instance object
		 * 
		 * @return DateAndTimeHelper object
		 */
		public static DateAndTimeHelper getInstance() {
			// Check if instance exist
			if (instance == null) {
				// Create the instance
				instance = new DateAndTimeHelper();
			}
			// Return the instance
			return instance;
		}
		public Activity getCurrentScreen(){
			return screen;
		}
		
		public void setCurrentScreen(Activity context){
			screen = context;
		}
		
		//custom date listener
		private DatePickerDialog.OnDateSetListener myDatePickerObject = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {}
		};
		
		//custom time listener
		private TimePickerDialog.OnTimeSetListener mTimePickerObject = new TimePickerDialog.OnTimeSetListener(){
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {}
					
		};
		
		//get current UNIX date stamp
		public String getDateStamp(){
			Calendar cal = Calendar.getInstance();
			// Seconds since the epoch, truncated; 1,700,000,000,999 ms gives "1700000000".
			long unixTime = cal.getTimeInMillis()/1000L;
			String unixStamp = Long.toString(unixTime);
			return unixStamp;
			
		}
		
		//get formatted Date from unix date stamp
		public String formattedDateTime(long unixDateStamp, SimpleDateFormat simpleDateFormat){
			// Input is in seconds, so it is scaled to milliseconds; the multiply is in long and
			// does not overflow for realistic stamps.
			Date date = new Date(unixDateStamp*1000L);
		return 	simpleDateFormat.format(date);
		}
		//get formatted Date from system date stamp
				public String dateReading(String dateStamp,String requiredFormat){	
					Log.v("Date Stemp",dateStamp);
					// Matches the default Date.toString() output, whose day and month names are
					// English whatever the device locale.
					String format = "EEE MMM d HH:mm:ss zzz yyyy";
					SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
					Date date = null ;
					try {
						date = sdf.parse(dateStamp);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// If parsing failed, date is null and format throws, so unparseable input
					// surfaces as an exception here.
					sdf = new SimpleDateFormat(requiredFormat);
					return 	sdf.format(date);
				}
				public String timeReading(String timeStemp,String requiredFormat){	
					Log.v("Time Stemp",timeStemp);
					String format = "HH:mm";
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					Date date = null ;
					try {
						date = sdf.parse(timeStemp);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					sdf = new SimpleDateFormat(requiredFormat);
					return 	sdf.format(date);
				}
				
				//convert string to date format
				public Date stringToDate(String stamp,String format){
					SimpleDateFormat sdf = new SimpleDateFormat(format);
					// Falls back to the current time when parsing fails, so bad input returns now
					// rather than null.
					Date convertedDate = new Date();
					try {
						convertedDate = sdf.parse(stamp);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					System.out.println(convertedDate);
					return convertedDate;
				}
				
		//get formatted dd-MM-yyyy Date from unix date stamp
		public String stringToUnixTimeStamp(long unixDateStamp){
			Date date = new Date(unixDateStamp*1000L);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		return 	sdf.format(date);
		}
		//get formatted dd-MM-yyyy Date from unix date stamp
		public String formattedDate(long unixDateStamp){
			Date date = new Date(unixDateStamp*1000L);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		return 	sdf.format(date);
		}
		//get formatted HH:mm time from unix date stamp
		public String formattedTime(long unixDateStamp){
			Date date = new Date(unixDateStamp*1000L);
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return 	sdf.format(date);
		}
		
		//convert string to Time format
		public Date stringToTime(String stamp,String format){
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date convertedDate = new Date();
			try {
				convertedDate = sdf.parse(stamp);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			System.out.println(convertedDate);
			return convertedDate;
		}
		
		//get formatted dd-MM-yyyy HH:mm date and time from unix date stamp
		public String formattedDateTime(long unixDateStamp){
			Date date = new Date(unixDateStamp*1000L);
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
		return 	sdf.format(date);
	}
		public String timeCalculation(String dateStamp){
			Log.v("Date Stemp",dateStamp);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar current_date = Calendar.getInstance();
			// If parsing fails, this keeps the current time, so the result reads as equal to now.
			Calendar calender_added_date = Calendar.getInstance();
			String msg ="";
			try {
				
				Date date = sdf.parse(dateStamp);
				calender_added_date.setTime(date);
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// The time elapsed since the added time, read as a UTC date after the epoch, against
			// the epoch itself: each difference below counts whole units of elapsed time, so
			// Dec 31 to Jan 1 is one day.
			Calendar elapsed = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			elapsed.setTimeInMillis(current_date.getTimeInMillis() - calender_added_date.getTimeInMillis());
			Calendar epoch = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			epoch.setTimeInMillis(0);
			// Getting elapsed date/time
			int elapsedHour		= elapsed.get(Calendar.HOUR_OF_DAY);
			int	elapsedMinute		= elapsed.get(Calendar.MINUTE);
			int elapsedDay		= elapsed.get(Calendar.DAY_OF_MONTH);
			int elapsedMonth		= elapsed.get(Calendar.MONTH)+1;
			int elapsedYear 		= elapsed.get(Calendar.YEAR);
			
			//Getting epoch date/time
			int epochHour 		= epoch.get(Calendar.HOUR_OF_DAY);
			int	epochMinute	= epoch.get(Calendar.MINUTE);
			int epochDay		= epoch.get(Calendar.DAY_OF_MONTH);
			int epochMonth		= epoch.get(Calendar.MONTH)+1;
			int epochYear 		= epoch.get(Calendar.YEAR);
			
			try {
				Long	lAdded_date		= sdf.parse(dateStamp).getTime()/1000;
				// Compares whole seconds; 0 means the same second as now and negative means the
				// added time is in the past.
				int		result			= lAdded_date.compareTo(current_date.getTimeInMillis()/1000);
				
				/*
				 * Show time relative to added time
				 */
				if(result < 0 && elapsedYear == epochYear && elapsedMonth == epochMonth && elapsedDay == epochDay){
					/*
					 * Hour Comparison
					 */						
						if(elapsedHour != epochHour){
							// Less than a day has passed: the hour and minute branches tell it.
							result		= (elapsedHour - epochHour);
							msg	= result+" hours ago";
							
						/*
						 * Minute Comparison
						 */
						}else if(elapsedMinute != epochMinute){
							result		= (elapsedMinute - epochMinute);
							msg	= result+" mins ago";
						}
						
				}else if(result < 0){
					/*
					 * Year Comparison
					 */
					if(elapsedYear != epochYear){
						result		= (elapsedYear - epochYear);
						msg	= result+" years ago";
					}
					/*
					 * Month Comparison
					 */
					else if(elapsedMonth != epochMonth){
						result		= (elapsedMonth - epochMonth);
						msg	= result+" month(s) ago";
					}
					/*
					 * Day Comparison
					 */
					else if(elapsedDay != epochDay){
						result		= (elapsedDay - epochDay);
						msg	= result+" day(s) ago";
					}
					
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
				// Returns "" for a future date or less than a minute ago.
				return msg;	
		}
		
		public Boolean expireCheck(String valid_until){
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
			Date strDate = null;
			try {
				
				strDate = sdf.parse(valid_until);
				
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			Log.v("NITI",""+(new Date().after(strDate)));
			// A parse failure leaves strDate null, and after(null) throws NullPointerException. A
			// date expires only after its midnight, so "01-01-2024" is not expired at that
			// instant.
			if (new Date().after(strDate))
			{
			    return true;
			}
			else
			{
				return false;
			}
		}
		
		 public Calendar getFirstDateOfMonth(Calendar cal){
			  // Modifies and returns the Calendar passed in; it is not copied.
			  cal.set(Calendar.DATE,cal.getActualMinimum(Calendar.DAY_OF_MONTH));
			  return cal;
			 }
		 public Calendar getLastDateOfMonth(Calendar cal){
			  // Modifies and returns the Calendar passed in: from Mar 15 it yields Mar 31.
			  cal.set(Calendar.DATE,cal.getActualMaximum(Calendar.DAY_OF_MONTH));
			  return cal;
			 }
}
