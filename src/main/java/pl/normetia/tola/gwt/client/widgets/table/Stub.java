/*
 * Load config that is itself the list of rows: the constructor copies the given rows in. Sort info
 * is not kept, since getSortInfo returns a fresh SortInfo on each call and setSortInfo drops its
 * argument.
 */
package pl.normetia.tola.gwt.client.widgets.table;

import com.extjs.gxt.ui.client.data.ListLoadConfig;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.SortInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * konfiguracja ladowania opakowujaca zwykla liste modeli
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class Stub<M extends ModelData> extends ArrayList implements ListLoadConfig {

    public SortInfo getSortInfo() {
        return new SortInfo();
    }

    public void setSortInfo(SortInfo info) {
    }

    public Stub(List<M> rows) {
        super(rows);
    }
}
