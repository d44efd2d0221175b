/*
 * Prints a grouped ELTable by first working out, in table coordinates, where each group header,
 * data row, group total header, group total and group border falls on each vertical page, and then
 * drawing that layout for whichever page a PrinterJob asks for. buildPages and the recursive
 * layoutGroup build the layout. It is kept in the pages list together with the horizontal column
 * slices from computePageColumns, and both are rebuilt only when the imageable size or print mode
 * differs from the previous print call. Each print call maps its page index to one vertical page
 * and one column slice. It draws the optional MessageFormat header and footer and the table header
 * slice, then hands the stored positions to the paint helpers, restoring the Graphics transform
 * and clip after each stage.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.CellRendererPane;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 *
 * ELTablePrintable implements the Printable interface for an ELTable,
 * laying out group headers, rows, group totals and group borders
 * over the printed pages.
 *
 */
public class ELTablePrintable implements Printable {

    private JTable table;
    private JTableHeader tableHeader;
    private TableColumnModel columnModel;
    /**
     * Width of all columns plus the model's first-column inset. It decides whether fit-width mode
     * scales at all, and it is the single slice width in that mode.
     */
    private int totalColumnWidth;
    /**
     * Compared only against ELTable.PRINT_MODE_FIT_WIDTH; any other value splits the columns into
     * several horizontal slices.
     */
    private int printMode;
    /**
     * Formatted once per page with the 1-based page number as its only argument; null means no
     * header line and no space reserved for it.
     */
    private MessageFormat headerFormat;
    private MessageFormat footerFormat;
    private int lastPageIndex = -1;
    private int lastRowIndex = 0;
    private int firstVisibleColumn = 0;

    // Rectangle objects are reused:
    private final Rectangle pageColumnRect = new Rectangle(0, 0, 0, 0);
    /**
     * Its height is fixed from the table header in the constructor; x and width are set on each
     * page to the current column slice before the header is clipped.
     */
    private final Rectangle headerRect = new Rectangle(0, 0, 0, 0);
    /**
     * Filled on each page with the imageable width and the height left after the header and footer
     * text.
     */
    private final Rectangle printClipRect = new Rectangle(0, 0, 0, 0);

    // Spacing between the rendered header text and the top of the table.
    private static final int SPACING = 8;
    // The default font size of the header and footer.
    private static final float HEADER_FONT_SIZE = 18.0f;
    private static final float FOOTER_FONT_SIZE = 12.0f;
    // Fonts for the header and footer.
    private Font headerFont;
    private Font footerFont;
    private Color headerColor;
    private Color footerColor;
    /**
     * Pooled renderer pane used to render the cell in the table.
     */
    protected CellRendererPane rendererPane;
    /**
     * Widths of the horizontal page slices in table coordinates, in packing order. Its size times
     * the number of vertical pages is the page count.
     */
    private Vector pageColumnWidths;
    /**
     * Supplies fonts and colours, and tells whether closed groups are laid out and printed as if
     * opened.
     */
    private ELTablePrintAttribute printAttribute;

    /**
     * Together with lastPageFormat, this forms the cache key for the layout; print rebuilds pages
     * and slices when printMode or the truncated imageable size differs from the stored values.
     */
    private int lastPrintMode;
    private PageFormat lastPageFormat;

    /**
     * One PrintPage per vertical page, filled by buildPages; every horizontal slice of a vertical
     * page draws the same PrintPage.
     */
    private Vector pages = new Vector();

    /**
     * Mutable position shared by every recursive layoutGroup call. offsetY is the next free y on
     * currentPage in unscaled table units, and both fields change when a page break opens a new
     * PrintPage.
     */
    private class PageCursor {

        public int offsetY = 0;
        public PrintPage currentPage;

        public PageCursor() {
        }
    }

    /**
     * Holds the ELObjectsPosition entries of one vertical page, with y measured from the top of
     * the row area below the table header. paintPage draws the five lists in a fixed order so that
     * borders end up on top.
     */
    private class PrintPage {

        public Vector headerPositions = new Vector();
        public Vector rowPositions = new Vector();
        public Vector totalHeaderPositions = new Vector();
        public Vector totalPositions = new Vector();
        public Vector borderPositions = new Vector();

        public PrintPage() {
        }
    }

    /**
     * Creates an ELTablePrintable from <code>table</code> with optional
     * header and footer formats.
     * @param table The table to print
     */
    public ELTablePrintable(ELTable table, int printMode,
            java.text.MessageFormat headerFormat,
            java.text.MessageFormat footerFormat) {
        pageColumnWidths = new Vector();
        this.table = table;
        // Fonts and colours come from the table's print attribute; any that are null are filled
        // with defaults further down.
        printAttribute = table.getPrintAttribute();
        headerFont = printAttribute.getHeaderFont();
        footerFont = printAttribute.getFooterFont();
        headerColor = printAttribute.getHeaderColor();
        footerColor = printAttribute.getFooterColor();
        tableHeader = table.getTableHeader();
        columnModel = table.getColumnModel();
        // The cast requires an ELGroupModel. The inset is added because group header bars and
        // borders span the columns plus this inset.
        totalColumnWidth = columnModel.getTotalColumnWidth() + ((ELGroupModel) table.getModel()).getFirstColumnInset();
        // Without a table header, headerRect keeps height 0, so no row-area space is reserved for
        // it.
        if (tableHeader != null) {
            headerRect.height = tableHeader.getHeight();
        }
        this.printMode = printMode;
        this.headerFormat = headerFormat;
        this.footerFormat = footerFormat;
        // Defaults are derived from the table font: bold 18 points for the header text, plain 12
        // points for the footer.
        if (headerFont == null) {
            headerFont = table.getFont().deriveFont(Font.BOLD, HEADER_FONT_SIZE);
        }
        if (footerFont == null) {
            footerFont = table.getFont().deriveFont(Font.PLAIN, FOOTER_FONT_SIZE);
        }
        if (headerColor == null) {
            headerColor = Color.black;
        }
        if (footerColor == null) {
            footerColor = Color.black;
        }

        // Every paint helper stamps its renderer components through this pane onto the printer
        // Graphics.
        rendererPane = new CellRendererPane();

        // Only column models that track visibility can report a first visible column; any other
        // model starts at column 0.
        if (columnModel instanceof ELTableColumnModel) {
            firstVisibleColumn = ((ELTableColumnModel) columnModel).getFirstVisibleColumn();
        } else {
            firstVisibleColumn = 0;
        }
    }

