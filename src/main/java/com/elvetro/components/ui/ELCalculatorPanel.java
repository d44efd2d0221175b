/*
 * Builds a Swing calculator panel whose buttons and keyboard shortcuts both lead to private
 * handlers that edit a display string. Digit, point, sign and backspace handlers change only that
 * string. Operator, percent and equals handlers parse it and hand it to the inner
 * CalculatorEngine, which keeps a first value, a second value and a pending operator. Results come
 * back through setDisplayedValue, which also sets replaceOnNextInput so that the next digit starts
 * a fresh entry. A separate memory register updates an icon label, and every handler returns
 * keyboard focus to the panel so key presses keep arriving.
 */
package com.elvetro.components.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * All calculator state lives in the fields below and is changed by the listener methods. The
 * public API covers only the value, the displayed string, the button font and the two button
 * colors.
 */
public class ELCalculatorPanel extends ELPanel {
    /**
     * These keep the current colors and font so that the getters return what the setters last
     * applied.
     */
    Color digitButtonsColor;
    Color otherButtonsColor;
    Font buttonsFont;
    /**
     * Holds the last number written by setDisplayedValue. getValue parses displayText instead, so
     * it also sees digits typed after that number.
     */
    private double value = 0.0;
    /**
     * Scratch holder for the parsed display, reused by the sqrt, reciprocal and memory handlers.
     */
    private double tempValue = 0.0;
    /**
     * True once a result or an operator has been shown. The next digit or point then discards the
     * display and starts from "0" instead of appending.
     */
    private boolean replaceOnNextInput = false;
    /**
     * The entry text and the source of truth for the display. It is never empty, because every
     * edit leaves at least "0" or "-0". This is what lets toggleSign and backspace read its first
     * character.
     */
    private String displayText = "0";
    private String operatorText; // the display an operator took: the same String until the display changes
    /**
     * appendDecimalPoint searches for and appends this separator, and the keyboard maps both comma
     * and period to it.
     */
    private String decimalSeparator = ".";
    /**
     * toggleSign adds or strips this prefix, and backspace checks for it.
     */
    private String minusSign = "-";

    /**
     * Holds the pending arithmetic. setValue, clearAll, pressEquals and pressPercent reset it,
     * while the memory register lives outside it.
     */
    private CalculatorEngine engine = new CalculatorEngine();
    /**
     * The memory register starts at 0 and is changed only by the MS, M+ and MC handlers.
     */
    private double memoryValue = 0.0;
    private boolean memoryInUse = false;
    /**
     * These icons are swapped on labelMemory to show whether MS or M+ has been used since the last
     * MC.
     */
    private ImageIcon memoryFullIcon;
    private ImageIcon memoryEmptyIcon;
    /**
     * A single listener instance serves both the panel and the display field.
     */
    private KeyboardHandler keyboardHandler;

    /**
     * This read-only view of displayText never takes focus, so keyboard focus stays with the
     * panel.
     */
    JTextField textFieldResult = new JTextField();
    /**
     * The focus listener swaps these borders on the display: a lowered bevel while the panel has
     * focus, and an etched border otherwise.
     */
    Border selectedBorder;
    Border unselectedBorder;
    /**
     * Clicking the panel or the display pulls keyboard focus back to the panel through
     * restoreFocus.
     */
    MouseListener focusMouseListener;

    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel panelButtons = new JPanel();
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    JLabel labelMemory = new JLabel();
    Border borderMemory = BorderFactory.createLoweredBevelBorder();
    JPanel panelClear = new JPanel();
    JButton buttonBackspace = new JButton();
    JButton buttonCE = new JButton();
    JButton buttonC = new JButton();
    JPanel panelMemory = new JPanel();
    JButton buttonMplus = new JButton();
    JButton buttonMR = new JButton();
    JButton buttonMC = new JButton();
    JButton buttonMS = new JButton();
    GridLayout gridLayout2 = new GridLayout();
    JPanel panelDigit = new JPanel();
    GridLayout gridLayout3 = new GridLayout();
    JButton button7 = new JButton();
    JButton button8 = new JButton();
    JButton button1 = new JButton();
    JButton button6 = new JButton();
    JButton button4 = new JButton();
    JButton button0 = new JButton();
    JButton button2 = new JButton();
    JButton button9 = new JButton();
    JButton button5 = new JButton();
    JButton button3 = new JButton();
    JButton buttonSign = new JButton();
    JButton buttonPoint = new JButton();
    JPanel panelAction = new JPanel();
    GridLayout gridLayout4 = new GridLayout();
    JButton buttonMultiply = new JButton();
    JButton buttonSqrt = new JButton();
    JButton buttonEqual = new JButton();
    JButton buttonPercent = new JButton();
    JButton buttonDivide = new JButton();
    JButton buttonPlus = new JButton();
    JButton buttonReciprocal = new JButton();
    JButton buttonMinus = new JButton();
    GridBagLayout gridBagLayout3 = new GridBagLayout();

