// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import matrix.util.MatrixException;

/** A policy: revision sequence and states. */
public class Policy {
	private final String name;

	public Policy(String name) { this.name = name; }

	public String getName() { return name; }

	public void open(Context context) throws MatrixException {
		definition();
	}

	/** The first revision of the sequence, or null when the policy has none. */
	public String getFirstInSequence(Context context) throws MatrixException {
		Store.PolicyDef policy = definition();
		return policy.sequence.isEmpty() ? null : policy.sequence.get(0);
	}

	private Store.PolicyDef definition() throws MatrixException {
		Store.PolicyDef policy = Store.get().policies.get(name);
		if (policy == null) throw new MatrixException("Policy '" + name + "' does not exist");
		return policy;
	}
}