    /** Prints the specified page with the specified pageFormat, page number
     * and Graphics object. This method is called by a PrinterJob.
     * @param g2 Graphics object to use for painting the page
     * @param pageFormat The format of the page being painted
     * @param pageIndex Zero-based page index
     * @return Page existance value, either PAGE_EXISTS or NO_SUCH_PAGE.
     * @throws PrinterException If the printable area is too small
     */
    public int print(Graphics g2, PageFormat pageFormat, int pageIndex) throws PrinterException {

        // AWT coordinations are subject to rounding errors, so we
        // truncate all values here:

        int printWidth = (int) pageFormat.getImageableWidth();
        int printHeight = (int) pageFormat.getImageableHeight();

        // Only the width is checked here; the height is checked after the header and footer space
        // has been subtracted.
        if (printWidth <= 0) {
            throw new PrinterException("Width of printable area is too small.");
        }

        // The 1-based page number is the only format argument, so page index 0 prints as page 1.
        Object[] params = new Object[]{new Integer(pageIndex + 1)};

        // Print header:
        String headerStr = null;
        if (headerFormat != null) {
            headerStr = headerFormat.format(params);
        }
        String footerStr = null;
        if (footerFormat != null) {
            footerStr = footerFormat.format(params);
        }
        Rectangle2D headerBounds = null;
        Rectangle2D footerBounds = null;
        // Both heights stay 0 when there is no header or footer text, leaving the full imageable
        // height for the table.
        int headerHeight = 0;
        int footerHeight = 0;
        int pagePrintHeight = printHeight;
        if (headerStr != null) {
            g2.setFont(headerFont);
            headerBounds = g2.getFontMetrics().getStringBounds(headerStr, g2);
            headerHeight = (int) Math.ceil(headerBounds.getHeight());
            // Each text line reserves its measured height plus SPACING. For example, a 700-point
            // area with a 22-point header and a 14-point footer leaves 700 - 30 - 22 = 648.
            pagePrintHeight -= headerHeight + SPACING;
        }
        if (footerStr != null) {
            g2.setFont(footerFont);
            footerBounds = g2.getFontMetrics().getStringBounds(footerStr, g2);
            footerHeight = (int) Math.ceil(footerBounds.getHeight());
            pagePrintHeight -= footerHeight + SPACING;
        }
        // Header and footer text can use up the whole page, and then nothing is left for the
        // table.
        if (pagePrintHeight <= 0) {
            throw new PrinterException("Height of printable area is too small.");
        }

        // Determine the table scaling (scale). In fit-width mode (1) the
        // table is shrunk to the page width; the vertical scaling is set
        // to be the same.
        double scale = 1.0;
        // For example, printWidth 500 and totalColumnWidth 1000 give scale 0.5. Tables that
        // already fit keep scale 1.0 and are centred instead.
        if (printMode == ELTable.PRINT_MODE_FIT_WIDTH && totalColumnWidth > printWidth) {
            assert (printWidth > 0);
            assert (totalColumnWidth > 1);
            scale = (double) printWidth / totalColumnWidth;
        }

        assert (scale > 0.0);

        // Sizes are converted back to unscaled table units, so layout and column packing work in
        // the table's own pixels. With scale 0.5, a 500-wide page holds 1000 table units, and a
        // 648-high area minus a 20-high table header gives 628 / 0.5 = 1256.
        int rowAreaWidth = (int) (printWidth / scale);
        int rowAreaHeight = (int) ((pagePrintHeight - headerRect.height) / scale);

        // The layout is rebuilt only on the first call or when the truncated imageable size or the
        // print mode changes, so calls for successive pages reuse the same pages and slices. The
        // header and footer text height is not part of this check.
        if (lastPageFormat == null
                || (int) lastPageFormat.getImageableWidth() != printWidth
                || (int) lastPageFormat.getImageableHeight() != printHeight
                || printMode != lastPrintMode) {
            this.computePageColumns(rowAreaWidth);
            this.buildPages(rowAreaHeight);
        }
        lastPageFormat = pageFormat;
        lastPrintMode = printMode;

        // Pages are numbered slice first. The total is vertical pages times column slices, so any
        // index at or past that product ends the job.
        if (pages.size() * pageColumnWidths.size() <= pageIndex) {
            return NO_SUCH_PAGE;
        }

        // Sets pageColumnRect to this page's slice before it is used for centring, the header clip
        // and the body clip.
        this.computePageClip(pageIndex, rowAreaWidth, rowAreaHeight);

        final Graphics2D g = (Graphics2D) g2;
        g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

        // At this point, (0,0) of the graphics object matches the top-left
        // corner of the printable area of the page.

        if (footerStr != null) {
            // The footer sits at the bottom of the imageable area. The transform is saved and
            // restored so that the header and table drawing that follow still start at the top.
            AffineTransform oldTransform = g.getTransform();
            g.translate(0, printHeight - footerHeight);
            drawAlignedText(g, footerStr, footerBounds, footerFont, footerColor, printWidth);
            g.setTransform(oldTransform);
        }
        if (headerStr != null) {
            drawAlignedText(g, headerStr, headerBounds, headerFont, headerColor, printWidth);
            // g2 and g are the same object, so this shift moves everything drawn afterwards below
            // the header text.
            g2.translate(0, headerHeight + SPACING);
        }

        // Clip the title by the printable area (width=printWidth and height=pagePrintHeight)
        printClipRect.x = 0;
        printClipRect.y = 0;
        printClipRect.width = printWidth;
        printClipRect.height = pagePrintHeight;
        // This clip is in page units and stays in force for the rest of the page; the later clips
        // only narrow it.
        g.clip(printClipRect);

        // Scaling happens only in fit-width mode with a table that is too wide. Otherwise the
        // unscaled slice is centred: a 350-wide slice on a 500-wide page shifts right by 75.
        if (scale != 1.0) {
            g.scale(scale, scale);
        } else {
            // Center the table horizontally:
            g2.translate((printWidth - pageColumnRect.width) / 2, 0);
        }

        // If the header exists, draw it:
        AffineTransform savedTransform = g.getTransform();
        Shape savedClip = g.getClip();
        if (tableHeader != null) {
            headerRect.x = pageColumnRect.x;
            headerRect.width = pageColumnRect.width;
            // Translate to match table's upper-left corner:
            g2.translate(-headerRect.x, 0);

            // Clip before painting the table header
            g.clip(headerRect);
            // The header background is forced to white while printing and put back afterwards, so
            // the screen colour is kept on the live table.
            Color backgroundColor = this.table.getTableHeader().getBackground();
            this.table.getTableHeader().setBackground(Color.white);

            // Sort buttons are hidden while the header is printed
            boolean sortButtonsVisible = false;
            if (tableHeader instanceof ELTableHeader) {
                sortButtonsVisible = ((ELTableHeader) tableHeader).isSortButtonsVisible();
                ((ELTableHeader) tableHeader).setSortButtonsVisible(false);
            }

            // Because of the translate by -headerRect.x and the clip, only the header columns of
            // the current slice land on the page.
            tableHeader.print(g2);

            if (tableHeader instanceof ELTableHeader) {
                ((ELTableHeader) tableHeader).setSortButtonsVisible(sortButtonsVisible);
            }

            this.table.getTableHeader().setBackground(backgroundColor);
            // Undoes the slice translation and the header clip, so the next translate moves down
            // by exactly the header height from the table's corner.
            g.setTransform(savedTransform);
            g.setClip(savedClip);

            // Translate below the table header:
            g2.translate(0, headerRect.height);
        }

        // *** In this point we have (0,0) at the table's upper left corner.

        // Translate to match current page's upper-left corner:
        g2.translate(-pageColumnRect.x, -pageColumnRect.y);

        // Clip the table below the title
        g.clip(pageColumnRect);
        // pageColumnRect is in table coordinates, so after the translate the clip keeps only the
        // current column slice and the row-area height.
        paintPage(g2, pageIndex);
        // Restoring the saved state removes the header offset, the slice translation and the slice
        // clip that were added for this page.
        g.setTransform(savedTransform);
        g.setClip(savedClip);

        return PAGE_EXISTS;
    }

