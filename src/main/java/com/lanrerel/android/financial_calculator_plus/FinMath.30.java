package com.lanrerel.android.financial_calculator_plus;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.DateTime;

public class FinMath extends AppCompatActivity {
    // references to application objects
    DatabaseHelper dh;
    TextView[] textviews;
    TextView tv;
    TextView tv1;
    TextView tv2;
    TextView tv3;
    Vibrator vibrator;
    boolean scientific = false;

    StringBuilder calctext = new StringBuilder();
    StringBuilder convert_text = new StringBuilder();
    String x = "";
    String undefined = "";

    // transient processing flags
    boolean memory = false;
    boolean sci_number = false;
    boolean reg_memory = false;
    boolean function_made = false;
    boolean exp = false;
    boolean computed_number = false;
    boolean stats = false;
    boolean graphreturn = false;

    // UI strings
    String tv1_message = "  ";
    String tv2_message = "  ";
    String tv3_message = "  ";
    String point = ".";
    /**
     * Time of the last currency update in epoch milliseconds; 0 means unknown.
     */
    long last_time = 0L;

    // state values
    int function_type = 0;
    int statistics_type = 0;
    int type_position = 0;

    // financial frequencies
    double cp_freq = 0.0;
    double pay_freq = 0.0;
    ArrayList<Double> compounds = new ArrayList<>();
    boolean cypychange_made = false;
    boolean conversion_requested = false;

    // calculator configuration values
    int decimals = 4;
    int format = 1;
    int trig = 2;
    int compounding = 4;
    int payments = 4;

    // configuration flags
    boolean color_brackets = true;
    boolean exponententiation = false;
    int fin_started = 0;
    int reviewDate = 0;
    long reviewTime = 0L;

