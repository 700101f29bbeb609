// Stand-in for Minecraft's namespaced id (namespace:path) with its character rules.
package net.minecraft.resources;

public final class Identifier {
	private final String namespace;
	private final String path;

	private Identifier(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static Identifier fromNamespaceAndPath(String namespace, String path) {
		if (!valid(namespace, false) || !valid(path, true)) {
			throw new IllegalArgumentException("Bad id: " + namespace + ":" + path);
		}
		return new Identifier(namespace, path);
	}

	public static Identifier withDefaultNamespace(String path) {
		return fromNamespaceAndPath("minecraft", path);
	}

	public static Identifier parse(String text) {
		int colon = text.indexOf(':');
		// An empty namespace, as in ":stone", throws here, where the game falls back to the
		// minecraft namespace.
		return colon < 0 ? withDefaultNamespace(text) : fromNamespaceAndPath(text.substring(0, colon), text.substring(colon + 1));
	}

	public static Identifier tryParse(String text) {
		try {
			return parse(text);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static boolean valid(String part, boolean path) {
		if (part.isEmpty()) {
			return path;
		}
		for (char c : part.toCharArray()) {
			if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || path && c == '/')) {
				return false;
			}
		}
		return true;
	}

	public String getNamespace() { return namespace; }
	public String getPath() { return path; }
	@Override public String toString() { return namespace + ":" + path; }
	@Override public int hashCode() { return toString().hashCode(); }
	@Override public boolean equals(Object o) { return o instanceof Identifier id && id.toString().equals(toString()); }
}
