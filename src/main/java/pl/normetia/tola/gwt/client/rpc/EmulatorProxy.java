package pl.normetia.tola.gwt.client.rpc;

import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * Proxy for rows already held in memory: the load config is itself the data (a Stub is the list
 * of rows), so it is handed straight back to the loader, before load returns.
 */
public class EmulatorProxy<D> implements DataProxy<Object, D> {

	@SuppressWarnings("unchecked")
	public void load(DataReader<Object, D> reader, Object loadConfig, AsyncCallback<D> callback) {
		callback.onSuccess((D) loadConfig);
	}
}
