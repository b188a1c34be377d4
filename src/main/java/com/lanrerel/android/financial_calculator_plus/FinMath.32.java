package com.lanrerel.android.financial_calculator_plus;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import java.text.DecimalFormat;

public class FinMath extends AppCompatActivity {
 
    boolean scientific = false;
    String division_sign = "";
    String point = ".";
    int display_layout = 0;
	int design = 1;
	boolean divider = false;
	boolean landscape = false;
	
    Button[] finlayoutbutton;
    TextView tv; TextView tv1; TextView tv2; TextView tv3;
    
    public void doLayoutSize(int fontsize) {
    	// Formats a fixed sample with the default-locale DecimalFormat. With only three integer
    	// digits no grouping separator appears, so the result shows just the locale's decimal
    	// mark, for example "123.456" or "123,456".
    	String num1 = new DecimalFormat("#,###.###").format(Double.parseDouble("123.456"));
        
        if (scientific) {
        	// The scientific keypad has 62 buttons. Later code refers to buttons by index (3, 4,
        	// 14, 16, 20, 39, 44, 61 and others), so reordering these lookups changes sizing,
        	// colours and which keys get the point and division labels.
        	finlayoutbutton = new Button[62];
	        // Every id must exist in the current content view. findViewById returns null for a
	        // missing view, and the loops below then throw NullPointerException.
	        finlayoutbutton[ 0] = (Button) findViewById(R.id.finbutton7);
	        finlayoutbutton[ 1] = (Button) findViewById(R.id.finbutton8);
	        finlayoutbutton[ 2] = (Button) findViewById(R.id.finbutton9);
	        finlayoutbutton[ 3] = (Button) findViewById(R.id.finbutton10);
	        finlayoutbutton[ 4] = (Button) findViewById(R.id.finbutton11);
	        finlayoutbutton[ 5] = (Button) findViewById(R.id.finbutton12);
	        finlayoutbutton[ 6] = (Button) findViewById(R.id.finbutton13);

	        finlayoutbutton[ 7] = (Button) findViewById(R.id.finbutton14);
	        finlayoutbutton[ 8] = (Button) findViewById(R.id.finbutton15);
	        finlayoutbutton[ 9] = (Button) findViewById(R.id.finbutton16);
	        finlayoutbutton[10] = (Button) findViewById(R.id.finbutton17);
	        finlayoutbutton[11] = (Button) findViewById(R.id.finbutton18);
	        finlayoutbutton[12] = (Button) findViewById(R.id.finbutton19);
	        finlayoutbutton[13] = (Button) findViewById(R.id.finbutton20);

	        finlayoutbutton[14] = (Button) findViewById(R.id.finbutton21);
	        finlayoutbutton[15] = (Button) findViewById(R.id.finbutton22);
	        finlayoutbutton[16] = (Button) findViewById(R.id.finbutton23);
	        finlayoutbutton[17] = (Button) findViewById(R.id.finbutton24);
	        finlayoutbutton[18] = (Button) findViewById(R.id.finbutton25);
	        finlayoutbutton[19] = (Button) findViewById(R.id.finbutton26);
	        finlayoutbutton[20] = (Button) findViewById(R.id.finbutton27);

	        finlayoutbutton[21] = (Button) findViewById(R.id.finbutton1);
	        finlayoutbutton[22] = (Button) findViewById(R.id.finbutton2);
	        finlayoutbutton[23] = (Button) findViewById(R.id.finbutton3);
	        finlayoutbutton[24] = (Button) findViewById(R.id.finbutton4);
	        finlayoutbutton[25] = (Button) findViewById(R.id.finbutton28);
	        finlayoutbutton[26] = (Button) findViewById(R.id.finbutton29);
	        finlayoutbutton[27] = (Button) findViewById(R.id.finbutton30);

	        finlayoutbutton[28] = (Button) findViewById(R.id.finbutton31);
	        finlayoutbutton[29] = (Button) findViewById(R.id.finbutton32);
	        finlayoutbutton[30] = (Button) findViewById(R.id.finbutton33);
	        finlayoutbutton[31] = (Button) findViewById(R.id.finbutton34);
	        finlayoutbutton[32] = (Button) findViewById(R.id.finbutton35);
	        finlayoutbutton[33] = (Button) findViewById(R.id.finbutton36);
	        finlayoutbutton[34] = (Button) findViewById(R.id.finbutton37);

	        finlayoutbutton[35] = (Button) findViewById(R.id.finbutton38);
	        finlayoutbutton[36] = (Button) findViewById(R.id.finbutton39);
	        finlayoutbutton[37] = (Button) findViewById(R.id.finbutton40);
	        finlayoutbutton[38] = (Button) findViewById(R.id.finbutton41);
	        finlayoutbutton[39] = (Button) findViewById(R.id.finbutton42);
	        finlayoutbutton[40] = (Button) findViewById(R.id.finbutton43);
	        finlayoutbutton[41] = (Button) findViewById(R.id.finbutton44);

	        finlayoutbutton[42] = (Button) findViewById(R.id.finbutton45);
	        finlayoutbutton[43] = (Button) findViewById(R.id.finbutton46);
	        finlayoutbutton[44] = (Button) findViewById(R.id.finbutton47);
	        finlayoutbutton[45] = (Button) findViewById(R.id.finbutton48);
	        finlayoutbutton[46] = (Button) findViewById(R.id.finbutton49);
	        finlayoutbutton[47] = (Button) findViewById(R.id.finbutton50);
	        finlayoutbutton[48] = (Button) findViewById(R.id.finbutton51);

	        finlayoutbutton[49] = (Button) findViewById(R.id.finbutton52);
	        finlayoutbutton[50] = (Button) findViewById(R.id.finbutton53);
	        finlayoutbutton[51] = (Button) findViewById(R.id.finbutton54);
	        finlayoutbutton[52] = (Button) findViewById(R.id.finbutton55);
	        finlayoutbutton[53] = (Button) findViewById(R.id.finbutton56);
	        finlayoutbutton[54] = (Button) findViewById(R.id.finbutton57);
	        finlayoutbutton[55] = (Button) findViewById(R.id.finbutton58);

	        finlayoutbutton[56] = (Button) findViewById(R.id.finbutton59);
	        finlayoutbutton[57] = (Button) findViewById(R.id.finbutton60);
	        finlayoutbutton[58] = (Button) findViewById(R.id.finbutton61);
	        finlayoutbutton[59] = (Button) findViewById(R.id.finbutton62);
	        finlayoutbutton[60] = (Button) findViewById(R.id.finbutton63);
	        // The last slot deliberately gets no click listener, because the loop below stops
	        // click wiring at length-1.
	        finlayoutbutton[61] = (Button) findViewById(R.id.finbutton67);
	        
	        // If the formatted sample contains the comma_point string, the locale uses that
	        // decimal mark. It goes on the point key and is stored in point for later input
	        // handling.
	        if (num1.contains(getString(R.string.comma_point))) {
	        	finlayoutbutton[16].setText(getString(R.string.comma_point));
	        	point = getString(R.string.comma_point);
	        } else {
	        	finlayoutbutton[16].setText(getString(R.string.point));
	        	point = ".";
	        }
	        if (divider)
	        	division_sign = "\u2215";
	        else
	        	division_sign = "\u00f7";
	        
	        // Index 14 in this layout is the division key.
	        finlayoutbutton[14].setText(division_sign);
        } else { //end scientific
        	// The financial-only keypad has 29 buttons with its own index order. Index 17 is the
        	// point key, 25 is division, 21/22 get long-press handling and 28 has no click
        	// listener.
        	finlayoutbutton = new Button[29];
	        finlayoutbutton[ 0] = (Button) findViewById(R.id.finbutton27);
	        finlayoutbutton[ 1] = (Button) findViewById(R.id.finbutton1);
	        finlayoutbutton[ 2] = (Button) findViewById(R.id.finbutton2);
	        finlayoutbutton[ 3] = (Button) findViewById(R.id.finbutton6);
	        finlayoutbutton[ 4] = (Button) findViewById(R.id.finbutton7);
	        finlayoutbutton[ 5] = (Button) findViewById(R.id.finbutton8);
	        finlayoutbutton[ 6] = (Button) findViewById(R.id.finbutton9);

	        finlayoutbutton[7] = (Button) findViewById(R.id.finbutton10);
	        finlayoutbutton[8] = (Button) findViewById(R.id.finbutton12);
	        finlayoutbutton[9] = (Button) findViewById(R.id.finbutton13);
	        finlayoutbutton[10] = (Button) findViewById(R.id.finbutton14);
	        finlayoutbutton[11] = (Button) findViewById(R.id.finbutton11);
	        finlayoutbutton[12] = (Button) findViewById(R.id.finbutton17);
	        finlayoutbutton[13] = (Button) findViewById(R.id.finbutton18);

	        finlayoutbutton[14] = (Button) findViewById(R.id.finbutton19);
	        finlayoutbutton[15] = (Button) findViewById(R.id.finbutton4);
	        finlayoutbutton[16] = (Button) findViewById(R.id.finbutton22);
	        finlayoutbutton[17] = (Button) findViewById(R.id.finbutton23);
	        finlayoutbutton[18] = (Button) findViewById(R.id.finbutton5);
	        finlayoutbutton[19] = (Button) findViewById(R.id.finbutton26);
	        finlayoutbutton[20] = (Button) findViewById(R.id.finbutton64);

	        finlayoutbutton[21] = (Button) findViewById(R.id.finbutton65);
	        finlayoutbutton[22] = (Button) findViewById(R.id.finbutton66);
	        finlayoutbutton[23] = (Button) findViewById(R.id.finbutton49);
	        finlayoutbutton[24] = (Button) findViewById(R.id.finbutton20);
	        finlayoutbutton[25] = (Button) findViewById(R.id.finbutton21);
	        finlayoutbutton[26] = (Button) findViewById(R.id.finbutton15);
	        finlayoutbutton[27] = (Button) findViewById(R.id.finbutton16);
	    
	        finlayoutbutton[28] = (Button) findViewById(R.id.finbutton67);
            
	        if (num1.contains(getString(R.string.comma_point))) {
	        	finlayoutbutton[17].setText(getString(R.string.comma_point));
	        	point = getString(R.string.comma_point);
	        } else {
	        	finlayoutbutton[17].setText(getString(R.string.point));
	        	point = ".";
	        }
        	if (divider)
        		division_sign = "\u2215";
        	else
        		division_sign = "\u00f7";
        
        	// Index 25 in this layout is the division key.
        	finlayoutbutton[25].setText(division_sign);     
        }
        
        // Designs 3 and 4 also set fixed margins. The cast requires every button's layout params
        // to be MarginLayoutParams, otherwise it throws ClassCastException.
        if (design==3 || design==4) {
        	for (Button b: finlayoutbutton) {
        		ViewGroup.MarginLayoutParams lp=(ViewGroup.MarginLayoutParams) b.getLayoutParams();
        		lp.setMargins(pixelsToDp(this,1), pixelsToDp(this,1), pixelsToDp(this,1), pixelsToDp(this,1));
    			b.setLayoutParams(lp);
    			b.setPadding(0,0,0,0);
        	}
        } else {
        	for (Button b: finlayoutbutton) {
        		b.setPadding(0,0,0,0);
        	}
        }
        
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int pixels = dm.heightPixels;
		int pixels2 = dm.widthPixels;
		float myAspectRatio = 0.0f;
		// Always divides the longer side by the shorter, so the ratio is at least 1.0 in either
		// orientation. Equal sides fall to the else branch and give 1.0.
		if ((float) pixels > (float) pixels2)
			myAspectRatio = (float) pixels / (float) pixels2;
		else
			myAspectRatio = (float) pixels2 / (float) pixels;
       
		float density = getResources().getDisplayMetrics().density;
		float	displaysize = 0.0f;
		
		// Space reserved in dp for the display area. The larger values apply only with fontsize
		// above 5 and not in landscape.
		if (scientific) {
			if (fontsize>5 && !landscape)
				displaysize = 50.0f;
			else
				displaysize = 15.0f;
		} else {
			if (fontsize>5 && !landscape)
				displaysize = 40.0f;
			else
				displaysize = 5.0f;
		}
		
		// Converts the reserved dp to pixels. For example, 50 dp at density 2.0 gives 100.5 px.
		float displaysizefinal = displaysize*density+0.5f;
		
		// in the non-scientific layout the height found for the first button is used for all buttons
		float newheight = 0.0f;
        // Click listeners go on every button except the last one. Touch listeners go on all of
        // them.
        for (int  xx = 0; xx < finlayoutbutton.length; xx++) {
	        if (scientific) {
	        	if (xx < finlayoutbutton.length-1)
	        		finlayoutbutton[xx].setOnClickListener(btn1Listener);
	        } else {
	        	if (xx < finlayoutbutton.length-1)
	        		finlayoutbutton[xx].setOnClickListener(btn1Listener);
	        }
			
			finlayoutbutton[xx].setOnTouchListener(myOnTouchLister);
			
			if (!scientific) {
				// Only in the 29-button layout are indices 21 and 22 (finbutton65/66)
				// long-pressable. btn3Listener matches on those ids.
				if (xx ==21 || xx ==22) {
					finlayoutbutton[xx].setOnLongClickListener(btn3Listener);
				}
			}
			
			ViewGroup.LayoutParams params = finlayoutbutton[xx].getLayoutParams();
			
			if (scientific) {
				// Rows share the height left after the reserved display space. Example in
				// portrait: display_layout 1000 and a reservation of 100.5 leave 899.5. Buttons
				// 0-19 get floor(899.5/10*1.1) = 98 px and the rest get floor(899.5/10*0.9) = 80
				// px.
				float resizedscreen = (float)(display_layout-displaysizefinal);
				if (landscape)
					newheight = (float) ((xx<20)? Math.floor(resizedscreen/4.0f) : Math.floor(resizedscreen/6.0f));
				else
					newheight = (float) ((xx<20)? Math.floor(resizedscreen/10.0f*1.1f) : Math.floor(resizedscreen/10.0f*.9f));
			} else {
				// fontsize values outside 1-7 leave the button's text size unchanged. Index 20
				// always gets a smaller size than the rest.
				switch (fontsize) {
				case 1:
					if (xx == 20)
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
					else
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					break;
				case 2:
					if (xx == 20)
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
					else
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					break;
				case 3:
					if (xx == 20)
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
					else
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					break;
				case 4:
				case 7:
					if (xx == 20)
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					else
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
					break;
				case 5:
					if (xx == 20)
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25);
					else
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
					break;
				case 6:
					if (xx == 20)
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 35);
					else
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
					break;
				}
				// This model check runs after the switch, so on that device it overrides every
				// fontsize choice.
				if (Build.MANUFACTURER.equalsIgnoreCase("WIKO") && Build.MODEL.equalsIgnoreCase("RIDGE 4G")) {
					if (xx == 20)
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
					else
						finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
				}
				// newheight is computed only at index 0 and then reused for all later buttons.
				// getTextSize is in pixels, so 20 dp at density 2.0 gives 40 px text and an 80 px
				// row (60 px for fontsize 3 in landscape).
				if (xx==0) {
					if (fontsize == 3 && landscape)
						newheight = finlayoutbutton[xx].getTextSize()*1.5f;
					else
						newheight = finlayoutbutton[xx].getTextSize()*2.0f;
				}
			}

