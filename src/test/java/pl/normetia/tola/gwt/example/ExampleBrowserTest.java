/*
 * Drives the compiled example page in headless Chromium through Selenium and checks what each
 * widget shows or does. start runs a FileServer on a free port and one browser that every test
 * shares. open reloads the page before each test and waits for the first table's five rows. The
 * helpers wait for rows, collect visible menu items, open header menus with a held right click,
 * and read the clipboard through an async script.
 */
package pl.normetia.tola.gwt.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.interactions.Pause;
import org.openqa.selenium.interactions.PointerInput;
import org.openqa.selenium.interactions.Sequence;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Each widget feature, clicked through the compiled example in headless Chromium.
 */
public class ExampleBrowserTest {

    static HttpServer server;
    static ChromeDriver driver;
    static String page;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back to build the
        // page URL.
        server = FileServer.start(0);
        page = "http://127.0.0.1:" + server.getAddress().getPort() + FileServer.PAGE;
        // The driver and browser binaries are taken from these fixed paths, so both must be
        // installed there.
        System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
        ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium");
        options.addArguments("--headless=new", "--no-sandbox", "--disable-gpu", "--disable-background-networking",
                "--disable-component-update", "--disable-sync", "--no-first-run", "--window-size=1200,1400");
        driver = new ChromeDriver(options);
        // Granting clipboard permissions lets clipboard() read what the page copied without a
        // permission prompt.
        driver.executeCdpCommand("Browser.grantPermissions", Collections.<String, Object>singletonMap("permissions",
                Arrays.asList("clipboardReadWrite", "clipboardSanitizedWrite")));
    }

    @AfterClass
    public static void stop() {
        // The browser and the server are shared by all tests and closed once, after the last test.
        driver.quit();
        server.stop(0);
    }

    @Before
    public void open() {
        driver.get(page);
        // Waiting for the first table's five rows ensures the module has loaded and rendered
        // before a test touches the page.
        rows("table", 5);
    }

    static WebDriverWait waiting() {
        return new WebDriverWait(driver, Duration.ofSeconds(10));
    }

    static List<WebElement> rows(String id, int count) {
        By rows = By.cssSelector("#" + id + " div.my-tbl-item");
        // Polls for up to ten seconds until exactly count rows match and fails with a timeout
        // otherwise. The paging test relies on this by waiting for 10 rows, then for 20 rows after
        // the change.
        waiting().until(d -> d.findElements(rows).size() == count);
        return driver.findElements(rows);
    }

    static List<WebElement> shownMenuItems() {
        List<WebElement> shown = new ArrayList<WebElement>();
        // Items that are not displayed are left out, so menu and menuItem see only the menu that
        // is open.
        for (WebElement item : driver.findElements(By.cssSelector("div.x-menu a.x-menu-item"))) {
            if (item.isDisplayed()) {
                shown.add(item);
            }
        }
        return shown;
    }

    static List<String> menu() {
        List<String> entries = new ArrayList<String>();
        for (WebElement item : shownMenuItems()) {
            entries.add(item.getText().trim());
        }
        return entries;
    }

    static WebElement menuItem(String text) {
        // Returning null keeps the wait polling until an item with that text is shown, or until it
        // times out after ten seconds.
        return waiting().until(d -> {
            for (WebElement item : shownMenuItems()) {
                if (item.getText().trim().equals(text.trim())) {
                    return item;
                }
            }
            return null;
        });
    }

    /** A user's right click: the button is held for a moment, not released at once. */
    static void rightClick(WebElement element) {
        // The pointer moves to the element's center (offset 0,0 from the element), presses the
        // right button, holds it for 150 ms, then releases it.
        PointerInput mouse = new PointerInput(PointerInput.Kind.MOUSE, "mouse");
        driver.perform(Collections.singletonList(new Sequence(mouse, 0)
                .addAction(mouse.createPointerMove(Duration.ZERO, PointerInput.Origin.fromElement(element), 0, 0))
                .addAction(mouse.createPointerDown(PointerInput.MouseButton.RIGHT.asArg()))
                .addAction(new Pause(mouse, Duration.ofMillis(150)))
                .addAction(mouse.createPointerUp(PointerInput.MouseButton.RIGHT.asArg()))));
    }

    static void headerMenu(String table, String column) {
        // The column must be the header cell's exact text. Waiting for the "Columns" item
        // afterwards confirms that the header menu has opened.
        rightClick(driver.findElement(By.xpath("//*[@id='" + table + "']//div[@class='my-tbl-col-text' and .='"
                + column + "']")));
        menuItem("Columns");
    }

    static String clipboard() {
        // executeAsyncScript passes a callback as the last argument. The readText promise resolves
        // into it, so the call returns the clipboard text.
        return (String) driver.executeAsyncScript("navigator.clipboard.readText().then(arguments[0]);");
    }

    @Test
    public void displayRowsShowsTheRowsWithTheirIds() {
        List<WebElement> rows = rows("table", 5);
        for (int i = 0; i < 5; i++) {
            // Row ids count from 1, so the third row is tableRow_3. Each row's text starts with
            // the person's name and a line break.
            assertEquals("tableRow_" + (i + 1), rows.get(i).getAttribute("id"));
            assertTrue(rows.get(i).getText().startsWith("Person " + (i + 1) + "\n"));
        }
    }

    @Test
    public void rowMenuCopiesTheSelectedRowsFlaggedColumns() {
        List<WebElement> rows = rows("table", 5);
        rows.get(0).click();
        // Ctrl-click adds the third row to the first, so rows 1 and 3 are selected. Only the
        // flagged Name and City columns reach the copied text.
        new Actions(driver).keyDown(Keys.CONTROL).click(rows.get(2)).keyUp(Keys.CONTROL).perform();
        rightClick(rows.get(2));
        menuItem("Skopiuj zaznaczone wiersze").click();
        assertEquals("Name,City\nPerson 1,Gdańsk\nPerson 3,Gdańsk", clipboard());
    }

    @Test
    public void headerMenuCopiesAColumnOrAllOnlyOnFlaggedColumns() {
        headerMenu("table", "City");
        // The first table is not paged, so its header menu has no page-size item.
        assertFalse(menu().contains("Zmień ilość wyświetlanych wierszy"));
        menuItem("Skopiuj kolumnę do schowka").click();
        // City alternates by row number: odd rows are Gdańsk and even rows are Kraków, across all
        // five rows.
        assertEquals("City\nGdańsk\nKraków\nGdańsk\nKraków\nGdańsk", clipboard());
        headerMenu("table", "Name");
        menuItem("Skopiuj wszystkie kolumny do schowka").click();
        // Only the start is checked because five rows follow. The all-columns copy still includes
        // Note.
        assertTrue(clipboard().startsWith("Name,City,Note\nPerson 1,Gdańsk,note 1\nPerson 2,Kraków,note 2\n"));
        headerMenu("table", "Note");
        List<String> unflagged = menu();
        // The Note column was created with false, and its header menu offers neither copy item.
        assertFalse(unflagged.contains("Skopiuj kolumnę do schowka"));
        assertFalse(unflagged.contains("Skopiuj wszystkie kolumny do schowka"));
    }

    @Test
    public void pageSizeChoiceIsShownStoredAndKeptAfterReload() {
        // The paged table starts at its default of 10 rows per page.
        rows("paging", 10);
        headerMenu("paging", "Name");
        new Actions(driver).moveToElement(menuItem("Zmień ilość wyświetlanych wierszy")).perform();
        menuItem("20").click();
        rows("paging", 20);
        // 25 rows at 20 per page make 2 pages, so the toolbar shows "of 2", and the page field
        // goes back to 1.
        assertTrue(driver.findElement(By.id("paging")).getText().contains("of 2"));
        assertEquals("1", driver.findElement(By.cssSelector("#paging input.gwt-TextBox")).getDomProperty("value"));
        // The choice is stored in a cookie. After the refresh, Example reads it back and starts
        // the paged table with 20 rows.
        assertEquals("i%3A20", driver.manage().getCookieNamed("peoplerowCount__").getValue());
        driver.navigate().refresh();
        rows("paging", 20);
    }

    @Test
    public void dataListShowsTheDisplayProperty() {
        List<String> names = new ArrayList<String>();
        for (WebElement item : driver.findElements(By.cssSelector("#list .my-list-item-text"))) {
            names.add(item.getText());
        }
        // The list shows only the display property given to TolaDataList, the name, for each of
        // its three rows.
        assertEquals(Arrays.asList("Person 1", "Person 2", "Person 3"), names);
    }

    @Test
    public void formDisablesEnablesAndClears() {
        // The first input is the DescribedField and the second is the plain TextField, in the
        // order Example adds them.
        List<WebElement> inputs = driver.findElements(By.cssSelector("#form input"));
        WebElement save = driver.findElement(By.xpath("//*[@id='form']//table[contains(@class,'x-btn') and .//button[.='Save']]"));
        driver.findElement(By.xpath("//button[.='disable']")).click();
        assertFalse(inputs.get(0).isEnabled() || inputs.get(1).isEnabled());
        assertTrue(save.getAttribute("class").contains("x-item-disabled"));
        driver.findElement(By.xpath("//button[.='enable']")).click();
        assertTrue(inputs.get(0).isEnabled() && inputs.get(1).isEnabled());
        assertFalse(save.getAttribute("class").contains("x-item-disabled"));
        driver.findElement(By.xpath("//button[.='clearForm']")).click();
        assertEquals("", inputs.get(0).getAttribute("value"));
        // clearForm empties only fields that implement FormFieldAddons, so the plain field keeps
        // its value.
        assertEquals("plain", inputs.get(1).getAttribute("value"));
    }
}
