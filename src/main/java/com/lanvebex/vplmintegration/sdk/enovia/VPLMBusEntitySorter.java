/*
 * Orders ENOVIA entities by comparing maps of their selected values, not the entities themselves.
 * Each sorter reports through selectables() which values it reads, so a caller fetches those for
 * every entity and then passes two maps to compare. SingleSorter reads one selectable, turns a
 * missing value into an empty string, lets a subclass compare it as text, integer, double or date,
 * and negates the result for descending order. MultiSorter chains sorters so that the first one
 * giving a non-zero result decides.
 */
package com.lanvebex.vplmintegration.sdk.enovia;

import com.lanvebex.vplmintegration.sdk.VPLMIntegException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.MatrixException;

public interface VPLMBusEntitySorter {
	/** Selectable used by this sorter. */
	Set<String> selectables();
	/** Sorter algorithm. */
	int compare(Map<String, String> selectablesValueLeft, Map<String, String> selectablesValueRight);
	
	/** Sorter with aggregated criteria. */
	class MultiSorter implements VPLMBusEntitySorter {
		/**
		 * Criteria are applied in list order, so earlier sorters take priority over later ones.
		 */
		protected final List<VPLMBusEntitySorter> comparators;
		public MultiSorter(VPLMBusEntitySorter...comparators) {
			this.comparators = new ArrayList<VPLMBusEntitySorter>(comparators.length);
			for (VPLMBusEntitySorter oneComparator : comparators) this.add(oneComparator);
			// Null arguments are dropped by add, so a call given only nulls ends here with an
			// exception.
			if (this.comparators.isEmpty()) throw new RuntimeException("Unable building multi-criteria comparator without giving at least one comparator as input.");
		}
		public void add(VPLMBusEntitySorter...newComparators) {
			if (this.comparators != null) for (VPLMBusEntitySorter oneComparator : newComparators) {
				// Null criteria are skipped rather than stored, so compare never meets a null
				// sorter.
				if (oneComparator != null) this.comparators.add(oneComparator);
			}
		}
		/**
		 * Read-only view; new criteria must go through add.
		 */
		public List<VPLMBusEntitySorter> comparators() { return Collections.unmodifiableList(this.comparators); }
		public Set<String> selectables() {
			Set<String> selectables = new HashSet<String>();
			// Union of every criterion's selectables, so one fetch covers all of them; a
			// selectable shared by two sorters is listed once.
			for (VPLMBusEntitySorter comparator : this.comparators) selectables.addAll(comparator.selectables());
			return Collections.unmodifiableSet(selectables);
		}
		public int compare(Map<String, String> selectablesValueLeft, Map<String, String> selectablesValueRight) {
			int result = 0;
			// E.g. name then revision: names "A" and "A" give 0, so revision decides; names "A"
			// and "B" stop at the first sorter.
			for (VPLMBusEntitySorter oneComparator : this.comparators) {
				result = oneComparator.compare(selectablesValueLeft, selectablesValueRight);
				if (result != 0) break;
			}
			// Stays 0 only when every criterion ties.
			return result;
		}
	};
	
	/**
	 * Sorter based on a single selectable.
	 * Ascending order when 'smallFirst' is set, descending otherwise.
	 */
	abstract public class SingleSorter implements VPLMBusEntitySorter {
		private final String  selectable;
		private final boolean smallFirst;
		public SingleSorter(String selectable, boolean smallFirst) {
			if (selectable == null || selectable.isEmpty()) throw new IllegalArgumentException("Unable to build an entity comparator with a null or empty selectable.");
			this.selectable = selectable;
			this.smallFirst = smallFirst;
		}
		public String selectable() { return this.selectable; }
		final public Set<String> selectables() { Set<String> selectables = new HashSet<String>(1); selectables.add(this.selectable); return Collections.unmodifiableSet(selectables); }
		abstract protected int compareSmallFirst(String selectedValueLeft, String selectedValueRight);
		final public int compare(Map<String, String> selectablesValueLeft, Map<String, String> selectablesValueRight) {
			String valueLeft = selectablesValueLeft.get(this.selectable);
			String valueRight = selectablesValueRight.get(this.selectable);
			// Missing values become "", so subclasses always receive non-null strings.
			int compare = this.compareSmallFirst(valueLeft == null ? "" : valueLeft, valueRight == null ? "" : valueRight);
			// Descending order negates the ascending result, e.g. 3 becomes -3.
			return this.smallFirst ? compare : -compare;
		}
	}
	final class SingleSorterAsString extends SingleSorter {
		protected int compareSmallFirst(String selectedValueLeft, String selectedValueRight) { return selectedValueLeft.compareTo(selectedValueRight); }
		public SingleSorterAsString(String selectable, boolean smallFirst) { super(selectable, smallFirst); }
	}
	final class SingleSorterAsInteger extends SingleSorter {
		/**
		 * An empty value counts as 0, e.g. "" against "5" compares 0 with 5 and gives a negative
		 * result; other non-numeric text makes Integer.valueOf throw NumberFormatException.
		 */
		protected int compareSmallFirst(String selectedValueLeft, String selectedValueRight) { return Integer.valueOf(selectedValueLeft.isEmpty() ? "0" : selectedValueLeft).compareTo(Integer.valueOf(selectedValueRight.isEmpty() ? "0" : selectedValueRight)); }
		public SingleSorterAsInteger(String selectable, boolean smallFirst) { super(selectable, smallFirst); }
	}
	final class SingleSorterAsDouble extends SingleSorter {
		/**
		 * Same rule as the integer sorter, with an empty value read as 0.0.
		 */
		protected int compareSmallFirst(String selectedValueLeft, String selectedValueRight) { return Double.valueOf(selectedValueLeft.isEmpty() ? "0.0" : selectedValueLeft).compareTo(Double.valueOf(selectedValueRight.isEmpty() ? "0.0" : selectedValueRight)); }
		public SingleSorterAsDouble(String selectable, boolean smallFirst) { super(selectable, smallFirst); }
	}
	final class SingleSorterAsDate extends SingleSorter {
		/**
		 * Built once from the context's date format and reused for every comparison.
		 */
		final private SimpleDateFormat dateFormat;
		protected int compareSmallFirst(String selectedValueLeft, String selectedValueRight) {
			try {
				// An empty or unparseable value makes parse throw, and that failure reaches the
				// caller as a ClassCastException.
				return this.dateFormat.parse(selectedValueLeft).compareTo(this.dateFormat.parse(selectedValueRight));
			} catch (ParseException e) {
				throw new ClassCastException(); 
			}
		}
		public SingleSorterAsDate(Context context, String selectable, boolean smallFirst) throws VPLMIntegException {
			super(selectable, smallFirst);
			try {
				// The context supplies the date format, so a MatrixException here is wrapped as a
				// VPLMIntegException and no sorter is built.
				this.dateFormat = DateFormatUtil.initDateFormat(context);
			} catch (MatrixException e) {
				throw new VPLMIntegException(e); 
			}
		}
	}

}
