/*
 * Abstract GXT table whose columns come from the subclass and whose rows are loaded through a
 * ListLoader. displayRows wraps the rows in a Stub config for the loader, and the ListStore and
 * binder that turn loaded models into table items are created in afterRender. Models are read back
 * from the items. Rendering adds a row context menu that copies the selected rows to the clipboard
 * as CSV, and the header is replaced by TolaGxtTableHeader, which uses the paging toolbar and name
 * from the paging constructor.
 */
package pl.normetia.tola.gwt.client.widgets.table;

import com.extjs.gxt.ui.client.binder.TableBinder;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.PagingToolBar;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.table.Table;
import com.extjs.gxt.ui.client.widget.table.TableColumn;
import com.extjs.gxt.ui.client.widget.table.TableColumnModel;
import com.extjs.gxt.ui.client.widget.table.TableHeader;
import com.extjs.gxt.ui.client.widget.table.TableItem;
import com.google.gwt.user.client.Element;

import java.util.ArrayList;
import java.util.List;

import pl.normetia.tola.gwt.client.model.exportcsv.BaseModelToCsvConverter;
import pl.normetia.tola.gwt.client.rpc.EmulatorProxy;
import pl.normetia.tola.gwt.client.widgets.Clipboard;

public abstract class TolaGxtTable<M extends ModelData> extends Table {

    /**
     * ROW_COUNT_COOKIE_SUFFIX - sufix umieszczany na koniec przesłanej
     * nazwy stateManagera i wykorzystywany jako nazwa cache-a
     */
    public static final String ROW_COUNT_COOKIE_SUFFIX = "rowCount__";

    protected ListLoader loader;

    protected ListStore<M> store;

    protected TableBinder<M> binder;

    protected PagingToolBar pagingToolbar;

    protected String name;

    public TolaGxtTable() {
        // Without a loader argument, rows go through a plain list loader over an EmulatorProxy,
        // with no paging toolbar and no name.
        this(new BaseListLoader(
                new EmulatorProxy<List<M>>()));
    }

    /**
     * Only this constructor sets the paging toolbar and name; the header offers page sizes and
     * stores the choice only when the toolbar is set.
     */
    public TolaGxtTable(BasePagingLoader loader, PagingToolBar pagingToolbar, String tableName) {
        this(loader);
        this.pagingToolbar = pagingToolbar;
        name = tableName;
    }

    public TolaGxtTable(ListLoader loader) {
        super();
        this.loader = loader;
        // initializeColumns is called from this constructor, so it runs before the subclass's own
        // field initializers and must not depend on them.
        setColumnModel(new TableColumnModel(initializeColumns()));
    }

    private TolaGxtTable(TableColumnModel cm) {
    }

    protected abstract List<TableColumn> initializeColumns();

    /**
     * Called from afterRender once store is set, so an override can bind to it.
     */
    protected TableBinder<M> initializeBinder() {
        return new TableBinder<M>(this, store);
    }

    /**
     * Ids follow item position, tableRow_1 for the first item and tableRow_2 for the second, and
     * they are reassigned after each displayRows.
     */
    public void setRowIds() {
        for (int i = 0; i < getItemCount(); ++i) {
            TableItem tItem = getItem(i);
            tItem.setId("tableRow_" + (i + 1));
        }
    }

    /**
     * Null rows are treated as an empty list. The result is the loader's load return value, and
     * row ids are set right after the load is requested.
     */
    public boolean displayRows(List<M> rows) {
        if (rows == null) {
            rows = new ArrayList<M>();
        }
        @SuppressWarnings("unchecked")
        Stub<M> s = new Stub(rows);
        boolean loadRequested = loader.load(s);
        setRowIds();

        return loadRequested;
    }

    /**
     * zwraca wszystkie model-i
     */
    public List<M> getRows() {
        // Reads models from the current table items, so the list is empty until the binder has
        // built items.
        List<M> rowsList = new ArrayList<M>(getItemCount());
        for (int i = 0; i < getItemCount(); ++i) {
            TableItem tItem = getItem(i);
            @SuppressWarnings("unchecked")
            M m = (M) tItem.getModel();
            rowsList.add(m);
        }
        return rowsList;
    }

    public List<M> getSelectedRows() {
        List<TableItem> itemList = getSelectedItems();
        if (itemList == null) {
            return null;
        }
        List<M> modelList = new ArrayList<M>(itemList.size());
        for (TableItem tableItem : itemList) {
            @SuppressWarnings("unchecked")
            M m = (M) tableItem.getModel();
            modelList.add(m);
        }
        return modelList;
    }

    public ListStore<M> getStore() {
        return store;
    }

    public TableHeader getTableHeader() {
        // Lazily replaces the inherited default header, so the header context menu comes from
        // TolaGxtTableHeader.
        if (header == null) {
            header = new TolaGxtTableHeader(this);
        }

        return header;
    }

    @Override
    protected void onRender(Element parent, int pos) {
        super.onRender(parent, pos);

        Menu contextMenu = new Menu();

        MenuItem copySelected = new MenuItem("Skopiuj zaznaczone wiersze");
        copySelected.setIconStyle("CopySelectedRows-icon");
        copySelected.addSelectionListener(new SelectionListener<ComponentEvent>() {
            public void componentSelected(ComponentEvent ce) {
                List<TableColumn> columns = getColumnModel().getColumns();
                // Only TolaGxtTableColumn columns with the CSV flag are copied, in column model
                // order; plain TableColumns are skipped.
                List<TableColumn> columnsThatParticipate = new ArrayList<TableColumn>();
                for (TableColumn column : columns) {
                    if (column instanceof TolaGxtTableColumn) {
                        TolaGxtTableColumn tolaColumn = (TolaGxtTableColumn) column;
                        if (tolaColumn.isParticipateInCsvGeneration()) {
                            columnsThatParticipate.add(tolaColumn);
                        }
                    }
                }

                BaseModelToCsvConverter converter = new BaseModelToCsvConverter(
                        getSelectedRows());
                String csv = converter.convert(columnsThatParticipate.toArray(new TableColumn[0]));
                Clipboard.setText(csv);
            }
        });
        contextMenu.add(copySelected);

        setContextMenu(contextMenu);
    }

    @Override
    protected void afterRender() {
        super.afterRender();
        // The store must exist before initializeBinder runs, because that method reads this field.
        store = new ListStore<M>(loader);
        binder = initializeBinder();

        binder.init();
    }

    /**
     * Opens the row menu under the pointer, as the header menu opens. In WebKit GXT opens it on
     * mousedown, 5px off the pointer, and the mouseup outside the menu closes it at once.
     */
    @Override
    protected void onShowContextMenu(int x, int y) {
        super.onShowContextMenu(x - 5, y - 5);
    }

    public PagingToolBar getPagingToolbar() {
        return pagingToolbar;
    }

    public String getName() {
        return name;
    }
}
