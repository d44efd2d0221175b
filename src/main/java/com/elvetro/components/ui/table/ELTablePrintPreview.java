/*
 * Renders an ELTable into an on-screen print preview: a toolbar to print, move between pages, pick
 * a zoom and toggle colour sits above a scrollable view of one rendered page. setAttribute stores
 * the attribute set, mode and header and footer formats. It also fills in default paper,
 * orientation and margins to build a PageFormat, and obtains the table's printable. setPage must
 * follow to show a page. It draws the requested page through that printable into an offscreen
 * image scaled from points to screen pixels, then reads back the page count to enable or disable
 * the navigation buttons. The inner PreviewPanel centres that image in a scroll pane and lets the
 * user drag it to scroll.
 */
package com.elvetro.components.ui.table;

import com.elvetro.components.ui.ELGradientConstants;
import com.elvetro.components.ui.ELGradientRectangle;
import com.elvetro.components.ui.ELPanel;
import com.elvetro.components.ui.ELTable;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Component that implements a Print Preview
 * View. Clients of this component should call the setAttribute method
 * to set the appropriate printing attributes and invoke setPage to
 * bring up the first page.
 */
public class ELTablePrintPreview extends JPanel
{

    /**
     * Localized strings
     */
    private ResourceBundle bundle;

    /**
     * main table component
     */
    private ELTable table;

    /**
     * preview Panel instance
     */
    private PreviewPanel previewPanel;

    /**
     * a border layout instance
     */
    private BorderLayout layout = new BorderLayout();

    /**
     * current page number
     */
    private int page = 0;

    /**
     * printer job instance
     */
    private PrinterJob printerJob;

    /**
     * current printing attributes
     */
    private PrintRequestAttributeSet printAttributes;

    /**
     * print setting passed to the table's print and getPrintable calls
     */
    private int printMode = ELTable.PRINT_MODE_FIT_WIDTH;

    /**
     * header message format
     */
    private MessageFormat headerFormat;

    /**
     * footer message format
     */
    private MessageFormat footerFormat;

    /**
     * current printable component
     */
    private ELTablePrintable printable;

    /**
     * current PageFormat instance
     */
    private PageFormat pageFormat;

    /**
     * number of pages
     */
    private int pageCount = 1;

    /**
     * toolbar panel instance
     */
    private ELPanel toolbarPanel = new ELPanel();

    /**
     * print button
     */
    private JButton printButton;

    /**
     * current page jLabel
     */
    private JLabel pageLabel = new JLabel();

    /**
     * a GridBag layout instance
     */
    private GridBagLayout toolbarLayout = new GridBagLayout();

    /**
     * previous button
     */
    private JButton prevButton = new JButton();

    /**
     * current page number label
     */
    private JLabel pageNumberLabel = new JLabel();

    /**
     * next page button
     */
    private JButton nextButton = new JButton();

    /**
     * zoom label
     */
    private JLabel zoomLabel = new JLabel();

    /**
     * zoom percentage selectitem
     */
    private JComboBox zoomCombo = new JComboBox();

    /**
     * gradient filler of the toolbar
     */
    private ELGradientRectangle gradientBar = new ELGradientRectangle();

    /**
     * show print color checkbox
     */
    private JCheckBox colorCheckBox = new JCheckBox();

    /**
     * points per inch
     */
    private final double pointsPerInch = 72.0;

    /**
     * first page button
     */
    JButton firstButton = new JButton();

    /**
     * last page button
     */
    JButton lastButton = new JButton();

