// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import matrix.util.MatrixException;

/** Runs one MQL command and keeps its result. */
public class MQLCommand {
	private String result = "";

	public boolean executeCommand(Context context, String command, String[] values) throws MatrixException {
		try {
			result = Mql.execute(context, command, values);
			return true;
		} catch (MatrixException e) {
			result = "";
			return false;
		}
	}

	public String getResult() { return result; }
}