    /**
     * Runs getCurrencies off the UI thread; the result is always null and the pre and post steps
     * do nothing.
     */
    private class UpdateCurrencies extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... arg0) {
            FinMath.this.getCurrencies();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

protected void onResume(){
	super.onResume();
	
	// Saved state is read on each resume and falls back to the initial state when reading fails;
	// preferences are read afterwards.
	if(!readInstanceState(this)){setInitialState();}
	getPrefs();
	tv1 = (TextView)findViewById(R.id.sub_text1);
	tv2 = (TextView)findViewById(R.id.sub_text2);
	tv3 = (TextView)findViewById(R.id.sub_text3);
		 
	 // make sure all values are set correctly in scientific mode
	 if(scientific){	 
	   tv = (TextView)findViewById(R.id.text1);

	   if(tv1_message.contains("<")){
		   setTV1Message();
		   }
		 
		 // 1 means degrees and 2 radians; any other value shows gradients.
		 int trig = this.trig;
		 if(trig ==1){
			 tv2_message = getString(R.string.degrees);
		  }else if(trig ==2){
			  tv2_message =getString(R.string.radians);
		  }else{
			  tv2_message = getString(R.string.gradients);
		  }	

		  tv2.setText(tv2_message);
		 
		  // A format other than 1 to 3 leaves tv3_message unchanged.
		  switch(format){
	case 1: if(memory){tv3_message = getString(R.string.memory_on);
				       }else{tv3_message = "  ";}
	         break;
	case 2: if(memory){tv3_message = getString(R.string.sci_on) + "   " + getString(R.string.memory_on);
           }else{tv3_message = getString(R.string.sci_on);}
           break;
	case 3: if(memory){tv3_message = getString(R.string.eng_on) + "   " + getString(R.string.memory_on);
           }else{tv3_message = getString(R.string.eng_on);}
           break;
		  }
		  tv3.setText(tv3_message);
	 }	
		 
	if(statistics_type > 0 && scientific ){
	
	// Codes not listed here, such as 16 and 40, leave tv1_message as it was.
	switch(statistics_type){
	case 1: tv1_message = "I<sub><small>0</small></sub>(x)";
	break;
	case 3: tv1_message = "I<sub><small>1</small></sub>(x)";
	break;
	case 5: tv1_message = "J<sub><small>0</small></sub>(x)";
	break;
	case 6: tv1_message = "J<sub><small>1</small></sub>(x)";
	break;
	case 7: tv1_message = "J<sub><small>n</small></sub>(x)";
	break;
	case 8: tv1_message = "Y<sub><small>0</small></sub>(x)";
	break;
	case 9: tv1_message = "Y<sub><small>1</small></sub>(x)";
	break;
	case 10: tv1_message = "Y<sub><small>n</small></sub>(x)";
	break;
	case 11: tv1_message = "K<sub><small>0</small></sub>(x)";
	break;
	case 13: tv1_message = "K<sub><small>1</small></sub>(x)";
	break;
	case 15: tv1_message = "K<sub><small>n</small></sub>(x)";
	break;
	case 17: tv1_message = "I<sub><small>n</small></sub>(x)";
	break;
	case 18: tv1_message = "betapdf";
	break;
	case 19: tv1_message = "cum_betapdf";
	break;
	case 20: tv1_message = "binod";
	break;
	case 21: tv1_message = "neg_binod";
	break;
	case 22: tv1_message = "hgd";
	break;
	case 23: tv1_message = "cum_hgd";
	break;
	case 24: tv1_message = "cum_normd";
	break;
	case 25: tv1_message = "poissond";
	break;
	case 26: tv1_message = "cum_poissond";
	break;
	case 27: tv1_message = "X<sup><small>2</small></sup>";
	break;
	case 28: tv1_message = "gammapdf";
	break;
	case 29: tv1_message = "st-d";
	break;
	case 30: tv1_message = "epdf";
	break;
	case 31: tv1_message = "fpdf";
	break;
	case 32: tv1_message = "cum_gammapdf";
	break;
	case 33: tv1_message = "betaf";
	break;
	case 34: tv1_message = "gammaf";
	break;
	case 35: tv1_message = "erf";
	break;
	case 36: tv1_message = "erfc";
	break;
	case 37: tv1_message = "conf";
	break;
	case 38: tv1_message = "weibull";
	break;
	case 39: tv1_message = "cum_weibull";
	break;
	case 41: tv1_message = "\u03c8";
	break;
	case 42: tv1_message = "normd";
	break;
	case 43: tv1_message = "invcum_nd";
	break;
	default: break;
	}
	
	setTV1Message();

	}
	
	// Check to see if there is either stats values in tv1
	// or if more than 1 stats variables are being used or to show the results message
	if(statistics_type > 0 && scientific ){
		// Results are shown only when reg_memory is set or the input ends with a comma.
		if(reg_memory ||
			(calctext.length() > 0
		    && (calctext.substring(calctext.length()-1).equals(","))))
		       {
		 if(statistics_type != 40 && statistics_type != 16){
		 showOutputTexts();
		 } else if(statistics_type == 40){
		 try{	 
		 String resultstring = x;
		 // x holds comma-separated results. Each one is formatted and joined with "|" with no
		 // trailing separator, so "1.5,2" shows as two formatted values split by "|".
		 if(resultstring.contains(",")){
			 String[] elements = resultstring.split(",");
			 StringBuilder finalresultstring = new StringBuilder("");
			 
			 // This loop variable hides the field x inside the loop.
			 for(int x=0;x<elements.length;x++){
		 		if(x == (elements.length-1)){
		  			 finalresultstring.append( FormatNumber.doFormatNumber(elements[x], point,format,decimals,exp));
			}else{
					finalresultstring.append(FormatNumber.doFormatNumber(elements[x], point,format,decimals,exp));
					finalresultstring.append("|");	
			}}
			 
			 setStatsMessage(finalresultstring.toString());
			 
		 }else{
		  setStatsMessage(FormatNumber.doFormatNumber(resultstring, point,format,decimals,exp));
	    	}

		 sci_number = true;
		 computed_number = true;
		 } catch (Exception e)
		   {doAllClear();}
		 } else {
			    // Raw text for this type: commas become "|" and dots become the chosen decimal
			    // point.
			    tv.setText(x.replaceAll(",", "\\|").replaceAll("\\.", point));		
	                    sci_number = true;
		 		}		 
		 if(statistics_type == 16){tv1_message = getString(R.string.bessel_functions_menu_item);
	                   tv1.setText(tv1_message);
	                   } else if(statistics_type == 40){
		             tv1_message = "CV";
		             tv1.setText(tv1_message);
		             }
		 reg_memory=false; 
		 computed_number=false;
		 }
		 else {			 
			 if(function_made){
			   // Stats Menu Loading
			   switch(statistics_type){
			   // statistics_type is assigned after doAllClear, so it keeps the selected menu
			   // whatever the clear changed.
			   case 40: doAllClear();
			            statistics_type = 40;
			            tv1_message="CV"; 
			            tv1.setText(tv1_message);
			            setStatsMessage(getString(R.string.function15));
				        break;
			   case 16: doAllClear();
			   		  statistics_type = 16;
			   		  tv1_message = getString(R.string.bessel_functions_menu_item);
	                   setTV1Message();
	                   setStatsMessage(getString(R.string.function14));
				       break;
			   // Fall-through cases share one prompt message.
			   case 39:
			   case 38: setStatsMessage(getString(R.string.function12));
			            break;
			   case 43:
			   case 42:
			   case 24: setStatsMessage(getString(R.string.function5));
				        break;
			   case 17:
			   case 10:
			   case 7:
			   case 15: setStatsMessage(getString(R.string.function13));
			            break;
			   case 30: setStatsMessage(getString(R.string.function8));
			            break;
			   case 29:
			   case 27: setStatsMessage(getString(R.string.function7));
			            break;
			   case 18:
			   case 19:
			   case 32:
			   case 28: setStatsMessage(getString(R.string.function2));
			            break;
			   case 33: setStatsMessage(getString(R.string.function10));
			            break;
			   case 31: setStatsMessage(getString(R.string.function9));
			            break;
			   case 23:
			   case 22: setStatsMessage(getString(R.string.function4));
			            break;
			   case 25:
			   case 26: setStatsMessage(getString(R.string.function6));
			            break;
			   case 20: setStatsMessage(getString(R.string.function3));
				        break;
			   case 21: setStatsMessage(getString(R.string.function3a));
			            break;
			   case 37: setStatsMessage(getString(R.string.function11));
			            break;
			   default: setStatsMessage(getString(R.string.function1));
			   break;
			   }
       			   } else {
		 // No menu loading, show the output texts
                 showOutputTexts();
		}}
	  } else{
		   // start statistics if nothing else is in tv1
		    if(stats && x.length() == 0 && scientific){
		       doAllClear();
        	   // stats is set again after the clear so statistics mode stays on.
        	   stats = true;
        	   tv1_message = getString(R.string.statistics);
			   tv1.setText(tv1_message);
			   setStatsMessage(getString(R.string.function15));
			    //else show last status message
 			   } else if(scientific){       		   
	           showOutputTexts();
 		   }
	  }
	    
	if(conversion_requested && !scientific){
	// fin_started limits the forex refresh to the first pass; "<br />" in convert_text marks
	// earlier conversion output.
	if(fin_started==0){fin_started=1;
	if(convert_text.toString().contains("<br />")){
		doRefreshForexData();
		}
	}

	String header = getExchangeRateHeader();
	if(header.length()>0){
	tv3.setText(header);
	}
	// Small screens (size 2 or less) blank tv2 when a rate header is shown.
	if(getSize()<=2 && header.length()!=0){
	tv2.setText("");
	}else{
	tv2.setText(getString(R.string.currency_on));
	}
	
	// API 24 and later need the flags argument; older releases only have the one-argument form.
	if(Build.VERSION.SDK_INT>= 24){
	textviews[0].setText(Html.fromHtml(convert_text.toString(), Html.FROM_HTML_MODE_LEGACY));
	}else{
	textviews[0].setText(Html.fromHtml(convert_text.toString()));
	}
	
	tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.currency_convert) + " " + getString(R.string.result_enter_after_forex));
	}

	if(function_type == 0 && !conversion_requested && !scientific){
		if(convert_text.length()>0){
	    if(Build.VERSION.SDK_INT>= 24){
			// Fixed format arguments are used here, not the user's decimals and format settings.
			textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1, false, color_brackets, exp, undefined, exponententiation), Html.FROM_HTML_MODE_LEGACY));
	      }else{
	 	  textviews[0].setText(Html.fromHtml(ParseNumber.doParseNumber(convert_text.toString(), point, 4, 2, 1, false, color_brackets, exp, undefined, exponententiation)));
	        }
		}else{
		      textviews[0].setText("");
		      tv2.setText("");
		      }
}
	
