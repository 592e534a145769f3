package unnamed;

/** Told when the site lists have been updated from the server. */
public interface UpdateCallback {
	void onUpdate();
}
