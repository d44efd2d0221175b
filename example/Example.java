/*
 * Builds a Swing window showing five region, amount and date rows in an ELTable, with a navigation
 * toolbar bound to it. The table's model is told to group on column 0 and to total column 1 with
 * TOTAL_TYPE_SUM.
 */
import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.elvetro.components.ui.ELTable;
import com.elvetro.components.ui.ELTableNavToolBar;
import com.elvetro.components.ui.table.ELColumnTotal;
import com.elvetro.components.ui.table.ELGroupModel;

/** The library's example: an ELTable grouped by region with a SUM total, and its navigation toolbar. */
public class Example {

    static Vector<Object> row(String region, int amount, int year, int month, int day) {
        // GregorianCalendar months are zero-based, hence month - 1: row("North", 120, 2024, 1, 15)
        // gives a January 15 date, and the int amount is boxed to an Integer cell.
        return new Vector<Object>(Arrays.asList(region, amount, new GregorianCalendar(year, month - 1, day).getTime()));
    }

    public static void main(String[] args) {
        // All components are created and shown on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            Vector<Vector<Object>> rows = new Vector<>();
            rows.add(row("North", 120, 2024, 1, 15));
            rows.add(row("South", 80, 2024, 2, 3));
            rows.add(row("North", 45, 2024, 3, 9));
            rows.add(row("South", 200, 2024, 3, 21));
            rows.add(row("North", 60, 2024, 4, 2));

            ELTable table = new ELTable(rows, new Vector<>(Arrays.asList("Region", "Amount", "Date")));
            // The cast throws ClassCastException if the table's model is not an ELGroupModel.
            ELGroupModel model = (ELGroupModel) table.getModel();
            // Indexes follow the header order: 0 Region, 1 Amount, 2 Date.
            model.setGroupColumns(new int[] {0});
            model.setTotals(new ELColumnTotal[] {new ELColumnTotal(ELColumnTotal.TOTAL_TYPE_SUM, 1)});

            ELTableNavToolBar toolBar = new ELTableNavToolBar();
            toolBar.setTable(table);

            JFrame frame = new JFrame("ELTable example");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(toolBar, BorderLayout.NORTH);
            frame.add(new JScrollPane(table), BorderLayout.CENTER);
            frame.setSize(520, 420);
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