    /**
     * Rebuilds the vertical layout from scratch. It clears the list, opens a first page at y 0 and
     * lays out the root group recursively through one shared cursor, which appends more pages as
     * content overflows pageHeight.
     */
    private void buildPages(int pageHeight) {
        pages.clear();
        PrintPage currentPage = new PrintPage();
        pages.add(currentPage);
        PageCursor cursor = new PageCursor();
        cursor.offsetY = 0;
        cursor.currentPage = currentPage;
        this.layoutGroup(((ELGroupModel) table.getModel()).getRootGroup(), pageHeight, cursor);
    }

    /**
     * Walks one group depth first. It records positions on cursor.currentPage and starts a new
     * page when the next block would pass areaHeight. The same cursor is passed into every
     * recursive call and is also what this method returns.
     */
    private PageCursor layoutGroup(ELGroup group, int areaHeight, PageCursor cursor) {
        /*
         * +-Group1.1------------------+
         * | +-Group2.1--------------+ |
         * | | +-Group3.1----------+ | |
         * | | |+------------------+ | |
         * | | ||Row-Content      | | |
         * | | ||                  | | |
         * | | ||                  | | |
         * | | |+------------------+ | |
         * | | |+------------------+ | |
         * | | ||Row-Content      | | |
         * | | ||                  | | |
         * | | ||                  | | |
         * | | |+------------------+ | |
         * | | |      ...            | |
         * | | +---------------------+ |
         * | +-Totals for Group2.1-----+
         * | +-Group2.2--------------+ |
         * | | ...                 | |
         * | +---------------------+ |
         * |        ...                |
         * +-Totals for Group1.1-------+
         * +-Group1.2------------------+
         * |        ...                |
         */

        ELGroupModel model = (ELGroupModel) table.getModel();
        // Check if the totals are present
        boolean hasTotals = model.getTotals() != null && model.getTotals().length > 0;

        // Vertical gap placed before each group header. A header reached at offset y is recorded
        // at y + inset, and the cursor then advances by header height plus inset.
        int inset = model.getInsetBetweenGroups();

        Vector groups = new Vector();
        Vector totals = new Vector();
        // groups holds this group first and then each ancestor up to the root, so index 0 is the
        // innermost. Loops running down from size - 1 visit the outermost group first, which is
        // header order. Loops running up from 0 visit the innermost first, which is totals order.
        groups.add(group);

        // sub-groups are listed below group
        // (group1, group2, ...groupN)-totalN<-total2<-total1
        ELGroup parentGroup = group.getParentGroup();
        while (parentGroup != null) {
            groups.add(parentGroup);
            parentGroup = parentGroup.getParentGroup();
        }

        // if group is not opened then we check 2 cases:
        // 1. if limit height of page is not reached
        // 2. if are not drawn header and totals for the groups
        if (group.isOpened() || printAttribute.isOpenClosedGroups()) {
            // A group with subgroups places nothing itself. Its header and totals are placed by
            // the leaf group whose first or last row is, by reference, also this group's first or
            // last data row.
            if (group.getSubGroups() != null) {
                // the group has subgroups
                Iterator iterator = group.getSubGroups().iterator();
                while (iterator.hasNext()) {
                    this.layoutGroup((ELGroup) iterator.next(), areaHeight, cursor);
                }
            } else if (group.getData() != null) {
                int requiredHeight = 0; // pre-computed row height in order to determine if new page is needed
                // Both spacers accumulate across the loop, but only the first row reads the header
                // spacer and only the last row reads the total spacer.
                int spacerHeaderForRows = 0;
                int spacerTotalForRows = 0;
                int headerHeight = 0;
                int totalHeight = 0;
                // the group represents row's block
                ListIterator iterator = group.getData().listIterator();
                while (iterator.hasNext()) {
                    // hasPrevious before next marks the first row and hasNext after next marks the
                    // last row, so a single-row group is both first and last.
                    boolean first = !iterator.hasPrevious();
                    Object row = iterator.next();
                    boolean last = !iterator.hasNext();
                    int rowHeight = model.getRowHeight(row);
                    // The space check covers the row together with any headers opening before it
                    // and any totals closing after it. A new header therefore never ends a page
                    // without its first row, and a last row stays with its totals.
                    requiredHeight = rowHeight;
                    if (first) {
                        // For example, a first row that also begins its parent but not the
                        // grandparent adds two header heights and two insets.
                        for (int i = groups.size() - 1; i >= 0; i--) {
                            ELGroup g = (ELGroup) groups.get(i);
                            headerHeight = g.getHeaderHeight();
                            // create headers for the groups related to the first row
                            if (g.getData().get(0) == row) {
                                spacerHeaderForRows += headerHeight + inset;
                            }
                        }
                        requiredHeight += spacerHeaderForRows;
                    }
                    if (last && hasTotals) {
                        // this row is last
                        for (int i = 0; i < groups.size(); i++) {
                            ELGroup g = (ELGroup) groups.get(i);

                            // create total rows for the last groups
                            if (g.getData().get(g.getData().size() - 1) == row) {
                                // Groups ending on this row contribute their total header and
                                // total heights, innermost first, matching the order in which they
                                // are placed below.
                                spacerTotalForRows += g.getTotalHeaderHeight() + g.getTotalHeight();
                            }
                        }
                        requiredHeight += spacerTotalForRows;
                    }
                    // With areaHeight 1000, offsetY 980 and a 30-high row, the sum 1010 forces a
                    // break. After the break the row is placed without a second check, so a block
                    // taller than a whole page is still placed.
                    if (cursor.offsetY + requiredHeight > areaHeight) {
                        // create new page

                        // close groups
                        for (int i = 0; i < groups.size(); i++) {
                            // Each group in the chain whose header is on the current page gets a
                            // border from that header down to the break point, so a group spanning
                            // pages is framed on each page.
                            ELGroup g = (ELGroup) groups.get(i);
                            // find group on current page to get its position
                            for (int j = 0; j < cursor.currentPage.headerPositions.size(); j++) {
                                ELObjectsPosition gp = (ELObjectsPosition) cursor.currentPage.headerPositions.get(j);
                                if (gp.getObject() == g) {
                                    // build border
                                    cursor.currentPage.borderPositions.add(new ELObjectsPosition(g, gp.getY(), cursor.offsetY - gp.getY(), -1));
                                }
                            }
                        }

                        // create new page
                        cursor.currentPage = new PrintPage();

                        // add page
                        pages.add(cursor.currentPage);

                        // restore absolute positions
                        cursor.offsetY = inset;

                        // build page header for current page
                        // recreate previous group headers
                        for (int i = groups.size() - 1; i >= 0; i--) {
                            // restore absolute positions
                            ELGroup g = (ELGroup) groups.get(i);
                            headerHeight = g.getHeaderHeight();
                            // Every enclosing header is repeated on the new page, outermost first,
                            // whether or not this row starts those groups. The page starts at
                            // offsetY inset, so the first repeated header sits two insets down,
                            // and this also covers the headers the first-row branch would have
                            // added.
                            cursor.currentPage.headerPositions.add(new ELObjectsPosition(g, cursor.offsetY + inset, headerHeight, -1));
                            cursor.offsetY += headerHeight + inset;
                        }
                    } else if (first) {
                        // create headers for the groups related to the first row
                        for (int i = groups.size() - 1; i >= 0; i--) {
                            // Without a break, only groups whose data begins with this row,
                            // compared by reference, get a header.
                            ELGroup g = (ELGroup) groups.get(i);
                            headerHeight = g.getHeaderHeight();

                            // create headers for the groups related to the first row
                            if (g.getData().get(0) == row) {
                                cursor.currentPage.headerPositions.add(new ELObjectsPosition(g, cursor.offsetY + inset, headerHeight, -1));
                                cursor.offsetY += headerHeight + inset;
                            }
                        }
                    }
                    // build row info
                    cursor.currentPage.rowPositions.add(new ELObjectsPosition(row, cursor.offsetY, rowHeight, -1));
                    // The cursor advances by the row height alone, because the spacers above were
                    // only used for the fit test.
                    cursor.offsetY += rowHeight;
                    // On the last row, each group that ends here gets its total header and total
                    // in turn, innermost first. Each is followed by that group's border, which
                    // runs from its header on this page down to the end of its totals.
                    if (last) {
                        // this row is last
                        for (int i = 0; i < groups.size(); i++) {
                            ELGroup g = (ELGroup) groups.get(i);

                            // create total rows for the last groups
                            if (g.getData().get(g.getData().size() - 1) == row) {
                                if (hasTotals) {
                                    headerHeight = g.getTotalHeaderHeight();
                                    // A zero-height total header or total is skipped entirely and
                                    // no position is recorded for it.
                                    if (headerHeight > 0) {
                                        cursor.currentPage.totalHeaderPositions.add(new ELObjectsPosition(g, cursor.offsetY, headerHeight, -1));
                                        cursor.offsetY += headerHeight;
                                    }
                                    totalHeight = g.getTotalHeight();
                                    if (totalHeight > 0) {
                                        cursor.currentPage.totalPositions.add(new ELObjectsPosition(g, cursor.offsetY, totalHeight, -1));
                                        cursor.offsetY += totalHeight;
                                    }
                                }
                                // find group on current page to get its position
                                for (int j = 0; j < cursor.currentPage.headerPositions.size(); j++) {
                                    ELObjectsPosition gp = (ELObjectsPosition) cursor.currentPage.headerPositions.get(j);
                                    if (gp.getObject() == g) {
                                        // build border
                                        cursor.currentPage.borderPositions.add(new ELObjectsPosition(g, gp.getY(), cursor.offsetY - gp.getY(), -1));
                                    }
                                }
                            }
                        }
                    }
                }

            }

        } else {
            // create headers for the groups related to the first row

            // find the first and last rows,
            // if the current row is the first row in some groups
            // then they should be drawn
            Object first = group.getData().get(0);
            // A closed group contributes no rows. Its first and last data rows only decide which
            // headers open here and which totals close here.
            Object last = group.getData().get(group.getData().size() - 1);
            int headerSpacer = 0;
            int totalSpacer = 0;
            // now iterate groups in direct order
            // group1, group2, ... groupN
            for (int i = groups.size() - 1; i >= 0; i--) {
                ELGroup g = (ELGroup) groups.get(i);
                int headerHeight = g.getHeaderHeight();

                // create headers for the groups related to the first row
                if (g.getData().get(0) == first) {
                    headerSpacer += headerHeight + inset;
                }
            }
            // This sum adds total heights whether or not the model has totals, so the fit test may
            // reserve room that is not used later.
            for (int i = 0; i < groups.size(); i++) {
                ELGroup g = (ELGroup) groups.get(i);
                // sum the totals of the groups ending with the last row
                if (g.getData().get(g.getData().size() - 1) == last) {
                    totalSpacer += g.getTotalHeaderHeight() + g.getTotalHeight();
                }
            }

            // If the headers and totals do not fit, the current page is closed. Every header on
            // the page that belongs to this chain gets a border to the break point, and the new
            // page starts at offset 0, so the first repeated header sits one inset down.
            if (cursor.offsetY + headerSpacer + totalSpacer > areaHeight) {
                // close the parent groups open on the current page
                for (int j = 0; j < cursor.currentPage.headerPositions.size(); j++) {
                    ELObjectsPosition gp = (ELObjectsPosition) cursor.currentPage.headerPositions.get(j);
                    if (groups.contains(gp.getObject())) {
                        cursor.currentPage.borderPositions.add(new ELObjectsPosition(gp.getObject(), gp.getY(), cursor.offsetY - gp.getY(), -1));
                    }
                }

                // create new page
                cursor.currentPage = new PrintPage();

                // add page
                pages.add(cursor.currentPage);

                // restore absolute positions
                cursor.offsetY = 0;
                // restore absolute positions
                for (int i = groups.size() - 1; i >= 0; i--) {
                    ELGroup g = (ELGroup) groups.get(i);
                    int headerHeight = g.getHeaderHeight();
                    // create headers for the groups related to the first row                        
                    cursor.currentPage.headerPositions.add(new ELObjectsPosition(g, cursor.offsetY + inset, headerHeight, -1));
                    cursor.offsetY += headerHeight + inset;
                }
            } else {
                // create headers for the groups related to the first row
                for (int i = groups.size() - 1; i >= 0; i--) {
                    ELGroup g = (ELGroup) groups.get(i);
                    int headerHeight = g.getHeaderHeight();

                    // create headers for the groups related to the first row
                    if (g.getData().get(0) == first) {
                        // Without a break, only groups whose data begins with the closed group's
                        // first row get a header.
                        cursor.currentPage.headerPositions.add(new ELObjectsPosition(g, cursor.offsetY + inset, headerHeight, -1));
                        cursor.offsetY += headerHeight + inset;
                    }
                }
            }

            // Totals and borders are added innermost first for groups ending with the closed
            // group's last row, so a collapsed group is framed around just its header and totals.
            for (int i = 0; i < groups.size(); i++) {
                ELGroup g = (ELGroup) groups.get(i);
                // create total rows for the last groups
                if (g.getData().get(g.getData().size() - 1) == last) {
                    int headerHeight;
                    int totalHeight;
                    if (hasTotals) {
                        headerHeight = g.getTotalHeaderHeight();
                        if (headerHeight > 0) {
                            cursor.currentPage.totalHeaderPositions.add(new ELObjectsPosition(g, cursor.offsetY, headerHeight, -1));
                            cursor.offsetY += headerHeight;
                        }
                        // create totals for particular row
                        totalHeight = g.getTotalHeight();
                        if (totalHeight > 0) {
                            cursor.currentPage.totalPositions.add(new ELObjectsPosition(g, cursor.offsetY, totalHeight, -1));
                            cursor.offsetY += totalHeight;
                        }
                    }

                    // find group on current page to get its position
                    for (int j = 0; j < cursor.currentPage.headerPositions.size(); j++) {
                        ELObjectsPosition gp = (ELObjectsPosition) cursor.currentPage.headerPositions.get(j);
                        if (gp.getObject() == g) {
                            // build border and set it for the group from closed state
                            cursor.currentPage.borderPositions.add(new ELObjectsPosition(g, gp.getY(), cursor.offsetY - gp.getY(), -1));
                        }
                    }
                }
            }
        }
        // The return value is the same object that was passed in; recursive callers ignore it and
        // rely on the shared mutation.
        return cursor;
    }

