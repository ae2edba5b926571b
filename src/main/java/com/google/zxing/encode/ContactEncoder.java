package com.google.zxing.encode;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public abstract class ContactEncoder {
	
	/**
	 * Encodes a contact to a String representation.
	 */
	public abstract String[] encode(List<String> contactNames, String organization, List<String> phones, List<String> emails, List<String> urls,
			List<String> addresses, List<String> notes, String displayContents);

	/**
	 * Appends {@code newValue} to {@code newContents} and {@code displayContents}, if it is
	 * non-null and non-empty. The idea is that every field added with this method corresponds
	 * to a line in the final contact data record.
	 *
	 * @param newContents result contents, to which a new line will be appended corresponding
	 *  to the new value
	 * @param displayContents contents which will be displayed to the user
	 * @param prefix append before {@code newValue} this newValue
	 * @param newValue string to append
	 * @param formatter format {@code newValue} for the result contents
	 * @param suffix append after {@code newValue}
	 */
	public static void append(StringBuilder newContents,
							  StringBuilder displayContents,
							  String prefix,
							  String newValue,
							  Formatter formatter,
							  char suffix) {
		// Null and whitespace-only values become null here. For those, nothing is written at all,
		// not even prefix or suffix.
		newValue = trim(newValue);
		if (newValue != null) {
			newContents.append(prefix);
			newContents.append(formatter.format(newValue, 0));
			newContents.append(suffix);

			// The display text gets the trimmed raw value, not the formatted one.
			displayContents.append(newValue);
			displayContents.append('\n');
		}
	}

	/**
	 * Like {@link #append(StringBuilder, StringBuilder, String, String, Formatter, char)} but
	 * adds a group of values, each encoded with the same tag, one per line up to the max allowed.
	 */
	public static void appendUpToUnique(StringBuilder newContents,
										StringBuilder displayContents,
										String prefix,
										List<String> newValues,
										int max,
										Formatter displayContentsFormatter,
										Formatter newContentsFormatter,
										char finalChar) {
		if (newValues ==null){
			return;
		}
		// Duplicates are compared after trimming, so values that differ only in surrounding spaces
		// count once.
		Collection<String> uniqueNewValues = new HashSet<>(2);
		int added = 0;
		for (int i = 0; i < newValues.size(); i++) {
			String newValue = newValues.get(i);
			newValue = trim(newValue);
			if (newValue != null && !newValue.isEmpty() && !uniqueNewValues.contains(newValue)) {
				newContents.append(prefix);
				// i is the position in the original list, so the indices passed to the formatter
				// skip over dropped blank or duplicate entries.
				newContents.append(newContentsFormatter.format(newValue, i));
				newContents.append(finalChar);
				// A null display formatter shows the value unformatted. newContentsFormatter has
				// no such fallback.
				displayContents.append(displayContentsFormatter == null ? newValue : displayContentsFormatter.format(newValue, i));
				displayContents.append('\n');
				added++;
				// added is at least 1 here, so a max of 0 or less never matches and every unique
				// value is appended.
				if (added == max) {
					return;
				}
				uniqueNewValues.add(newValue);
			}

		}
	}

	/**
	 * Returns null for both null and whitespace-only input, so callers need only one null check.
	 */
	public static String trim(String value) {
		if (value == null) {
			return null;
		}
		value = value.trim();
		return value.isEmpty() ? null : value;
	}

}
