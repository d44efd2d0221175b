/*
 * Tests, on the Swing event thread, a table grouped by its first column with a sum total on column
 * 1. It must print as one fit-to-width page with header, body and footer, and its print preview
 * must show page one. Rendering is checked by counting dark pixels in horizontal bands of an
 * in-memory image, so the checks depend on where ink falls rather than on its text.
 */
package com.elvetro.components.ui.table;

import static com.elvetro.components.ui.SampleTables.find;
import static com.elvetro.components.ui.SampleTables.frame;
import static com.elvetro.components.ui.SampleTables.model;
import static com.elvetro.components.ui.SampleTables.onEdt;
import static com.elvetro.components.ui.SampleTables.sample;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.MessageFormat;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import com.elvetro.components.ui.ELTable;

class ELTablePrintableTest {

    /** Counts the dark pixels in the band of rows y0..y1. */
    static int dark(BufferedImage image, int y0, int y1) {
        // Counts pixels whose red channel is below 100; y1 is exclusive, so an 18-row band on a
        // 612-pixel-wide image scans 11016 pixels.
        int n = 0;
        for (int y = y0; y < y1; y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (new Color(image.getRGB(x, y)).getRed() < 100)
                    n++;
        return n;
    }

    @Test
    void printsAGroupedTableWithHeaderAndFooterAndPreviewsPageOne() throws Exception {
        onEdt(() -> {
            ELTable table = sample();
            model(table).setGroupColumns(new int[] {0});
            model(table).setTotals(new ELColumnTotal[] {new ELColumnTotal(ELColumnTotal.TOTAL_TYPE_SUM, 1)});
            JFrame frame = frame(table);
            MessageFormat header = new MessageFormat("Stock list"), footer = new MessageFormat("Page {0}");

            PageFormat page = new PageFormat(); // letter, one inch margins, 72 points an inch
            BufferedImage image = new BufferedImage((int) page.getWidth(), (int) page.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            // A TYPE_INT_RGB image starts black, so without this fill every pixel would count as
            // dark.
            g.setColor(Color.white);
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            Printable printable = table.getPrintable(ELTable.PRINT_MODE_FIT_WIDTH, header, footer);
            assertEquals(Printable.PAGE_EXISTS, printable.print(g, page, 0));
            g.dispose();
            // With the default letter paper, top is 72 and bottom is 72 + 648 = 720, giving bands
            // 72..90, 102..272 and 708..720.
            int top = (int) page.getImageableY(), bottom = top + (int) page.getImageableHeight();
            assertTrue(dark(image, top, top + 18) > 0, "header text");
            assertTrue(dark(image, top + 30, top + 200) > 0, "table");
            assertTrue(dark(image, bottom - 12, bottom) > 0, "footer text");
            // Page index 1 must not exist, so the sample fits on one page.
            assertEquals(Printable.NO_SUCH_PAGE, printable.print(image.createGraphics(), page, 1));

            ELTablePrintPreview preview = table.getPrintPreview();
            preview.setAttribute(new HashPrintRequestAttributeSet(), 1, header, footer);
            preview.setPage(0);
            // Index 0 is labelled "1", so the preview numbers pages from one.
            assertTrue(find(preview, javax.swing.JLabel.class, l -> "1".equals(l.getText())) != null);
            ELTablePrintPreview.PreviewPanel panel = find(preview, ELTablePrintPreview.PreviewPanel.class, p -> true);
            BufferedImage shown = (BufferedImage) panel.getIcon().getImage();
            // The check assumes the preview renders at screen resolution, so the one-inch top
            // margin ends at row inch and the header falls within the next quarter inch.
            int inch = java.awt.Toolkit.getDefaultToolkit().getScreenResolution();
            assertTrue(dark(shown, inch, inch + inch / 4) > 0, "header text on the previewed page");
            frame.dispose();
        });
    }
}