    /**
     * Turns a page index into the slice rectangle in table coordinates. With slices 400, 350 and
     * 200 and pageIndex 7, the vertical page is 7 / 3 = 2 and the slice is 7 - 6 = 1. The loop
     * sums 400 + 350 = 750, so x is 750 - 350 = 400 and the width is 350.
     */
    private void computePageClip(int pageIndex, int rowAreaWidth, int rowAreaHeight) {
        int rowPageIndex = pageIndex / pageColumnWidths.size();
        int columnOffset = 0;
        int columnWidth = 0;
        // Won't cut off columns:
        for (int i = 0; i <= pageIndex - rowPageIndex * pageColumnWidths.size(); i++) {
            columnWidth = ((Integer) pageColumnWidths.get(i)).intValue();
            columnOffset += columnWidth;
        }
        pageColumnRect.x = columnOffset - columnWidth;
        pageColumnRect.y = 0;
        pageColumnRect.width = columnWidth;
        pageColumnRect.height = rowAreaHeight;
    }

    /**
     * Paints one vertical page's stored positions through the current slice clip. It first clears
     * the table's selection, because prepareRenderer paints selected cells highlighted.
     * rowPageIndex uses the same division as computePageClip, so the PrintPage and the slice
     * agree.
     */
    private void paintPage(Graphics g, int pageIndex) {
        int rowPageIndex = pageIndex / pageColumnWidths.size();

        // Paint the visible part of the table skipping gaps
        Rectangle clipRect = g.getClipBounds();
        Point upperLeft = clipRect.getLocation();
        Point bottomRight = new Point(clipRect.x + clipRect.width - 1, clipRect.y + clipRect.height - 1);

        boolean ltr = table.getComponentOrientation().isLeftToRight();
        int firstColumn = table.columnAtPoint(ltr ? upperLeft : bottomRight);
        int lastColumn = table.columnAtPoint(ltr ? bottomRight : upperLeft);

        // columnAtPoint returns -1 for a point outside every column, such as one in the
        // first-column inset, and an unresolved end then widens to the first or last column.
        if (firstColumn == -1) {
            firstColumn = 0;
        }
        if (lastColumn == -1) {
            lastColumn = table.getColumnCount() - 1;
        }

        // remove all selection from current table
        table.clearSelection();

        // Later layers draw over earlier ones, so the borders painted last overlay the headers,
        // rows and totals.
        PrintPage p = (PrintPage) pages.get(rowPageIndex);

//////// Paint group headers (for printing mode)
        this.paintGroupHeaders(g, p.headerPositions);
//////// Paint rows (for printing mode)
        this.paintRows(g, p.rowPositions, firstColumn, lastColumn);

//////// Paint group total headers (for printing mode)
        this.paintGroupTotalHeaders(g, p.totalHeaderPositions, firstColumn, lastColumn);
//////// Paint group totals (for printing mode)
        this.paintGroupTotals(g, p.totalPositions, firstColumn, lastColumn);
//////// Paint group border (for printing mode)
        this.paintGroupBorders(g, p.borderPositions);

    }

