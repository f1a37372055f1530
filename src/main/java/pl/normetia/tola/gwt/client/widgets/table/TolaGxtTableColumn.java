/*
 * Table column carrying two flags that the CSV copy menus read, with a maximum width of 1000px;
 * the shorter constructor leaves copyRendererValue true.
 */
package pl.normetia.tola.gwt.client.widgets.table;

import com.extjs.gxt.ui.client.widget.table.TableColumn;

public class TolaGxtTableColumn extends TableColumn {
    /**
     * Decides whether the column offers the header copy items and whether it is included in the
     * row copy menu's column set.
     */
    protected boolean participateInCsvGeneration;
    protected boolean copyRendererValue;

    public TolaGxtTableColumn(String id, String text, float width,
                              boolean participateInCsvGeneration, boolean copyRendererValue) {
        super(id, text, width);
        this.participateInCsvGeneration = participateInCsvGeneration;
        this.copyRendererValue = copyRendererValue;
        setMaxWidth(1000);
    }

    public TolaGxtTableColumn(String id, String text, float width,
                              boolean participateInCsvGeneration) {
        this(id, text, width, participateInCsvGeneration, true);
    }

    public boolean isParticipateInCsvGeneration() {
        return participateInCsvGeneration;
    }

    public boolean isCopyRendererValue() {
        return copyRendererValue;
    }
}
