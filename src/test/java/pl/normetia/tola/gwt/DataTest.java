/*
 * Checks BaseModelToCsvConverter's output on hand-built rows, and checks that a loader backed by
 * EmulatorProxy fills a ListStore. row builds a model with just name and city set, and csv runs
 * one conversion of those rows over the given columns.
 */
package pl.normetia.tola.gwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.table.CellRenderer;
import com.extjs.gxt.ui.client.widget.table.TableColumn;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import pl.normetia.tola.gwt.client.model.exportcsv.BaseModelToCsvConverter;
import pl.normetia.tola.gwt.client.rpc.EmulatorProxy;
import pl.normetia.tola.gwt.client.widgets.table.Stub;
import pl.normetia.tola.gwt.client.widgets.table.TolaGxtTableColumn;

/**
 * The converter's CSV rules, and rows loaded through the EmulatorProxy.
 */
public class DataTest {

    static BaseModelData row(Object name, Object city) {
        BaseModelData row = new BaseModelData();
        row.set("name", name);
        row.set("city", city);
        return row;
    }

    static String csv(List<BaseModelData> rows, TableColumn... columns) {
        return new BaseModelToCsvConverter(rows).convert(columns);
    }

    @Test
    public void headerLineThenRowsInOrder() {
        assertEquals("Name,City\nAnna,Gdańsk\nJan,Kraków", csv(Arrays.asList(row("Anna", "Gdańsk"),
                row("Jan", "Kraków")), new TableColumn("name", "Name"), new TableColumn("city", "City")));
    }

    @Test
    public void quotesCommaQuoteAndLineBreakAndLeavesNullEmpty() {
        // The first row quotes the comma and doubles the quotes. In the second row, "two\nlines"
        // is quoted for its line break, and the null city leaves an empty field, so the text ends
        // with a comma.
        assertEquals("Name,City\n\"a,b\",\"say \"\"hi\"\"\"\n\"two\nlines\",",
                csv(Arrays.asList(row("a,b", "say \"hi\""), row("two\nlines", null)),
                        new TableColumn("name", "Name"), new TableColumn("city", "City")));
    }

    @Test
    public void rendererOutputOnlyWhereTheColumnCopiesIt() {
        CellRenderer<Component> propertyAndValue = new CellRenderer<Component>() {
            public String render(Component item, String property, Object value) {
                return property + ":" + value;
            }
        };
        // The four-argument column copies its renderer's output into the CSV. The five-argument
        // one, given false, does not, even with the same renderer. So name comes out as
        // "name:Anna" while city stays "Gdańsk".
        TolaGxtTableColumn rendered = new TolaGxtTableColumn("name", "Name", 100, true);
        rendered.setRenderer(propertyAndValue);
        TolaGxtTableColumn raw = new TolaGxtTableColumn("city", "City", 100, true, false);
        raw.setRenderer(propertyAndValue);
        assertEquals("Name,City\nname:Anna,Gdańsk", csv(Arrays.asList(row("Anna", "Gdańsk")), rendered, raw));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void emulatorProxyHandsTheStubRowsToTheStoreAtOnce() {
        BaseListLoader loader = new BaseListLoader(new EmulatorProxy<List<BaseModelData>>());
        ListStore<BaseModelData> store = new ListStore<BaseModelData>(loader);
        List<BaseModelData> rows = Arrays.asList(row("Anna", "Gdańsk"), row("Jan", "Kraków"));
        // No waiting is needed before reading the store. EmulatorProxy calls back inside load, so
        // the Stub's rows are in the store by the next line.
        assertTrue(loader.load(new Stub(rows)));
        assertEquals(rows, store.getModels());
    }
}
