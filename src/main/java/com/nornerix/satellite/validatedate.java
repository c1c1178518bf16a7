package com.nornerix.satellite;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks a dd/mm/yyyy text from crecomp's date fields.
 */
public class validatedate {

	/**
	 * Returns 1 when the text is not a real calendar date (mask letters left, 31/04, 29/02 of a
	 * non-leap year), else 0.
	 */
	public int validate(String date) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setLenient(false);
		if (!date.matches("\\d{2}/\\d{2}/\\d{4}")) return 1;
		try {
			sdf.parse(date);
		} catch (ParseException e) {
			return 1;
		}
		return 0;
	}
}
