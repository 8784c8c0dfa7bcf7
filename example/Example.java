/*
 * Declares a small schema through MQL commands, creates three parts under one policy, and hangs
 * two of them under the first with EBOM links that carry a Quantity. It then sets a Weight on one
 * child and prints each child's quantity, name, current state and weight. The schema commands run
 * first, so the type, relationship and policy that the later calls name already exist. A single
 * Context is passed to every call, so all objects live in the same session.
 */
package example;

import com.calnera.apps.domain.util.MqlUtil;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusConnection;
import com.lanvebex.vplmintegration.sdk.enovia.VPLMBusObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

/** A caller of the SDK on the in-memory host stand-in: builds a small product structure and reads it back. */
public class Example {
	public static void main(String[] args) throws Exception {
		Context context = new Context("creator", "eService Production");

		// Schema, as an administrator sets it up.
		MqlUtil.mqlCommand(context, "add type $1 attribute $2", new String[] { "Part", "Weight" });
		// The array fills each $n by position, so $1 here is EBOM and $2 is Quantity.
		MqlUtil.mqlCommand(context, "add relationship $1 attribute $2", new String[] { "EBOM", "Quantity" });
		// The policy gets the revision sequence A,B and two states, and the children's printed
		// current state comes from it.
		MqlUtil.mqlCommand(context, "add policy $1 sequence $2 state $3 state $4", new String[] { "EC Part", "A,B", "Preliminary", "Release" });

		// The three parts share the EC Part policy and the Part type and differ only by name.
		VPLMBusObject bike = VPLMBusObject.createNew(context, "EC Part", "Part", "Bike", null, null);
		VPLMBusObject wheel = VPLMBusObject.createNew(context, "EC Part", "Part", "Wheel", null, null);
		VPLMBusObject frame = VPLMBusObject.createNew(context, "EC Part", "Part", "Frame", null, null);
		// The map sets Quantity on the new EBOM connection, not on the wheel. The loop reads it
		// back from that connection, and the returned connection is not kept.
		bike.addOutgoingRelatedEntity("EBOM", wheel, null, Collections.singletonMap("Quantity", "2"));
		bike.addOutgoingRelatedEntity("EBOM", frame, null, Collections.singletonMap("Quantity", "1"));
		// Only Wheel gets a Weight, so Frame's weight column shows whatever the host returns for
		// an attribute that was never set.
		wheel.setAttributeValue("Weight", "1.8");

		System.out.println("Structure of " + bike + ":");
		// Each key is a child reached from bike through EBOM, and each value is the set of
		// connections reaching it.
		for (Map.Entry<VPLMBusObject, Set<VPLMBusConnection>> child : bike.getOutgoingRelatedObjects("EBOM", null, null, null).entrySet()) {
			Map<String, String> values = child.getKey().getSelectablesValue(Arrays.asList("name", "current", "attribute[Weight]"));
			// This takes the first connection in the set. Each child has exactly one EBOM link
			// here, so the value is the Quantity set above: 2 for Wheel and 1 for Frame.
			String quantity = child.getValue().iterator().next().getAttributeValue("Quantity");
			// For Wheel this prints a line of the form "  2 x Wheel (state) weight=1.8".
			System.out.println("  " + quantity + " x " + values.get("name") + " (" + values.get("current") + ") weight=" + values.get("attribute[Weight]"));
		}
	}
}
