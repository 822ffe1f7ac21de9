/*
 * Static helpers for joining values into a string, reading phone contacts, scanning the media
 * store and folders for audio, resolving file paths from a content Uri or a media ID, sending SMS
 * and deleting files. The folder scan shares the static FILE_EXTENSION with audioFilter:
 * fetchAllRecordedMusic can reset it before fetchAllMediaInDirectory walks the tree, and the new
 * value stays for later scans. Methods that call managedQuery cast their Context to Activity, so
 * they must be given an Activity. getInstance is needed only for the instance methods sendSMS,
 * deleteRecursive and isFileExist.
 */
package com.VALLETIA.citizenfeedback.CustomLibraries;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class DataHelper {

	 // Create a global object of the class
    private static DataHelper instance = null;
	public static String ALARM_ID_INTENT_NAME = "alarmId";
	public static int SNOOZE_REQUEST_CODE = 1;
	public static int RECORDING_REQUEST_CODE = 2;
	public static String SNOOZE_TIME_KEY = "snooze";
	/**
	 * No initializer, so both typefaces stay null until other code assigns them.
	 */
	public static Typeface GILL_SANS_NORMAL ;
	public static Typeface GILL_SANS_BOLD ;
	/**
	 * Read by audioFilter on each call; the default "mp3" also admits 3ga and 3gpp files.
	 */
	public static String FILE_EXTENSION = "mp3";
	public static final Object lock = new Lock();
	
	public final static class Lock {}
	
	/**
	   * Get the global instance object
	   * @return DataHelper object
	   */
	  public static DataHelper getInstance(){
	      // Created on the first call; every later call returns the same object.
	      if(instance == null) {
	          // Create the instance
	          instance = new DataHelper();
	      }
	      // Return the instance
	      return instance;
	  }
	  /**
	   * Private constructor to enforce singe instance
	   */
	  private DataHelper(){
	  }
	  /**
	   * Null elements are skipped and add no separator; for example, ["a", null, "b"] with ","
	   * gives "a,b", and an empty iterable gives "".
	   */
	  public static final <T> String implode(final Iterable<T> elements, final Object onSeparator) {
		    String separator = onSeparator.toString();
		    StringBuilder out = new StringBuilder();
		    // The flag puts the separator only between appended items, never before the first.
		    boolean first = true;
		    for (T t : elements) {
		        if (t == null) {
		            continue;
		        } else if (first) {
		            first = false;
		        } else {
		            out.append(separator);
		        }
		        out.append(t);
		    }
		    return out.toString();
		}
	  public static CharSequence implode(Object[] objArray, String separator) {
		    // Arrays.asList wraps the array so this overload follows the same null-skipping rule.
		    return implode(Arrays.asList(objArray), separator);
		}
	  /*
	   *
	   * Read All data from contacts
	   */
	  public static ArrayList<UserContacts> fetchAllContacts(Context context){
		  ArrayList<UserContacts> user_contacts = new ArrayList<UserContacts>();
		  // A null projection and null selection return every column of every phone row, so a
		  // contact with two numbers gives two entries.
		  Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
		  if (phones != null) {
		      while (phones.moveToNext())
		      {
		          String name=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		          String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		          String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
		          user_contacts.add(new UserContacts(Integer.parseInt(id),name,phoneNumber));
		      }
		      // Closed after the loop; if the query returns null the list comes back empty.
		      phones.close();
		  }
		  return user_contacts;
	  }
	  
	  
	  /*
	   * Read all alarm and ringtone sounds from internal storage
	   */
	  public static void fetchAllExternalMusic(ArrayList<Object> listofSongs,Context context){
			// Matches media rows flagged as alarm or as ringtone.
			String selection = MediaStore.Audio.Media.IS_ALARM + " != 0 OR " + MediaStore.Audio.Media.IS_RINGTONE + " != 0 ";
			String[] projection = {
				    MediaStore.Audio.Media._ID,
				    MediaStore.Audio.Media.ARTIST,
				    MediaStore.Audio.Media.TITLE,
				    MediaStore.Audio.Media.DATA,
				    MediaStore.Audio.Media.DISPLAY_NAME,
				    MediaStore.Audio.Media.DURATION
				    };
			// managedQuery is an Activity method, so a Context that is not an Activity throws
			// ClassCastException here.
			Cursor cursor = ((Activity) context).managedQuery(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, selection, null, null);
				if(cursor!=null){                            
				    while (cursor.moveToNext()) {
						listofSongs.add(new Object());
				    }                                      
				}
	  }
	  
	  /*
	   * Read all music from mobile
	   */
	  public static void fetchAllRecordedMusic(ArrayList<Object> listofSongs,Context context,String recordingFolder,String recordingExtension){
		  File folder;
		  // With no folder given the scan starts at the external storage root and FILE_EXTENSION
		  // keeps its current value.
		  if(recordingFolder==null)
			   folder = Environment.getExternalStorageDirectory();
		  else{
			  Log.v("RECORDING_FOLDER",recordingFolder);
			  Log.v("RECORDING_EXTENSION",recordingExtension);
			  // Changes the static extension that audioFilter reads, so it affects every later
			  // scan, not just this one; an extension is expected whenever a folder is given.
			  FILE_EXTENSION = recordingExtension;
			  folder = new File(recordingFolder);
		  } 
		  // Results are appended to the caller's list, not returned.
		  fetchAllMediaInDirectory(folder,listofSongs); 
	  }
	  
	  /*
	   * Fetch only audio files from mobile
	   */
	  static FileFilter audioFilter = new FileFilter(){
			    @Override
				public boolean accept(File file)
			    {
			    	/*
			    	 * For the default mp3 extension also accept 3ga and 3gpp files
			    	 */
			    	if ("mp3".equals(FILE_EXTENSION)){
			    		// The test is endsWith on the full path with no dot, so "/sdcard/a.3gpp"
			    		// passes; any other extension such as "wav" matches every path ending in
			    		// "wav".
			    		return (file.getAbsolutePath().endsWith("3ga") ||
			    					file.getAbsolutePath().endsWith("mp3") || 
			    						file.getAbsolutePath().endsWith("3gpp")); 
			    	}else
			    		return (file.getAbsolutePath().endsWith(FILE_EXTENSION));
			    }

			};
	
	  //filter to list only folders
	  public static FileFilter folderFilter = new FileFilter(){
	        @Override
	        public boolean accept(File file){
				    /*
				     * Filtering out hidden folders
				     */
				    if(file.getName().startsWith("."))
				        return false;
				    return (file.isDirectory());
				  }
				};
				
		/**
		 * Depth-first: adds matching files in this folder, then recurses into each visible
		 * subfolder; the null checks cover listFiles returning null when the path is not a
		 * readable directory.
		 */
		public static void fetchAllMediaInDirectory(File fileorFolder,ArrayList<Object> listofSongs){
			if(fileorFolder!=null){
				File[] musicFiles = fileorFolder.listFiles(audioFilter);
				File[] musicFolder = fileorFolder.listFiles(folderFilter);
				   if(musicFiles!=null&&musicFiles.length>0){
					   for(File song:musicFiles){
						   listofSongs.add(new Object());
					   }
				   }
				   if(musicFolder!=null&&musicFolder.length>0){
					   for(File folder:musicFolder){
						   fetchAllMediaInDirectory(folder,listofSongs);
					   }
				   }
			}
		}
		
		/*
		 * Get Real path from content Uri
		 */
		public static String getRealPathFromURI(Uri contentUri,Context ctx){
	       String[] proj = { MediaStore.Audio.Media.DATA };
	       // Needs an Activity, since managedQuery is called through a cast.
	       Cursor cursor = ((Activity) ctx).managedQuery(contentUri, proj, null, null, null);
	       int column_index = 
	               cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
	       // Reads the DATA column of the first row only.
	       cursor.moveToFirst();
	       return cursor.getString(column_index);
		}
		
		/*
		 * Get Real path from SongID Uri
		 */
		
		public static CharSequence getSong(String id,Context ctx){
			// The id is passed as a selection argument rather than joined into the SQL text.
			String selection = MediaStore.Audio.Media._ID + " = ?";
			String[] selectionArgs = { id };
			String[] projection = {
				    MediaStore.Audio.Media._ID,
				    MediaStore.Audio.Media.ARTIST,
				    MediaStore.Audio.Media.TITLE,
				    MediaStore.Audio.Media.DATA,
				    MediaStore.Audio.Media.DISPLAY_NAME,
				    MediaStore.Audio.Media.DURATION
				    };
				Cursor cursor = ctx.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				 if (cursor != null ) {
						try {
							if(cursor.moveToNext()) {
								// Column 3 of the projection is DATA, so this returns the file
								// path of the first match.
								return cursor.getString(3);
							}
						} finally {
							// The finally block closes the cursor whether or not a row was found;
							// no row or a null cursor gives null.
							cursor.close();
						}
			   }	return null;
		}
		
		
		/*
		 * Send SMS to Given number with custom message
		 */
		public void sendSMS(String phoneNumber, String message,Context context){
			Log.v("phoneNumber", phoneNumber);
			Log.v("MEssage", message);
	        
		     SmsManager sms = SmsManager.getDefault();
		     // The two null intents mean no sent or delivered notice comes back to the app.
		     sms.sendTextMessage(phoneNumber, null, message, null, null);        
		     }
		public void deleteRecursive(File fileOrDirectory) {
		    // Children are deleted first because File.delete does not remove a directory that
		    // still has contents.
		    if (fileOrDirectory.isDirectory())
		        for (File child : fileOrDirectory.listFiles())
		            deleteRecursive(child);
		    fileOrDirectory.delete();
		} 
		public boolean isFileExist(File fileOrDirectory){
			return fileOrDirectory.exists();
		}
}
