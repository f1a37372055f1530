/*
 * Shows a list of models in a GXT DataList fed through a list loader. displayRows wraps the given
 * rows in a Stub load config and hands it to the loader, whose ListStore and DataListBinder are
 * created only in afterRender. The display property can be set before or after rendering; before
 * rendering it is kept and applied when the binder is built. getRows and getSelectedRows read
 * models back from the rendered list items, not from the store.
 */
package pl.normetia.tola.gwt.client.widgets;

import com.extjs.gxt.ui.client.binder.DataListBinder;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.DataList;
import com.extjs.gxt.ui.client.widget.DataListItem;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;

import pl.normetia.tola.gwt.client.rpc.EmulatorProxy;
import pl.normetia.tola.gwt.client.widgets.table.Stub;

public class TolaDataList<M extends ModelData> extends DataList {
	

	protected BaseListLoader loader;
	protected EmulatorProxy<List<M>> proxy = new EmulatorProxy<List<M>>();
	protected ListStore<M> store;
	protected DataListBinder<M> binder;
	protected String displayProperty;
	
	public TolaDataList() {
		// The loader is built once over the proxy field; the store created in afterRender listens
		// to this same loader.
		loader = new BaseListLoader(proxy);
	}

	public TolaDataList(String displayProperty) {
		this();
		this.displayProperty = displayProperty;
	}
	
	public String getDisplayProperty() {
		return displayProperty;
	}

	public void setDisplayProperty(String displayProperty) {
		this.displayProperty = displayProperty;
		if (binder != null) {
			binder.setDisplayProperty(displayProperty);
		}
	}
	
	/**
	 * Null becomes an empty list, so the load still runs and the list shows no rows.
	 */
	public boolean displayRows(List<M> rows){
		if (rows == null) {
			rows = new ArrayList<M>();
		}
		@SuppressWarnings("unchecked")
		Stub<M> s = new Stub(rows);
		return loader.load(s);
	}
	
	/**
	 * zwraca wszystkie model-i
	 */
	public List<M> getRows() {
		List<M> rowsList = new ArrayList<M>(getItemCount());
		for(int i=0;i<getItemCount();++i){
			DataListItem dlItem = getItem(i);
			@SuppressWarnings("unchecked")
			M m = (M) dlItem.getModel();
			rowsList.add(m);
		}
		return rowsList;
	}

	public List<M> getSelectedRows() {
		List<DataListItem> itemList = getSelectedItems();
		if (itemList == null) {
			return null;
		}
		List<M> modelList = new ArrayList<M>(itemList.size());
		for (DataListItem dataListItem : itemList) {
			@SuppressWarnings("unchecked")
			M m = (M) dataListItem.getModel();
			modelList.add(m);
		}
		return modelList;
	}
	
	@Override
	protected void onRender(Element parent, int pos) {
		super.onRender(parent, pos);
		loader.setRemoteSort(false);
	}
	
	@Override
	protected void afterRender() {
		super.afterRender();
		store = new ListStore<M>(loader);
		binder = new DataListBinder<M>(this, store);
		if (displayProperty != null) {
			binder.setDisplayProperty(displayProperty);
		}
		binder.init();
	}
}
