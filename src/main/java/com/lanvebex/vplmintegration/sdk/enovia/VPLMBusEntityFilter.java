package com.lanvebex.vplmintegration.sdk.enovia;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A filter names the selectables it needs, and keep receives the values of those selectables.
 */
public interface VPLMBusEntityFilter {
	/** Selectables used by filter. */
	Set<String> selectables();
	/** Accept given entity (which is a selected expected subset). */
	boolean keep(Map<String, String> selectedValues);
	
	/** Filter based on several selectables. */
	abstract public class MultiSelectsFilter implements VPLMBusEntityFilter {
		private final Set<String> selectables;
		/**
		 * Filter selection depending on given selectable values.
		 * @param selectables
		 */
		public MultiSelectsFilter(String...selectables) {
			// At least one selectable is required; duplicates collapse into one.
			if (selectables == null || selectables.length == 0) throw new IllegalArgumentException("Unable to build an entity filter without any selectables.");
			this.selectables = new HashSet<String>(selectables.length);
			for (String oneSelectable : selectables) this.selectables.add(oneSelectable);
		}
		final public Set<String> selectables() { return Collections.unmodifiableSet(this.selectables); }
	}
	
	/**
	 * Filter selection depending on a single selectable value.
	 * The result is inverted when 'match' is false.
	 */
	abstract public class SingleSelectFilter implements VPLMBusEntityFilter {
		private final String  selectable;
		private final boolean reverse;
		public SingleSelectFilter(String selectable, boolean match) {
			if (selectable == null || selectable.isEmpty()) throw new IllegalArgumentException("Unable to build an entity filter with a null or empty selectable.");
			this.selectable = selectable;
			// reverse is set when match is false, and the result of keep is then inverted.
			this.reverse = match == false;
		}
		public String selectable() { return this.selectable; }
		final public Set<String> selectables() { Set<String> selectables = new HashSet<String>(1); selectables.add(this.selectable); return Collections.unmodifiableSet(selectables); }
		abstract protected boolean keep(String selectedValue);
		final public boolean keep(Map<String, String> selectablesValue) {
			String value = selectablesValue.get(this.selectable);
			// A missing value is passed on as an empty string, never as null.
			boolean compare = this.keep(value == null ? "" : value);
			return this.reverse ? !compare : compare;
		}
	}

}
