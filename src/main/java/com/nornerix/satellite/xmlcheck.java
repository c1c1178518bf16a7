/*
 * Reads a 10-character id from abc.bin in the nornerix folder of external storage and posts it to
 * a message server. It parses the JSON array reply into message, sender and time strings, and
 * inserts the non-empty messages into table t1 of a local SQLite database. loaddata drives the
 * whole run: it sets DB_PATH, calls createDataBase so mDataBase is open before any insert, then
 * reads the file, fetches and stores. The field stat carries the outcome out of the try blocks,
 * and only when it is 1 does a second POST with the same id go to the server.
 */
package com.nornerix.satellite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class xmlcheck {
	
	/**
	 * Filled by loaddata before createDataBase runs, since both database methods build the file
	 * path from DB_PATH plus DB_NAME.
	 */
	private static String DB_PATH = "";
	private static String DB_NAME = "mymsg";
	public Context con;
	   
	   private HttpPost httppost;
	   InputStream is;
	   private String result;
	   /**
	    * Set to 1 after each successful insert, and reset to 0 with the loop stopped on a failed
	    * one. It stays 0 if the reply held no non-empty messages or an earlier step threw.
	    */
	   private int stat = 0;
	   private SQLiteDatabase mDataBase;
       String mno;

	   /**
	    * Both HTTP requests run on the calling thread. Any exception reaching the outer catch ends
	    * the run silently, skipping the follow-up request unless stat is already 1.
	    */
	   public void loaddata() {
		   try {
			   File sdCardDir = Environment.getExternalStorageDirectory();
			   String path = sdCardDir.toString();
				File sdCardDir2 = new File(path + "/nornerix");
				File file = new File(sdCardDir2.getPath() + "/abc.bin");
				DB_PATH = sdCardDir2.getPath() + "/";
				// Called before the file is opened so mDataBase is ready for the inserts. If
				// abc.bin is missing, the FileInputStream constructor throws next and no fetch
				// happens.
				createDataBase();
				InputStream in = new FileInputStream(file);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				// Copies the file into out in 1024-byte chunks. The id is taken only once read
				// returns -1, from what buffer still holds of the last chunk read.
				for (;;) {
					int rsz = in.read(buffer);
					if (rsz == -1) {
					in.close();
					// the first 10 characters of the file identify the user
					String dt = new String(buffer);
					 mno = dt.substring(0, 10);
					 String eurl = "http://www.msgserver.example/T2Mp/mesnger/jfirst1.php?id=" + mno;
					   try {
					            HttpClient httpclient = new DefaultHttpClient();
					            httppost = new HttpPost(eurl);
					            HttpResponse response = httpclient.execute(httppost);
					            HttpEntity entity = response.getEntity();
					            is = entity.getContent();
					            // A failed request is only logged, and the steps below still run
					            // on whatever is refers to.
					            Log.e("log_tag", "connection success ");
					   } catch (Exception e) {
							Log.e("log_tag", "Error in http connection "+e.toString());
					   }
					   //convert response to string
					    try
					    {
					            // Decodes the reply as ISO-8859-1 and rejoins its lines with a
					            // newline each, so result holds the whole body as one string.
					            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"iso-8859-1"),8);
					            StringBuilder sb = new StringBuilder();
					            String line = null;
					            while ((line = reader.readLine()) != null)
					            {
					                    sb.append(line + "\n");
					            }   
					            is.close();
					            result=sb.toString();                 
					    }
					    catch(Exception e)
					    {
					            Log.e("log_tag", "Error converting result "+e.toString());
					    }      
					    try{ 	
					    	 // result must be a JSON array of objects each having msg, frm and
					    	 // stime. A missing field throws JSONException, which is logged and
					    	 // skips every insert.
					    	 JSONArray jArray = new JSONArray(result);
		                     int cou = jArray.length();
					    	 String[] msg = new String[cou];
					    	 String[] frm = new String[cou];
					    	 String[] rdt = new String[cou];
					    	for(int i=0;i<jArray.length();i++){
					    		JSONObject json_data = jArray.getJSONObject(i);
				 				msg[i] = json_data.getString("msg");
				 				frm[i] = json_data.getString("frm");
				 				rdt[i] = json_data.getString("stime");
				 									
								       }
					    	List<String> list = new ArrayList<String>();
					        // Entries with an empty msg are dropped; for example, msgs "a", "",
					        // "b" give data ["a", "b"].
					        for (String s : msg) {
					            if(s != null && s.length() > 0) {
					                list.add(s);
					            }
					        }
					        String[] data = list.toArray(new String[list.size()]);
					        list = new ArrayList<String>();
					        // The sender and time are kept for exactly the messages kept above, so the
					        // three arrays stay row for row.
					        for (int j = 0; j < cou; j++) {
					            if(msg[j] != null && msg[j].length() > 0) {
					                list.add(frm[j]);
					            }
					        }
					        String[] dfrm = list.toArray(new String[list.size()]);
					        list = new ArrayList<String>();
					        for (int j = 0; j < cou; j++) {
					            if(msg[j] != null && msg[j].length() > 0) {
					                list.add(rdt[j]);
					            }
					        }
					        String[] ddt = list.toArray(new String[list.size()]);
					        // cou now holds the kept count, 2 in the example above, which bounds
					        // the insert loop for all three arrays since they have equal length.
					        cou=list.size();
					        for(int i=0;i<cou;i++){
					         try {
					        	 String sql = "insert into t1 (msg,dt,frm) values(?,?,?)";
							 // Values are bound as parameters, so text containing quotes is stored
							 // unchanged. The id column is assigned by SQLite and flag takes its
							 // default of 1.
							 mDataBase.execSQL(sql, new Object[] { data[i], ddt[i], dfrm[i] });
							 stat=1;
					         } catch (Exception e) {
					        	 // On a failed insert the server is not told, so the next push fetches these again.
					        	 stat=0;
					        	 break;
					         }
					        }
					    } catch(JSONException e) {
								Log.e("log_tag", "Error parsing data "+e.toString());
						}
				break;
					}
					out.write(buffer, 0, rsz);
				}
		}
		   catch (Exception e) {
		   }
		   		   
			// The follow-up request reuses the same id and is sent only when stat is 1. Its
			// response is not read and any error is ignored.
			if(stat==1) {
                 String fnm = "http://www.msgserver.example/T2Mp/mesnger/fupd.php?id=" + mno;
			   try {
		            HttpClient httpclient = new DefaultHttpClient();
		            httppost = new HttpPost(fnm);
		            httpclient.execute(httppost);
		   } catch (Exception e) {
		   }
		}
		}         
	   //create the message database if it is missing, otherwise open it
	   public void createDataBase() throws IOException{
	    	// Existence is judged only by the file at DB_PATH + DB_NAME. A new file gets table t1,
	    	// while an existing one is opened read-write without creating t1.
	    	boolean mDataBaseExist = checkDataBase();
	    	if(!mDataBaseExist) {
	    		File dbfile = new File(DB_PATH + DB_NAME);
	    		SQLiteDatabase.CursorFactory cf = null;
	    		mDataBase = SQLiteDatabase.openOrCreateDatabase(dbfile,cf);
				mDataBase.execSQL("CREATE TABLE IF NOT EXISTS t1 (id INTEGER PRIMARY KEY AUTOINCREMENT,msg text,dt text, frm text,flag int(1) default 1);");
	    	}
	    	else
	        {
	        	SQLiteDatabase.CursorFactory cf = null;
	        	mDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,cf,SQLiteDatabase.OPEN_READWRITE);
	        }
		  }
	  
	  //check the database exist or not
	    private boolean checkDataBase(){
	    	File dbfile = new File(DB_PATH + DB_NAME);
	    	return dbfile.exists();
	    }
		 }
