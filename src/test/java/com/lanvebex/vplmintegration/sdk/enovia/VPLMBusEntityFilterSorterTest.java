/*
 * Tests filters and sorters that decide on selectable values read in bulk. setUp creates parts P1
 * to P3 with weights and materials that include empty values and a negative one, and with creation
 * dates one day apart going backwards. The kept and sorted helpers first read exactly the filter's
 * or sorter's selectables for all parts in one call, then apply keep or compare to the per-part
 * value maps.
 */
package com.lanvebex.vplmintegration.sdk.enovia;

import static com.lanvebex.vplmintegration.sdk.TestHost.create;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvebex.vplmintegration.sdk.TestHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import matrix.db.Context;

/** J9: filtering and sorting objects on the values of their selectables. */
class VPLMBusEntityFilterSorterTest {
	private Context context;
	private List<VPLMBusObject> parts;

	@BeforeEach
	void setUp() throws Exception {
		context = TestHost.newSchema();
		parts = new ArrayList<>();
		// P2 has an empty Material, and P3 has an empty Weight and Material -1.
		String[][] data = { { "P1", "10", "2.5" }, { "P2", "9", "" }, { "P3", "", "-1" } };
		for (int i = 0; i < data.length; i++) {
			VPLMBusObject part = new VPLMBusObject(context, create(context, "Part", data[i][0], "A"));
			part.setAttributeValue("Weight", data[i][1]);
			part.setAttributeValue("Material", data[i][2]);
			// Each part is dated 86400000 ms before the previous one, so P3 is the oldest and P1
			// the newest.
			part.setBasicCreationDate(new Date(1700000000000L - i * 86400000L));
			parts.add(part);
		}
	}

	/** Names of the parts the filter keeps, reading the values it asks for. */
	private List<String> kept(VPLMBusEntityFilter filter) throws Exception {
		// One bulk read of only the selectables the filter declares.
		Map<VPLMBusObject, Map<String, String>> values = VPLMBusObject.getSelectablesValue(context, parts, filter.selectables());
		List<String> names = new ArrayList<>();
		for (VPLMBusObject part : parts) if (filter.keep(values.get(part))) names.add(part.getSelectableValue("name"));
		return names;
	}

	/** Names of the parts in the sorter's order. */
	private List<String> sorted(VPLMBusEntitySorter sorter) throws Exception {
		// The same bulk read, using the sorter's selectables.
		Map<VPLMBusObject, Map<String, String>> values = VPLMBusObject.getSelectablesValue(context, parts, sorter.selectables());
		List<VPLMBusObject> order = new ArrayList<>(parts);
		order.sort((left, right) -> sorter.compare(values.get(left), values.get(right)));
		List<String> names = new ArrayList<>();
		for (VPLMBusObject part : order) names.add(part.getSelectableValue("name"));
		return names;
	}

	/**
	 * The base class supplies the selectable and the match flag, and the subclass decides on the
	 * single value.
	 */
	static final class WeightIs extends VPLMBusEntityFilter.SingleSelectFilter {
		private final String weight;

		WeightIs(String weight, boolean match) {
			super("attribute[Weight]", match);
			this.weight = weight;
		}

		@Override
		protected boolean keep(String selectedValue) { return weight.equals(selectedValue); }
	}

	@Test
	void filtersKeepMatchesOrTheirInverse() throws Exception {
		assertEquals(Arrays.asList("P1"), kept(new WeightIs("10", true)));
		// With match false the filter keeps the parts the test rejects.
		assertEquals(Arrays.asList("P2", "P3"), kept(new WeightIs("10", false)));
		// attribute[Weight] is listed twice, and selectables() below holds it only once, giving a
		// size of 2.
		VPLMBusEntityFilter both = new VPLMBusEntityFilter.MultiSelectsFilter("attribute[Weight]", "attribute[Material]", "attribute[Weight]") {
			@Override
			public boolean keep(Map<String, String> values) {
				// Only P1 has both values non-empty.
				return !values.get("attribute[Weight]").isEmpty() && !values.get("attribute[Material]").isEmpty();
			}
		};
		assertEquals(2, both.selectables().size());
		assertEquals(Arrays.asList("P1"), kept(both));
		// A filter with no selectables is refused.
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusEntityFilter.MultiSelectsFilter() {
			@Override
			public boolean keep(Map<String, String> values) { return true; }
		});
	}

	@Test
	void sortersOrderByStringNumberAndContextDate() throws Exception {
		// As strings, "" comes before "10", which comes before "9", giving P3, P1, P2.
		assertEquals(Arrays.asList("P3", "P1", "P2"), sorted(new VPLMBusEntitySorter.SingleSorterAsString("attribute[Weight]", true)));
		// As integers, the empty weight of P3 sorts before 9 and 10.
		assertEquals(Arrays.asList("P3", "P2", "P1"), sorted(new VPLMBusEntitySorter.SingleSorterAsInteger("attribute[Weight]", true)));
		// Descending reverses the ascending integer order.
		assertEquals(Arrays.asList("P1", "P2", "P3"), sorted(new VPLMBusEntitySorter.SingleSorterAsInteger("attribute[Weight]", false)));
		// As doubles, the empty material of P2 sorts between -1 (P3) and 2.5 (P1).
		assertEquals(Arrays.asList("P3", "P2", "P1"), sorted(new VPLMBusEntitySorter.SingleSorterAsDouble("attribute[Material]", true)));
		// Ascending by date puts the oldest part, P3, first.
		assertEquals(Arrays.asList("P3", "P2", "P1"), sorted(new VPLMBusEntitySorter.SingleSorterAsDate(context, "originated", true)));

		// The first criterion that tells two entities apart wins.
		parts.get(2).setAttributeValue("Weight", "10");
		// Weight descending ties P1 and P3 at 10, so the name then puts P1 before P3, and P2 with
		// 9 comes last.
		VPLMBusEntitySorter.MultiSorter multi = new VPLMBusEntitySorter.MultiSorter(null,
				new VPLMBusEntitySorter.SingleSorterAsInteger("attribute[Weight]", false),
				new VPLMBusEntitySorter.SingleSorterAsString("name", true));
		assertEquals(2, multi.comparators().size());
		assertEquals(Arrays.asList("P1", "P3", "P2"), sorted(multi));
		multi.add(new VPLMBusEntitySorter.SingleSorterAsDate(context, "originated", true));
		// The added date sorter brings a third selectable, originated.
		assertEquals(3, multi.selectables().size());

		// A MultiSorter given a null sorter throws.
		assertThrows(RuntimeException.class, () -> new VPLMBusEntitySorter.MultiSorter((VPLMBusEntitySorter) null));
		assertThrows(IllegalArgumentException.class, () -> new VPLMBusEntitySorter.SingleSorterAsString("", true));
		// Names like P1 are not integers, so comparing them throws NumberFormatException.
		assertThrows(NumberFormatException.class, () -> sorted(new VPLMBusEntitySorter.SingleSorterAsInteger("name", true)));
		// Reading a weight value as a date throws ClassCastException.
		assertThrows(ClassCastException.class, () -> sorted(new VPLMBusEntitySorter.SingleSorterAsDate(context, "attribute[Weight]", true)));
	}
}
