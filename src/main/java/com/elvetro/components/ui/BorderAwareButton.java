/*
 * Overrides only setBorder, so every border request, including those made by the look and feel
 * itself, passes through the Motif check.
 */
package com.elvetro.components.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/** Button that uses a fixed flat (line) or bevel border
 *  under the Motif L&F, while keeping the supplied
 *  border under other L&Fs.
 */

class BorderAwareButton extends JButton  {
  Border flatBorder = BorderFactory.createLineBorder(Color.gray);
  Border bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
  // 0 selects the flat border, anything else the bevel border
  int borderType = 0;

  public BorderAwareButton() {
    this(0);
  }

  public BorderAwareButton(int border) {
    super();
    // Only 0 selects the flat line border; any other value, e.g. 1, selects the bevel.
    borderType = border;
    // The look and feel set the border before the fields above were made, so set it again.
    setBorder(getBorder());
  }

  @Override
  public void setBorder(Border b) {
    // The look and feel ID is read on each call rather than at construction; under Motif the
    // argument b is discarded.
    if (UIManager.getLookAndFeel().getID().compareTo("Motif") == 0) {
      super.setBorder(borderType == 0 ?
                      flatBorder : bevelBorder);
    } else { // Use LAF-specific border
      super.setBorder(b);
    }
  }
}
