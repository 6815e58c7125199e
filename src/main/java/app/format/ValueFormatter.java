package app.format;

import config.AppConstants;
import app.util.ThemeManager;

import java.text.DecimalFormat;

/**
 * Formats numbers as text or HTML according to two-character codes found anywhere in a status
 * string.
 */
public class ValueFormatter {
	public static String unitSymbol = AppConstants.currencySymbol;

	/** replace out status codes denoting the type of
	 * extended formatting to be applied. */
	public static String formatHtml(Object object, String status) {
		// Strip percent, plus and N/A markers from text input
		if (object instanceof String) {
			// "N/A - " is removed before "N/A" becomes "0", so "N/A - 5" parses as 5 and a bare
			// "N/A" parses as 0.
			object = ((String) object).replace("%", "").replace("+", "").replace("N/A - ", "").replace("N/A", "0");
		}
		String sAl = String.valueOf(object);
		float fAl = 0;
		try {
			// Text that still fails to parse leaves the value at 0, so it gets the positive
			// colour.
			fAl = Float.parseFloat(sAl);
		} catch (Exception e) {}

		// The formatted value
		String f = formatNumber(object, status);

		// bold
		if(status.indexOf("B0") != -1 ) {
			f = "<b>" + f + "</b>";
		}

		// Color the strings.
		if(status.indexOf("C1") != -1 ) {
			// substring(2) drops the alpha byte of an ARGB colour, e.g. 0xFF112233 gives "112233".
			// This needs an alpha of at least 0x10 so the hex string has eight digits.
			String oc = Integer.toHexString(ThemeManager.bg_co).substring(2);
			String c1 = Integer.toHexString(ThemeManager.surf_co).substring(2);
			//positive
			if(fAl >= 0 ) {
				f = "<font color=\"#" + oc + "\">" + f + "</font>";
			}
			//negative
			if(fAl < 0) {
				f = "<font color=\"#" + c1 + "\">" + f + "</font>";
			}
		}

		if(status.indexOf("C2") != -1 ) {
			String c2;
			String oc = "#3399FF";
			String c1 = "#FF3333";
			//positive
			if(fAl >= 0 ) {
				c2 = oc;
				f = "<font color=\"" + c2 + "\">" + f + "</font>";
			}
			//negative
			if(fAl < 0) {
				c2 = c1;
				f = "<font color=\"" + c2 + "\">" + f + "</font>";
			}
		}
		return f;
	}

	/** replace out status codes denoting the type of
	 * formatting to be performed. 
	 * 
	 * @param object value to format; its text is parsed as a float.
	 * @param status contains format codes which are applied in sequential order.
	 **/
	public static String formatNumber(Object object, String status) {
		String s;

		// Prepare
		// Toss bad data
		String sAl = String.valueOf(object);

		// Remove all occurances of '+'
		if(sAl.contains("+")) {
			sAl = sAl.replace("+", "");
		}
		// Discard N/A - value, leave raw
		if(sAl.contains("N/A - ")) {
			sAl = sAl.replace("N/A - ", "");
		}
		// Discard N/A, leave zero
		if(sAl.contains("N/A")) {
			sAl = sAl.replace("N/A", "0");
		}

		// Discard '%'
		if(sAl.contains("%")) {
			sAl = sAl.replace("%", "");
		}
		float fAl = 0;
		try {
			fAl = Float.parseFloat(sAl);
		} catch (Exception e) {}

		// @F0 - No decimal places
		if(status.indexOf("F0") != -1) {
			// DecimalFormat rounds half-even by default, so 1234.5 gives "1,234".
			DecimalFormat df = new DecimalFormat("###,###,###");
			s = df.format(fAl);	
		}
		// @F2 - Two place decimals
		else if(status.indexOf("F2") != -1) {
			// Only the first of F0, F2 or "%" applies. A status holding only "%1" or "%2" also
			// selects the "%" branch.
			DecimalFormat df = new DecimalFormat("###,###,###.00");
			df.setMaximumFractionDigits(2);  //decimal places
			df.setMinimumFractionDigits(2);
			s = df.format(fAl);
		}

		// % - Two place decimals
		// Used for +/- percentages.
		else if(status.indexOf("%") != -1) {
			DecimalFormat df = new DecimalFormat("###,###,###.00");
			df.setMaximumFractionDigits(2);  //decimal places
			df.setMinimumFractionDigits(2);
			s = df.format(fAl);
		}
		// default
		else {
			// Values above 2 in magnitude get two decimals; others keep up to four, e.g. 1.23456
			// gives "1.2346".
			if(fAl > 2 || fAl  < -2) {
				DecimalFormat df = new DecimalFormat("###,###,###.00");
				df.setMaximumFractionDigits(2);  //decimal places
				df.setMinimumFractionDigits(2);
				s = df.format(fAl);
			} else {
				DecimalFormat df = new DecimalFormat("###,###,###.0000");
				df.setMaximumFractionDigits(4);  //decimal places
				df.setMinimumFractionDigits(2);
				s = df.format(fAl);
			}
		}

		// Zero for absolute zero
		if(fAl==0) {
			s = "0";
		}
		// Prepend a zero to a leading comma or period
		if(s.startsWith(",")) {
			s = "0" + s;
		}
		if(s.startsWith(".")) {
			s = "0" + s;
		}
		// insert a zero between neg and comma or period
		if(s.startsWith("-,")) {
			s = "-0" + s.substring(1);
		}
		if(s.startsWith("-.")) {
			s = "-0" + s.substring(1);
		}

		//@+1 - Prepend plus sign.
		if(status.indexOf("+1") != -1) {
			// Zero and negatives get no plus sign.
			if(fAl > 0) {
				s = "+" + s;		
			}
		}
		//@+2 - Remove plus sign.
		if(status.indexOf("+2") != -1) {
			// Strips both signs, leaving only the magnitude.
			s = s.replace("+", "");
			s = s.replace("-", "");
		}

		//@%1 - Append percent sign.
		if(status.indexOf("%1") != -1) {
			s = s + "%";
			if(fAl > 0) {
				s = "+" + s;		
			}
		}
		//@%2 - Remove plus sign.
		if(status.indexOf("%2") != -1) {
			// Adds "%" only when it is not already present, so "%1%2" does not double it.
			if(s.indexOf("%") == -1) {
				s = s + "%";
			}
			s = s.replace("+", "");
			s = s.replace("-", "");
		}

		//@$1 - Prepend the unit symbol.
		if(status.indexOf("$1") != -1) {
			s = unitSymbol + " " + s;			
		}
		//@#1 - Prepend '# ' in case number is first in sentence.
		if(status.indexOf("#1") != -1) {
			s = "# " + s;		
		}
		//@H1 - Hide this number.
		if(status.indexOf("H1") != -1) {
			// Later codes still apply, so "H1()" yields "()".
			s = "";		
		}

		// Trends @A1
		// Up arrow pointing upward. Down arrow pointing downward.
		if(status.indexOf("A1") != -1) {
			// The sign is dropped here; the arrow shows the direction instead, and zero gets no
			// arrow.
			s = s.replace("+", "");
			s = s.replace("-", "");

			// UP
			if(fAl > 0) {
				s = "<big><tt>" + Character.toString((char) 0x25B2) + "</tt></big> " + s;
			}
			// DOWN
			if(fAl < 0) {
				s = "<big><tt>" + Character.toString((char) 0x25BC) + "</tt></big> " + s;
			}
		}

		//parens: wrap ~ ( xxx.45 )
		if(status.indexOf("()") != -1) {
			s = "(" + s + ")";
		}

		return s;
	}

}
