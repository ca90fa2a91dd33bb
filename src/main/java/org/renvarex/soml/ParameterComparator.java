/*
 * Orders message parameters, ranking score parameters by the numbers in their text and everything
 * else by its string form.
 */
package org.renvarex.soml;

import java.io.Serializable;
import java.util.Comparator;

class ParameterComparator
		implements
			Comparator<Message.Parameter>,
			Serializable {

	private static final long serialVersionUID = -5342269178306208877L;

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static ParameterComparator comparator;

	@Override
	public int compare(final Message.Parameter o1, final Message.Parameter o2) {

		// A non-string value or a score not shaped as expected throws inside this block; the
		// exception is swallowed and the toString comparison below decides.
		try {
			if ((o1 != null) && (o2 != null)) {
				final String p1Value = (String) o1.getValue();
				final String p2Value = (String) o2.getValue();
							
                // Score values are read as "a,b (...)": a is the text before the first comma and b
                // the trimmed text between that comma and the first '('. Larger numbers sort
                // first: "5,2 (x)" against "3,9 (y)" returns -1 because 5 beats 3, and b is
                // compared only on a tie.
                if (("score".equals(o1.getName()) && ("score".equals(o2.getName())))) {
					
					final int numberOfMating1 = Integer.parseInt(p1Value
							.substring(0, p1Value.indexOf(",")));
					final int numberOfMating2 = Integer.parseInt(p2Value
							.substring(0, p2Value.indexOf(",")));
					
					if (numberOfMating2 < numberOfMating1) {
						return -1;
					}
					if (numberOfMating1 < numberOfMating2) {
						return 1;
					}					
					
					final int numberOfSteps1 = Integer.parseInt(p1Value
							.substring(p1Value.indexOf(",") + 1,
									p1Value.indexOf("(")).trim());
					final int numberOfSteps2 = Integer.parseInt(p2Value
							.substring(p2Value.indexOf(",") + 1,
									p2Value.indexOf("(")).trim());

					if (numberOfSteps2 < numberOfSteps1) {
						return -1;
					}
					if (numberOfSteps1 < numberOfSteps2) {
						return 1;
					}
				} else {
					if (o1.equals(o2)) {
								return 0;
					}
				}
			}
		} catch (final Exception e) {
		}

		// Nulls sort first. This path is also taken when scores have equal parts.
		if (o1 == null) {
			System.out.println("Weird: o1: " + o1 + " o2: " + o2);
			return (o2 == null) ? 0 : -1;
		} else {

			if (o2 == null) {
				System.out.println("Weird: o1: " + o1 + " o2: " + o2);
				return (o1 == null) ? 0 : 1;
			} else {
				final String s1 = o1.toString();
				final String s2 = o2.toString();
				return s1.compareTo(s2);
			}
		}
	}

	

	public static ParameterComparator getInstance() {
		if (comparator == null) {
			comparator = new ParameterComparator();
		}
		return comparator;
	}
}
