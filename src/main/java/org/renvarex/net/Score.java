package org.renvarex.net;

import java.util.List;

/** a score of a run: named values, the first one the most important */
public class Score {

	private List<String> attributeNames;

	private List<Comparable> attributeValues;

	/**
	 * @param attributeNames the names of the values, in order
	 * @param attributeValues the values, in the same order
	 */
	public Score(List<String> attributeNames, List<Comparable> attributeValues) {
		// The lists are stored, not copied, so later changes by the caller show through here.
		this.attributeNames = attributeNames;
		this.attributeValues = attributeValues;
	}

	public List<String> getAttributeNames() {
		return attributeNames;
	}

	public List<Comparable> getAttributeValues() {
		return attributeValues;
	}

	/**
	 * Compares the values in order; the first that differs decides, the higher being better.
	 * @param other the values of the other score
	 * @return true if this score is better, false if it is worse or equal
	 */
	public boolean isBetterThan(List<Comparable> other) {
		// Only the common length is compared, and extra values in the longer list are ignored. [5,
		// 130] against [5, 120] is true, but [5] against [5, 9] is false.
		for (int i = 0; i < attributeValues.size() && i < other.size(); i++) {
			int comparison = attributeValues.get(i).compareTo(other.get(i));
			if (comparison != 0) {
				return comparison > 0;
			}
		}
		return false;
	}
}