    /**
     * Any exception while building the components is printed and swallowed. The panel is still
     * created, though it may be only partly laid out.
     */
    public ELCalculatorPanel() {
        try {
            initComponents();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the panel in a fixed order: styling first, then listeners, then layout. The color and
     * font setters are called here so that the fields and the buttons start out in agreement.
     */
    private void initComponents() throws Exception {
        // A temporary is needed because the first setter overwrites color 1 before color 2 can be
        // set from it.
        Color gradientColor1 = getGradientColor1();
        setGradientColor1(getGradientColor2());
        setGradientColor2(gradientColor1);
        setLayout(gridBagLayout1);
        panelButtons.setLayout(gridBagLayout2);

        // The leading slash makes these absolute classpath names, not names relative to this
        // class's package.
        memoryFullIcon =
            new ImageIcon(this.getClass().
                          getResource("/com/elvetro/components/resources/images/calculator/memory.png"));
        memoryEmptyIcon =
            new ImageIcon(this.getClass().
                          getResource("/com/elvetro/components/resources/images/calculator/memoryEmpty.png"));
        labelMemory.setBorder(borderMemory);
        labelMemory.setHorizontalAlignment(SwingConstants.CENTER);
        labelMemory.setIcon(memoryEmptyIcon);
        // The size is measured while the empty icon is shown, then pinned as minimum, preferred
        // and maximum. This keeps the label at one size when the icons are swapped and stops it
        // stretching in the grid.
        Dimension sizeMemory = labelMemory.getPreferredSize();
        labelMemory.setText(null);
        labelMemory.setMinimumSize(sizeMemory);
        labelMemory.setPreferredSize(sizeMemory);
        labelMemory.setMaximumSize(sizeMemory);


        panelClear.setLayout(gridBagLayout3);
        buttonBackspace.setMargin(new Insets(2, 2, 2, 2));
        buttonBackspace.setText("Backspace");
        buttonCE.setText("CE");
        buttonC.setText("C");
        buttonMplus.setMargin(new Insets(2, 4, 2, 4));
        buttonMplus.setText("M+");
        buttonMR.setMargin(new Insets(2, 4, 2, 4));
        buttonMR.setText("MR");
        buttonMC.setMargin(new Insets(2, 4, 2, 4));
        buttonMC.setText("MC");
        buttonMS.setMargin(new Insets(2, 4, 2, 4));
        buttonMS.setText("MS");
        panelMemory.setLayout(gridLayout2);
        gridLayout2.setColumns(1);
        gridLayout2.setRows(4);
        panelDigit.setLayout(gridLayout3);
        gridLayout3.setColumns(3);
        gridLayout3.setRows(4);
        button7.setMargin(new Insets(2, 4, 2, 4));
        button7.setText("7");
        button8.setMargin(new Insets(2, 4, 2, 4));
        button8.setText("8");
        button1.setMargin(new Insets(2, 4, 2, 4));
        button1.setText("1");
        button6.setMargin(new Insets(2, 4, 2, 4));
        button6.setText("6");
        button4.setMargin(new Insets(2, 4, 2, 4));
        button4.setText("4");
        button0.setMargin(new Insets(2, 4, 2, 4));
        button0.setText("0");
        button2.setMargin(new Insets(2, 4, 2, 4));
        button2.setText("2");
        button9.setMargin(new Insets(2, 4, 2, 4));
        button9.setText("9");
        button5.setMargin(new Insets(2, 4, 2, 4));
        button5.setText("5");
        button3.setMargin(new Insets(2, 4, 2, 4));
        button3.setText("3");
        buttonSign.setMargin(new Insets(2, 4, 2, 4));
        buttonSign.setText("+/-");
        buttonPoint.setMargin(new Insets(2, 4, 2, 4));
        buttonPoint.setText(".");
        panelAction.setLayout(gridLayout4);
        gridLayout4.setColumns(2);
        gridLayout4.setRows(4);
        buttonMultiply.setMargin(new Insets(2, 4, 2, 4));
        buttonMultiply.setText("*");
        buttonSqrt.setMargin(new Insets(2, 2, 2, 2));
        buttonSqrt.setText("sqrt");
        buttonEqual.setMargin(new Insets(2, 4, 2, 4));
        buttonEqual.setText("=");
        buttonPercent.setMargin(new Insets(2, 4, 2, 4));
        buttonPercent.setText("%");
        buttonDivide.setMargin(new Insets(2, 4, 2, 4));
        buttonDivide.setText("/");
        buttonPlus.setMargin(new Insets(2, 4, 2, 4));
        buttonPlus.setText("+");
        buttonReciprocal.setMargin(new Insets(2, 2, 2, 2));
        buttonReciprocal.setText("1/x");
        buttonMinus.setMargin(new Insets(2, 4, 2, 4));
        buttonMinus.setText("-");

        // The default colors are blue for the digit keys and red for everything else. The setter
        // calls below push them onto the buttons.
        digitButtonsColor = Color.blue;
        otherButtonsColor = Color.red;
        // The button font keeps the default face of the look and feel but forces plain 12 point.
        // Dialog is the fallback when no default font is set.
        Font defaultFont = button1.getFont();
        if (defaultFont != null) {
            buttonsFont =
                    new java.awt.Font(defaultFont.getFontName(), Font.PLAIN, 12);
        } else {
            buttonsFont = new Font("Dialog", Font.PLAIN, 12);
        }

        setButtonsFont(buttonsFont);
        setDigitButtonsColor(digitButtonsColor);
        setOtherButtonsColor(otherButtonsColor);

        // the buttons are transparent
        configureButton(buttonBackspace);
        // Buttons are made non-focusable so that clicking one never takes focus from the panel,
        // where the key listener and the focus border live.
        configureButton(buttonCE);
        configureButton(buttonC);
        configureButton(buttonMplus);
        configureButton(buttonMR);
        configureButton(buttonMC);
        configureButton(buttonMS);
        configureButton(button0);
        configureButton(button1);
        configureButton(button2);
        configureButton(button3);
        configureButton(button4);
        configureButton(button5);
        configureButton(button6);
        configureButton(button7);
        configureButton(button8);
        configureButton(button9);
        configureButton(buttonSign);
        configureButton(buttonPoint);
        // The action grid gets the same treatment by hand because it is a panel, not a button.
        panelAction.setOpaque(false);
        panelAction.setFocusable(false);
        configureButton(buttonMultiply);
        configureButton(buttonSqrt);
        configureButton(buttonEqual);
        configureButton(buttonPercent);
        configureButton(buttonDivide);
        configureButton(buttonPlus);
        configureButton(buttonReciprocal);
        configureButton(buttonMinus);

        // The display starts unselected, and the focus listener below switches borders as the
        // panel gains and loses focus.
        unselectedBorder = BorderFactory.createEtchedBorder();
        selectedBorder = BorderFactory.createLoweredBevelBorder();
        textFieldResult.setBorder(unselectedBorder);
        textFieldResult.setText(displayText);
        textFieldResult.setFocusable(false);
        textFieldResult.setHorizontalAlignment(SwingConstants.RIGHT);

        // Keys are handled by the panel, which is made focusable here. The display field is
        // registered with the same listener.
        keyboardHandler = new KeyboardHandler();
        textFieldResult.addKeyListener(keyboardHandler);
        this.addKeyListener(keyboardHandler);
        this.setFocusable(true);
        this.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                textFieldResult.setBorder(selectedBorder);
            }

            public void focusLost(FocusEvent e) {
                textFieldResult.setBorder(unselectedBorder);
            }
        });