			// In the non-scientific layout the height is written into the params object without
			// calling setLayoutParams here.
			params.height = (int) newheight;
			if (scientific) {
				finlayoutbutton[xx].setLayoutParams(params);
				// Text size is derived from the row height. Dividing by density turns pixels into
				// dp before scaling. Example: a 98 px row at density 2.0 is 49 dp, and 49*0.55
				// gives 26 dp after floor.
				float txtsize;
				if (landscape) {
					if (design>2) {
						if (xx < 20) {
	        				// Indices 3 and 4 get a smaller factor than the other buttons of the
	        				// first 20.
	        				if (xx == 3 || xx == 4)
	        					txtsize = (float) Math.floor(params.height/density*0.32f);
			        		else
			        			txtsize = (float) Math.floor(params.height/density*0.42f);
		        		} else
		        			txtsize = (float) Math.floor(params.height/density*0.4f);
					} else {
						if (xx < 20) {
	        				if (xx == 3 || xx == 4)
			        			txtsize = (float) Math.floor(params.height/density*0.35f);
			        		else
			        			txtsize = (float) Math.floor(params.height/density*0.45f);
		        		} else
		        			txtsize = (float) Math.floor(params.height/density*0.4f);	        			
					}
	        	} else {
	        		if (design>2) {
	        			if (xx < 20) {
	        				if (xx == 3 || xx == 4)
			        			txtsize = (float) Math.floor(params.height/density*0.45f);
			        		else
			        			txtsize = (float) Math.floor(params.height/density*0.5f);
	        			} else
	        				txtsize = (float) Math.floor(params.height/density*0.4f);
	        		} else {
	        			if (xx < 20) {
	        				if (xx == 3 || xx == 4)
	        					txtsize = (float) Math.floor(params.height/density*0.5f);
			        		else
			        			txtsize = (float) Math.floor(params.height/density*0.55f);
	        			} else
	        				txtsize = (float) Math.floor(params.height/density*0.4f);
	        		}
	        	}
				// Landscape fontsize 7 shrinks every button, and fontsize 6 shrinks only buttons
				// from index 20 on. These reductions apply after the height-based size.
				if (fontsize == 7 && landscape) {
					if (xx > 19)
						txtsize = (float) Math.floor(txtsize*0.7f);
					else
						txtsize = (float) Math.floor(txtsize*0.9f);
				} else if (fontsize == 6 && landscape) {
					if (xx > 19)
						txtsize = (float) Math.floor(txtsize*0.8f);
				} else if (!landscape) {
					// Only in portrait on screens longer than 1.8:1 with fontsize 4 are the listed
					// function keys shrunk further.
					if (myAspectRatio>1.8 && fontsize==4) {
						if  ((xx == 44) || (xx>56 && xx<60))
							txtsize = (float) Math.floor(txtsize*0.85f);
						else if ((xx == 39) || (xx == 61))
							txtsize = (float) Math.floor(txtsize*0.9f);
					}
				}
				finlayoutbutton[xx].setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtsize);
			}
        }
        
        // Only designs 1-4 change backgrounds and text colours. Any other design value leaves the
        // buttons as inflated.
        switch (design) {
        case 1:
        	for (Button b: finlayoutbutton) {
        		b.setBackgroundResource(R.drawable.my_black_selector_button);
        		b.setTextColor(Color.WHITE);
        	}
        	break;
        case 2:
        	for (int xx = 0; xx < finlayoutbutton.length; xx++) {
        		if (scientific) {
	        		// Colour groups follow the scientific index order set above. Moving a lookup
	        		// moves its button into a different colour group.
	        		if (xx == 20 || xx == 21 || xx == 22 || xx == 33 || 
	        				xx == 34 || xx == 47 || xx == 48 || xx == 61)
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_purple_selector_button_2);
	        		else if (xx == 39 || xx == 40 || xx == 44 || xx == 45 || xx == 46)
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_orange_selector_button_2);
	        		else if (xx == 3 || xx == 4)
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_red_selector_button_2);
	        		else if (xx < 3 || xx == 5 || xx == 6 || xx == 7 || xx == 10 || xx == 11 || xx == 12 || xx == 15 || xx == 16)
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_green_selector_button_2);
	        		else if (xx == 17 || xx == 18)
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_violet_selector_button_2);
	        		else if (xx == 8 || xx == 9 || xx == 13 || xx == 14 || xx == 19)
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_yellow_selector_button_2);
	        		else
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_blue_selector_button_2);
        		} else {
        			// Colour groups follow the 29-button index order, which differs from the
        			// scientific one.
        			if (xx < 3 || xx == 28)
        				finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_purple_selector_button_2);
        			else if (xx == 3 || xx == 18 || xx == 20 || xx == 21 || xx == 22 || xx == 23)
        				finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_orange_selector_button_2);
        			else if (xx >= 3 && (xx == 7 || xx == 11))
        				finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_red_selector_button_2);
        			else if (xx > 23 && xx < 28)
        				finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_yellow_selector_button_2);
        			else if (xx == 15)
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_blue_selector_button_2);
        			else
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.threed_green_selector_button_2);
        		}
	        	// Every design-2 button gets black text, whatever its background.
	        	finlayoutbutton[xx].setTextColor(Color.BLACK);
        	}
        	break;
        case 3:
        	for (int xx = 0; xx < finlayoutbutton.length; xx++) {
        		if (scientific) {
        			if (xx == 3 || xx == 4) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_clrs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else if (xx < 3 || xx == 5 || xx == 6 || xx == 7 || xx == 10 || xx == 11 || xx == 12 || xx == 15 || xx == 16) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_nums_3d);
	        			finlayoutbutton[xx].setTextColor(Color.BLACK);
	        		} else if (xx == 8 || xx == 9 || xx == 13 || xx == 14 || xx == 17 || xx == 18 || xx == 19) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_ops_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_funcs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		}
        		} else {
	        		// In design 3 the function background covers indices 0-3, 15, 18-23 and 28.
	        		if (xx < 3 || xx == 20 || xx == 21 || xx == 22 || xx == 23 || xx == 28 || 
	        				xx == 3 || xx == 15 || xx == 18 || xx == 19) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_funcs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else if (xx > 23 && xx < 28) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_ops_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else if ( xx >= 3 && (xx == 7 || xx == 11)) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_clrs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_nums_3d);
	        			finlayoutbutton[xx].setTextColor(Color.BLACK);
	        		}
        		}
        	}
        	break;
        case 4:
	        for (int xx = 0; xx < finlayoutbutton.length; xx++) {
	        	if (scientific) {
	        		if (xx == 3 || xx == 4) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard2_clrs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else if (xx < 3 || xx == 5 || xx == 6 || xx == 7 || xx == 10 || xx == 11 || xx == 12 || xx == 15 || xx == 16) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_nums_3d);
	        			finlayoutbutton[xx].setTextColor(Color.BLACK);
	        		} else if (xx == 8 || xx == 9 || xx == 13 || xx == 14 || xx == 17 || xx == 18 || xx == 19) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_ops_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard2_funcs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		}
	        	} else {
	        		// These two branches apply the same resource and colour. Together they cover
	        		// the same indices as the first branch of design 3.
	        		if (xx < 3 || xx == 20 || xx == 21 || xx == 22 || xx == 23 || xx == 28) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard2_funcs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else if (xx == 3 || xx == 15 || xx == 18 || xx == 19) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard2_funcs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else if (xx > 23 && xx < 28) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_ops_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else if (xx >= 3 && (xx == 7 || xx == 11)) {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard2_clrs_3d);
	        			finlayoutbutton[xx].setTextColor(Color.WHITE);
	        		} else {
	        			finlayoutbutton[xx].setBackgroundResource(R.drawable.standard1_nums_3d);
	        			finlayoutbutton[xx].setTextColor(Color.BLACK);
	        		}
	        	}
	        }
	        break;
        }


        LinearLayout viewGroup = (LinearLayout) findViewById(R.id.linearLayout);
        // The scientific layout uses the tv..tv3 fields. They must be assigned before this method
        // runs, otherwise it throws NullPointerException.
        if (scientific) {
        	if (design==1 || design == 2) {
        		viewGroup.setBackgroundColor(0xff434f60);
        		tv.setBackgroundColor(0xff6ca793);
        		tv.setTextColor(Color.BLACK);
        		tv1.setBackgroundColor(0xff6ca793);
        		tv1.setTextColor(0xff000022);
        		tv2.setBackgroundColor(0xff6ca793);
        		tv2.setTextColor(0xff000022);
        		tv3.setBackgroundColor(0xff6ca793);
        		tv3.setTextColor(0xff000022);
        	} else {
        		viewGroup.setBackgroundColor(0xff333333);
        		tv.setBackgroundColor(0xffbababa);
        		tv.setTextColor(0xff333333);
        		tv1.setBackgroundColor(0xffbababa);
        		tv1.setTextColor(0xff8a1c1c);
        		tv2.setBackgroundColor(0xffbababa);
        		tv2.setTextColor(0xff8a1c1c);
        		tv3.setBackgroundColor(0xffbababa);
        		tv3.setTextColor(0xff8a1c1c);
        	}
		} else {
			// The financial-only layout has no tv fields and colours its three tables and text
			// views looked up here instead.
			TableLayout viewGroup1 = (TableLayout) findViewById(R.id.TableLayout01);
			TableLayout viewGroup2 = (TableLayout) findViewById(R.id.TableLayout02);
			TableLayout viewGroup3 = (TableLayout) findViewById(R.id.TableLayout03);
			TextView[] fv = {
		            (TextView) findViewById(R.id.fin_text1),
		            (TextView) findViewById(R.id.fin_text2),
		            (TextView) findViewById(R.id.fin_text3),
		            (TextView) findViewById(R.id.fin_text4),
		            (TextView) findViewById(R.id.fin_text5),
		            (TextView) findViewById(R.id.fin_text6),
		            (TextView) findViewById(R.id.fin_text7),
		            (TextView) findViewById(R.id.fin_text8),
		            (TextView) findViewById(R.id.fin_text9),
		            (TextView) findViewById(R.id.sub_text1)
				};
			TextView tv4 = (TextView) findViewById(R.id.sub_text2);
			TextView tv5 = (TextView) findViewById(R.id.sub_text3);
			TextView[] tv_64 = {tv4,tv5};
			// Designs 1 and 2 share one display palette, and every other design value gets the
			// grey one.
			if (design==1 || design == 2) {
				viewGroup.setBackgroundColor(0xff434f60);
				viewGroup1.setBackgroundColor(0xff6ca793);
				viewGroup2.setBackgroundColor(0xff6ca793);
				viewGroup3.setBackgroundColor(0xff6ca793);
				// The loop bounds are fixed at 2 and 10 and must match the sizes of tv_64 and fv.
				for (int r=0;r<2;r++) {
					tv_64[r].setTextColor(0xff000022);
				}
				for (int r=0;r<10;r++) {
					fv[r].setTextColor(Color.BLACK);
				}
			} else {
				viewGroup.setBackgroundColor(0xff333333);
				viewGroup1.setBackgroundColor(0xffbababa);
				viewGroup2.setBackgroundColor(0xffbababa);
				viewGroup3.setBackgroundColor(0xffbababa);
				for (int r=0;r<2;r++) {
					tv_64[r].setTextColor(0xff8a1c1c);
				}
				for (int r=0;r<10;r++) {
					fv[r].setTextColor(0xff333333);
				}
			}
		}
		
	}
    
    /**
     * Long-press handler for the two buttons wired at indices 21/22 of the non-scientific layout.
     */
    private final View.OnLongClickListener btn3Listener = new View.OnLongClickListener() {
        public boolean onLongClick(View v){
	            if (v.getId() == R.id.finbutton65) {
	            	doAddRemoveCYPYSettings(1);
	            } else if (v.getId() == R.id.finbutton66) {
	            	doAddRemoveCYPYSettings(2);
	            }
        // Returning true consumes the long press even for other ids, so no click event follows it.
        return true;
        }
	};
}
