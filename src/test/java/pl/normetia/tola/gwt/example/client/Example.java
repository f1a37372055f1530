/*
 * GWT entry point of the example page that the browser test drives. onModuleLoad builds four parts
 * in order: a five-row table with multi-selection, a paged table over 25 rows whose page size
 * comes from the state cookie, a three-row data list, and a form with one clearable field, one
 * plain field and buttons that disable, enable and clear it. The ids set on each part are what the
 * browser test looks up.
 */
package pl.normetia.tola.gwt.example.client;

import com.extjs.gxt.ui.client.Style.SelectionMode;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.BasePagingLoader;
import com.extjs.gxt.ui.client.data.DataProxy;
import com.extjs.gxt.ui.client.data.DataReader;
import com.extjs.gxt.ui.client.data.PagingLoadConfig;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.PagingToolBar;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.table.TableColumn;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.List;

import pl.normetia.tola.gwt.client.state.TolaStateManager;
import pl.normetia.tola.gwt.client.widgets.TolaDataList;
import pl.normetia.tola.gwt.client.widgets.form.FormFieldAddons;
import pl.normetia.tola.gwt.client.widgets.form.TolaFormPanel;
import pl.normetia.tola.gwt.client.widgets.table.TolaGxtTable;
import pl.normetia.tola.gwt.client.widgets.table.TolaGxtTableColumn;

/**
 * Shows every widget of the library on made-up rows.
 */
public class Example implements EntryPoint {

    /**
     * The no-argument constructor serves the table filled directly by displayRows. The
     * three-argument one ties the table to a paging loader, its toolbar and the name "people".
     */
    static class PeopleTable extends TolaGxtTable<BaseModelData> {
        PeopleTable() {
        }

        PeopleTable(BasePagingLoader loader, PagingToolBar toolBar, String name) {
            super(loader, toolBar, name);
        }

        protected List<TableColumn> initializeColumns() {
            List<TableColumn> columns = new ArrayList<TableColumn>();
            // Name and City get true as the fourth argument and Note gets false. The browser test
            // shows that only the true columns offer the copy items in their header menu.
            columns.add(new TolaGxtTableColumn("name", "Name", 150, true));
            columns.add(new TolaGxtTableColumn("city", "City", 150, true));
            columns.add(new TolaGxtTableColumn("note", "Note", 150, false));
            return columns;
        }
    }

    /**
     * A text field that clearForm can reach through FormFieldAddons. Its description is its label,
     * and clear sets its value to null.
     */
    static class DescribedField extends TextField<String> implements FormFieldAddons {
        public String getDescription() {
            return getFieldLabel();
        }

        public void clear() {
            setValue(null);
        }
    }

    static List<BaseModelData> rows(int count) {
        List<BaseModelData> rows = new ArrayList<BaseModelData>();
        for (int i = 1; i <= count; i++) {
            BaseModelData row = new BaseModelData();
            row.set("name", "Person " + i);
            // Even-numbered rows get Kraków and odd ones Gdańsk, so Person 1 is in Gdańsk and
            // Person 2 in Kraków.
            row.set("city", i % 2 == 0 ? "Kraków" : "Gdańsk");
            row.set("note", "note " + i);
            rows.add(row);
        }
        return rows;
    }

    public void onModuleLoad() {
        PeopleTable table = new PeopleTable();
        table.setId("table");
        table.setSelectionMode(SelectionMode.MULTI);
        table.setSize(500, 150);
        RootPanel.get().add(table);
        table.displayRows(rows(5));

        final List<BaseModelData> people = rows(25);
        BasePagingLoader loader = new BasePagingLoader(
                new DataProxy<PagingLoadConfig, PagingLoadResult<BaseModelData>>() {
                    public void load(DataReader<PagingLoadConfig, PagingLoadResult<BaseModelData>> reader,
                                     PagingLoadConfig config, AsyncCallback<PagingLoadResult<BaseModelData>> callback) {
                        List<BaseModelData> page = new ArrayList<BaseModelData>();
                        // Serves at most limit rows from offset, stopping at the list's end. With
                        // offset 20 and limit 10, it gives rows 21 to 25, five rows.
                        for (int i = config.getOffset(); i < people.size() && page.size() < config.getLimit(); i++) {
                            page.add(people.get(i));
                        }
                        // The full count of 25 goes with each page, so the toolbar can work out
                        // the number of pages.
                        callback.onSuccess(new BasePagingLoadResult<BaseModelData>(page, config.getOffset(), people.size()));
                    }
                });
        // A result of -1 is taken to mean that no page size is stored, which falls back to 10
        // rows.
        int pageSize = TolaStateManager.get().getInteger("people" + TolaGxtTable.ROW_COUNT_COOKIE_SUFFIX);
        PagingToolBar toolBar = new PagingToolBar(pageSize == -1 ? 10 : pageSize);
        toolBar.bind(loader);
        ContentPanel pagingPanel = new ContentPanel(new FitLayout());
        pagingPanel.setId("paging");
        pagingPanel.setHeading("people");
        pagingPanel.setSize(500, 400);
        // The name "people" matches the prefix used for the cookie read above, so a stored page
        // size is read back on the next load.
        pagingPanel.add(new PeopleTable(loader, toolBar, "people"));
        pagingPanel.setBottomComponent(toolBar);
        RootPanel.get().add(pagingPanel);
        pagingPanel.layout();
        // Loading the first page through the bound loader is what fills the paged table.
        toolBar.first();

        // "name" is the property the list shows for each row.
        TolaDataList<BaseModelData> list = new TolaDataList<BaseModelData>("name");
        list.setId("list");
        list.setSize(200, 150);
        RootPanel.get().add(list);
        list.displayRows(rows(3));

        final TolaFormPanel form = new TolaFormPanel();
        form.setId("form");
        form.setHeading("form");
        form.setWidth(500);
        DescribedField described = new DescribedField();
        described.setFieldLabel("Cleared by clearForm");
        described.setValue("described");
        form.add(described);
        TextField<String> plain = new TextField<String>();
        plain.setFieldLabel("Kept by clearForm");
        plain.setValue("plain");
        form.add(plain);
        form.addButton(new Button("Save"));
        RootPanel.get().add(form);
        // These buttons go on the root panel, not on the form, so disabling the form leaves them
        // clickable.
        RootPanel.get().add(new Button("disable", new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                form.disable();
            }
        }));
        RootPanel.get().add(new Button("enable", new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                form.enable();
            }
        }));
        RootPanel.get().add(new Button("clearForm", new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                form.clearForm();
            }
        }));
    }
}
