package com.lanrerel.android.financial_calculator_plus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Static class to handle the formatting of parsed function tokens into HTML with <sup> and <sub>.
public class ParseNumber {
	// Function tokens; the names are looked up with valueOf() on the matched text.
	public enum mode {
		$a, $b, $c, $d, $e, $f, $g, $h, $i, $j, $k, $l, $m, $n, $o, $Ĕ,
		$F, $G, $H, $I, $J, $K, $L, $M, $N, $O, $P, $Q, $R, $S, $T, $U,
		$V, $W, $Y, $Z, $α, $β, $γ, $δ, $ε, $ζ, $η, $θ, $κ, $λ, $μ, $ξ,
		$σ, $ψ, $φ, $ω, $Ã, $Ç, $Û
	}
	
	/**
	 * Each call overwrites regex, term1, term2, pattern and matcher, and compile carries over from
	 * one call to the next, because all of them are static.
	 */
	private static String regex = "";
	private static String term1 = "";
	private static String term2 = "";
	private static Pattern pattern;
	private static Matcher matcher;
	private static boolean compile = false;
	
		// Handle Trig and Logs.
		private static String doTrigLogs(String element, int key, boolean checkNumValueOn, String regexUnits, boolean rbResults) {
			String result = element;   // returns result to caller
			boolean isCondNumeric = false;
			// Only the first token found in this order is handled in a call, and any other tokens
			// in the element stay as they are. If none is present, regex, term1 and term2 keep the
			// previous call's values.
			if (element.contains("$a")) {
				regex = "(\\$a)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$a";
				term2 = "sin";
			} else if (element.contains("$b")) {
				regex = "(\\$b)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$b";
				term2 = "cos";
			} else if (element.contains("$c")) {
				regex = "(\\$c)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$c";
				term2 = "tan";
			} else if (element.contains("$d")) {
				regex = "(\\$d)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$d";
				term2 = "asin";
			} else if (element.contains("$e")) {
				regex = "(\\$e)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$e";
				term2 = "acos";
			} else if (element.contains("$f")) {
				regex = "(\\$f)([\\d.\\-#\\[\\])('\"°= _◁▷supmal></gE+$yzx\u00ff‖]+)";
				term1 = "\\$f";
				term2 = "atan";
			} else if (element.contains("$g")) {
				// The hyperbolic and log patterns leave out °, quotes, spaces and similar
				// characters, so their matches never hold ° and isCondNumeric stays false for
				// them.
				regex = "(\\$g)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$g";
				term2 = "sinh";
			} else if (element.contains("$h")) {
				regex = "(\\$h)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$h";
				term2 = "cosh";
			} else if (element.contains("$i")) {
				regex = "(\\$i)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$i";
				term2 = "tanh";
			} else if (element.contains("$j")) {
				regex = "(\\$j)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$j";
				term2 = "asinh";
			} else if (element.contains("$k")) {
				regex = "(\\$k)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$k";
				term2 = "acosh";
			} else if (element.contains("$l")) {
				regex = "(\\$l)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$l";
				term2 = "atanh";
			} else if (element.contains("$m")) {
				regex = "(\\$m)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$m";
				term2 = "ln";
			} else if (element.contains("$n")) {
				regex = "(\\$n)([\\d.\\-#\\[\\])(E$yzx\u00ff‖]+)";
				term1 = "\\$n";
				term2 = "log<sub><small>10</small></sub>";
			}
			pattern = Pattern.compile(regex);
			matcher = pattern.matcher(element);
			boolean found = false;
			while (matcher.find()) {
				if (checkNumValueOn) {
					if (matcher.group(0).contains("°")) {
						isCondNumeric = true;
						compile = true;
					} else if (!matcher.group(0).contains("#") && !matcher.group(0).contains("[")) {
						// positions are checked against the partly rewritten result
						int x = matcher.end();
						// A match is computed when the text right after it is a final ")" or "]",
						// or starts with "~", ")" or "]". A lone trailing "~" does not count.
						if (x < result.length()) {
							if ((result.length() - x) == 1) {
								if (result.substring(x).equals(")") || result.substring(x).equals("]")) {
									compile = true;
								}
							} else {
								if (result.startsWith("~", x) || result.startsWith(")", x) || result.startsWith("]", x)) {
									compile = true;
								}
							}
						}
					}	
				}
				if (compile) {
					// Group 0 always starts with its own token, so for $a to $l this test fails
					// and the else branch runs. The direct branch serves $m and $n, unless the
					// argument itself contains one of the letters a to l.
					if (!matcher.group(0).contains("a") && !matcher.group(0).contains("b") && 
							!matcher.group(0).contains("c") && !matcher.group(0).contains("d") &&
							!matcher.group(0).contains("e") && !matcher.group(0).contains("f") && 
							!matcher.group(0).contains("g") && !matcher.group(0).contains("h") &&
							!matcher.group(0).contains("i") && !matcher.group(0).contains("j") && 
							!matcher.group(0).contains("k") && !matcher.group(0).contains("l")) {
						// £ and ¥ bracket a computed item, with ~=~ between the shown call and its
						// value. String.replace rewrites every copy of the matched text at once,
						// so later matches of the same text find nothing left to replace.
						result = result.replace(matcher.group(0), "£" + term2 + matcher.group(2)+"~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
					} else {
						String subString1 = "";
						String expression = matcher.group(0);
						String argument = matcher.group(2);
						if (isCondNumeric) {
							// Worked case: "$a45°#1" gives expression "$a45", argument "45" and
							// tail "°#1". The cut starts one character before '#', and the tail is
							// appended after the ¥ marker. If both '#' and ']' occur, the ']' cut
							// runs on the shortened expression and its tail replaces the first
							// one.
							if (expression.contains("#")) {
								int p = expression.indexOf("#");
								subString1 = expression.substring(p-1);
								expression = expression.substring(0, p-1);
							}
							if (expression.contains("]")) {
								int p = expression.indexOf("]");
								subString1 = expression.substring(p);
								expression = expression.substring(0, p);
							}
							if (argument.contains("#")) {
								int p = argument.indexOf("#");
								argument = argument.substring(0, p-1);
							}
							if (argument.contains("]")) {
								int p = argument.indexOf("]");
								argument = argument.substring(0, p);
							}
						}
						if (key == 1) {
							if (isCondNumeric) {
								result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~"+ Computations.doComputations(expression, key, regexUnits, rbResults) + "¥" + subString1);
							} else {
								// With key 1, sin, cos and tan get the &ordm; mark after the
								// argument, while asin, acos and atan get it after the computed
								// value. Key 3 does the same with a superscript g.
								if (matcher.group(0).contains("a") || matcher.group(0).contains("b") || matcher.group(0).contains("c")) {
									result = result.replace(matcher.group(0), "£" + term2 + argument + "&ordm;~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
								} else if (matcher.group(0).contains("d") || matcher.group(0).contains("e") || matcher.group(0).contains("f")) {
									result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "&ordm;¥");
	    							} else {
	    								result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
	    							}
							}
						} else if (key == 3) {
		    				if (isCondNumeric) {
		    					result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥" + subString1);
		    				} else {
		    					if (matcher.group(0).contains("a") || matcher.group(0).contains("b") || matcher.group(0).contains("c")) {
		    						result = result.replace(matcher.group(0), "£" + term2 + argument + "<sup><small><small>g</small></small></sup>~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
		    					} else if (matcher.group(0).contains("d") || matcher.group(0).contains("e") || matcher.group(0).contains("f")) {
		    						result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "<sup><small><small>g</small></small></sup>¥");
		    					} else {
		    						result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~" + Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
		    					}
		    				}
						} else {
		    				if (isCondNumeric) {
		    					result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~"+ Computations.doComputations(expression, key, regexUnits, rbResults) + "¥" + subString1);
		    				} else {
		    					result = result.replace(matcher.group(0), "£" + term2 + argument + "~=~"+ Computations.doComputations(expression, key, regexUnits, rbResults) + "¥");
		    				}
						}
					}
					// Clearing compile here keeps one computed match from forcing the next.
					// Without checkNumValueOn, only a value already set on entry makes a match
					// computed.
					compile = false;
				} else {
					// Uncomputed arguments lose everything from the first "_" on, so "$a30_x"
					// shows as "sin30".
					if (matcher.group(2).contains("_")) {
						String beforeUnderscore = matcher.group(2).substring(0,matcher.group(2).indexOf("_"));
						result = result.replace(matcher.group(0), term2 + beforeUnderscore);
					} else {
						result = result.replace(matcher.group(0), term2 + matcher.group(2));
					}
				}
				found = true;
			}
			if (!found) {
				// term1 escapes $ because replaceAll reads it as a regex. term2 is read as a
				// replacement string, so it must not contain $ or a backslash.
				result = result.replaceAll(term1, term2);
			}
			return result;
		}
		
		private static String doFunctions_1(String element, int key, String regexUnits, boolean rbResults) {
			String result = element;
			regex = "([$F-O\u0114]+)([\\d.E+\\-,]+)";
			pattern = Pattern.compile(regex);
			matcher = pattern.matcher(element);
			// term1 and term2 are used only when no match is found. In that case the empty term2
			// of $G, $J and $M deletes the bare token.
			if (element.contains("$\u0114")) {
				term1 = "\\$\u0114";
				term2 = "I<sub><small>0</small></sub>(";
				} else if (element.contains("$F")) {
					term1 = "\\$F";
					term2 = "I<sub><small>1</small></sub>(";
				} else if (element.contains("$G")) {
					term1 = "\\$G";
					term2 = "";
				} else if (element.contains("$H")) {
					term1 = "\\$H";
					term2 = "J<sub><small>0</small></sub>(";
				} else if (element.contains("$I")) {
					term1 = "\\$I";
					term2 = "J<sub><small>1</small></sub>(";
				} else if (element.contains("$J")) {
					term1 = "\\$J";
					term2 = "";
				} else if (element.contains("$K")) {
					term1 = "\\$K";
					term2 = "K<sub><small>0</small></sub>(";
				} else if (element.contains("$L")) {
					term1 = "\\$L";
					term2 = "K<sub><small>1</small></sub>(";
				} else if (element.contains("$M")) {
					term1 = "\\$M";
					term2 = "";
				} else if (element.contains("$N")) {
					term1 = "\\$N";
					term2 = "Y<sub><small>0</small></sub>(";
				} else if (element.contains("$O")) {
					term1 = "\\$O";
					term2 = "Y<sub><small>1</small></sub>(";
			}
			boolean found = false;
			while (matcher.find()) {
				// Group 1 must spell an enum constant exactly, such as "$H". Any other run of
				// these characters, like "$FG", makes valueOf throw IllegalArgumentException.
				switch (mode.valueOf(matcher.group(1))) {
					case $Ĕ:
						// When findComma returns 1, the last character of group 2 is dropped and
						// the call is computed, so "$H2.5," shows J0(2.5) in the £…¥ form. Any
						// other value only writes the opening of the call. The other one-argument
						// cases follow the same rule.
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£I<sub><small>0</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "I<sub><small>0</small></sub>("+matcher.group(2));
						}
						break;
					case $F:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£I<sub><small>1</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "I<sub><small>1</small></sub>("+matcher.group(2));
						}
						break;
					case $G:
						// For findComma 0, "2" becomes the subscript alone. For 1, "2,3" becomes
						// order 2 with "(3" left open. For 2, "2,3," is closed and computed. Any
						// other value leaves the match unchanged.
						switch(findComma(matcher.group(2))) {
		    				case 0:
		    					result = result.replace(matcher.group(0), "I<sub><small>"+matcher.group(2) + "</small></sub>");
		    					break;
		    				case 1:
		    					result = result.replace(matcher.group(0), "I<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1));
		    					break;
		    				case 2:
		    					result = result.replace(matcher.group(0), "£I<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1,matcher.group(2).length()-1)+ ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
		    					break;
	    				}
	    				break;  
					case $H:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£J<sub><small>0</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "J<sub><small>0</small></sub>("+matcher.group(2));
						}
						break;
					case $I:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£J<sub><small>1</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "J<sub><small>1</small></sub>("+matcher.group(2));
						}
						break;
					case $J:
						switch(findComma(matcher.group(2))) {
	    				case 0:
	    					result = result.replace(matcher.group(0), "J<sub><small>"+matcher.group(2) + "</small></sub>");
	    					break;
	    				case 1:
	    					result = result.replace(matcher.group(0), "J<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1));
	    					break;
	    				case 2:
	    					result = result.replace(matcher.group(0), "£J<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1,matcher.group(2).length()-1)+ ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
	    					break;
						}
						break;
					case $K:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£K<sub><small>0</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "K<sub><small>0</small></sub>("+matcher.group(2));
						}
						break;
					case $L:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£K<sub><small>1</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "K<sub><small>1</small></sub>("+matcher.group(2));
						}
						break;
					case $M:
						switch(findComma(matcher.group(2))) {
		    				case 0:
		    					result = result.replace(matcher.group(0), "K<sub><small>"+matcher.group(2) + "</small></sub>");
		    					break;
		    				case 1:
		    					result = result.replace(matcher.group(0), "K<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1));
		    					break;
		    				case 2:
		    					result = result.replace(matcher.group(0), "£K<sub><small>"+matcher.group(2).substring(0,matcher.group(2).indexOf(","))+"</small></sub>("+matcher.group(2).substring(matcher.group(2).indexOf(",")+1,matcher.group(2).length()-1)+ ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
		    					break;
						}
						break;
					case $N:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£Y<sub><small>0</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "Y<sub><small>0</small></sub>("+matcher.group(2));
						}
						break;
					case $O:
						if (findComma(matcher.group(2)) == 1) {
							result = result.replace(matcher.group(0), "£Y<sub><small>1</small></sub>("+matcher.group(2).substring(0, matcher.group(2).length()-1) + ")~=~" + Computations.doComputations(matcher.group(0), key, regexUnits, rbResults) + "¥");
						} else {
							result = result.replace(matcher.group(0), "Y<sub><small>1</small></sub>("+matcher.group(2));
						}
						break;
					default:
						break;
				}
				found = true;
			}
			if (!found) {
				result = result.replaceAll(term1, term2);
			}
			return result;
		}

}
