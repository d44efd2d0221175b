/*
 * Checks the table's pop-up menu and its print preview. The first test shows a two-row ELTable in
 * a real frame and queues a right-click on its header. It then polls off the event thread until a
 * dialog holding an ELTableMenu is showing. Back on the event thread it counts the menu's tabs,
 * clicks the "show horizontal lines" checkbox and expects the table's flag to flip. The second
 * test mounts the menu in a JWindow and relies on a queued task that runs inside the modal
 * preview's event loop to find and hide the preview. Both tests use showingDialog to locate
 * dialogs.
 */
package com.elvetro.components.ui;

import static com.elvetro.components.ui.SampleTables.find;
import static com.elvetro.components.ui.SampleTables.onEdt;
import static com.elvetro.components.ui.SampleTables.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

import com.elvetro.components.ui.table.ELTableMenu;
import com.elvetro.components.ui.table.ELTablePrintPreview;

class ELTableMenuTest {

    /**
     * Scans every window AWT knows, in the order Window.getWindows gives them. It returns the
     * first showing JDialog whose content pane is an instance of the given class, or null when
     * none matches.
     */
    static JDialog showingDialog(Class<?> content) {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && content.isInstance(((JDialog) w).getContentPane()))
                return (JDialog) w;
        return null;
    }

    @Test
    void rightClickOnHeaderOpensMenuWhoseOptionsTabReachesTable() throws Exception {
        Vector<Object> columns = new Vector<>(Arrays.asList("Name", "Amount"));
        Vector<Vector<Object>> rows = new Vector<>();
        rows.add(new Vector<>(Arrays.asList("a", 1)));
        rows.add(new Vector<>(Arrays.asList("b", 2)));
        // One-element arrays let the lambdas below hand their results back to the test thread.
        ELTable[] table = new ELTable[1];
        JFrame[] frame = new JFrame[1];
        // invokeAndWait makes sure the frame is built and visible before the click is queued.
        SwingUtilities.invokeAndWait(() -> {
            table[0] = new ELTable(rows, columns);
            frame[0] = new JFrame();
            frame[0].add(new JScrollPane(table[0]));
            frame[0].setSize(400, 300);
            frame[0].setVisible(true);
        });
        try {
            // The menu is a modal dialog: the click runs later, and the test waits for it.
            SwingUtilities.invokeLater(() -> {
                JTableHeader header = table[0].getTableHeader();
                // This is a single MOUSE_CLICKED at (10, 5) in header coordinates, with button 3
                // held and the popup-trigger flag set.
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED,
                        System.currentTimeMillis(), MouseEvent.BUTTON3_DOWN_MASK, 10, 5, 1, true,
                        MouseEvent.BUTTON3));
            });
            JDialog dialog = null;
            // The loop checks up to 100 times at 100 ms intervals, so it waits about ten seconds.
            // It stops as soon as the menu dialog is showing. Sleeping here, off the event thread,
            // leaves that thread free to open the dialog.
            for (int i = 0; i < 100 && dialog == null; i++) {
                Thread.sleep(100);
                dialog = showingDialog(ELTableMenu.class);
            }
            assertNotNull(dialog);
            // The dialog is copied into a final local so the lambda can read it.
            JDialog menuDialog = dialog;
            SwingUtilities.invokeAndWait(() -> {
                ELTableMenu menu = (ELTableMenu) menuDialog.getContentPane();
                ELTabbedPane tabs = null;
                for (Component c : menu.getComponents())
                    if (c instanceof ELTabbedPane)
                        tabs = (ELTabbedPane) c;
                List<ELDefaultTabbedPaneTabComponent> headers = new ArrayList<>();
                // Only headers owned by this tabbed pane count toward the nine tabs expected
                // below.
                for (ELDefaultTabbedPaneTabComponent h : ELTabbedPaneTest.headers(tabs))
                    if (h.getELTabbedPane() == tabs)
                        headers.add(h);
                assertEquals(9, headers.size());

                // The checkbox label comes from the resource bundle, so the match follows whatever
                // locale the bundle resolves to.
                String text = ResourceBundle.getBundle("com.elvetro.components.resources.ELTableMenu")
                        .getString("panelOptions.checkboxShowHorizontalLines.Text");
                List<JCheckBox> boxes = new ArrayList<>();
                // Only the currently selected tab is searched, so this relies on the menu opening
                // on the tab that holds the checkbox.
                ELFontFieldTest.collect((java.awt.Container) tabs.getSelectedComponent(), JCheckBox.class, boxes);
                boolean before = table[0].getShowHorizontalLines();
                for (JCheckBox box : boxes)
                    if (text.equals(box.getText()))
                        box.doClick();
                // The check compares against the earlier value, so it holds whichever way the flag
                // started.
                assertNotEquals(before, table[0].getShowHorizontalLines());
                // Hiding the modal menu lets the queued click task, blocked while the dialog
                // showed, return.
                menuDialog.setVisible(false);
            });
        } finally {
            // The frame is disposed in finally, so it goes away even when an assertion fails.
            SwingUtilities.invokeAndWait(() -> frame[0].dispose());
        }
    }

    @Test
    void previewFromAMenuInAWindowThatIsNoDialogNorFrameShowsItsDialog() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            JWindow window = new JWindow();
            // A JWindow is neither a Frame nor a Dialog, and the preview must still show a dialog
            // from it.
            window.add(table.getTableMenu());
            JDialog[] shown = new JDialog[1];
            // The preview dialog is modal: this runs in its event loop and closes it.
            SwingUtilities.invokeLater(() -> {
                shown[0] = showingDialog(ELTablePrintPreview.class);
                shown[0].setVisible(false);
            });
            // doClick blocks until the preview is hidden by the task above.
            find(window, JButton.class, b -> "Preview".equals(b.getText())).doClick();
            assertNotNull(shown[0]);
            window.dispose();
        });
    }
}