    /**
     * Draws each recorded group header as one bar across all columns through the table's group
     * header renderer, indented by nesting level.
     */
    private void paintGroupHeaders(Graphics g, List headerPositions) {
        if (headerPositions == null) {
            return;
        }
        int groupInset = ((ELGroupModel) table.getModel()).getLeftInsetBetweenGroupAndSubgroup();
        int columnInset = ((ELGroupModel) table.getModel()).getFirstColumnInset();
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        ListIterator iterator = headerPositions.listIterator();
        while (iterator.hasNext()) {
            ELObjectsPosition position = (ELObjectsPosition) iterator.next();
            ELGroup group = (ELGroup) position.getObject();

            // A group with no header height also has a zero-height header entry, which is not
            // drawn.
            if (group.getHeaderHeight() <= 0) {
                continue;
            }
            ELTableGroupHeaderRenderer renderer = ((ELTable) table).getGroupHeaderRenderer();
            renderer.setOrientation(table.getComponentOrientation());
            // The always-opened icon follows isOpenClosedGroups for this paint and is cleared at
            // the end of each iteration, because the renderer comes from the table and is used for
            // its on-screen painting too.
            renderer.setAlwaysOpenedIcon(printAttribute.isOpenClosedGroups());
            Component component = ((ELTable) table).prepareGroupRenderer(renderer, group, 0, false);
            // In left-to-right tables, each level below the first shifts the bar right by
            // groupInset and shortens it by the same amount. For example, level 3, groupInset 10,
            // 600 of columns and a 20 inset give x 20 and width 599. Right-to-left bars start at 0
            // with the same width, so the indent appears on the right.
            if (ltr) {
                rendererPane.paintComponent(g, component, table,
                        (group.getLevel() - 1 < 0 ? 0 : group.getLevel() - 1) * groupInset,
                        position.getY(),
                        table.getColumnModel().getTotalColumnWidth() + columnInset - (group.getLevel() - 1 < 0 ? 0 : group.getLevel() - 1) * groupInset - 1,
                        position.getHeight(),
                        true);
            } else {
                rendererPane.paintComponent(g, component, table,
                        0,
                        position.getY(),
                        table.getColumnModel().getTotalColumnWidth() + columnInset - (group.getLevel() - 1 < 0 ? 0 : group.getLevel() - 1) * groupInset - 1,
                        position.getHeight(),
                        true);
            }
            renderer.setAlwaysOpenedIcon(false);
        }
    }

