/*
 * Extends the default column context menu for TolaGxtTable columns that are flagged for CSV: copy
 * the column, copy all columns and, when the table has a paging toolbar, pick a page size. The
 * copy items convert the table's rows with BaseModelToCsvConverter and put the text on the
 * clipboard. A chosen page size is saved in TolaStateManager under the table name plus the row
 * count suffix and set on the toolbar, and then the toolbar moves to the first page. The table
 * passed in must be a TolaGxtTable, since the added items cast it.
 */
package pl.normetia.tola.gwt.client.widgets.table;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.MenuEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.PagingToolBar;
import com.extjs.gxt.ui.client.widget.menu.Menu;
import com.extjs.gxt.ui.client.widget.menu.MenuItem;
import com.extjs.gxt.ui.client.widget.table.BaseTable;
import com.extjs.gxt.ui.client.widget.table.TableColumn;
import com.extjs.gxt.ui.client.widget.table.TableHeader;
import com.google.gwt.core.client.GWT;

import java.util.List;

import pl.normetia.tola.gwt.client.model.exportcsv.BaseModelToCsvConverter;
import pl.normetia.tola.gwt.client.state.TolaStateManager;
import pl.normetia.tola.gwt.client.widgets.Clipboard;

public class TolaGxtTableHeader extends TableHeader {
    public TolaGxtTableHeader(BaseTable table) {
        super(table);
    }

    @Override
    protected Menu onShowContextMenu(final TableColumn column) {
        // Starts from the inherited column menu and appends the extra items to it.
        Menu contextMenu = super.onShowContextMenu(column);

        // Plain TableColumns and unflagged columns get only the inherited menu.
        if (column instanceof TolaGxtTableColumn) {
            TolaGxtTableColumn tolaColumn = (TolaGxtTableColumn) column;
            if (tolaColumn.isParticipateInCsvGeneration()) {
                MenuItem exportSingleColumn = new MenuItem("Skopiuj kolumnę do schowka");
                exportSingleColumn.setIconStyle("exportSingleColumn-icon");
                MenuItem exportAllColumns = new MenuItem("Skopiuj wszystkie kolumny do schowka ");
                exportAllColumns.setIconStyle("exportAllColumns-icon");
                MenuItem changePageSizeMenu = new MenuItem("Zmień ilość wyświetlanych wierszy");
                changePageSizeMenu.setIconStyle("changePageSizeMenu-icon");
                // One listener serves all nine page size items. It reads the size from the item
                // that fired and ignores events from any other item type or when the table has no
                // toolbar.
                SelectionListener pageSizeChangedListener = new SelectionListener<MenuEvent>() {
                    @SuppressWarnings({"rawtypes", "unchecked"})
                    public void componentSelected(MenuEvent ce) {
                        TolaGxtTable tolaGxtTable = (TolaGxtTable) table;
                        PagingToolBar pagingToolbar = tolaGxtTable.getPagingToolbar();
                        if (pagingToolbar != null) {
                            GWT.log(ce.item.getClass()+"",null);
                            if (ce.item instanceof ChangePageSizeMenuItem) {
                                ChangePageSizeMenuItem mi = (ChangePageSizeMenuItem) ce.item;
                                // Example: choosing 50 on a table named orders stores 50 under
                                // ordersrowCount__, sets the toolbar page size to 50 and then
                                // moves to the first page.
                                TolaStateManager.get().set(
                                        tolaGxtTable.getName()
                                                + TolaGxtTable.ROW_COUNT_COOKIE_SUFFIX,
                                        mi.getPageSize());
                                pagingToolbar.setPageSize(mi.getPageSize());
                                pagingToolbar.first();
                            }
                        }
                    }
                };
                contextMenu.add(exportSingleColumn);
                contextMenu.add(exportAllColumns);
                // The submenu is added only when a toolbar exists, so tables without one never
                // show the size choice.
                if (((TolaGxtTable) table).getPagingToolbar() != null) {
                    Menu pageSizeChoice = new Menu();
                    ChangePageSizeMenuItem pageSize10 = new ChangePageSizeMenuItem(10, pageSizeChangedListener);
                    ChangePageSizeMenuItem pageSize20 = new ChangePageSizeMenuItem(20, pageSizeChangedListener);
                    ChangePageSizeMenuItem pageSize30 = new ChangePageSizeMenuItem(30, pageSizeChangedListener);
                    ChangePageSizeMenuItem pageSize40 = new ChangePageSizeMenuItem(40, pageSizeChangedListener);
                    ChangePageSizeMenuItem pageSize50 = new ChangePageSizeMenuItem(50, pageSizeChangedListener);
                    ChangePageSizeMenuItem pageSize100 = new ChangePageSizeMenuItem(100, pageSizeChangedListener);
                    ChangePageSizeMenuItem pageSize200 = new ChangePageSizeMenuItem(200, pageSizeChangedListener);
                    ChangePageSizeMenuItem pageSize300 = new ChangePageSizeMenuItem(300, pageSizeChangedListener);
                    ChangePageSizeMenuItem pageSize500 = new ChangePageSizeMenuItem(500, pageSizeChangedListener);
                    pageSizeChoice.add(pageSize10);
                    pageSizeChoice.add(pageSize20);
                    pageSizeChoice.add(pageSize30);
                    pageSizeChoice.add(pageSize40);
                    pageSizeChoice.add(pageSize50);
                    pageSizeChoice.add(pageSize100);
                    pageSizeChoice.add(pageSize200);
                    pageSizeChoice.add(pageSize300);
                    pageSizeChoice.add(pageSize500);
                    changePageSizeMenu.setSubMenu(pageSizeChoice);
                    contextMenu.add(changePageSizeMenu);
                }

                exportSingleColumn.addSelectionListener(new SelectionListener<ComponentEvent>() {
                    public void componentSelected(ComponentEvent ce) {
                        // Copies the clicked column for every row returned by getRows, not just
                        // the selected ones.
                        BaseModelToCsvConverter converter = new BaseModelToCsvConverter(
                                ((TolaGxtTable) table).getRows());
                        String csv = converter.convert(new TableColumn[]{column});
                        Clipboard.setText(csv);

                    }
                });

                exportAllColumns.addSelectionListener(new SelectionListener<ComponentEvent>() {
                    public void componentSelected(ComponentEvent ce) {
                        // Copies every column in the model, flagged or not, unlike the row menu,
                        // which filters by the CSV flag.
                        List<TableColumn> columns = table.getColumnModel().getColumns();
                        BaseModelToCsvConverter converter = new BaseModelToCsvConverter(
                                ((TolaGxtTable) table).getRows());
                        String csv = converter.convert(columns.toArray(new TableColumn[columns.size()]));
                        Clipboard.setText(csv);
                    }
                });
            }
        }

        return contextMenu;
    }

    /**
     * Menu item that carries its page size; its label is the size as text, for example 100.
     */
    static class ChangePageSizeMenuItem extends MenuItem {
        final int pageSize;

        ChangePageSizeMenuItem(int pageSize,
                               SelectionListener listener) {
            super("" + pageSize, listener);
            this.setIconStyle("ChangePageSizeMenuItem-item");
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }
    }
}