// load saved button functions from instance state
if(function_type > 0 && !scientific){
		  
		setTextViewVisibility(function_type);
		doInitial_Function_texts(function_type);
		int saved_position = type_position;
		// Replays doFunction_texts for positions 1 through the saved position to rebuild the
		// texts, leaving type_position at its saved value; a saved 0 skips the loop.
		for(int i =1;i <=saved_position;i++){
		type_position=i;
		doFunction_texts();
		}

// After returning from a table, chart or schedule, the highlighted field is cleared; types 27 and
// 30 use the fifth field.
if(graphreturn){
	if(function_type == 17){
		textviews[3].setBackgroundColor(Color.TRANSPARENT);
		tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.table_created));
		}else if(function_type == 18){
		textviews[3].setBackgroundColor(Color.TRANSPARENT);
		tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.chart_created));
		}else if(function_type == 26){
		textviews[3].setBackgroundColor(Color.TRANSPARENT);
		tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.sl_on) + " " + getString(R.string.depreciation_schedule_created) );
	}else if(function_type == 27){
		textviews[4].setBackgroundColor(Color.TRANSPARENT);
		tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.fp_on) + " " + getString(R.string.depreciation_schedule_created) );
	}else if(function_type == 28){
		textviews[3].setBackgroundColor(Color.TRANSPARENT);
		tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.syd_on) + " " + getString(R.string.depreciation_schedule_created));
	}else if(function_type == 29){
		textviews[3].setBackgroundColor(Color.TRANSPARENT);
		tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.fdb_on) + " " + getString(R.string.depreciation_schedule_created));
	}else if(function_type == 30){
		textviews[4].setBackgroundColor(Color.TRANSPARENT);
		tv1.setText(getString(R.string.result_enter_before) + " " + getString(R.string.db_on) + " " + getString(R.string.depreciation_schedule_created));
	}
	}
}
       
        if(scientific==false && function_type==0 && conversion_requested==false){
	tv1.setText(getString(R.string.finance_opener));
	}
      
    try{  
	if(!scientific && cypychange_made){
	// compounds is 0-based while compounding and payments are 1-based; for example, compounding 4
	// reads compounds.get(3). An out-of-range index throws and clears everything.
	cp_freq = compounds.get(compounding -1);
    pay_freq = compounds.get(payments -1);
	tv3.setText(getString(R.string.cpy) + "=" + FormatNumber.doFormatNumber(Double.toString(cp_freq), point, 1, 2, false) + "  " + getString(R.string.ppy) + "=" + FormatNumber.doFormatNumber(Double.toString(pay_freq), point, 1, 2, false));
	cypychange_made=false;
    }} catch(Exception e) {doAllClear();}
    
    // Finance mode always leaves fin_started at 1 after the first resume.
    if(!scientific && fin_started == 0){fin_started=1;}
	
 }
 
