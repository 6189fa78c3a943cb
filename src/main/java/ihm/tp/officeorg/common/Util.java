package ihm.tp.officeorg.common;

import ihm.tp.officeorg.model.IdExistsException;
import ihm.tp.officeorg.model.NoSuchIdException;
import ihm.tp.officeorg.model.TimeCollisionException;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.xml.bind.JAXBException;

public class Util {
	/**
	 * Keeps only the week-based year and the week of year, so a parsed date loses the day within
	 * the week and the time of day. The week-based year keeps a late December day of week 1 in the
	 * year that the week belongs to.
	 */
	public static final String DEFAULT_DATE_FORMAT = "YYYY 'week' ww";

	public static String now() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

		return sdf.format(cal.getTime());
	}

	/**
	 * Negative weeks move the date into the past.
	 */
	public static Date inWeeksFromNow(int weeks) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, weeks * 7);
		return cal.getTime();
	}

	/**
	 * Rounds up to a whole week, so a date at the start of a week gives the week from now that
	 * falls in that week: for example a date 10 days ahead gives 864,000,000 / 604,800,000 =
	 * 1.43, so 2.
	 */
	public static int howManyWeeksFromNow(Date date) {
		Calendar cal = Calendar.getInstance();
		long diff = date.getTime() - cal.getTime().getTime();
		// 604,800,000 milliseconds per week, which still fits in an int.
		double millisInAWeek = 24 * 60 * 60 * 1000 * 7;
		double weeks = diff / millisInAWeek;

		return (int) Math.ceil(weeks);
	}

	/**
	 * A null date gives null rather than an error.
	 */
	public static String dateToString(Date date) {
		if (date == null) {
			return null;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		return sdf.format(date);
	}

	public static Date stringToDate(String date) throws ParseException {
		if (date == null) {
			return null;
		}

		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_DATE_FORMAT);
		// Throws ParseException when the text does not match the week format.
		return sdf.parse(date);
	}

	/**
	 * Week numbering follows the default locale's calendar rules.
	 */
	public static int weekFromDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * The flavors array must not be null; comparison uses DataFlavor.equals.
	 */
	public static boolean containsFlavor(DataFlavor flavors[],
			DataFlavor candidate) {
		for (DataFlavor f : flavors) {
			if (f.equals(candidate)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The first matching exception type picks the title, and the exception message is appended to
	 * the text.
	 */
	public static void issueErrorPopup(Component parent, Exception e) {
		String errname = "Error";

		if (e instanceof IdExistsException) {
			errname = "ID exists";
		} else if (e instanceof NoSuchIdException) {
			errname = "No such ID";
		} else if (e instanceof TimeCollisionException) {
			errname = "Time constraints violated";
		} else if (e instanceof FileNotFoundException) {
			errname = "File not found";
		} else if (e instanceof JAXBException) {
			errname = "XML Binding Error";
		}

		JOptionPane.showMessageDialog(parent, errname + ". " + e.getMessage(),
				errname, JOptionPane.ERROR_MESSAGE);
	}

	public static void issueErrorPopup(Component parent, String msg) {
		JOptionPane.showMessageDialog(parent, msg, "Error",
				JOptionPane.ERROR_MESSAGE);
	}

}
