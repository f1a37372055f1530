package pl.normetia.tola.gwt.client.state;

import com.extjs.gxt.ui.client.state.CookieProvider;
import com.extjs.gxt.ui.client.state.StateManager;

/**
 * One shared state manager that keeps its values in browser cookies.
 */
public class TolaStateManager extends StateManager {

	private static TolaStateManager instance;

	public static TolaStateManager get() {
		if (instance == null) {
			instance = new TolaStateManager();
			instance.setProvider(new CookieProvider("/", null, null, false));
		}
		return instance;
	}
}
