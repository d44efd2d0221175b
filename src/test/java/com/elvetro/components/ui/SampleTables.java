package com.elvetro.components.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.elvetro.components.ui.table.ELGroupModel;

/** Test fixture: a small grid as a user builds it, and a way to run test code on the EDT. */
public class SampleTables {

    public interface Job {
        void run() throws Exception;
    }

    /** Rows (Name, Qty, Price): B 5 4, A 3 2, A 1 1. */
    public static ELTable sample() {
        Vector rows = new Vector();
        rows.add(row("B", 5, "4"));
        rows.add(row("A", 3, "2"));
        rows.add(row("A", 1, "1"));
        return new ELTable(rows, new Vector(Arrays.asList("Name", "Qty", "Price")));
    }

    static Vector row(String name, int qty, String price) {
        return new Vector(Arrays.asList(name, Integer.valueOf(qty), new BigDecimal(price)));
    }

    public static ELGroupModel model(ELTable table) {
        return (ELGroupModel) table.getModel();
    }

    /** Puts the table in a scroll pane inside a packed (not shown) frame, so it is laid out. */
    public static JFrame frame(ELTable table) {
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new Dimension(400, 300));
        JFrame frame = new JFrame();
        frame.add(scrollPane);
        frame.pack();
        return frame;
    }

    public static void onEdt(Job job) throws Exception {
        Exception[] failure = new Exception[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    job.run();
                } catch (Exception e) {
                    failure[0] = e;
                }
            });
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw (RuntimeException) e.getCause();
        }
        if (failure[0] != null)
            throw failure[0];
    }

    /** The first component of the given class in the tree under root, or null. */
    public static <T> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
