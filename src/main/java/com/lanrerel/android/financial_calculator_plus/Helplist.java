/*
 * Shows the help topics from the helplist string array in a vertical RecyclerView and opens
 * Helpdetail for the tapped row. onCreate applies the language, orientation and keep-screen-on
 * preferences before filling the list. Each row's view holder reports its adapter position to
 * onClickEvent, which passes it as a decimal string extra named "position", so the order of the
 * array must match the case numbers Helpdetail switches on.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 *This is the list of help topics
 */
public class Helplist extends AppCompatActivity {
	
	/**
	 * Filled by getPrefs; false means sensor portrait and no keep-screen-on flag.
	 */
	boolean screen_on = false;
	boolean landscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CheckLanguage.isEnglish(this))
        {
        	CheckLanguage.updateResources(this, "en");
        }
        setContentView(R.layout.helplist);
		
		// Preferences are applied once, in onCreate; unlike Helpdetail, this screen does not
		// reapply them in onResume.
		getPrefs();
        if(landscape) {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    	} else {
    		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
        if (screen_on) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	} else {
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	} 
        
       setRecyclerView(getResources().getStringArray(R.array.helplist));
       
    }

    public void setRecyclerView(String[] list)
    {
        RecyclerView recyclerView;
        
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Fixed size suits a list that comes from a resource array and does not change after the
        // adapter is set.
        recyclerView.setHasFixedSize(true);
        //added a line between each item
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // create an adapter and pass the list of help topics to the adapter,
        // then set the adapter on recyclerView
        RecyclerAdapter adapter = new RecyclerAdapter(list);
        recyclerView.setAdapter(adapter);        
    }

    public void onClickEvent(int position)
    {
		Intent detail = new Intent().setClass(this, Helpdetail.class);
		Bundle k = new Bundle();
		// Helpdetail reads this extra with getString and parses it, so it must be stored as text
		// and not as an int extra.
		k.putString("position", Integer.toString(position));
		detail.putExtras(k);
		startActivity(detail);
    }
    
    private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {
        private final String[] texts;
        
        private final int[] greys = {0xDD000000, 0xDD4E4E4E};

        RecyclerAdapter(String[] ary){
            this.texts = ary;
        }

        @NonNull
        @Override
        public RecyclerAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            /*
                1. Get layoutInflater from the parent ViewGroup
                2. Inflate the child layout i.e. R.layout.list_layout using the layoutInflater
             */
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout, parent, false);

            // 3. Pass the view to a ViewHolder and then return the ViewHolder
            return new MyViewHolder(view);
        }

        public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            View myview;
            public MyViewHolder(View itemView) {
                super(itemView);
                this.myview=itemView;
                this.myview.setOnClickListener(this);
            }


            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the holder is no
                // longer bound; that value reaches Helpdetail, whose switch then loads nothing.
                int position=getAdapterPosition();
                onClickEvent(position);
            }

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerAdapter.MyViewHolder holder, int position) {
            // 4. Set the text of each TextView with the data from the data source
            int index = (position % greys.length);

            TextView nameTextView = holder.myview.findViewById(R.id.text1);
            nameTextView.setBackgroundColor(greys[index]);
            nameTextView.setText(texts[position]);
        }

        @Override
        public int getItemCount() {
            return texts.length;   // 5. Return the number of items in your data source
        }

    }
    
    /**
     * Same keys and defaults as Helpdetail.getPrefs, so both screens follow one pair of settings.
     */
    public void getPrefs()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		landscape = prefs.getBoolean("prefs_checkbox2", false);
		screen_on = prefs.getBoolean("prefs_checkbox3", false);
	}    
}
