// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import matrix.util.MatrixException;

/** Runs one MQL command and keeps its result or its error. */
public class MQLCommand {
	private String result = "";
	private String error = "";

	public boolean executeCommand(Context context, String command, String[] values) throws MatrixException {
		try {
			result = Mql.execute(context, command, values);
			error = "";
			return true;
		} catch (MatrixException e) {
			result = "";
			error = e.getMessage();
			return false;
		}
	}

	public boolean executeCommand(Context context, String command) throws MatrixException {
		return executeCommand(context, command, new String[0]);
	}

	public String getResult() { return result; }

	public String getError() { return error; }
}