        // Only clicks matter here; the other mouse callbacks are required by the interface and are
        // left empty.
        focusMouseListener = new MouseListener() {
            public void mouseClicked(MouseEvent e) {
                restoreFocus();
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
            }
        };
        this.addMouseListener(focusMouseListener);
        textFieldResult.addMouseListener(focusMouseListener);


        // Each button forwards to a private handler, and the keyboard reaches the same handlers
        // through doClick.
        button0.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(0);
            }
        });
        button1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(1);
            }
        });
        button2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(2);
            }
        });
        button3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(3);
            }
        });
        button4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(4);
            }
        });
        button5.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(5);
            }
        });
        button6.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(6);
            }
        });
        button7.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(7);
            }
        });
        button8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(8);
            }
        });
        button9.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDigit(9);
            }
        });

        buttonBackspace.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                backspace();
            }
        });
        buttonCE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearEntry();
            }
        });
        buttonC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearAll();
            }
        });
        buttonMC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                memoryClear();
            }
        });
        buttonMR.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                memoryRecall();
            }
        });
        buttonMS.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                memoryStore();
            }
        });
        buttonMplus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                memoryAdd();
            }
        });
        buttonSign.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                toggleSign();
            }
        });
        buttonPoint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                appendDecimalPoint();
            }
        });

        buttonMultiply.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressMultiply();
            }
        });
        buttonSqrt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressSqrt();
            }
        });
        buttonEqual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressEquals();
            }
        });
        buttonPercent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressPercent();
            }
        });
        buttonDivide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressDivide();
            }
        });
        buttonPlus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressPlus();
            }
        });
        buttonReciprocal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressReciprocal();
            }
        });
        buttonMinus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pressMinus();
            }
        });

        // The inner panels are non-opaque so that the panel behind them shows through.
        panelButtons.setOpaque(false);
        panelMemory.setOpaque(false);
        panelDigit.setOpaque(false);
        panelClear.setOpaque(false);

        // The memory buttons stack in one column: MC, MR, MS and M+ from top to bottom.
        panelMemory.add(buttonMC, null);
        panelMemory.add(buttonMR, null);
        panelMemory.add(buttonMS, null);
        panelMemory.add(buttonMplus, null);

        // GridLayout fills row by row, so this add order gives 7 8 9, then 4 5 6, then 1 2 3, then
        // 0 +/- . in the 4 by 3 grid.
        panelDigit.add(button7, null);
        panelDigit.add(button8, null);
        panelDigit.add(button9, null);
        panelDigit.add(button4, null);
        panelDigit.add(button5, null);
        panelDigit.add(button6, null);
        panelDigit.add(button1, null);
        panelDigit.add(button2, null);
        panelDigit.add(button3, null);
        panelDigit.add(button0, null);
        panelDigit.add(buttonSign, null);
        panelDigit.add(buttonPoint, null);

        // The action grid fills two cells per row: / and sqrt, * and %, - and 1/x, + and =.
        panelAction.add(buttonDivide, null);
        panelAction.add(buttonSqrt, null);
        panelAction.add(buttonMultiply, null);
        panelAction.add(buttonPercent, null);
        panelAction.add(buttonMinus, null);
        panelAction.add(buttonReciprocal, null);
        panelAction.add(buttonPlus, null);
        panelAction.add(buttonEqual, null);
        // The top row of the button area holds the memory indicator above the memory column. The
        // clear buttons span the digit and action columns with gridwidth 2.
        panelButtons.add(labelMemory, new GridBagConstraints(0, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
        panelButtons.add(panelMemory,
                         new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(2, 2, 2, 2), 0, 0));
        panelButtons.add(panelDigit,
                         new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(2, 2, 2, 2), 0, 0));
        panelButtons.add(panelAction,
                         new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(2, 2, 2, 2), 0, 0));
        panelButtons.add(panelClear,
                         new GridBagConstraints(1, 0, 2, 1, 0.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(0, 0, 0, 0), 0, 0));
        // The display sits in row 0 and fills its cell, while the button block below keeps its
        // natural size because its fill is NONE.
        add(panelButtons,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.CENTER,
                                   GridBagConstraints.NONE,
                                   new Insets(4, 4, 4, 4), 0, 0));
        add(textFieldResult,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                   GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH,
                                   new Insets(4, 4, 4, 4), 0, 0));
        // Backspace, CE and C sit side by side at their natural sizes.
        panelClear.add(buttonBackspace,
                       new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
        panelClear.add(buttonCE,
                       new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));
        panelClear.add(buttonC,
                       new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 0, 0, 0), 0, 0));


    }

    /**
     * Non-opaque buttons let the background show around their text. Non-focusable buttons keep
     * keyboard focus on the panel.
     */
    private void configureButton(JButton button) {
        button.setFocusable(false);
        button.setOpaque(false);
    }

    /**
     * Applies a font to all buttons on the calculator panel
     * @see #getButtonsFont
     * @param font Font
     */
    public void setButtonsFont(Font font) {
        // The field is updated first so getButtonsFont returns exactly what was applied, and the
        // same Font object is set on every button.
        buttonsFont = font;
        buttonBackspace.setFont(font);
        buttonCE.setFont(font);
        buttonC.setFont(font);
        buttonMplus.setFont(font);
        buttonMR.setFont(font);
        buttonMC.setFont(font);
        buttonMS.setFont(font);
        button0.setFont(font);
        button1.setFont(font);
        button2.setFont(font);
        button3.setFont(font);
        button4.setFont(font);
        button5.setFont(font);
        button6.setFont(font);
        button7.setFont(font);
        button8.setFont(font);
        button9.setFont(font);
        buttonSign.setFont(font);
        buttonPoint.setFont(font);
        panelAction.setFont(font);
        buttonMultiply.setFont(font);
        buttonSqrt.setFont(font);
        buttonEqual.setFont(font);
        buttonPercent.setFont(font);
        buttonDivide.setFont(font);
        buttonPlus.setFont(font);
        buttonReciprocal.setFont(font);
        buttonMinus.setFont(font);
    }

    /**
     * Applies a color to numeric buttons on the calculator panel
     * @see #setOtherButtonsColor
     * @see #getDigitButtonsColor
     * @see java.awt.Color
     * @param color Color
     */
    public void setDigitButtonsColor(Color color) {
        // The sign and point buttons count as digit buttons and take this color.
        digitButtonsColor = color;
        button0.setForeground(color);
        button1.setForeground(color);
        button2.setForeground(color);
        button3.setForeground(color);
        button4.setForeground(color);
        button5.setForeground(color);
        button6.setForeground(color);
        button7.setForeground(color);
        button8.setForeground(color);
        button9.setForeground(color);
        buttonSign.setForeground(color);
        buttonPoint.setForeground(color);
    }

    /**
     * Applies a color to the non-numeric buttons on the calculator panel
     * @see #setDigitButtonsColor
     * @see #getOtherButtonsColor
     * @see java.awt.Color
     * @param color Color
     */
    public void setOtherButtonsColor(Color color) {
        // The Backspace, clear, memory and operator buttons take this color, and so does the
        // action panel itself.
        otherButtonsColor = color;
        buttonBackspace.setForeground(color);
        buttonCE.setForeground(color);
        buttonC.setForeground(color);
        buttonMplus.setForeground(color);
        buttonMR.setForeground(color);
        buttonMC.setForeground(color);
        buttonMS.setForeground(color);
        panelAction.setForeground(color);
        buttonMultiply.setForeground(color);
        buttonSqrt.setForeground(color);
        buttonEqual.setForeground(color);
        buttonPercent.setForeground(color);
        buttonDivide.setForeground(color);
        buttonPlus.setForeground(color);
        buttonReciprocal.setForeground(color);
        buttonMinus.setForeground(color);
    }

    /**
     * Gets the font on all buttons of the calculator panel
     * @see #setButtonsFont
     * @return Font
     */
    public Font getButtonsFont() {
        return buttonsFont;
    }

    /**
     * Gets the color applied to the numeric buttons
     * @see #setDigitButtonsColor
     * @see #getOtherButtonsColor
     * @see java.awt.Color
     * @return Color
     */
    public Color getDigitButtonsColor() {
        return digitButtonsColor;
    }

    /**
     * Gets the color applied to the non-numeric buttons
     * @see #setOtherButtonsColor
     * @see #getDigitButtonsColor
     * @see java.awt.Color
     * @return Color
     */
    public Color getOtherButtonsColor() {
        return otherButtonsColor;
    }

    /**
     * Every handler calls this at the end so keyboard input keeps reaching KeyboardHandler after a
     * mouse click. Nothing happens if the panel has been made non-focusable.
     */
    private void restoreFocus() {
        if (this.isFocusable())
            this.requestFocus();
    }

    /**
     * Gets the string representing the current value on the screen.
     * @see #setValue
     * @see #getValue
     * @return String
     */
    public String getDisplayedString() {
        // Returns the raw entry text, which may be unfinished: "12." after the point key, or "-0"
        // after +/- on zero.
        return displayText;
    }

    /**
     * Gets the current value on the calculator, as a number type double.
     * @see #setValue
     * @see #getDisplayedString
     * @return double
     */
    public double getValue() {
        // Parses the display text rather than returning the value field, so a number still being
        // typed is included. For example, "12." gives 12.0 and "-0" gives -0.0.
        return new Double(displayText).doubleValue();
    }

    /**
     * Sets the current value on the calculator, from a number type double.
     * @see #getValue
     * @see #getDisplayedString
     * @param newValue double
     */
    public void setValue(double newValue) {
        // The engine is reset after the value is displayed. Any pending operator or first operand
        // is dropped, and the new value starts a fresh calculation.
        setDisplayedValue(newValue);
        engine.reset();
    }

    /**
     * Shows a computed number and marks it to be replaced by the next digit. Whole numbers print
     * without ".0", so 5.0 gives "5" and 2.5 gives "2.5". The int cast saturates, so a whole
     * number beyond the int range, such as 1e10, fails the test and prints as "1.0E10".
     */
    private void setDisplayedValue(double newValue) {
        value = newValue;
        int intValue = new Double(newValue).intValue();
        if ((newValue - intValue) == 0.0)
            displayText = "" + intValue;
        else
            displayText = "" + newValue;
        // Concatenation builds a new String on each call, so the shown result is never the same
        // object as an older operatorText. applyOperator and pressEquals rely on that identity
        // test.
        textFieldResult.setText(displayText);
        replaceOnNextInput = true;
    }

    /**
     * Appends one digit to the entry and starts over from "0" when a result is showing. It never
     * builds a leading zero: "0" then 7 gives "7", "-0" then 7 gives "-7", and 0 pressed on either
     * leaves it unchanged.
     */
    private void appendDigit(int digit) {
        if (replaceOnNextInput) {
            replaceOnNextInput = false;
            displayText = "0";
        }
        if (this.displayText.equals("0")) {
            if (digit != 0) {
                displayText = "" + digit;
                textFieldResult.setText(displayText);
            }
        } else if (this.displayText.equals("-0")) {
            if (digit != 0) {
                displayText = minusSign + digit;
                textFieldResult.setText(displayText);
            }
        } else {
            displayText = displayText + digit;
            textFieldResult.setText(displayText);
        }

        restoreFocus();
    }

    /**
     * Removes the last character without checking replaceOnNextInput, so it also trims a shown
     * result; for example, "2.5" becomes "2.".
     */
    private void backspace() {
        // Erase the last character of the displayed string
        int length;

        length = displayText.length();
        // A single character such as "7" falls back to "0" so that the display is never empty.
        if (length > 1) {
            // Removing the digit from a minus sign and one digit would leave a bare "-", which
            // Double cannot parse, so "-5" becomes "-0" instead.
            if ((length == 2) && (displayText.substring(0, 1).equals(minusSign))) {
                // the display shows a minus sign and a single digit
                displayText = "-0";
            } else
                displayText = displayText.substring(0, length - 1);
        } else
            displayText = "0";

        textFieldResult.setText(displayText);
        restoreFocus();
    }

    /**
     * Adds the separator only if none is present, so "12" becomes "12." and a second press does
     * nothing. After a result, it starts a new entry "0.".
     */
    private void appendDecimalPoint() {
        if (replaceOnNextInput) {
            replaceOnNextInput = false;
            displayText = "0";
        }
        if (this.displayText.indexOf(decimalSeparator) == -1) {
            displayText = displayText + decimalSeparator;
            textFieldResult.setText(displayText);
        }
        restoreFocus();
    }

    /**
     * C shows 0 and drops any pending operation, but it keeps the memory register.
     */
    private void clearAll() {
        setDisplayedValue(0.0);
        engine.reset();
        restoreFocus();
    }

    /**
     * CE sets only the current entry to "0" and leaves the engine and replaceOnNextInput
     * untouched. A pending operator still applies to what is entered next: 5 + 3 CE 4 = gives 9.
     */
    private void clearEntry() {
        displayText = "0";
        textFieldResult.setText(displayText);
        restoreFocus();
    }

    /**
     * Flips the sign by adding or stripping the leading minus. It does not clear
     * replaceOnNextInput, but the new String differs from operatorText, so 5 + +/- = computes 5 +
     * -5 = 0.
     */
    private void toggleSign() {
        if ((displayText.substring(0, 1).equals(minusSign)))
            displayText = displayText.substring(1);
        else
            displayText = minusSign + displayText;
        textFieldResult.setText(displayText);
        restoreFocus();
    }

    /**
     * The four operator handlers differ only in the engine constant they pass.
     */
    private void pressPlus() {
        applyOperator(CalculatorEngine.ADD);
    }

    private void pressMinus() {
        applyOperator(CalculatorEngine.SUBTRACT);
    }

    private void pressMultiply() {
        applyOperator(CalculatorEngine.MULTIPLY);
    }

    private void pressDivide() {
        applyOperator(CalculatorEngine.DIVIDE);
    }

    /**
     * Commits the display as an operand, evaluates a pending operation if both values exist, then
     * records op. Chaining works left to right: with 2 + 3 +, the second + commits 3, evaluates 5,
     * shows it, clears the operand and leaves 5 in the accumulator for the next value.
     */
    private void applyOperator(int op) {
        if (!replaceOnNextInput) {
            engine.setOperand((new Double(displayText)).doubleValue());
        } else if (displayText != operatorText || !engine.hasAccumulator) {
            engine.setOperand((new Double(displayText)).doubleValue());
        }
        if (engine.canEvaluate()) {
            setDisplayedValue(engine.evaluate());
            // Clearing the operand makes secondOperandEntered false, so pressing another operator
            // straight away cannot evaluate again with the old operand.
            engine.clearOperand();
        }
        replaceOnNextInput = true;
        engine.setOperator(op);
        // Remembers which String object was on screen when the operator was taken, since any later
        // display change replaces that object.
        operatorText = displayText;
        restoreFocus();
    }

    /**
     * Commits the display unless it is the exact String the last operator took, evaluates if
     * possible, then resets the engine. 2 + 3 = shows 5, while 2 + = leaves 2 because there is no
     * second value. Pressing = again leaves the display as it is.
     */
    private void pressEquals() {
        if (!replaceOnNextInput || displayText != operatorText)
            engine.setOperand((new Double(displayText)).doubleValue());

        if (engine.canEvaluate())
            setDisplayedValue(engine.evaluate());
        engine.reset();
        restoreFocus();
    }

    /**
     * Replaces the display with its square root only for positive values, so zero and negatives
     * stay as they are. The engine is not touched: 2 + 9 sqrt shows 3, and the next = commits that
     * 3 and shows 5.
     */
    private void pressSqrt() {
        tempValue = new Double(displayText).doubleValue();
        if (tempValue > 0.0)
            setDisplayedValue(Math.sqrt(tempValue));
        // This is set even when nothing was computed, so the next digit still starts a new entry.
        replaceOnNextInput = true;
        restoreFocus();
    }

    /**
     * Both branches commit the display as a value. The pending operator is then applied with a
     * percentage of the first value, and the engine is reset. For 200 + 10 %, percent is 200 * 10
     * / 100 = 20 and the display shows 220. With no pending operator, canEvaluate is false and the
     * display stays.
     */
    private void pressPercent() {
        if (!replaceOnNextInput) {
            engine.setOperand((new Double(displayText)).doubleValue());
        } else {
            engine.setOperand((new Double(displayText)).doubleValue());
        }
        if (engine.canEvaluate()) {
            setDisplayedValue(engine.evaluatePercent());
        }
        engine.reset();
        replaceOnNextInput = true;
        restoreFocus();
    }

    /**
     * Shows 1/x for any non-zero value, so 4 gives 0.25 and -2 gives -0.5. On zero the display is
     * left as it is, but the next digit still starts a new entry.
     */
    private void pressReciprocal() {
        tempValue = new Double(displayText).doubleValue();
        if (tempValue != 0.0)
            setDisplayedValue(1.0 / tempValue);
        replaceOnNextInput = true;
        restoreFocus();
    }

    /**
     * Empties the register back to 0 and removes the tooltip, so hovering over the indicator shows
     * nothing.
     */
    private void memoryClear() {
        labelMemory.setIcon(memoryEmptyIcon);
        labelMemory.setToolTipText(null);
        memoryValue = 0;
        memoryInUse = false;
        restoreFocus();
    }

    /**
     * Shows the stored value as a result. Because it is a new String, the next = or operator takes
     * it as the second value of a pending operation.
     */
    private void memoryRecall() {
        setDisplayedValue(memoryValue);
        replaceOnNextInput = true;
        restoreFocus();
    }

    /**
     * Overwrites the register with the parsed display and shows the stored value in the
     * indicator's tooltip.
     */
    private void memoryStore() {
        labelMemory.setIcon(memoryFullIcon);
        tempValue = new Double(displayText).doubleValue();
        memoryValue = tempValue;
        memoryInUse = true;
        labelMemory.setToolTipText("Value: " + memoryValue);
        restoreFocus();
    }

    /**
     * Adds the display to the register. Since MC leaves 0 behind, M+ on an empty register acts
     * like MS; MS on 5 followed by M+ on 3 stores 8.
     */
    private void memoryAdd() {
        labelMemory.setIcon(memoryFullIcon);
        tempValue = new Double(displayText).doubleValue();
        memoryValue = memoryValue + tempValue;
        labelMemory.setToolTipText("Value: " + memoryValue);
        memoryInUse = true;
        restoreFocus();
    }

    /**
     * Maps key presses to button clicks through doClick, so each key runs the same listener as its
     * button. Every test is a separate if, and modifiers are compared for exact equality. Shift
     * with 8, 2 or 5 gives *, sqrt and %, while the plain digit tests reject exactly Shift. Ctrl
     * with L, R, M or P drives MC, MR, MS and M+; R and P without Ctrl alone give 1/x and %.
     */
    class KeyboardHandler implements KeyListener {
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_0 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button0.doClick();
            if (e.getKeyCode() == KeyEvent.VK_1 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button1.doClick();
            if (e.getKeyCode() == KeyEvent.VK_2 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button2.doClick();
            if (e.getKeyCode() == KeyEvent.VK_3 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button3.doClick();
            if (e.getKeyCode() == KeyEvent.VK_4 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button4.doClick();
            if (e.getKeyCode() == KeyEvent.VK_5 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button5.doClick();
            if (e.getKeyCode() == KeyEvent.VK_6 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button6.doClick();
            if (e.getKeyCode() == KeyEvent.VK_7 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button7.doClick();
            if (e.getKeyCode() == KeyEvent.VK_8 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button8.doClick();
            if (e.getKeyCode() == KeyEvent.VK_9 &&
                e.getModifiersEx() != KeyEvent.SHIFT_DOWN_MASK)
                button9.doClick();
            // Backspace, Escape and Delete act as Backspace, C and CE, and F9 toggles the sign.
            if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
                buttonBackspace.doClick();
            }
            // Both comma and period enter the decimal point.
            if (e.getKeyCode() == KeyEvent.VK_COMMA ||
                e.getKeyCode() == KeyEvent.VK_PERIOD)
                buttonPoint.doClick();
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                buttonC.doClick();
            if (e.getKeyCode() == KeyEvent.VK_DELETE)
                buttonCE.doClick();
            if (e.getKeyCode() == KeyEvent.VK_F9)
                buttonSign.doClick();
            // VK_EQUALS is mapped to plus, not to equals; Enter is the equals key.
            if (e.getKeyCode() == KeyEvent.VK_PLUS ||
                e.getKeyCode() == KeyEvent.VK_EQUALS)
                buttonPlus.doClick();
            if (e.getKeyCode() == KeyEvent.VK_MINUS)
                buttonMinus.doClick();
            // && binds tighter than ||, so this reads as numpad multiply, or Shift with 8.
            if (e.getKeyCode() == KeyEvent.VK_MULTIPLY ||
                e.getKeyCode() == KeyEvent.VK_8 &&
                e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
                buttonMultiply.doClick();
            // Backslash, slash and numpad divide all trigger divide.
            if (e.getKeyCode() == KeyEvent.VK_BACK_SLASH ||
                e.getKeyCode() == KeyEvent.VK_SLASH ||
                e.getKeyCode() == KeyEvent.VK_DIVIDE)
                buttonDivide.doClick();
            // S with any modifiers, or Shift with 2, takes the square root.
            if (e.getKeyCode() == KeyEvent.VK_S ||
                e.getKeyCode() == KeyEvent.VK_2 &&
                e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
                buttonSqrt.doClick();
            // This reads as P without Ctrl alone, or Shift with 5, so Ctrl+P is left for M+.
            if (e.getKeyCode() == KeyEvent.VK_P &&
                e.getModifiersEx() != KeyEvent.CTRL_DOWN_MASK ||
                e.getKeyCode() == KeyEvent.VK_5 &&
                e.getModifiersEx() == KeyEvent.SHIFT_DOWN_MASK)
                buttonPercent.doClick();
            if (e.getKeyCode() == KeyEvent.VK_R &&
                e.getModifiersEx() != KeyEvent.CTRL_DOWN_MASK)
                buttonReciprocal.doClick();
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
                buttonEqual.doClick();
            if (e.getKeyCode() == KeyEvent.VK_L &&
                e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK)
                buttonMC.doClick();
            if (e.getKeyCode() == KeyEvent.VK_R &&
                e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK)
                buttonMR.doClick();
            if (e.getKeyCode() == KeyEvent.VK_M &&
                e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK)
                buttonMS.doClick();
            if (e.getKeyCode() == KeyEvent.VK_P &&
                e.getModifiersEx() == KeyEvent.CTRL_DOWN_MASK) {
                buttonMplus.doClick();
            }

        }

        /**
         * Only keyPressed is used; released and typed events are ignored.
         */
        public void keyReleased(KeyEvent e) {
        }

        public void keyTyped(KeyEvent e) {
        }
    }


    /**
     * Two-value arithmetic state. The first value sits in accumulator and the next in operand, and
     * evaluate folds them together, leaving the result in accumulator for chaining. Both values
     * and an operator must be set before canEvaluate returns true.
     */
    private class CalculatorEngine {

        public static final int NO_OP = 0;
        /**
         * EQUALS and NO_OP share the value 0, and canEvaluate treats either as no pending
         * operator.
         */
        public static final int EQUALS = NO_OP;
        public static final int ADD = 1;
        public static final int SUBTRACT = 2;
        public static final int MULTIPLY = 3;
        public static final int DIVIDE = 4;
        int operator = NO_OP;
        double accumulator = 0.0;
        double operand = 0.0;

        /**
         * True once a first value is held; it decides where setOperand stores the next value.
         */
        boolean hasAccumulator = false;
        /**
         * True once a second value is held; clearOperand and reset clear it.
         */
        boolean secondOperandEntered = false;

        public CalculatorEngine() {
        }

        /**
         * Callers reset after = and % so that the next value starts a new calculation.
         */
        public void reset() {
            // Reset calculations, but not memory
            operator = NO_OP;
            accumulator = 0.0;
            operand = 0.0;
            hasAccumulator = false;
            secondOperandEntered = false;
        }

        public boolean canEvaluate() {
            // At least two values must be specified to calculate a
            // result
            if (operator == NO_OP || !hasAccumulator || !secondOperandEntered)
                return false;
            else
                return true;
        }

        public void setOperator(int op) {
            operator = op;
        }

        public int getOperator() {
            return operator;
        }

        /**
         * Drops only the second value, keeping the accumulator and operator for chaining.
         */
        public void clearOperand() {
            operand = 0.0;
            secondOperandEntered = false;
        }

        /**
         * The first call after a reset fills the accumulator. Every later call overwrites the
         * second value, so committing twice before evaluating keeps only the latest.
         */
        public void setOperand(double operandValue) {
            if (!hasAccumulator) {
                // This is the first operand
                accumulator = operandValue;
                hasAccumulator = true;
                secondOperandEntered = false;
            } else {
                // This is the next operand that was entered
                operand = operandValue;
                secondOperandEntered = true;
            }
        }

        /**
         * Applies the operator to accumulator and operand in place and returns the new
         * accumulator. Division by zero is skipped, so 6 / 0 leaves 6. With NO_OP nothing changes,
         * though callers check canEvaluate first.
         */
        public double evaluate() {
            if (operator == ADD)
                accumulator += operand;
            if (operator == SUBTRACT)
                accumulator -= operand;
            if (operator == MULTIPLY)
                accumulator *= operand;
            if ((operator == DIVIDE) && (operand != 0.0))
                accumulator /= operand;
            return accumulator;
        }

        /**
         * Turns operand into a percentage of accumulator, then applies the operator with it. With
         * accumulator 50 and operand 20, percent is 10, so ADD gives 60, SUBTRACT 40, MULTIPLY 500
         * and DIVIDE 5. A zero percent skips the division.
         */
        public double evaluatePercent() {
            double percent;

            percent = (accumulator * operand) / 100;
            if (operator == ADD)
                accumulator += percent;
            if (operator == SUBTRACT)
                accumulator -= percent;
            if (operator == MULTIPLY)
                accumulator *= percent;
            if ((operator == DIVIDE) && (percent != 0.0))
                accumulator /= percent;
            return accumulator;
        }

    }

}