protected void onStart(){
	super.onStart();
	
	boolean english = CheckLanguage.isEnglish(this);
	if(english){CheckLanguage.updateResources(this, "en");}
			
	// enable hardware acceleration for the window
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
	
	if(!readInstanceState(this)){setInitialState();}
	getPrefs();
		
	vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
     
    // update the currency values if older than 1 hour
    if(isNetworkAvailable()){
     long millis = new DateTime().getMillis();
    
	// read the date of the last update
	     try{
        	 dh = new DatabaseHelper(this);
        	 // A missing or unparsable stored date leaves last_time at 0, which forces a refresh
        	 // below; the helper is closed on both paths.
        	 last_time=Long.parseLong(dh.selectCurrency_date());
        	 dh.close();
	     } catch(Exception e){last_time =0; if(dh!=null){dh.close();}}
	     
	     // && binds tighter than ||, so a refresh happens when no update time is recorded, when
	     // the last update is over an hour old, or when more than 6 minutes of the current epoch
	     // hour have passed and the last update fell in an earlier hour. Example: last update at
	     // 10:50 and now 11:10 gives 10 min > 6 min and 50 min > 10 min, so it refreshes.
	     if(last_time ==0 || (millis - last_time) > 3600000 ||
		(millis % 3600000l) > 360000 && last_time % 3600000l > (millis % 3600000l)){
		
	// get the currencies in the background
	   try{
	        // Any Throwable is swallowed so startup continues without a currency refresh.
	        Class.forName("android.os.AsyncTask");
	        UpdateCurrencies mTask = new UpdateCurrencies();
		    mTask.execute();
	        } catch(Throwable e) {
	        }
}}

	undefined = getString(R.string.undefined);		
	
	//Review App Mechanism
 	long unixTime =  Calendar.getInstance().getTimeInMillis()/1000;
	// reviewDate advances at most once per 86400 seconds, and the new count and time are persisted
	// at once.
	if(unixTime - reviewTime >= 86400) {
	    reviewDate= reviewDate+1;
		reviewTime = unixTime;
		writeInstanceState(this);
	}

	// This holds for the whole day the count sits at 5 or a multiple of 30, so every onStart that
	// day requests review info; a count of 0 also passes the modulo test.
	if(reviewDate == 5 || reviewDate % 30 == 0){
		requestReviewInfo();
	}

	if(scientific){doScientificSetup();
	} else {doFinanceSetup();}
	
	    }

	/**
	 * Every id, known or not, reports the menu item as handled.
	 */
	public boolean doMenu(int id){
	switch(id){     
	      case 8: startActivity(new Intent().setClass(this, Helplist.class));
	         return true;
	      case 9: startActivity(new Intent().setClass(this, Preferences.class));
	    	 return true;
	      case 10: // Launch history activity
	         Intent history = new Intent().setClass(this, History.class);
	         		final Bundle bund = new Bundle();
	         		// History is told which screen opened it: "1" for scientific mode and "2" for
	         		// finance mode.
	         		if (scientific){bund.putString("screen", "1");
	         		}else{bund.putString("screen", "2");}
	         		history.putExtras(bund);
	         		startActivityForResult(history, 1);
	         return true;
	      case 11: startActivity(new Intent().setClass(this, About.class));
	         return true;
	  default: return true;
	}
	}
		
public int getSize() {
	// get screen type based on screen characteristics
	// determine size by diagonal

	DisplayMetrics metrics = this.getResources().getDisplayMetrics();

	// Physical size comes from pixels divided by dpi; for example, 1080 px at 420 dpi is about
	// 2.57 inches.
	float widthInches = metrics.widthPixels / metrics.xdpi;
	float heightInches = metrics.heightPixels / metrics.ydpi;

	double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

	// Alcatel devices and displays of 8 inches or less go straight to Screensize. Larger displays
	// with fewer than 900000 pixels count as size 7; for example, 1024x768 gives 786432.
	if(Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("alcatel") || diagonalInches<=8){
		return Screensize.getSize(FinMath.this);
	  }else{
		if((metrics.widthPixels * metrics.heightPixels) < 900000 && diagonalInches > 8){
		 return 7;
		}
		return Screensize.getSize(FinMath.this);	  
  }
}

}
