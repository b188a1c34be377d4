/*
 * Shows one help page in a WebView, chosen by the integer "position" extra that Helplist passes
 * in. onCreate parses that index once. onStart reads the orientation and keep-screen-on
 * preferences through getPrefs, applies them, then calls doStartupLayout, which sets the content
 * view, rebuilds the HTML in the shared output buffer and loads it. onResume applies the
 * preferences again. Most pages wrap a localized string resource in a plain styled header; the
 * formula pages build a header that pulls a stylesheet and scripts from the app assets and turn
 * JavaScript on.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.Objects;

public class Helpdetail extends Activity {
	
	/**
	 * Reusable HTML buffer shared by every page build; doStartupLayout empties it before each
	 * build, so a page rebuilt on a later onStart never carries text from the previous pass.
	 */
	StringBuilder output = new StringBuilder();
	
	/**
	 * Index of the help topic, taken from the launching intent in onCreate; values 0 to 22 select
	 * a page in doStartupLayout's switch, and any other value loads nothing.
	 */
	int position = 0;

	/**
	 * Looked up again on every doStartupLayout, because setContentView there inflates a fresh view
	 * hierarchy each time.
	 */
	WebView content;

	/**
	 * Both flags are filled by getPrefs and default to false, which means sensor portrait and no
	 * keep-screen-on flag.
	 */
	boolean screen_on = false;
	boolean landscape = false;

	/**
	 * Counts locale updates made by doStartupLayout. It rises only when the language check passes,
	 * so that update runs at most once per activity instance, while a failing check is retried on
	 * each later pass.
	 */
	int times = 0;
	
    /**
     * Only forces English resources when the language check asks for it and reads the topic index;
     * the content view is set later, in doStartupLayout called from onStart.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CheckLanguage.isEnglish(this))
        {
        	CheckLanguage.updateResources(this, "en");
        }
        
        // Throws NullPointerException when the intent has no extras or no "position" string, and
        // NumberFormatException when the string is not a decimal integer. Helplist stores
        // Integer.toString of the adapter position, for example "5" for the sixth row.
        position = Integer.parseInt(Objects.requireNonNull(Objects.requireNonNull(Helpdetail.this.getIntent().getExtras()).getString("position")));
       
    }
    
    /**
     * Reports whether the screen diagonal is at least 6.5 inches, using pixel counts divided by
     * the per-axis dpi. Example: 1080x1920 pixels at 480 dpi gives 2.25 by 4.0 inches and a
     * diagonal of about 4.59, so false; 1600x2560 at 320 dpi gives 5.0 by 8.0 and about 9.43, so
     * true. Any exception while measuring leaves the result false.
     */
    public boolean isTablet() 
    {
        boolean xlarge = false;
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // widthPixels is an int and xdpi a float, so this is floating-point division with no
            // integer truncation.
            float widthInches = metrics.widthPixels / metrics.xdpi;
            float heightInches = metrics.heightPixels / metrics.ydpi;
            double diagonalInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));
            if (diagonalInches >= 6.5) {
                xlarge = true;
            }
        } catch (Throwable ignored) {}

        return xlarge;

    }
    
	/**
	 * onStop and onPause only defer to the framework; no state is saved, because the page is
	 * rebuilt from position on the next onStart.
	 */
	@Override
	protected void onStop()	{
	    super.onStop();
	}
    
    @Override
	protected void onPause()	{
	    super.onPause();
	}

    /**
     * Re-reads the preferences and reapplies orientation and keep-screen-on, so values changed
     * while this activity was paused take effect when it returns to the foreground, without
     * rebuilding the page.
     */
    @Override 
    protected void onResume() 
    {
        super.onResume();
        getPrefs();
        if(landscape) {
        	// The sensor variants let the device pick either direction of the chosen orientation
        	// as it is rotated.
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        if (screen_on) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	} else {
    		// Clearing explicitly matters because window flags stay set across resumes; without
    		// it, turning the preference off would leave the screen held on.
    		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	} 
    }
    
    /**
     * Runs before onResume on each start, so orientation and screen flags are applied before the
     * page is built.
     */
    @Override
	protected void onStart() 
	{
		super.onStart();
	    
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
        
        // Called here and not in onCreate, so each return from the stopped state rebuilds the view
        // and the HTML from scratch.
        doStartupLayout();
        
	}
    
    public void doStartupLayout() 
    {
        setContentView(R.layout.helpdetail);
        
        getPrefs();
        // The locale update applies only on the first pass where the language check passes; times
        // then becomes 1 and later passes skip it.
        if (times == 0) 
            if (CheckLanguage.isEnglish(this)) {
                times++;
                CheckLanguage.updateResources(this, "en");
            }
        
        content = findViewById(R.id.input_values);
        // Scrollbars are drawn over the content instead of taking width from it.
        content.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        content.getSettings().setFixedFontFamily("sans");
        // Pinch zoom plus the built-in zoom controls let long formula pages be enlarged.
        content.getSettings().setSupportZoom(true);
        content.getSettings().setBuiltInZoomControls(true);
        
        // Larger text on screens measured by isTablet at 6.5 inches or more across the diagonal.
        if (isTablet()) {
        	content.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }
        
        LinearLayout layout = findViewById(R.id.helpdetail_linearLayout);
        // Fixed ARGB background for the layout that holds the WebView.
        layout.setBackgroundColor(0xFF007D00);
        
     // setup the function help page
        output.setLength(0); // clear the contents
        output.append("<html><head>");
        output.append("<style> ul {list-style-type:disc;} </style>");
        output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
        // Position 11 gets the same margin but trimmed top and bottom padding on lists; every
        // other position gets uniform 0.5em padding.
        if (position == 11) {
        	output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
        }
        else {
        	output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em;} </style>");
        }
        // The body font is declared from a relative path, and the body text and background colours
        // are fixed here for all plain pages.
        output.append("<style type=\"text/css\">@font-face {font-family: roboto; src: url('font/roboto_regular.ttf');} body{font-family: roboto;color: #380B00; background-color: #FFF68F;} </style>");
        output.append("</head><body>");
        
        // Each case number must match the order of entries in the helplist array that Helplist
        // shows, because the tapped row index arrives here unchanged; inserting a topic means
        // renumbering these cases.
        switch (position)
        {
        case 0:  /* General tips and help */
        	// The string resource is inserted as raw HTML between the shared header and the
        	// closing tags.
        	output.append(getString(R.string.general_help)).append("</body></html>");
        	content.setVisibility(WebView.VISIBLE);
        	// Loaded with a null base URL, so the page content comes entirely from the assembled
        	// string.
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;
        	
        case 1:  /* Memory tips and help */
        	output.append(getString(R.string.memory_help)).append("</body></html>");
        	content.setVisibility(WebView.VISIBLE);
        	
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;
        	
        case 2:  /* History tips and help */
        	output.append(getString(R.string.history_help)).append("</body></html>");
        	content.setVisibility(WebView.VISIBLE);
        	
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break; 
        	
        case 3:  /* Simple interest tips and help */
        	
        	// The shared header built above is discarded, because formula pages need the MathML
        	// namespace and the script and stylesheet includes instead.
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");
        	output.append("</head><body>");        	
        	output.append(getString(R.string.smpl_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	// Needed because the included scripts only run when JavaScript is enabled on this
        	// WebView.
        	content.getSettings().setJavaScriptEnabled(true);
            // Loading about:blank first clears whatever document the WebView held before the new
            // data is loaded.
            content.loadUrl("about:blank");
            // The asset base URL lets the mathscribe/ and flot/ relative paths resolve to files
            // under the app's assets folder.
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);        	
        	break;

        // Same asset-backed build as case 3 with the compound interest text; cases 5 to 11, 13 and
        // 14 follow the identical pattern, each with its own string resource.
        case 4:  /* Compound interest tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");
        	output.append("</head><body>"); 
        	output.append(getString(R.string.cmpd_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;        	

        case 5:  /* Cash Flow tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");
        	output.append("</head><body>");
        	output.append(getString(R.string.cash_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;        		
        	
        case 6:  /* Loan Amortization tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");
        	output.append("</head><body>");
        	output.append(getString(R.string.amort_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break; 
        	
        case 7:  /* Growing Annuity tips and help */
        	
        	output.setLength(0); // clear the contents
            output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");
        	output.append("</head><body>"); 
        	output.append(getString(R.string.growing_annuity_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;  

        case 8:  /* Closing Stock Price and Volume Monte Carlo Simulation tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");
        	output.append("</head><body>");
        	output.append(getString(R.string.csm_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 9:  /* Break Even Quantity Analysis tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");
        	output.append("</head><body>");
        	output.append(getString(R.string.beven_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 10:  /* Depreciation tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");        	
        	output.append("</head><body>");        	
        	output.append(getString(R.string.deprec_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 11:  /* Bond tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");        	
        	output.append("</head><body>");        	
        	output.append(getString(R.string.bond_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        // Plain page: appends to the shared header kept from above, with no scripts and no asset
        // base URL.
        case 12:  /* Num Days tips and help */
        	output.append(getString(R.string.days_calc_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  

        case 13:  /* Interest Conversion tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");        	
        	output.append("</head><body>");        	
        	output.append(getString(R.string.int_conv_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 14:  /* Option Greeks tips and help */
        	
        	output.setLength(0); // clear the contents
            output.append("<html lang=\"en\" xmlns:m=\"http://www.w3.org/1998/Math/MathML\"><head><link rel=\"stylesheet\" href=\"mathscribe/jqmath-0.2.0_1.css\"><script src=\"flot/jquery.min.js\"></script><script src=\"mathscribe/jqmath-etc-0.4.0.min.js\"></script>");
            output.append("<style> ul {list-style-type:disc;} </style>");
            output.append("<style> ol {list-style-type:decimal; list-style-position: outside;} </style>");
            output.append("<style> ol, ul, li {margin-left:0.6em; padding:0.5em; padding-bottom:0.1em; padding-top:0.1em;} </style>");
            output.append("<style type=\"text/css\">body{color: #380B00; background-color: #FFF68F;} </style>");        	
        	output.append("</head><body>");        	
        	output.append(getString(R.string.greeks_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.getSettings().setJavaScriptEnabled(true);
            content.loadUrl("about:blank");
            content.loadDataWithBaseURL("file:///android_asset/", output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 15:  /* Trig tips and help */
        	output.append(getString(R.string.trig_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  

        case 16:  /* Powers and Roots tips and help */
        	output.append(getString(R.string.power_help)).append("</body></html>"); 
        	
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 17:  /* Logarithm tips and help */
        	output.append(getString(R.string.log_help)).append("</body></html>"); 
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  

        case 18:  /* Permutations and Combinations tips and help */
        	output.append(getString(R.string.perm_help)).append("</body></html>"); 
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 19:  /* Statistics tips and help */
           	// Builds the statistics text from the general help string followed by every entry of
           	// statistics_types_desc, joined with no separator, so each array entry must carry its
           	// own markup. For example, entries "<p>A</p>" and "<p>B</p>" give the general text
           	// followed by <p>A</p><p>B</p>.
           	StringBuilder strbuilder;
           	strbuilder = new StringBuilder();
        	String[] list;
           	list = this.getResources().getStringArray(R.array.statistics_types_desc);
        	strbuilder.append(getString(R.string.stats_help));
           	
           	for (String string : list) {
           		strbuilder.append(string);
           	}
           	output.append(strbuilder.toString()).append("</body></html>"); 
           	   
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 20:  /* Factorial  tips and help */
        	output.append(getString(R.string.fact_help)).append("</body></html>"); 
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        case 21:  /* Modulo  tips and help */
        	output.append(getString(R.string.mod_help)).append("</body></html>"); 
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        // Not a topic help page; the changelog string is shown through the same plain template.
        case 22:  /* Changelog */
        	output.append(getString(R.string.changelog)).append("</body></html>"); 
        	content.setVisibility(WebView.VISIBLE);
        	content.loadDataWithBaseURL(null, output.toString(), "text/html", "utf-8", null);
        	break;  
        	
        // Any position outside 0 to 22, including -1, leaves the WebView without newly loaded
        // content; the header built in output is never loaded.
        default:
        	break;
        }     
    }
    
    /**
     * Reads two booleans from the default shared preferences into landscape and screen_on, both
     * false when the keys are absent. Reading alone changes nothing on screen; callers apply the
     * values afterwards.
     */
    public void getPrefs()
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		landscape = prefs.getBoolean("prefs_checkbox2", false);
		screen_on = prefs.getBoolean("prefs_checkbox3", false);
	}    
}