    /**
     * Construct the table print preview instance
     */
    public ELTablePrintPreview(ELTable table)
    {
        // Any exception while loading the bundle, icons or toolbar is only printed, so a failed
        // build leaves the panel partly assembled instead of failing construction.
        this.table = table;
        try
        {
            buildUi();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * init ui
     */
    private void buildUi() throws Exception
    {
        //load UI resources from resource bundle
        loadBundle(Locale.getDefault());
        setPreferredSize(new Dimension(500, 500));

        printerJob = PrinterJob.getPrinterJob();

        // Created before the toolbar because setPage, which the toolbar listeners call, reads its
        // background colour and replaces its icon.
        previewPanel = new PreviewPanel();

        //set border layout
        this.setLayout(layout);
        //set toolbar panel gridbag layout
        toolbarPanel.setLayout(toolbarLayout);
        toolbarPanel.setNumberOfCycles(2);

        printButton = new JButton();
        printButton.setText(bundle.getString("ButtonPrint.Text"));
        printButton.setOpaque(false);
        printButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Prints with the same mode, header and footer formats and attribute set that
                    // setAttribute gave the preview, so the printout and the preview share one
                    // configuration, including the defaults updatePageFormat added to the set.
                    table.print(printMode,
                            headerFormat, footerFormat,
                            true, printAttributes, true);
                }
                catch (HeadlessException evt)
                {
                }
                catch (PrinterException evt)
                {
                    // A printer failure is shown in an error dialog titled with the print button's
                    // text; a HeadlessException produces no message.
                    JOptionPane.showMessageDialog(ELTablePrintPreview.this, evt.getMessage(),
                            bundle.getString("ButtonPrint.Text"), JOptionPane.ERROR_MESSAGE);
                }
            }
        });

        //current page label
        pageLabel.setText(bundle.getString("LabelPage.Text"));
        //current page number label
        pageNumberLabel.setMinimumSize(new Dimension(30, 18));
        pageNumberLabel.setPreferredSize(new Dimension(30, 18));
        // Shows the one-based page number; page itself is zero-based, so page 0 displays as 1.
        pageNumberLabel.setText(new StringBuffer().append(page + 1).toString());
        pageNumberLabel.setHorizontalAlignment(SwingConstants.CENTER);
        pageNumberLabel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        //prev page button
        prevButton.setOpaque(false);
        prevButton.setToolTipText(bundle.getString("ButtonPreviousPage.ToolTipText"));
        prevButton.setMargin(new Insets(0, 0, 0, 0));
        prevButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/prior.png")));
        prevButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // setPage disables this button when page is 0, so a click from the toolbar moves
                // to an earlier page index.
                setPage(page - 1);
            }
        });
        //next button
        nextButton.setOpaque(false);
        nextButton.setToolTipText(bundle.getString("ButtonNextPage.ToolTipText"));
        nextButton.setMargin(new Insets(0, 0, 0, 0));
        nextButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/next.png")));
        nextButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // setPage disables this button once page + 1 reaches the page count; with 3 pages
                // it is disabled on page index 2.
                setPage(page + 1);
            }
        });
        //zoom percent label
        zoomLabel.setText(bundle.getString("LabelZoom.Text"));
        //zoom percent selectitem
        zoomCombo.addItem("10");
        zoomCombo.addItem("25");
        zoomCombo.addItem("50");
        zoomCombo.addItem("75");
        zoomCombo.addItem("100");
        zoomCombo.addItem("150");
        zoomCombo.addItem("200");
        // Index 4 selects "100", so the first render is at actual size.
        zoomCombo.setSelectedIndex(4);
        //redraw the page when the zoom changes
        zoomCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Re-renders the current page instead of rescaling the old image, because the zoom
                // is applied while drawing the page into a new image of the new size.
                setPage(page);
            }
        });

        gradientBar.setMinimumSize(new Dimension(1, 1));
        gradientBar.setPreferredSize(new Dimension(1, 1));
        gradientBar.setGradientColor1(new Color(242, 235, 255));
        gradientBar.setGradientColor2(new Color(159, 159, 255));
        gradientBar.setGradientDirection(ELGradientConstants.LEFT_TO_RIGHT);

        colorCheckBox.setOpaque(false);
        colorCheckBox.setFocusable(false);
        // Selected means setPage builds an RGB image; cleared, it builds a grayscale one.
        colorCheckBox.setSelected(true);
        colorCheckBox.setText(bundle.getString("CheckBoxColor.Text"));
        colorCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Re-rendering is needed because the colour model is fixed when setPage creates
                // the image.
                setPage(page);
            }
        });
        //first page button
        firstButton.setToolTipText(bundle.getString("ButtonFirstPage.ToolTipText"));
        firstButton.setOpaque(false);
        firstButton.setMargin(new Insets(0, 0, 0, 0));
        firstButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/first.png")));
        firstButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setPage(0);
            }
        });

        lastButton.setToolTipText(bundle.getString("ButtonLastPage.ToolTipText"));
        lastButton.setOpaque(false);
        lastButton.setMargin(new Insets(0, 0, 0, 0));
        lastButton.setIcon(new ImageIcon(getClass().getResource("/com/elvetro/components/resources/images/table/navToolBar/last.png")));
        lastButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // pageCount comes from the printable after the most recent render, so this jumps
                // to the last page as counted by that setPage call.
                setPage(pageCount - 1);
            }
        });
        //set table print preview layout
        this.add(previewPanel, BorderLayout.CENTER);
        this.add(toolbarPanel, BorderLayout.NORTH);
        //set toolbar panel layout
        toolbarPanel.add(printButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 10), 0, 0));
        toolbarPanel.add(pageLabel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        toolbarPanel.add(firstButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        toolbarPanel.add(prevButton, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
        toolbarPanel.add(pageNumberLabel, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        toolbarPanel.add(nextButton, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
        toolbarPanel.add(lastButton, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        toolbarPanel.add(zoomLabel, new GridBagConstraints(7, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 12, 2, 2), 0, 0));
        toolbarPanel.add(zoomCombo, new GridBagConstraints(8, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 0, 2, 0), 0, 0));
        toolbarPanel.add(colorCheckBox, new GridBagConstraints(9, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 2), 0, 0));
        // The gradient bar is the only toolbar cell with a horizontal weight and fill, so it
        // absorbs the spare width and keeps the controls packed to the left.
        toolbarPanel.add(gradientBar, new GridBagConstraints(10, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0, 2), 0, 0));
    }

    /**
     * Sets the locale of this component, and reloads UI resources
     * When the locale property is set, all messages are
     * reloaded from the resource bundle for the new locale.
     *
     * @param locale The new locale property.
     */
    public void setLocale(Locale locale)
    {
        // The superclass is updated first; then every bundle-based text and tool tip set in
        // buildUi is set again from the new bundle, while the numeric page label is left as it is.
        super.setLocale(locale);
        loadBundle(locale);
        printButton.setText(bundle.getString("ButtonPrint.Text"));
        pageLabel.setText(bundle.getString("LabelPage.Text"));
        prevButton.setToolTipText(bundle.getString("ButtonPreviousPage.ToolTipText"));
        nextButton.setToolTipText(bundle.getString("ButtonNextPage.ToolTipText"));
        zoomLabel.setText(bundle.getString("LabelZoom.Text"));
        colorCheckBox.setText(bundle.getString("CheckBoxColor.Text"));
        firstButton.setToolTipText(bundle.getString("ButtonFirstPage.ToolTipText"));
        lastButton.setToolTipText(bundle.getString("ButtonLastPage.ToolTipText"));
    }

    /**
     * load resource bundle
     */
    private void loadBundle(Locale locale)
    {
        // ResourceBundle falls back to more general locales and throws MissingResourceException
        // when no matching bundle exists at all.
        bundle = ResourceBundle.getBundle(
                "com.elvetro.components.resources.ELTablePrintPreview", locale);
    }

    /**
     * set print params
     */
    public void setAttribute(PrintRequestAttributeSet printAttributes,
                             int printMode, MessageFormat headerFormat, MessageFormat footerFormat)
    {
        // The set is kept by reference and updatePageFormat adds defaults to it, so the caller's
        // own set gains any media, orientation or printable-area entry it lacked; it must not be
        // null.
        this.printAttributes = printAttributes;
        this.printMode = printMode;
        this.headerFormat = headerFormat;
        this.footerFormat = footerFormat;

        // The page format must exist before setPage runs, since setPage sizes its image from it.
        updatePageFormat();

        // The cast requires the table to return an ELTablePrintable; that type supplies both the
        // page drawing and the getPageCount call that setPage relies on.
        printable = (ELTablePrintable) table.getPrintable(
                printMode, headerFormat, footerFormat);
    }

    /**
     * update pageformat
     */
    private void updatePageFormat()
    {
        MediaSizeName mediaSizeName;
        // A Media attribute may be a size name or another kind of media such as a tray; only a
        // size name gives paper dimensions, so anything else is replaced in the set by ISO A4.
        if (printAttributes.containsKey(Media.class))
        {
            if (printAttributes.get(Media.class) instanceof MediaSizeName)
            {
                mediaSizeName = (MediaSizeName) printAttributes.get(Media.class);
            }
            else
            {
                mediaSizeName = MediaSizeName.ISO_A4;
                printAttributes.add(mediaSizeName);
            }
        }
        else
        {
            mediaSizeName = MediaSizeName.ISO_A4;
            printAttributes.add(mediaSizeName);
        }

        OrientationRequested value;
        // A missing orientation defaults to portrait and is written back into the set.
        if (printAttributes.containsKey(OrientationRequested.class))
        {
            value = (OrientationRequested) printAttributes.get(OrientationRequested.class);
        }
        else
        {
            value = OrientationRequested.PORTRAIT;
            printAttributes.add(value);
        }

        MediaPrintableArea areaValue;
        if (printAttributes.containsKey(MediaPrintableArea.class))
        {
            areaValue = (MediaPrintableArea) printAttributes.get(MediaPrintableArea.class);
        }
        else
        {
            //default printable area in millimetres
            areaValue = new MediaPrintableArea(25.4F, 25.4F, 159.2F, 246.2F, MediaPrintableArea.MM);
            // With A4 (210 by 297 mm) this default leaves 25.4 mm, one inch, on every side: 25.4 +
            // 159.2 + 25.4 = 210 and 25.4 + 246.2 + 25.4 = 297.
            printAttributes.add(areaValue);
        }

        MediaSize mediaSize = MediaSize.getMediaSizeForName(mediaSizeName);
        // Paper works in points, so inches are multiplied by 72; A4 is about 8.27 by 11.69 inches,
        // giving roughly 595 by 842 points.
        float[] dimensionFloat = mediaSize.getSize(MediaSize.INCH);
        Paper paper = new Paper();
        paper.setSize(dimensionFloat[0] * pointsPerInch,
                dimensionFloat[1] * pointsPerInch);
        // The printable area is converted the same way; the default one-inch margin becomes 72
        // points and the 159.2 mm width about 451 points.
        paper.setImageableArea(
                areaValue.getX(MediaPrintableArea.INCH) * pointsPerInch,
                areaValue.getY(MediaPrintableArea.INCH) * pointsPerInch,
                areaValue.getWidth(MediaPrintableArea.INCH) * pointsPerInch,
                areaValue.getHeight(MediaPrintableArea.INCH) * pointsPerInch);
        // A new PageFormat starts in portrait; the checks below change that only for the three
        // orientations they recognise, so any other requested orientation stays portrait.
        pageFormat = new PageFormat();
        pageFormat.setPaper(paper);
        if (value == OrientationRequested.PORTRAIT)
            pageFormat.setOrientation(PageFormat.PORTRAIT);
        if (value == OrientationRequested.LANDSCAPE)
            pageFormat.setOrientation(PageFormat.LANDSCAPE);
        if (value == OrientationRequested.REVERSE_LANDSCAPE)
            pageFormat.setOrientation(PageFormat.REVERSE_LANDSCAPE);
    }

    /**
     * set current page
     *
     * @param page page No.
     */
    public void setPage(int page)
    {
        // Stores the zero-based index as given; setAttribute must have been called first, since
        // the page format and printable are read below.
        this.page = page;
        double zoomDouble = 1.0;
        // The combo is not editable, so a selected item is one of the listed strings; with no
        // selection the zoom stays 1.0.
        if (zoomCombo.getSelectedIndex() >= 0)
        {
            zoomDouble = (new Double((String) zoomCombo.getSelectedItem())).doubleValue() / 100;
        }
        // Screen dots per inch as a double, so the scale below is not cut short by integer
        // division.
        double resDouble = 0.0 +
                (Toolkit.getDefaultToolkit().getScreenResolution());
        // Pixels = points x zoom x dpi / 72; portrait A4 at 100% on a 96 dpi screen gives 595.3 x
        // 96 / 72, about 793 pixels wide. PageFormat width and height already reflect landscape
        // orientation.
        int wid = (int) (pageFormat.getWidth() * zoomDouble * resDouble / pointsPerInch);
        int hgt = (int) (pageFormat.getHeight() * zoomDouble * resDouble / pointsPerInch);
        // Four extra pixels hold the one-pixel black frame and the two-pixel drop shadow on the
        // right and bottom.
        Image image = new BufferedImage(wid + 4, hgt + 4,
                (colorCheckBox.isSelected()) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_BYTE_GRAY);

        Graphics2D graphic = (Graphics2D) image.getGraphics();
        graphic.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        //set background color
        graphic.setColor(Color.black);
        // Black fills the frame area, then white fills one pixel inside it, leaving a one-pixel
        // black border around a wid by hgt page.
        graphic.fillRect(0, 0, wid + 2, hgt + 2);
        graphic.setColor(Color.white);
        graphic.fillRect(1, 1, wid, hgt);

        //draw shadow points
        Color transparentColor = previewPanel.getBackground();
        graphic.setColor(transparentColor);
        graphic.drawLine(0, hgt + 2, 1, hgt + 2);
        graphic.drawLine(wid + 2, 0, wid + 2, 1);
        graphic.setColor(Color.gray);
        // A gray line just outside the frame on the bottom and right, starting two pixels in.
        graphic.drawLine(2, hgt + 2, wid + 2, hgt + 2);
        graphic.drawLine(wid + 2, 2, wid + 2, hgt + 2);

        graphic.setColor(transparentColor);
        graphic.drawLine(0, hgt + 3, 2, hgt + 3);
        graphic.drawLine(wid + 3, 0, wid + 3, 2);
        graphic.setColor(Color.lightGray);
        // A lighter second line one pixel further out makes the shadow two pixels deep and fading.
        graphic.drawLine(3, hgt + 3, wid + 3, hgt + 3);
        graphic.drawLine(wid + 3, 3, wid + 3, hgt + 3);

        // Moves the origin inside the black border, then scales so one point maps to zoom x dpi /
        // 72 pixels; at 100% and 96 dpi that factor is 1.333.
        graphic.translate(1, 1);
        graphic.scale(zoomDouble * resDouble / pointsPerInch, zoomDouble * resDouble / pointsPerInch);
        try
        {
            // pageCount is read only after printing, so it reflects the page format used for this
            // render.
            printable.print(graphic, pageFormat, this.page);
            pageCount = printable.getPageCount();
            // Back buttons are off on index 0; forward buttons are off once page + 1 reaches
            // pageCount.
            firstButton.setEnabled(!(this.page == 0));
            prevButton.setEnabled(!(this.page == 0));
            nextButton.setEnabled(!((page + 1) >= pageCount));
            lastButton.setEnabled(!((page + 1) >= pageCount));
            pageNumberLabel.setText(new StringBuffer().append(page + 1).toString());
        }
        catch (PrinterException e)
        {
            // On failure the framed blank page is still shown below, while the buttons and page
            // number keep their previous state.
            System.out.print(new StringBuffer("\n Print preview error: ").append(e).toString());
        }
        // setIcon resizes the canvas to the new image, so a change of zoom or orientation also
        // changes the scrollable area.
        previewPanel.setIcon(new ImageIcon(image));
    }

    /**
     * previewPanel instance
     */
    class PreviewPanel extends JPanel
    {

        /**
         * localised strings
         */
        private ResourceBundle bundle;

        /**
         * Its viewport holds viewContainer; its size decides whether the canvas is centred or
         * scrolled, and it receives the drag mouse events.
         */
        private JScrollPane scrollPane;

        /**
         * panel in the scroll pane that centers the canvas
         */
        private JPanel viewContainer;

        /**
         * image of the rendered page
         */
        private ImageIcon icon;

        /**
         * Paints icon; its size equals the icon size times zoomPercent / 100.
         */
        private PageCanvas canvas;

        /**
         * this panel
         */
        private PreviewPanel panel;

        /**
         * Colour of viewContainer, read from it at init and pushed back to it by
         * setBackgroundColor.
         */
        private Color background;

        /**
         * One handler serves both mouse and motion events so that press and drag share the
         * recorded start state.
         */
        private DragHandler dragHandler;

        /**
         * mouse position when a drag started
         */
        private int pressX = 0;

        private int pressY = 0;

        /**
         * view position when a drag started
         */
        private Point viewOrigin;

        /**
         * True from the first drag event until the mouse is released.
         */
        private boolean dragging = false;

        private Point pressPoint;

        /**
         * Extra scale applied when painting, separate from the toolbar zoom that setPage already
         * bakes into the image; 100 shows the image pixel for pixel.
         */
        private double zoomPercent = 100;

        public PreviewPanel()
        {
            init();
        }

        /**
         * Starting with an image sizes the canvas to it during init.
         */
        public PreviewPanel(ImageIcon myImage)
        {
            icon = myImage;
            init();
        }

        private void init()
        {
            // Lets the inner classes reach this instance for focus requests.
            panel = this;

            scrollPane = new JScrollPane();
            canvas = new PageCanvas();
            canvas.setFocusable(false);
            viewContainer = new JPanel();
            viewContainer.setFocusable(false);
            viewContainer.setLayout(new GridBagLayout());
            // Grid width and height of 0 equal GridBagConstraints.REMAINDER, and CENTER with no
            // fill keeps the canvas at its own size in the middle when viewContainer is larger.
            viewContainer.add(canvas, new GridBagConstraints(0, 0, 0, 0, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new java.awt.Insets(0, 0, 0, 0), 0, 0));
            background = viewContainer.getBackground();
            dragHandler = new DragHandler();

            // Without an image the canvas gets a small 40 by 40 size.
            if (icon != null)
            {
                canvas.setCanvasSize(icon.getIconWidth(), icon.getIconHeight());
            }
            else
            {
                canvas.setCanvasSize(40, 40);
            }
            scrollPane.getViewport().add(viewContainer);
            // The scroll pane takes focus itself while its scroll bars do not.
            scrollPane.setFocusable(true);
            scrollPane.getHorizontalScrollBar().setFocusable(false);
            scrollPane.getVerticalScrollBar().setFocusable(false);
            // Each arrow click or wheel step scrolls 5 pixels.
            scrollPane.getHorizontalScrollBar().setUnitIncrement(5);
            scrollPane.getVerticalScrollBar().setUnitIncrement(5);
            // Drag events come from the scroll pane, whose position stays fixed while the view
            // moves, so mouse deltas measure the pointer's real movement and are not disturbed by
            // the content scrolling under it.
            scrollPane.addMouseListener(dragHandler);
            scrollPane.addMouseMotionListener(dragHandler);
            this.setLayout(new BorderLayout());
            this.add(scrollPane, BorderLayout.CENTER);
        }

        public double getZoomPercent()
        {
            return zoomPercent;
        }

        /**
         * Values of zero or below are ignored; without an icon only the percentage is stored.
         * Example: a 797 by 1126 image at 50% gives a 398 by 563 canvas, since the cast truncates.
         */
        public void setZoomPercent(double percent)
        {
            if (percent > 0)
            {
                zoomPercent = percent;
                if (icon == null)
                {
                    return;
                }
                double imageWidth = 0 + icon.getIconWidth();
                double imageHeight = 0 + icon.getIconHeight();
                int newWidth = (int) (imageWidth * zoomPercent / 100);
                int newHeight = (int) (imageHeight * zoomPercent / 100);
                canvas.setCanvasSize(newWidth, newHeight);//在组件上为画图设置尺寸
            }
        }

        public ImageIcon getIcon()
        {
            return icon;
        }

        public void setIcon(ImageIcon newImage)
        {
            icon = newImage;
            // Reapplies the current percentage so the canvas matches the new image's size.
            setZoomPercent(getZoomPercent());
        }

        public Color getBackgroundColor()
        {
            return background;
        }

        /**
         * A null colour is ignored; otherwise the view container behind the canvas takes the new
         * colour.
         */
        public void setBackgroundColor(Color newBackground)
        {
            if (newBackground != null)
            {
                background = newBackground;
                viewContainer.setBackground(background);
            }
        }

        /**
         * canvas that paints the page image
         */
        private class PageCanvas
                extends JPanel implements MouseListener, MouseMotionListener
        {

            /**
             * Dashes of 4 pixels on and 4 off; the phase of 4 shifts the pattern by one dash so it
             * alternates with dashStroke, which starts at phase 0.
             */
            private BasicStroke dashStrokeOffset
                    = new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND, 1.0f, new float[]{4.0f, 4.0f}, 4.0f);

            private BasicStroke dashStroke
                    = new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND, 1.0f, new float[]{4.0f, 4.0f}, 0f);

            public PageCanvas()
            {
                super();
            }


            /**
             * sets the canvas size and resizes the view container
             *
             * @param w canvas width
             * @param h canvas height
             */
            private void setCanvasSize(int w, int h)
            {
                // Setting minimum, preferred and maximum to one size stops the grid bag layout
                // from stretching or shrinking the canvas.
                Dimension canvasSize = new Dimension(w, h);

                setSize(canvasSize.width, canvasSize.height);
                setPreferredSize(canvasSize);
                setMaximumSize(canvasSize);
                setMinimumSize(canvasSize);

                // Visible area inside the scroll pane, less 4 pixels of border allowance.
                int scrollWidth = scrollPane.getSize().width - 4;
                int scrollHeigth = scrollPane.getSize().height - 4;
                Dimension viewSize = new Dimension(w, h);

                // When the canvas fits across, the container widens to the visible width so the
                // canvas is centred; if it is too tall, a vertical bar will appear, so the bar's
                // width is taken off. Example: pane 600 by 500, canvas 300 by 1126 gives width 596
                // minus the bar width.
                if (w <= scrollWidth)
                {
                    if (h <= scrollHeigth)
                    {
                        viewSize.width = scrollWidth;
                    }
                    else
                    {
                        viewSize.width = scrollWidth -
                                scrollPane.getVerticalScrollBar().getWidth();
                    }
                }
                // Same rule for height; a dimension that does not fit keeps the canvas size so the
                // scroll pane scrolls over it.
                if (h <= scrollHeigth)
                {
                    if (w <= scrollWidth)
                    {
                        viewSize.height = scrollHeigth;
                    }
                    else
                    {
                        viewSize.height = scrollHeigth
                                - scrollPane.getHorizontalScrollBar().getHeight();
                    }
                }
                viewContainer.setSize(viewSize);
                viewContainer.setPreferredSize(viewSize);
                viewContainer.setMaximumSize(viewSize);
                viewContainer.setMinimumSize(viewSize);

                this.repaint();
                // Revalidation lets the viewport lay out the resized container and update its
                // scroll bars.
                scrollPane.getViewport().revalidate();
            }

            /*
             * paints the page image scaled by the zoom percentage
             */
            public void paintComponent(Graphics graphics)
            {
                super.paintComponent(graphics);

                if (icon != null)
                {
                    Graphics2D g2d = (Graphics2D) graphics;
                    //设置抗锯齿
                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    AffineTransform originalTrans = g2d.getTransform();

                    int width = getWidth();
                    int height = getHeight();
                    double iw = 0 + icon.getIconWidth();
                    double ih = 0 + icon.getIconHeight();

                    // The canvas was sized to the image times this factor, so the scaled image
                    // fills it, up to the truncation in setZoomPercent.
                    double scale = zoomPercent / 100;
                    g2d.scale(scale, scale);
                    graphics.drawImage(icon.getImage(), 0, 0, this);
                }
            }

            public void mouseDragged(MouseEvent e)
            {
            }

            public void mouseMoved(MouseEvent e)
            {
            }

            public void mouseClicked(MouseEvent e)
            {
            }

            public void mouseEntered(MouseEvent e)
            {
            }

            public void mouseExited(MouseEvent e)
            {
            }

            public void mousePressed(MouseEvent e)
            {
                // Records the press point and view position, the same start state DragHandler
                // records, so a drag can be measured from it.
                panel.requestFocus();
                pressX = e.getX();
                pressY = e.getY();
                viewOrigin = scrollPane.getViewport().getViewPosition();
                pressPoint = null;
            }

            public void mouseReleased(MouseEvent e)
            {
            }

        }

        /**
         * scrolls the view to the given position once the scroll pane is valid
         */
        private class ScrollRunnable implements Runnable
        {
            /**
             * Requested top-left view position; run clamps it in place.
             */
            int targetX, targetY;

            ScrollRunnable(int x, int y)
            {
                targetX = x;
                targetY = y;
            }

            public void run()
            {
                // Before layout is valid the scroll bar maxima are stale, so the runnable
                // re-queues itself on the event thread until the scroll pane is valid.
                if (scrollPane.isValid())
                {
                    // Keeps the view from passing the end: with a maximum of 1126 and a visible
                    // height of 500, a target of 900 becomes 626; negative results then become 0.
                    if (targetX + scrollPane.getSize().width > scrollPane.getHorizontalScrollBar().getMaximum())
                    {
                        targetX = scrollPane.getHorizontalScrollBar().getMaximum() - scrollPane.getSize().width;
                    }
                    targetX = (targetX < 0) ? 0 : targetX;
                    if (targetY + scrollPane.getSize().height > scrollPane.getVerticalScrollBar().getMaximum())
                    {
                        targetY = scrollPane.getVerticalScrollBar().getMaximum() - scrollPane.getSize().height;
                    }
                    targetY = (targetY < 0) ? 0 : targetY;
                    scrollPane.getViewport().setViewPosition(new Point(targetX, targetY));
                }
                else
                {
                    SwingUtilities.invokeLater(this);
                }
            }
        }

        /**
         * moves the view when the page is dragged with the mouse
         */
        private class DragHandler implements MouseListener, MouseMotionListener
        {

            public DragHandler()
            {
                super();
            }

            public void focusGained(FocusEvent e)
            {
            }

            public void focusLost(FocusEvent e)
            {
            }

            public void mouseClicked(MouseEvent e)
            {
            }

            public void mouseEntered(MouseEvent e)
            {
            }

            public void mouseExited(MouseEvent e)
            {
            }

            public void mousePressed(MouseEvent e)
            {
                // Records where the drag starts, as the pointer position in scroll pane
                // coordinates and the view position, and shows the move cursor.
                PreviewPanel.this.panel.requestFocus();
                PreviewPanel.this.setCursor(new Cursor(Cursor.MOVE_CURSOR));
                PreviewPanel.this.pressX = e.getX();
                PreviewPanel.this.pressY = e.getY();
                PreviewPanel.this.viewOrigin = scrollPane.getViewport().getViewPosition();
                PreviewPanel.this.pressPoint = null;
            }

            public void mouseReleased(MouseEvent e)
            {
                // Restores the normal cursor and ends the drag.
                PreviewPanel.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                PreviewPanel.this.dragging = false;
            }

            public void mouseDragged(MouseEvent e)
            {
                // Moves the view opposite to the pointer so the page follows it. Example: press at
                // (100, 100) with the view at (50, 40), drag to (130, 90): dx 30, dy -10, new view
                // (20, 50).
                PreviewPanel.this.dragging = true;
                int dx = e.getX() - PreviewPanel.this.pressX;
                int dy = e.getY() - PreviewPanel.this.pressY;
                int x = PreviewPanel.this.viewOrigin.x - dx;
                int y = PreviewPanel.this.viewOrigin.y - dy;
                // The largest offset is canvas size minus viewport size, floored at 0 when the
                // canvas is smaller, so each axis stays within 0 to that maximum.
                int maxX = canvas.getPreferredSize().width - scrollPane.getViewport().getWidth();
                int maxY = canvas.getPreferredSize().height - scrollPane.getViewport().getHeight();
                maxX = maxX<0?0:maxX;
                maxY = maxY<0?0:maxY;
                if (x < 0)
                {
                    x = 0;
                }
                if (x > maxX)
                {
                    x = maxX;
                }
                if (y < 0)
                {
                    y = 0;
                }
                if (y > maxY)
                {
                    y = maxY;
                }
                scrollPane.getViewport().setViewPosition(new Point(x, y));
            }

            public void mouseMoved(MouseEvent e)
            {
            }
        }
    }


}
