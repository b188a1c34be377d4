/*
 * Shows the about screen. onCreate first calls getPrefs, then applies the saved orientation and
 * keep-screen-on choices and picks a matching background image. It builds HTML from getVersion's
 * underlined version string followed by the about text with the current year filled in. It then
 * hides link underlines and hands the result to appendText, which adds it to the detail TextView.
 * The landscape and screen_on fields are shared state: both stay false until getPrefs runs.
 */
package com.lanrerel.android.financial_calculator_plus;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class About extends Activity {

	boolean screen_on = false;
	boolean landscape = false;
	TextView selection;
	ImageView image;

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		// Must run before the checks below, because orientation, the screen flag and the
		// background image all read the fields it sets.
		getPrefs();

		if (landscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}

		if (screen_on) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		image = findViewById(R.id.about_image);
		selection = findViewById(R.id.about_detail);

		// Needed so the URL spans produced by Html.fromHtml respond to taps.
		selection.setMovementMethod(LinkMovementMethod.getInstance());
		selection.setLinkTextColor(0xFF00D7D7);

		int background;
		if (landscape) {
			background = R.drawable.roaming_squirrel_landscape;
			image.setBackgroundResource(background);
		} else {
			background = R.drawable.roaming_squirrel;
			image.setBackgroundResource(background);
		}

		// Emptied so appendText sees a blank view and adds no leading separator.
		selection.setText("");
		String x;

		//Year formatting
		Calendar new_year = Calendar.getInstance();
		x = Integer.toString(new_year.get(Calendar.YEAR));

		// Every "XXXX" in the about string becomes the four-digit current year.
		String text = getString(R.string.about).replace("XXXX", x);
		String changelog = getVersion();
		text = changelog + text;
		CharSequence content = Html.fromHtml(text);

		Spannable x2 = (Spannable) content;
		URLSpan[] spans = x2.getSpans(0, x2.length(), URLSpan.class);
		for (URLSpan span : spans) {
			int start = x2.getSpanStart(span);
			int end = x2.getSpanEnd(span);

			// Links are shown without underline
			UnderlineSpan noUnderlineSpan = new UnderlineSpan() {
				@Override
				public void updateDrawState(TextPaint ds) {
					ds.setUnderlineText(false);
				}
			};
			x2.setSpan(noUnderlineSpan, start, end, 0);
		}

		CharSequence cs = x2;
		appendText(cs, Layout.Alignment.ALIGN_NORMAL);
	}

	public String getVersion() {

		String get_version = getString(R.string.changelog);
		String get_version2;
		String inside_version;

		String lang = Locale.getDefault().getLanguage();

		// The version is cut from the changelog text just after the first "<u>". For Chinese
		// locales exactly six characters are taken; otherwise everything up to the first ":". For
		// example, a changelog starting "<u>1.4.6: ..." gives "<u>1.4.6</u>".
		if (lang.contains("zh")) {
			inside_version = get_version.substring(
					get_version.indexOf("<u>") + 3,
					get_version.indexOf("<u>") + 9);
		} else {
			inside_version = get_version.substring(
					get_version.indexOf("<u>") + 3, get_version.indexOf(":"));
		}
		get_version2 = "<u>" + inside_version + "</u>";

		return get_version2;
	}

	private void appendText(CharSequence text, Layout.Alignment a) {
		// Null or whitespace-only text adds nothing. Otherwise the text gets one alignment span
		// over its full length and, if the view already has text, goes after a blank line.
		if (text == null || text.toString().trim().length() == 0) {
			return;
		}

		AlignmentSpan.Standard as = new AlignmentSpan.Standard(a);
		SpannableString ss = new SpannableString(text);
		ss.setSpan(as, 0, text.length(), 0);

		if (selection.length() > 0) {
			selection.append("\n\n");
		}
		selection.append(ss);

	}

	protected void onStop() {
		super.onStop();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
	}

	// Gets the last known preferences set by the user for screen orientation
	// and keeping the screen on.
	public void getPrefs() {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Both settings default to false when never saved.
		landscape = settings.getBoolean("prefs_checkbox2", false);
		screen_on = settings.getBoolean("prefs_checkbox3", false);
	}
}
