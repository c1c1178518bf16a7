/*
 * Shows a list of question and answer pairs that expand when tapped. On creation it fetches both
 * lists from one address and binds them to a ListView through the inner adapter. The adapter reads
 * questions and answers by the same position. If no questions come back, it shows a toast and
 * starts gateway, and the list is still built from the default arrays. A single stat flag shared
 * by all rows decides whether a tap grows the tapped row or shrinks it.
 */
package com.nornerix.satellite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class faq extends Activity{
	/**
	 * These defaults stay in use until a load succeeds. The adapter indexes answers with every
	 * question position, so answers must be at least as long as questions.
	 */
	public String[] questions = {"Who should use ?"};
	public String[] answers={"All Business Owners who wants to keep an eye on transactions happening at office, while roaming around the world."};
	ListView myList;
	/**
	 * 0 means the next tap expands a row and 1 means it collapses one. The flag is shared, so
	 * after expanding row A, a tap on row B collapses B.
	 */
	int stat=0;
	 private Context con = this;
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setWindowAnimations(0);
			// requestWindowFeature must run before setContentView, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.xfaq);
			String url="http://www.appserver.example/gcm/faq.php";
			fjsonparser parser = new fjsonparser();
			// Questions come from loaddata and answers from dloaddata, both called with the same
			// URL.
			List<String> loadedQuestions = parser.loaddata(url);
			if (loadedQuestions!=null)
			{
			questions = loadedQuestions.toArray(new String[loadedQuestions.size()]);
			List<String> loadedAnswers = parser.dloaddata(url);
			answers = loadedAnswers.toArray(new String[loadedAnswers.size()]);
			
			}
			else
			{
				Toast.makeText(con, "No Questions found Yet!!!", Toast.LENGTH_LONG).show();
				// The activity is not finished, so onCreate carries on and builds the list below.
				Intent intent = new Intent(con,gateway.class);
				startActivity(intent);
			}

			
         	  myList= (ListView) findViewById(R.id.complist);
 		      myList.setAdapter(new MyCustomAdapter());
 		      myList.setCacheColorHint(0);
 		      myList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
 		      myList.setDividerHeight(20);
 		      myList.setDivider(null);
 		     myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// toggle between the expanded answer and the collapsed row
						int height = view.findViewById(R.id.ans).getHeight();
						// Expanding sets the row to the answer view's current height plus 100 px,
						// so an answer 60 px tall gives a 160 px row. Collapsing always sets it
						// back to 70 px.
						if (stat==0)
						{
					    view.getLayoutParams().height=height+100;
			 		    view.requestLayout();
			 		    stat=1;
						}
						else
						{
						    view.getLayoutParams().height=70;
				 		    view.requestLayout();
				 		    stat=0;	
						}
					}
				});
				
	 }
	 class MyCustomAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return questions.length;
			}
			@Override
			public String getItem(int position) {
				// Rows are built straight from the arrays, so no item object is needed.
				return null;
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent){
				// A new row is inflated on every call and convertView is never reused.
				View row = getLayoutInflater().inflate(R.layout.xfaq_row_layout, parent, false);
				TextView textLabel = (TextView) row.findViewById(R.id.qts);
				TextView tv = (TextView) row.findViewById(R.id.ans);
				textLabel.setText(questions[position]);
				tv.setText(answers[position]);
				return row;
			}
	 }

}
