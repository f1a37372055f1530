package pl.normetia.tola.gwt.client.widgets;

/**
 * Puts text on the system clipboard. Works inside a user's click, such as a menu item's selection.
 */
public class Clipboard {

	public static native void setText(String text) /*-{
		var area = $doc.createElement("textarea");
		area.value = text;
		$doc.body.appendChild(area);
		area.select();
		$doc.execCommand("copy");
		$doc.body.removeChild(area);
	}-*/;
}
