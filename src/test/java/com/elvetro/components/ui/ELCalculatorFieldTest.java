/*
 * Drives the calculator panel of an ELCalculatorField by clicking its buttons on the event
 * dispatch thread and checks the displayed string. The checks cover how operators, the point,
 * percent and square root combine. It also checks that the store button copies the result into the
 * field's value and fires one action event, and that disabling the field disables its text field.
 */
package com.elvetro.components.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ELCalculatorFieldTest {

    @Test
    void calculatorComputesAndStoresIntoField() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ELCalculatorField field = new ELCalculatorField();
            int[] events = {0};
            field.addActionListener(e -> events[0]++);
            ELCalculatorPanel calc = field.getELCalculatorPanel();
            calc.button1.doClick();
            calc.button2.doClick();
            calc.buttonMultiply.doClick();
            calc.button3.doClick();
            // 1, 2, times, 3, equals: 12 × 3 = 36.
            calc.buttonEqual.doClick();
            assertEquals("36", calc.getDisplayedString());
            // the store button sits in the tool panel above the calculator
            String store = ResourceBundle.getBundle("com.elvetro.components.resources.ELCalculatorField")
                    .getString("ButtonStore.ToolTipText");
            // Child 0 of the calculator's parent is taken as the tool panel, and every child of it
            // is cast to JButton; the store button is matched by its localised tooltip, not by
            // position.
            for (Component c : ((java.awt.Container) calc.getParent().getComponent(0)).getComponents())
                if (store.equals(((JButton) c).getToolTipText())) ((JButton) c).doClick();
            assertEquals(36.0, ((Number) field.getValue()).doubleValue());
            // The digit and operator clicks fired no action event on the field; only the store
            // did.
            assertEquals(1, events[0]);

            // a new calculation typed after "=" starts from its own first number
            calc.button4.doClick();
            calc.buttonMultiply.doClick();
            calc.button5.doClick();
            calc.buttonEqual.doClick();
            assertEquals("20", calc.getDisplayedString());

            // and so does one typed after "%"
            for (JButton b : new JButton[] { calc.button2, calc.button0, calc.button0, calc.buttonPlus, calc.button1,
                    calc.button0, calc.buttonPercent })
                b.doClick();
            // 200 + 10 %: ten percent of 200 is 20, added to 200 gives 220.
            assertEquals("220", calc.getDisplayedString());
            for (JButton b : new JButton[] { calc.button5, calc.buttonPlus, calc.button3, calc.buttonEqual })
                b.doClick();
            // The 5 pressed after the percent result starts a new number, so the result is 5 + 3
            // rather than anything built on 220.
            assertEquals("8", calc.getDisplayedString());
        });
    }

    @Test
    void entriesAfterAnOperator() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ELCalculatorPanel calc = new ELCalculatorField().getELCalculatorPanel();
            // an operator pressed right after another one only replaces it
            for (JButton b : new JButton[] { calc.buttonPlus, calc.button5, calc.buttonMinus, calc.buttonMultiply,
                    calc.button2, calc.buttonEqual })
                b.doClick();
            // The result matches 5 × 2: the leading plus has no effect and times replaces the
            // minus.
            assertEquals("10", calc.getDisplayedString());
            // a point pressed right after an operator starts the new number
            for (JButton b : new JButton[] { calc.button3, calc.buttonPlus, calc.buttonPoint, calc.button5,
                    calc.buttonEqual })
                b.doClick();
            // 3 + .5 = 3.5; the point begins 0.5 instead of being appended to 3.
            assertEquals("3.5", calc.getDisplayedString());
            // "=" takes a square root shown after the operator as the second operand
            for (JButton b : new JButton[] { calc.button9, calc.buttonPlus, calc.button1, calc.button6, calc.buttonSqrt,
                    calc.buttonEqual })
                b.doClick();
            // The square root of 16 is 4, so 9 + 4 = 13.
            assertEquals("13", calc.getDisplayedString());
        });
    }

    @Test
    void disabledFieldDisablesItsTextField() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ELCalculatorField field = new ELCalculatorField();
            field.setEnabled(false);
            assertFalse(field.getTextField().isEnabled());
        });
    }
}