    /**
     * Only ELTableColumn carries a visibility flag; every other column counts as visible.
     */
    private boolean isColumnVisible(TableColumn column) {
        if (column instanceof ELTableColumn) {
            return ((ELTableColumn) column).isVisible();
        } else {
            return true;
        }
    }

    /**
     * Paints every recorded row across columns firstColumn to lastColumn. It starts from the
     * rectangle that ELTable.getCellRect gives for the row's position and the first column.
     */
    private void paintRows(Graphics g, List rows, int firstColumn, int lastColumn) {
        if (rows == null) {
            return;
        }
        TableColumnModel columnModel = table.getColumnModel();
        int ltrColumnMargin = columnModel.getColumnMargin();
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        ListIterator iterator = rows.listIterator();
        while (iterator.hasNext()) {
            ELObjectsPosition position = (ELObjectsPosition) iterator.next();
            // Each row object recorded during layout is cast to a Vector; paintCell resolves it
            // back to a table row index.
            Vector row = (Vector) position.getObject();
            if (ltr) {
//////// Paint group rows
                Rectangle cellRect = ((ELTable) table).getCellRect(position, firstColumn, false);
                for (int column = firstColumn; column <= lastColumn; column++) {
                    TableColumn tableColumn = columnModel.getColumn(column);
                    // A hidden column is skipped without moving x, so the next visible column
                    // takes its place.
                    if (!this.isColumnVisible(tableColumn)) {
continue;
                    }
                    int cw = tableColumn.getWidth();
                    // Cells are narrowed by the column margin while x still advances by the full
                    // column width. This leaves the margin as a gap, and paintCell draws the right
                    // grid line there.
                    cellRect.width = cw - ltrColumnMargin;
//////// Paint the cell
                    this.paintCell(g, cellRect, row, column);
                    cellRect.x += cw;
                }
            } else {
//////// Paint group rows
                Rectangle cellRect = ((ELTable) table).getCellRect(position, firstColumn, false);
                TableColumn tableColumn = columnModel.getColumn(firstColumn);
                if (this.isColumnVisible(tableColumn)) {
                    cellRect.width = tableColumn.getWidth() - ltrColumnMargin;
//////// Paint the cell
                    this.paintCell(g, cellRect, row, firstColumn);
                }
                for (int column = firstColumn + 1; column <= lastColumn; column++) {
                    tableColumn = columnModel.getColumn(column);
                    if (!this.isColumnVisible(tableColumn)) {
continue;
                    }
                    int cw = tableColumn.getWidth();
                    cellRect.width = cw - ltrColumnMargin;
                    cellRect.x -= cw;
//////// Paint the cell
                    this.paintCell(g, cellRect, row, column);
                }
            }
        }
    }

    /**
     * Uses the same column walk as paintRows, but with the total header renderer and no margin
     * subtracted, so each cell fills its whole column width.
     */
    private void paintGroupTotalHeaders(Graphics g, List totalHeaderPositions, int firstColumn, int lastColumn) {
        if (totalHeaderPositions == null) {
            return;
        }
        JTableHeader header = table.getTableHeader();
        TableColumnModel columnModel = table.getColumnModel();
        int ltrColumnImset = 0;
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        ListIterator iterator = totalHeaderPositions.listIterator();
        while (iterator.hasNext()) {
            ELObjectsPosition position = (ELObjectsPosition) iterator.next();
            ELGroup group = (ELGroup) position.getObject();
            if (ltr) {
//////// Paint group total headers
                Rectangle cellRect = ((ELTable) table).getCellRect(position, firstColumn, true);
                for (int column = firstColumn; column <= lastColumn; column++) {
                    TableColumn tableColumn = columnModel.getColumn(column);
                    if (!this.isColumnVisible(tableColumn)) {
continue;
                    }
                    int cw = tableColumn.getWidth();
                    cellRect.width = cw - ltrColumnImset;
//////// Paint the cell
                    this.paintTotalHeaderCell(g, cellRect, group, column);
                    cellRect.x += cw;
                }
            } else {
//////// Paint group total headers
                Rectangle cellRect = ((ELTable) table).getCellRect(position, firstColumn, true);
                TableColumn tableColumn = columnModel.getColumn(firstColumn);
                if (this.isColumnVisible(tableColumn)) {
                    cellRect.width = tableColumn.getWidth() - ltrColumnImset;
//////// Paint the cell
                    this.paintTotalHeaderCell(g, cellRect, group, firstColumn);
                }
                for (int column = firstColumn + 1; column <= lastColumn; column++) {
                    tableColumn = columnModel.getColumn(column);
                    if (!this.isColumnVisible(tableColumn)) {
continue;
                    }
                    int cw = tableColumn.getWidth();
                    cellRect.width = cw - ltrColumnImset;
                    cellRect.x -= cw;
//////// Paint the cell
                    this.paintTotalHeaderCell(g, cellRect, group, column);
                }
            }
        }
    }

