// Stand-in for the ENOVIA host (matrix.db): not the product, a plain in-memory replacement.
package matrix.db;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.util.MatrixException;

/** A user session on the in-memory server: user, vault, locale, application and session environment. */
public class Context {
	private final String user;
	private final Vault vault;
	private final Locale locale = Locale.ENGLISH;
	private String application = null;
	/** The session environment ("set env", "get env"). */
	final Map<String, String> env = new HashMap<>();

	/** Opens a session for the user, working in the given vault. */
	public Context(String user, String vault) {
		this.user = user;
		this.vault = new Vault(vault);
	}

	public String getUser() { return user; }

	public Vault getVault() { return vault; }

	public Locale getLocale() { return locale; }

	public String getApplication() { return application; }

	public void setApplication(String application) throws MatrixException { this.application = application; }
}
