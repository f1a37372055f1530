/*
 * Builds CSV text from a list of model rows and an array of table columns. convert writes the
 * columns' header texts, then one line per row, reading each cell from the row by the column's id.
 * valueOf chooses renderer output or plain toString for each cell, and appendField adds the
 * separators and the quoting.
 */
package pl.normetia.tola.gwt.client.model.exportcsv;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.widget.table.CellRenderer;
import com.extjs.gxt.ui.client.widget.table.TableColumn;

import java.util.List;

import pl.normetia.tola.gwt.client.widgets.table.TolaGxtTableColumn;

/**
 * Turns rows into CSV: a line of the columns' header texts, then a line per row. A column that
 * copies its renderer's value gives what the table shows.
 */
public class BaseModelToCsvConverter {

	/**
	 * Held from construction and walked on each convert call; an empty list gives just the header
	 * line, and a null list makes the row loop throw a NullPointerException.
	 */
	protected List<? extends ModelData> rows;

	public BaseModelToCsvConverter(List<? extends ModelData> rows) {
		this.rows = rows;
	}

	public String convert(TableColumn[] columns) {
		StringBuilder csv = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			appendField(csv, i, columns[i].getText());
		}
		for (ModelData row : rows) {
			// The line break goes before each row, not after it, so the text has no trailing
			// newline: two rows give "Name,City\nAnna,Gdańsk\nJan,Kraków".
			csv.append('\n');
			for (int i = 0; i < columns.length; i++) {
				appendField(csv, i, valueOf(columns[i], row.get(columns[i].getId())));
			}
		}
		return csv.toString();
	}

	@SuppressWarnings("unchecked")
	protected String valueOf(TableColumn column, Object value) {
		CellRenderer renderer = column.getRenderer();
		if (column instanceof TolaGxtTableColumn && ((TolaGxtTableColumn) column).isCopyRendererValue()
				&& renderer != null) {
			// The renderer is passed a null item, so it must work from the property and value
			// alone.
			return renderer.render(null, column.getId(), value);
		}
		// A null cell stays null, and appendField then leaves that field empty.
		return value == null ? null : value.toString();
	}

	protected void appendField(StringBuilder csv, int index, String field) {
		// The comma is written before the null check, so a null field still keeps its slot: a null
		// second column ends the line with "a,".
		if (index > 0) {
			csv.append(',');
		}
		if (field == null) {
			return;
		}
		// Only fields holding a comma, quote, CR or LF are wrapped in quotes, with inner quotes
		// doubled: say "hi" becomes "say ""hi""".
		if (field.indexOf(',') >= 0 || field.indexOf('"') >= 0 || field.indexOf('\n') >= 0
				|| field.indexOf('\r') >= 0) {
			csv.append('"').append(field.replace("\"", "\"\"")).append('"');
		} else {
			csv.append(field);
		}
	}
}