    /**
     * Renders one total header cell for the column's model index, then draws vertical grid lines
     * only when the rendered label has text, so blank total header cells get no grid.
     */
    private void paintTotalHeaderCell(Graphics g, Rectangle cellRect, ELGroup group, int column) {
        ELTableGroupTotalHeaderRenderer renderer = ((ELTable) table).getGroupTotalHeaderRenderer();
        Component component = ((ELTable) table).prepareGroupRenderer(renderer, group, table.getColumnModel().getColumn(column).getModelIndex(), false);
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        // The cast requires the total header renderer's component to be a JLabel.
        if (((JLabel) component).getText().compareTo("") != 0) {
            if (table.getShowVerticalLines()) {
                g.setColor(table.getGridColor());
                int firstColumn = ((ELTableColumnModel) table.getColumnModel()).getFirstVisibleColumn();
                // The left line sits one pixel left of the cell, except for the first visible
                // column in left-to-right tables, where it is drawn on the cell's own left edge.
                // The right line is on the cell's last pixel, x + width - 1.
                if (!table.getComponentOrientation().isLeftToRight() || column != firstColumn) {
                    g.drawLine(cellRect.x - 1, cellRect.y, cellRect.x - 1, cellRect.y + cellRect.height - 1);
                } else {
                    g.drawLine(cellRect.x, cellRect.y, cellRect.x, cellRect.y + cellRect.height - 1);
                }
                g.drawLine(cellRect.x - 1 + cellRect.width, cellRect.y, cellRect.x - 1 + cellRect.width, cellRect.y + cellRect.height - 1);
            }
        }
    }

    /**
     * Uses the same column walk as paintGroupTotalHeaders, with the total renderer painting each
     * cell at its full column width.
     */
    private void paintGroupTotals(Graphics g, List totalPositions, int firstColumn, int lastColumn) {
        if (totalPositions == null) {
            return;
        }
        JTableHeader header = table.getTableHeader();
        TableColumnModel columnModel = table.getColumnModel();
        int ltrColumnImset = 0;
        boolean ltr = table.getComponentOrientation().isLeftToRight();
        ListIterator iterator = totalPositions.listIterator();
        while (iterator.hasNext()) {
            ELObjectsPosition position = (ELObjectsPosition) iterator.next();
            ELGroup group = (ELGroup) position.getObject();
            if (ltr) {
//////// Paint group totals
                Rectangle cellRect = ((ELTable) table).getCellRect(position, firstColumn, true);
                for (int column = firstColumn; column <= lastColumn; column++) {
                    TableColumn tableColumn = columnModel.getColumn(column);
                    if (!this.isColumnVisible(tableColumn)) {
continue;
                    }
                    int cw = tableColumn.getWidth();
                    cellRect.width = cw - ltrColumnImset;
//////// Paint the cell
                    this.paintTotalCell(g, cellRect, group, column);
                    cellRect.x += cw;
                }
            } else {
//////// Paint group totals
                Rectangle cellRect = ((ELTable) table).getCellRect(position, firstColumn, true);
                TableColumn tableColumn = columnModel.getColumn(firstColumn);
                if (this.isColumnVisible(tableColumn)) {
                    cellRect.width = tableColumn.getWidth() - ltrColumnImset;
//////// Paint the cell
                    this.paintTotalCell(g, cellRect, group, firstColumn);
                }
                for (int column = firstColumn + 1; column <= lastColumn; column++) {
                    tableColumn = columnModel.getColumn(column);
                    if (!this.isColumnVisible(tableColumn)) {
continue;
                    }
                    int cw = tableColumn.getWidth();
                    cellRect.width = cw - ltrColumnImset;
                    cellRect.x -= cw;
//////// Paint the cell
                    this.paintTotalCell(g, cellRect, group, column);
                }
            }
        }
    }

    /**
     * Renders one total cell for the column's model index through the table's total renderer.
     */
    private void paintTotalCell(Graphics g, Rectangle cellRect, ELGroup group, int column) {
        ELTableGroupTotalRenderer renderer = ((ELTable) table).getGroupTotalRenderer();
        Component component = ((ELTable) table).prepareGroupRenderer(
                renderer,
                group,
                table.getColumnModel().getColumn(column).getModelIndex(),
                false);
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);

        // Paint grid
        if (group.getTotalResult().get(table.getColumnModel().getColumn(column).getModelIndex()) != null) {
            g.setColor(table.getGridColor());
            if (table.getShowHorizontalLines()) {
                g.drawLine(cellRect.x, cellRect.y - 1, cellRect.x + cellRect.width - 1, cellRect.y - 1);
                g.drawLine(cellRect.x, cellRect.y + cellRect.height, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height);
            }
            if (table.getShowVerticalLines()) {
                int firstColumn = ((ELTableColumnModel) table.getColumnModel()).getFirstVisibleColumn();
                if (!table.getComponentOrientation().isLeftToRight() || column != firstColumn) {
                    g.drawLine(cellRect.x - 1, cellRect.y, cellRect.x - 1, cellRect.y + cellRect.height - 1);
                } else {
                    g.drawLine(cellRect.x, cellRect.y, cellRect.x, cellRect.y + cellRect.height - 1);
                }
                g.drawLine(cellRect.x - 1 + cellRect.width, cellRect.y, cellRect.x - 1 + cellRect.width, cellRect.y + cellRect.height - 1);
            }
        }
    }

    /**
     * Draws the frames recorded during layout, each in its group's border colour, using the same
     * indent and width as the group header bar. The caller's colour is restored after the loop.
     */
    private void paintGroupBorders(Graphics g, List borderPositions) {
        if (borderPositions == null) {
            return;
        }
        int groupInset = ((ELGroupModel) table.getModel()).getLeftInsetBetweenGroupAndSubgroup();
        int columnInset = ((ELGroupModel) table.getModel()).getFirstColumnInset();

        Color currentColor = g.getColor();
        ListIterator iterator = borderPositions.listIterator();
        while (iterator.hasNext()) {
            ELObjectsPosition position = (ELObjectsPosition) iterator.next();
            ELGroup group = (ELGroup) position.getObject();

            ELGroupAttribute attribute = group.getAttribute();

            // Groups whose attribute turns border painting off keep their recorded position but
            // are not drawn.
            if (attribute.isBorderPainted()) {
                g.setColor(attribute.getBorderColor());

                if (table.getComponentOrientation().isLeftToRight()) {
                    // drawRect covers width + 1 by height + 1 pixels. The -1 in the width keeps
                    // the right edge within the header span, while the frame extends one pixel
                    // below the recorded height.
                    g.drawRect((group.getLevel() - 1 < 0 ? 0 : group.getLevel() - 1) * groupInset,
                            position.getY(),
                            table.getColumnModel().getTotalColumnWidth() + columnInset - (group.getLevel() - 1 < 0 ? 0 : group.getLevel() - 1) * groupInset - 1,
                            position.getHeight());
                } else {
                    g.drawRect(0,
                            position.getY(),
                            table.getColumnModel().getTotalColumnWidth() + columnInset - (group.getLevel() - 1 < 0 ? 0 : group.getLevel() - 1) * groupInset - 1,
                            position.getHeight());
                }
            }
        }
        g.setColor(currentColor);
    }

    /**
     * Returns the number of pages generated. Must not be called before
     * a page has been successfully printed (in which case it returns the
     * number of pages generated so far)
     * @return Number of pages generated
     */
    public int getPageCount() {
        // Returns 0 until the first print call builds the layout, since both lists start empty.
        return pages.size() * pageColumnWidths.size();
    }

    /**
     * Packs columns greedily into slices no wider than rowAreaWidth. With rowAreaWidth 500 and
     * widths 200, 250, 100, 600 and 150, the slices are 450, 100, 600 and 150. A column that
     * overflows closes the running slice and starts the next one, even if that column alone is
     * wider than the page.
     */
    private void computePageColumns(int rowAreaWidth) {
        pageColumnWidths.clear();
        // fit-width mode: all columns on one page
        if (printMode == ELTable.PRINT_MODE_FIT_WIDTH) {
            // totalColumnWidth already includes the first-column inset, so this single slice needs
            // no inset adjustment below.
            pageColumnWidths.add(new Integer(totalColumnWidth));
        } else {
            int nc = table.getColumnCount();
            int cc = 0;

            // The width used on the page so far
            int pw = 0;

            // With an ELTableColumnModel only visible columns are packed, walked through
            // getNextVisibleColumn until it returns -1; other models pack every column by index.
            if (columnModel instanceof ELTableColumnModel) {
                ELTableColumnModel columnModel = (ELTableColumnModel) this.columnModel;
                int column = columnModel.getFirstVisibleColumn();
                do {
                    int cw = this.columnModel.getColumn(column).getWidth();
                    if (pw + cw > rowAreaWidth) {
                        // pw is 0 only before the first column is placed. This branch gives an
                        // over-wide first column a slice of its own and leaves pw at 0 for the
                        // next column, so widths 700 and 100 on a 500-wide page give 700 and 100.
                        if (pw > 0) {
                            // New page
                            pageColumnWidths.add(new Integer(pw));
                            pw = cw;
                        } else {
                            // New page with just this column
                            pageColumnWidths.add(new Integer(cw));
                        }
                    } else {
                        pw += cw;
                    }
                    column = columnModel.getNextVisibleColumn(column);
                } while (column > -1);

            } else {
                do {
                    int cw = columnModel.getColumn(cc).getWidth();
                    if (pw + cw > rowAreaWidth) {
                        if (pw > 0) {
                            // New page
                            pageColumnWidths.add(new Integer(pw));
                            pw = cw;
                        } else {
                            // New page with just this column
                            pageColumnWidths.add(new Integer(cw));
                        }
                    } else {
                        pw += cw;
                    }
                } while (++cc < nc);
            }

            // Flushes the columns still accumulated after the loop, which always includes the last
            // packed column once pw is positive.
            if (pw > 0) {
                pageColumnWidths.add(new Integer(pw));
            }

            // The first-column inset is added to exactly one slice after packing. It goes on the
            // last slice for right-to-left tables or a non-positive inset, otherwise on the first
            // slice. Because computePageClip sums slice widths, the later slice origins shift by
            // the inset too.
            int columnInset = ((ELGroupModel) table.getModel()).getFirstColumnInset();
            if (!this.table.getComponentOrientation().isLeftToRight() || columnInset <= 0) {
                pageColumnWidths.set(pageColumnWidths.size() - 1, new Integer(columnInset + ((Integer) pageColumnWidths.get(pageColumnWidths.size() - 1)).intValue()));
            } else {
                pageColumnWidths.set(0, new Integer(columnInset + ((Integer) pageColumnWidths.get(0)).intValue()));
            }
        }
    }

    /**
     * Centres the text when it is narrower than the page, so 300 wide on 500 gives x 100. Wider
     * text is anchored to the left edge in left-to-right tables, or to the right edge otherwise,
     * with x negative by the overflow.
     */
    private void drawAlignedText(Graphics2D g, String text, Rectangle2D bounds, Font font, Color color, int printWidth) {
        int x, y;

        if (bounds.getWidth() < printWidth) {
            x = (int) ((printWidth - bounds.getWidth()) / 2);
        } else if (table.getComponentOrientation().isLeftToRight()) {
            x = 0;
        } else {
            x = -(int) (Math.ceil(bounds.getWidth()) - printWidth);
        }
        // The bounds' y is the offset from the baseline to the top of the text and is negative
        // above the baseline. Its magnitude puts the baseline far enough down that the text top
        // touches y 0 of the current translation.
        y = (int) Math.ceil(Math.abs(bounds.getY()));
        g.setColor(color == null ? Color.BLACK : color);
        g.setFont(font);
        g.drawString(text, x, y);
    }

    /**
     * Looks up the table row index for the row object so that the table's own cell renderer and
     * prepareRenderer can be used, then draws grid lines around the cell.
     */
    private void paintCell(Graphics g, Rectangle cellRect, Object row, int column) {
        ELGroupModel tableModel = (ELGroupModel) table.getModel();
        int rowIndex = tableModel.getObjectRow(row);
        TableCellRenderer renderer = table.getCellRenderer(rowIndex, column);

        Component component = table.prepareRenderer(renderer, rowIndex, column);
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);
        g.setColor(table.getGridColor());
        if (table.getShowHorizontalLines()) {
            // The horizontal lines run one pixel above and just below the cell and span width + 1
            // pixels, reaching into the column margin.
            g.drawLine(cellRect.x, cellRect.y - 1, cellRect.x + cellRect.width, cellRect.y - 1);
            g.drawLine(cellRect.x, cellRect.y + cellRect.height, cellRect.x + cellRect.width, cellRect.y + cellRect.height);
        }
        if (table.getShowVerticalLines()) {
            int firstColumn = ((ELTableColumnModel) table.getColumnModel()).getFirstVisibleColumn();
            // The left line is one pixel outside the cell, except for the first visible column in
            // left-to-right tables, where it is kept on the cell's own edge.
            if (!table.getComponentOrientation().isLeftToRight() || column != firstColumn) {
                g.drawLine(cellRect.x - 1, cellRect.y, cellRect.x - 1, cellRect.y + cellRect.height - 1);
            } else {
                g.drawLine(cellRect.x, cellRect.y, cellRect.x, cellRect.y + cellRect.height - 1);
            }

            // The right line sits at x + width, inside the margin gap left by paintRows. For
            // example, a 100-wide column with margin 1 at x 0 gives a 99-wide cell and puts the
            // line at 99.
            g.drawLine(cellRect.x + cellRect.width, cellRect.y, cellRect.x + cellRect.width, cellRect.y + cellRect.height - 1);
        }
    }
}
